/*
 * Tests the settings pages end to end through the Screens helpers. Each test starts at the
 * dashboard, opens a page by tile title, taps preference rows, chooses dialog items and feeds
 * activity results back. It then checks what LauncherPreferences stored and what each summary
 * shows. The cases cover gesture actions that launch an app or a shortcut, a gallery image as
 * folder background, the icon pack dialog, the About page actions, and the preference defaults.
 * setUp clears the shared reload flag and icon cache, because several tests assert on them.
 */
package com.android.launcher3;

import static com.android.launcher3.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ListActivity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.android.launcher3.preferences.LauncherPreferences;
import com.android.settings.MaterialListPreference;
import com.s7.galaxy.launcher.R;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LauncherPagesTest {
    /**
     * Built on the application context, the same one the pages run under, so stored values can be
     * read back directly.
     */
    private final LauncherPreferences prefs = new LauncherPreferences(context());

    @Before
    public void setUp() {
        LauncherConfig.getInstance().needsReload = false;
        LauncherConfig.getInstance().getIconCache().clear();
    }

    /** Chooses a gesture's action and returns the picker that it starts. */
    private static IntentForResult chooseAction(Activity page, String gesture, int action) {
        tap(page, gesture);
        choose(action);
        return shadowOf(page).getNextStartedActivityForResult();
    }

    /** Runs the picker, picks the row with this label and hands the result back to the page. */
    private static void pick(Activity page, IntentForResult started, Class<? extends ListActivity> picker, String label) {
        ListActivity running = Robolectric.buildActivity(picker, started.intent).setup().get();
        ListAdapter rows = running.getListAdapter();
        for (int n = 0; n < rows.getCount(); n++) {
            if (label.equals(rows.getItem(n).toString())) running.getListView().performItemClick(null, n, n);
        }
        shadowOf(page).receiveResult(started.intent, shadowOf(running).getResultCode(), shadowOf(running).getResultIntent());
    }

    @Test
    public void launchAppGestureStoresThePickedApp() {
        // The MAIN/LAUNCHER filter makes Mail a launchable app, so the app picker lists it.
        ComponentName mail = install("com.example.mail", "Mail",
                filter(Intent.ACTION_MAIN, Intent.CATEGORY_LAUNCHER));
        Activity page = page("Gestures").get();
        IntentForResult picker = chooseAction(page, "home_button_action", 4);
        // The page asks for the app pick with request code 1.
        assertEquals(1, picker.requestCode);
        assertEquals(AppPicker.class.getName(), picker.intent.getComponent().getClassName());

        pick(page, picker, AppPicker.class, "Mail");
        // The pick stores the label, the flattened component, and an intent string that names the
        // component.
        assertEquals("Mail", prefs.getString("home_button_action_app_name", null));
        assertEquals(mail.flattenToString(), prefs.getString("home_button_action_app_component", null));
        assertTrue(prefs.getString("home_button_action_app_intent", "").contains("component=" + mail.flattenToShortString()));
        // The gesture row's summary then shows the picked app's name.
        assertEquals("Mail", fragment(page).findPreference("home_button_action").getSummary());
    }

    @Test
    public void cancelledPickerStoresNothing() {
        install("com.example.mail", "Mail", filter(Intent.ACTION_MAIN, Intent.CATEGORY_LAUNCHER));
        Activity page = page("Gestures").get();
        IntentForResult started = chooseAction(page, "pinch_in", 4);
        Activity picker = Robolectric.buildActivity(AppPicker.class, started.intent).setup().get();
        // Going back without choosing leaves RESULT_CANCELED, and nothing is stored for the
        // gesture.
        picker.onBackPressed();
        shadowOf(page).receiveResult(started.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(picker).getResultCode());
        assertNull(prefs.getString("pinch_in_app_name", null));
    }

    @Test
    public void launchShortcutGestureStoresTheCreatedShortcut() {
        // A CREATE_SHORTCUT filter makes this app a shortcut provider for the shortcut picker.
        ComponentName dial = install("com.example.dial", "Direct dial", filter(Intent.ACTION_CREATE_SHORTCUT, null));
        Activity page = page("Gestures").get();
        IntentForResult picker = chooseAction(page, "swipe_up", 5);
        assertEquals(ShortcutPicker.class.getName(), picker.intent.getComponent().getClassName());
        assertEquals("Select shortcut", picker.intent.getCharSequenceExtra(Intent.EXTRA_TITLE).toString());

        // Picking the provider stores nothing yet: the page starts that provider's CREATE_SHORTCUT
        // activity for a result.
        pick(page, picker, ShortcutPicker.class, "Direct dial");
        IntentForResult create = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(dial, create.intent.getComponent());
        assertEquals(Intent.ACTION_CREATE_SHORTCUT, create.intent.getAction());

        // The shortcut comes back with CALL_PRIVILEGED, yet the stored intent must contain action
        // CALL followed by a semicolon, so the page swaps that action before storing.
        Intent call = new Intent("android.intent.action.CALL_PRIVILEGED", Uri.parse("tel:123"));
        shadowOf(page).receiveResult(create.intent, Activity.RESULT_OK, new Intent()
                .putExtra(Intent.EXTRA_SHORTCUT_INTENT, call).putExtra(Intent.EXTRA_SHORTCUT_NAME, "Call home"));
        assertEquals("Call home", prefs.getString("swipe_up_shortcut_name", null));
        assertTrue(prefs.getString("swipe_up_shortcut_intent", "").contains("action=android.intent.action.CALL;"));
        assertEquals("Call home", fragment(page).findPreference("swipe_up").getSummary());
    }

    @Test
    public void galleryFolderBackgroundIsSavedAndAnUnreadableImageIsNot() throws Exception {
        Activity page = page("Look and feel").get();
        tap(page, "folder_preview_background");
        // Position 3 of the folder background dialog is the gallery entry.
        assertEquals("From the gallery", ((TextView) dialogList().getAdapter().getView(3, null, dialogList())).getText().toString());
        choose(3);
        IntentForResult chooser = shadowOf(page).getNextStartedActivityForResult();
        // The gallery choice goes through a chooser intent.
        assertEquals(Intent.ACTION_CHOOSER, chooser.intent.getAction());
        File saved = new File(page.getFilesDir(), "images/folder_background.png");

        // No stream is registered for this URI, so reading fails: no file is written and no reload
        // is requested.
        shadowOf(page).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/2")));
        assertFalse(saved.exists());
        assertFalse(LauncherConfig.getInstance().needsReload);

        // A real PNG from the app's resources serves as the second URI's stream; this time the
        // image is saved under images in the files dir and a reload is flagged.
        InputStream png = page.getResources().openRawResource(R.drawable.ic_app);
        shadowOf(page.getContentResolver()).registerInputStream(Uri.parse("content://media/1"), png);
        shadowOf(page).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/1")));
        assertTrue(saved.length() > 0);
        assertTrue(LauncherConfig.getInstance().needsReload);
    }

    @Test
    public void iconPackDialogListsEachPackOnceAndStoresTheChoice() {
        // The Apex pack answers two icon-pack filters but must appear only once.
        install("com.example.apex", "Apex pack", filter(Intent.ACTION_MAIN, "com.anddoes.launcher.THEME"),
                filter("org.adw.launcher.THEMES", null));
        install("com.example.go", "Go pack", filter("com.gau.go.launcherex.theme", null));
        Activity page = page("Look and feel").get();
        // A cache entry is planted to see whether choosing a pack clears it.
        LauncherConfig.getInstance().getIconCache().put("icon", "cached");
        tap(page, "icon_pack");
        ListAdapter rows = dialogList().getAdapter();
        // Four rows: the built-in System and Launcher entries, then the two installed packs.
        assertEquals(4, rows.getCount());
        int iconSize = page.getResources().getDimensionPixelSize(android.R.dimen.app_icon_size);
        List<String> labels = new ArrayList<>();
        for (int n = 0; n < rows.getCount(); n++) {
            TextView row = (TextView) rows.getView(n, null, dialogList());
            labels.add(row.getText().toString());
            // Each row's left compound drawable is sized to the platform app icon size.
            assertEquals(iconSize, row.getCompoundDrawables()[0].getBounds().width());
        }
        assertEquals(Arrays.asList("System", "Launcher", "Apex pack", "Go pack"), labels);

        // Position 2 is the Apex pack. Its package, the apex_theme type, the summary, an emptied
        // cache and the reload flag are all checked.
        choose(2);
        assertEquals("com.example.apex", prefs.getIconPackPackage());
        assertEquals("apex_theme", prefs.getString("iconpack_type", null));
        assertEquals("Apex pack", fragment(page).findPreference("icon_pack").getSummary());
        assertTrue(LauncherConfig.getInstance().getIconCache().isEmpty());
        assertTrue(LauncherConfig.getInstance().needsReload);

        // Choosing the same pack again leaves the new cache entry, so the cache is cleared only
        // when the choice changes.
        LauncherConfig.getInstance().getIconCache().put("icon", "cached");
        tap(page, "icon_pack");
        choose(2);
        assertFalse(LauncherConfig.getInstance().getIconCache().isEmpty());
    }

    @Test
    public void aboutPageOpensTheSiteThemesAndShortcutAndResets() {
        Activity page = page("About").get();
        assertEquals("Launcher 1.0", fragment(page).findPreference("help").getTitle().toString());
        tap(page, "help");
        // help opens the configured website; themes opens a market link; shortcut pins a shortcut
        // to LauncherSettingsActivity labelled with the app name.
        assertEquals(Uri.parse(LauncherConfig.getInstance().websiteUrl), shadowOf(page).getNextStartedActivity().getData());
        tap(page, "themes");
        assertEquals("market", shadowOf(page).getNextStartedActivity().getData().getScheme());
        tap(page, "shortcut");
        ShortcutInfo pinned = page.getSystemService(ShortcutManager.class).getPinnedShortcuts().get(0);
        assertEquals(page.getString(R.string.application_name), pinned.getShortLabel().toString());
        assertEquals(LauncherSettingsActivity.class.getName(), pinned.getIntent().getComponent().getClassName());

        // reset must undo the desktop lock and request a reload.
        prefs.setDesktopLocked(true);
        tap(page, "reset");
        assertFalse(prefs.IsDesktopLocked());
        assertTrue(LauncherConfig.getInstance().needsReload);

        // With activity checks on, starting an activity that nothing resolves throws, and help
        // must answer with an Error toast instead.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        tap(page, "help");
        assertEquals("Error", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void launcherPreferencesReadResourceDefaultsAndStoreWhatTheyAreGiven() {
        // Untouched preferences return the defaults declared in resources.
        assertEquals(100, prefs.getFolderIconScale());
        assertEquals(5, prefs.getDockIconsNum());
        assertTrue(prefs.isSearchBarShown());
        assertEquals(0xFF212121, prefs.getFolderLabelColor());
        assertEquals("NONE", prefs.getHomeButtonAction());
        assertEquals("", prefs.getIconPackPackage());
        assertEquals("System", prefs.getIconPackName());
        assertEquals(0, prefs.getFolderPreviewBackground());
        // Hidden apps default to the settings activity itself, written as package/class.
        assertEquals(Collections.singleton("com.s7.galaxy.launcher/" + LauncherSettingsActivity.class.getName()), prefs.getHiddenApps());

        prefs.setDesktopLocked(true);
        prefs.setProPurchased(false);
        prefs.setDockIconsNum(7);
        assertTrue(prefs.IsDesktopLocked());
        assertFalse(prefs.isProPurchased());
        assertEquals(7, prefs.getDockIconsNum());
        prefs.setDesktopLocked(false);
        assertFalse(prefs.IsDesktopLocked());

        MaterialListPreference list = new MaterialListPreference(context());
        list.setEntries(new CharSequence[] {"a", "b", "c", "d"});
        list.setEntryValues(new CharSequence[] {"1", "2", "3", "4"});
        // limitEntries trims entries and entry values together, from four to 3.
        com.android.launcher3.preferences.ActionPreferences.limitEntries(list, 3);
        assertEquals(3, list.getEntries().length);
        assertEquals(3, list.getEntryValues().length);
    }

    /**
     * Every filter also gets CATEGORY_DEFAULT, which implicit activity starts need to match.
     */
    private static IntentFilter filter(String action, String category) {
        IntentFilter filter = new IntentFilter(action);
        if (category != null) filter.addCategory(category);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        return filter;
    }
}
