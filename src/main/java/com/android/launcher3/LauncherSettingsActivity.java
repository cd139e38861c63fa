/*
 * Shows either the dashboard or a single page, depending on whether the intent names a fragment.
 * It also forwards activity results to the page that is showing, because the pickers launched from
 * a PreferencesFragment report back to this activity rather than to the fragment.
 */
package com.android.launcher3;

import android.app.Fragment;
import android.content.Intent;

import com.android.launcher3.preferences.PreferencesFragment;
import com.android.settings.SettingsActivity;
import com.s7.galaxy.launcher.R;

/**
 * The launcher's settings. Started from the launcher icon it shows the dashboard; started from a
 * tile, with a fragment named in its intent, it shows that page.
 */
public class LauncherSettingsActivity extends SettingsActivity {

    @Override
    public boolean isDashboardMode() {
        // Dashboard mode is chosen only when no fragment name was passed under this extra.
        return getIntent().getStringExtra(":settings:show_fragment") == null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Fragment page = getFragmentManager().findFragmentById(R.id.main_content);
        // Results are forwarded only while the page in main_content is a PreferencesFragment; on
        // any other page they are dropped after the super call.
        if (page instanceof PreferencesFragment) {
            ((PreferencesFragment) page).actionPreferences.handleActivityResult(requestCode, resultCode, data);
        }
    }
}
