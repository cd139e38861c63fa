/*
 * Drives the launcher's settings screens under Robolectric through helpers imported statically
 * from Screens. It checks both what the screens show and what is stored in the default shared
 * preferences. A dashboard tap gives back an Intent rather than a new screen, so a second
 * LauncherSettingsActivity is built from that Intent to stand for the page it opens. Preference
 * checks follow one order: open a page, tap a preference by key to raise its list dialog, pick an
 * entry by position, then read back the stored value, the summary or the dialog through
 * ShadowDialog.
 */
package com.android.launcher3;

import static com.android.launcher3.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.SwitchCompat;
import android.widget.ListView;

import com.android.launcher3.preferences.PreferencesFragment;
import com.android.settings.MaterialListPreference;
import com.android.settings.MaterialSwitchPreference;
import com.s7.galaxy.launcher.R;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingsScreensTest {

    @Test
    public void launcherIconShowsEachCategoryOverItsTiles() {
        LauncherSettingsActivity dashboard = dashboard();
        // Order matters here: each category heading comes before its tiles, and each tile gives
        // its title and then its summary, so two headings and four tiles make these ten texts.
        assertEquals(Arrays.asList("Launcher", "Gestures", "Buttons, pinches and swipes", "Look and feel",
                        "Icon pack, folders and scrolling", "More", "Wallpaper", "Change the wallpaper", "About",
                        "Help, themes, shortcut and reset"),
                texts(dashboard.findViewById(R.id.main_content)));
    }

    @Test
    public void tileOpensItsPageWithUpAndIntentTileStartsItsIntent() {
        LauncherSettingsActivity dashboard = dashboard();
        Intent open = tapTile(dashboard, "Gestures");
        assertEquals(PreferencesFragment.class.getName(), open.getStringExtra(":settings:show_fragment"));
        // Robolectric records a started Intent but does not launch it, so the page is built here
        // from that Intent, standing in for what startActivity would open.
        LauncherSettingsActivity page = org.robolectric.Robolectric.buildActivity(LauncherSettingsActivity.class, open).setup().get();
        assertEquals("Gestures", page.getTitle().toString());
        assertNotNull(fragment(page).findPreference("double_tap"));
        // Masking with DISPLAY_HOME_AS_UP leaves zero unless the up arrow is enabled.
        assertNotEquals(0, page.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);

        page.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(page.isFinishing());
        // A tile without a fragment extra carries a system action instead, and the dashboard still
        // answers taps after the page has finished.
        assertEquals(Intent.ACTION_SET_WALLPAPER, tapTile(dashboard, "Wallpaper").getAction());
    }

    @Test
    public void listDialogShowsTheFreeEntriesAndStoresTheChoice() {
        LauncherSettingsActivity page = page("Look and feel").get();
        tap(page, "desktop_scroll_effect");
        ListView list = dialogList();
        assertEquals(2, list.getCount());
        assertEquals(0, list.getCheckedItemPosition());

        choose(1);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // The stored string is the entry value, while the summary shows that entry's label.
        assertEquals("CUBE", PreferenceManager.getDefaultSharedPreferences(page).getString("desktop_scroll_effect", null));
        assertEquals("Cube", fragment(page).findPreference("desktop_scroll_effect").getSummary());
    }

    @Test
    public void refusedChangesAreNotStoredAndTheSwitchFlipsBack() {
        LauncherSettingsActivity page = page("Gestures").get();
        MaterialListPreference home = (MaterialListPreference) fragment(page).findPreference("home_button_action");
        home.setOnPreferenceChangeListener((preference, value) -> false);
        tap(page, "home_button_action");
        choose(1);
        // The listener refuses every change, so the value held before the tap stays.
        assertEquals("NONE", home.getValue());

        MaterialSwitchPreference toDefault = (MaterialSwitchPreference) fragment(page).findPreference("home_button_to_default");
        ListView list = fragment(page).getListView();
        SwitchCompat widget = null;
        // Rows are matched by identity with the preference object; if none matches, widget stays
        // null and setChecked below throws.
        for (int n = 0; n < list.getAdapter().getCount(); n++) {
            if (list.getAdapter().getItem(n) == toDefault) widget = first(list.getAdapter().getView(n, null, list), SwitchCompat.class);
        }
        // With no listener set yet, turning the switch off is accepted and stored as false.
        widget.setChecked(false);
        assertFalse(PreferenceManager.getDefaultSharedPreferences(page).getBoolean("home_button_to_default", true));
        toDefault.setOnPreferenceChangeListener((preference, value) -> false);
        widget.setChecked(true);
        // The refused change flips the switch back, so neither the widget nor the preference keeps
        // the new state.
        assertFalse(widget.isChecked());
        assertFalse(toDefault.isChecked());
    }

    @Test
    public void openDialogComesBackAfterTheActivityIsRecreated() {
        ActivityController<LauncherSettingsActivity> page = page("Look and feel");
        tap(page.get(), "desktop_scroll_effect");
        Dialog before = ShadowDialog.getLatestDialog();
        page.recreate();
        // Recreation must raise a new Dialog instance rather than keep the old one, and that
        // dialog must again list both entries.
        assertNotSame(before, ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(2, dialogList().getCount());
    }
}
