/*
 * A click opens a store search for icon packs and themes through ActionPreferences.launchIntent
 * and reports the click as handled.
 */
package com.android.launcher3.preferences;

import android.content.Intent;
import android.net.Uri;
import android.preference.Preference;

final class ThemeClickListener implements Preference.OnPreferenceClickListener {
	private final ActionPreferences actionPreferences;

	ThemeClickListener(final ActionPreferences a) {
		actionPreferences = a;
	}

	/** Opens the store's search for icon packs and themes. */
	@Override
	public final boolean onPreferenceClick(final Preference preference) {
		final Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=icon+pack+launcher+theme"));
		// Needed because the intent opens another app's activity and is handed to launchIntent
		// instead of being started as a result.
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		this.actionPreferences.launchIntent(i);
		return true;
	}
}
