/*
 * Opens the website URL from LauncherConfig in a viewer in a new task, through launchIntent so a
 * failure shows a toast, and returns true to mark the click as handled.
 */
package com.android.launcher3.preferences;

import android.content.Intent;
import android.net.Uri;
import android.preference.Preference;

import com.android.launcher3.LauncherConfig;

final class UrlClickListener implements Preference.OnPreferenceClickListener{
	private final ActionPreferences actionPreferences;
	
	UrlClickListener(final ActionPreferences a){ 
		actionPreferences = a;	
	}
	@Override
	public final boolean onPreferenceClick(final Preference preference) {
		final Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(LauncherConfig.getInstance().websiteUrl));
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		this.actionPreferences.launchIntent(i);
		return true;
	}
}
