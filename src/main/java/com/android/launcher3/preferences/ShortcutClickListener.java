/*
 * A click builds an explicit intent for LauncherSettingsActivity and asks the home screen to pin a
 * shortcut to it. It uses ShortcutManager on API 26 and above and the legacy install-shortcut
 * broadcast below that; both paths use the application name and the ic_app icon. Each path reports
 * the click as handled.
 */
package com.android.launcher3.preferences;

import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.drawable.Icon;
import android.os.Build;
import android.preference.Preference;

import com.android.launcher3.LauncherSettingsActivity;
import com.s7.galaxy.launcher.R;

final class ShortcutClickListener implements Preference.OnPreferenceClickListener {
	private final ActionPreferences actionPreferences;

	ShortcutClickListener(final ActionPreferences a) {
		actionPreferences = a;
	}

	/** Asks the home screen to add a shortcut to the launcher settings. */
	@Override
	public final boolean onPreferenceClick(final Preference preference) {
		final Intent settings = new Intent(Intent.ACTION_MAIN);
		// An explicit component, so the shortcut opens the settings activity directly and never
		// shows a chooser.
		settings.setClassName(this.actionPreferences.activity, LauncherSettingsActivity.class.getName());
		final String name = this.actionPreferences.activity.getString(R.string.application_name);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			// The fixed id settings means that repeated requests all refer to the same pinned
			// shortcut.
			final ShortcutInfo shortcut = new ShortcutInfo.Builder(this.actionPreferences.activity, "settings")
					.setShortLabel(name)
					.setIcon(Icon.createWithResource(this.actionPreferences.activity, R.drawable.ic_app))
					.setIntent(settings).build();
			// The request only asks; the home screen may prompt the user or ignore it, and no
			// callback intent is passed.
			this.actionPreferences.activity.getSystemService(ShortcutManager.class).requestPinShortcut(shortcut, null);
			return true;
		}
		// Before API 26 the shortcut is requested through this broadcast, which carries the
		// target, name and icon as extras.
		final Intent install = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
		install.putExtra(Intent.EXTRA_SHORTCUT_INTENT, settings);
		install.putExtra(Intent.EXTRA_SHORTCUT_NAME, name);
		install.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
				Intent.ShortcutIconResource.fromContext(this.actionPreferences.activity, R.drawable.ic_app));
		this.actionPreferences.activity.sendBroadcast(install);
		return true;
	}
}
