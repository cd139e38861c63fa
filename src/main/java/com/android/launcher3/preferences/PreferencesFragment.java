/*
 * onCreate inflates the XML screen named by the fragment's "screen" argument. It then creates the
 * ActionPreferences that every click, change listener and activity result on this page goes
 * through. While the page is resumed it listens for shared-preference changes and rebuilds all
 * summaries on each change. The gesture summaries need both the gesture's stored value and the app
 * and shortcut name keys built from GESTURE_NAME_PREFIXES. LauncherSettingsActivity reaches
 * actionPreferences to hand it picker results, which is why that field is public.
 */
package com.android.launcher3.preferences;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;

import com.s7.galaxy.launcher.R;

/**
 * A settings page: shows the preference screen that its "screen" argument names, joins each of
 * its preferences to ActionPreferences, and keeps their summaries up to date.
 */
public class PreferencesFragment extends PreferenceFragment implements SharedPreferences.OnSharedPreferenceChangeListener {
    /**
     * Parallel to GESTURE_NAME_PREFIXES: entry n in one array and entry n in the other describe
     * the same gesture, so both must be changed together.
     */
    private static final int[] GESTURE_KEYS = {
            R.string.pref_home_button_action_key, R.string.pref_menu_button_action_key,
            R.string.pref_longpress_menu_button_action_key, R.string.pref_pinch_in_key, R.string.pref_pinch_out_key,
            R.string.pref_swipe_up_key, R.string.pref_swipe_down_key, R.string.pref_swipe_up_two_fingers_key,
            R.string.pref_swipe_down_two_fingers_key, R.string.pref_double_tap_key};
    /** The start of the app and shortcut name keys that ActionPreferences stores for each gesture. */
    private static final String[] GESTURE_NAME_PREFIXES = {
            "home_button_action", "menu_button_action", "long_press_menu_action", "pinch_in", "pinch_out",
            "swipe_up", "swipe_down", "two_fingers_swipe_up", "two_fingers_swipe_down", "double_tap"};

    /**
     * Public so that LauncherSettingsActivity can forward activity results to it.
     */
    public ActionPreferences actionPreferences;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String screen = getArguments().getString("screen");
        // The argument names an XML resource in this package; getIdentifier returns 0 when no such
        // resource exists.
        addPreferencesFromResource(getResources().getIdentifier(screen, "xml", getActivity().getPackageName()));
        // Created again on every onCreate, so it always refers to the current activity.
        actionPreferences = new ActionPreferences(getActivity(), new LauncherPreferences(getActivity()));

        PreferenceManager manager = getPreferenceManager();
        // Every gesture preference gets the same change listener setup, keyed by its string
        // resource.
        for (int key : GESTURE_KEYS) actionPreferences.setupChangeListener(manager, key);
        actionPreferences.setupIconPackClick(findPreference(getString(R.string.pref_icon_pack_key)));
        actionPreferences.setupIconPref(manager, R.string.pref_folder_preview_background_key);
        ActionPreferences.limitEntries(findPreference(getString(R.string.pref_desktop_scroll_effect_key)), 2);
        // The help entry's title is given the application's label.
        actionPreferences.updateTitle(findPreference(getString(R.string.pref_help_key)),
                getActivity().getApplicationInfo().loadLabel(getActivity().getPackageManager()).toString());
        actionPreferences.setupUrlClick(findPreference(getString(R.string.pref_help_key)));
        actionPreferences.setupThemeClick(findPreference(getString(R.string.pref_themes_key)));
        actionPreferences.setupShortcutClick(findPreference(getString(R.string.pref_shortcut_key)));
        actionPreferences.setupResetClick(findPreference(getString(R.string.pref_reset_key)));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered in onResume and unregistered in onPause, so summaries refresh only while the
        // page is visible. The direct update here also catches changes made while the page was
        // paused, such as a picker result.
        getPreferenceManager().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
        updateSummaries();
    }

    @Override
    public void onPause() {
        // Unregistered before super.onPause, so no change callback arrives on a paused page.
        getPreferenceManager().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
        super.onPause();
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        updateSummaries();
    }

    private void updateSummaries() {
        PreferenceManager manager = getPreferenceManager();
        for (int n = 0; n < GESTURE_KEYS.length; n++) {
            // For n = 0 this passes the home-button key's stored value along with
            // home_button_action_app_name and home_button_action_shortcut_name.
            actionPreferences.updateActionSummary(manager, GESTURE_KEYS[n],
                    actionPreferences.prefs.getString(getString(GESTURE_KEYS[n]), null),
                    GESTURE_NAME_PREFIXES[n] + "_app_name", GESTURE_NAME_PREFIXES[n] + "_shortcut_name");
        }
        actionPreferences.updateIconPackSummary(findPreference(getString(R.string.pref_icon_pack_key)));
        ActionPreferences.updateSummary(findPreference(getString(R.string.pref_folder_preview_background_key)));
        // Both of these use the static updateSummary, which takes only the preference.
        ActionPreferences.updateSummary(findPreference(getString(R.string.pref_desktop_scroll_effect_key)));
    }
}
