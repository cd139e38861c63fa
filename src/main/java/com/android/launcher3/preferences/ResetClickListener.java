/*
 * A click wipes every entry of the launcher's shared preferences, marks the shared config as
 * needing a reload, and recreates the settings activity so the page is rebuilt from the cleared
 * store.
 */
package com.android.launcher3.preferences;

import android.preference.Preference;

import com.android.launcher3.LauncherConfig;

final class ResetClickListener implements Preference.OnPreferenceClickListener {
	private final ActionPreferences actionPreferences;

	ResetClickListener(final ActionPreferences a) {
		actionPreferences = a;
	}

	/** Every stored launcher setting goes back to its default, and the page shows them anew. */
	@Override
	public final boolean onPreferenceClick(final Preference preference) {
		// commit writes synchronously, so the store is already empty when recreate rebuilds the
		// page.
		this.actionPreferences.prefs.sharedPreferences.edit().clear().commit();
		LauncherConfig.getInstance().needsReload = true;
		// Recreating rebuilds the fragments, which then read the defaults because the store is now
		// empty.
		this.actionPreferences.activity.recreate();
		return true;
	}
}
