/*
 * Helpers that drive the settings UI on Robolectric the way a user would. dashboard starts the app
 * from its launch intent. tapTile finds a tile by its visible text, clicks the nearest clickable
 * ancestor and returns the started intent, and page builds a new activity from that intent. tap,
 * choose and dialogList then work on that page's PreferenceFragment and on the last dialog shown,
 * and install registers a fake activity with intent filters in the shadow package manager.
 */
package com.android.launcher3;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.os.Looper;
import android.preference.PreferenceFragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.s7.galaxy.launcher.R;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Drives the settings as a user would: from the launcher icon, through tiles, rows and dialogs. */
final class Screens {
    private Screens() {
    }

    static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    static LauncherSettingsActivity dashboard() {
        // The package manager's launch intent is used, so the dashboard is whichever activity the
        // app declares as its launcher entry.
        Intent launch = context().getPackageManager().getLaunchIntentForPackage(context().getPackageName());
        return Robolectric.buildActivity(LauncherSettingsActivity.class, launch).setup().get();
    }

    /** Taps the dashboard tile with this title; returns the intent that the tap started. */
    static Intent tapTile(Activity dashboard, String title) {
        // Searches depth-first for the first TextView whose text equals the title, then climbs to
        // the nearest ancestor with a click listener; a title that is not shown gives null and a
        // NullPointerException.
        View view = first(dashboard.findViewById(R.id.main_content),
                v -> v instanceof TextView && title.equals(((TextView) v).getText().toString()));
        while (!view.hasOnClickListeners()) view = (View) view.getParent();
        view.performClick();
        // The shadow records the intent the click started: the tile's own intent, or a relaunch of
        // the settings activity.
        return shadowOf(dashboard).getNextStartedActivity();
    }

    /** The page that the dashboard tile with this title opens. */
    static ActivityController<LauncherSettingsActivity> page(String tileTitle) {
        return Robolectric.buildActivity(LauncherSettingsActivity.class, tapTile(dashboard(), tileTitle)).setup();
    }

    static PreferenceFragment fragment(Activity page) {
        // Expects the page's fragment in R.id.main_content, and expects it to be a
        // PreferenceFragment.
        return (PreferenceFragment) page.getFragmentManager().findFragmentById(R.id.main_content);
    }

    /** Taps the row of the preference with this key. */
    static void tap(Activity page, String key) {
        ListView list = fragment(page).getListView();
        for (int n = 0; n < list.getAdapter().getCount(); n++) {
            // Rows are matched by identity with the preference object, so the click lands on the
            // adapter position that holds it; a key that is not on the page taps nothing.
            if (list.getAdapter().getItem(n) == fragment(page).findPreference(key)) list.performItemClick(null, n, n);
        }
    }

    /** Chooses the item at this position in the list of the dialog shown last. */
    static void choose(int position) {
        dialogList().performItemClick(null, position, position);
        // Idling the main looper runs whatever the click posted before the caller checks results.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The list of the dialog shown last. */
    static ListView dialogList() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Returns the first ListView in the dialog's window, searched depth-first.
        return first(dialog.getWindow().getDecorView(), ListView.class);
    }

    /**
     * Collects the text of every TextView in the tree, each parent before its children.
     */
    static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView) texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int n = 0; n < ((ViewGroup) view).getChildCount(); n++) texts.addAll(texts(((ViewGroup) view).getChildAt(n)));
        }
        return texts;
    }

    static <T extends View> T first(View view, Class<T> type) {
        return type.cast(first(view, type::isInstance));
    }

    /**
     * Pre-order search: the view itself is tested before its children, and null is returned when
     * nothing matches.
     */
    private static View first(View view, Predicate<View> wanted) {
        if (wanted.test(view)) return view;
        if (view instanceof ViewGroup) {
            for (int n = 0; n < ((ViewGroup) view).getChildCount(); n++) {
                View found = first(((ViewGroup) view).getChildAt(n), wanted);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Installs an app whose activity, labelled so, answers the given filters. */
    static ComponentName install(String packageName, String label, IntentFilter... filters) {
        // A minimal ActivityInfo with a non-localized label, so pickers and dialogs show this
        // label; the activity's name is the package name plus .Main.
        ActivityInfo activity = new ActivityInfo();
        activity.packageName = packageName;
        activity.name = packageName + ".Main";
        activity.nonLocalizedLabel = label;
        activity.applicationInfo = new ApplicationInfo();
        activity.applicationInfo.packageName = packageName;
        ComponentName component = new ComponentName(packageName, activity.name);
        shadowOf(context().getPackageManager()).addOrUpdateActivity(activity);
        // Each filter is attached to the same component, so one app can answer several filters.
        for (IntentFilter filter : filters) shadowOf(context().getPackageManager()).addIntentFilterForActivity(component, filter);
        return component;
    }
}
