/*
 * Each instance is tied to one preference key and its companion name key. A click reads both
 * stored values and opens the app picker through ActionPreferences, which then receives the
 * result.
 */
package com.android.launcher3.preferences;

import android.preference.Preference;

final class ActionClickListener implements Preference.OnPreferenceClickListener {
	private final ActionPreferences actionPreferences;
	private final String pref;
	private final String nameAction;

	ActionClickListener(final ActionPreferences a, final String pref, final String nameAction) {
		actionPreferences = a;
		this.pref = pref;
		this.nameAction = nameAction;
	}

	/** Starts the app picker for one app preference: its name in slot 1, its component in slot 2. */
	@Override
	public final boolean onPreferenceClick(final Preference preference) {
		final LauncherPreferences prefs = this.actionPreferences.prefs;
		// Values that were never stored are passed as null; the trailing null pair leaves the
		// third slot unused.
		this.actionPreferences.startAppPicker(nameAction, prefs.getString(nameAction, null),
				pref, prefs.getString(pref, null), null, null);
		return true;
	}
}
