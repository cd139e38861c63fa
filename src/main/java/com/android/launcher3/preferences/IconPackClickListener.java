/*
 * When its preference is clicked, builds an IconPackDialog around the shared ActionPreferences and
 * shows it, then reports the click as handled.
 */
package com.android.launcher3.preferences;

import android.preference.Preference;

final class IconPackClickListener implements Preference.OnPreferenceClickListener {
	private final ActionPreferences actionPreferences;

	IconPackClickListener(final ActionPreferences a) {
		actionPreferences = a;
	}

	@Override
	public final boolean onPreferenceClick(final Preference preference) {
		new IconPackDialog(this.actionPreferences).createDialog().show();
		return true;
	}
}
