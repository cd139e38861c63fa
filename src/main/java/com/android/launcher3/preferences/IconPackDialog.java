/*
 * Builds and runs the dialog for choosing an icon pack and saves the choice. The constructor puts
 * together the item list: first the system entry, then the built-in pack if there is one, then the
 * packs found by four theme queries in turn. createDialog wraps that list in an IconPackAdapter,
 * and onClick writes the chosen package, label and type to preferences.
 */
package com.android.launcher3.preferences;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.pm.ResolveInfo;
import android.support.v7.app.AlertDialog;

import com.android.launcher3.LauncherConfig;
import com.android.launcher3.themes.ApexThemeQuery;
import com.android.launcher3.themes.AdwThemeQuery;
import com.android.launcher3.themes.GoThemeQuery;
import com.android.launcher3.themes.LpThemeQuery;
import com.s7.galaxy.launcher.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

final class IconPackDialog implements DialogInterface.OnClickListener, DialogInterface.OnCancelListener, DialogInterface.OnDismissListener, DialogInterface.OnShowListener {
	private final ActionPreferences actionPreferences;
	private List items;
	private IconPackAdapter adapter;

	public IconPackDialog(final ActionPreferences a) {
		actionPreferences = a;
		
		// The system entry comes first, with an empty package and type. onClick stores those empty
		// values when it is picked.
		this.items = new ArrayList();
		IconPackItem item = new IconPackItem(a);
		item.label = a.activity.getString(R.string.system);
		item.packageName = "";
		item.type = "";
		this.items.add(item);
		
		if (LauncherConfig.getInstance().hasDefaultIconPack){
			//default preference icons
			item = new IconPackItem(a);
			item.label = a.activity.getString(R.string.application_name);
			item.packageName = LauncherConfig.getInstance().defaultIconPackPackage;
			item.type = "default";

			this.items.add(item);
		}
		
		// Holds every ResolveInfo already added. A result is skipped when containsPackage matches
		// it against this list, so a package found by more than one query keeps the type of the
		// first query that found it, in the order Apex, Go, ADW, LP.
		final List duplicates = new ArrayList();
		
		for (Iterator ri = ApexThemeQuery.queryThemes(a.pkgMgr).iterator(); ri.hasNext();) {
			final ResolveInfo ri1 = (ResolveInfo)ri.next();
			if(PreferenceUtils.containsPackage(duplicates, ri1)) continue;
			duplicates.add(ri1);
			final IconPackItem i1 = new IconPackItem(a);
			i1.label = ri1.loadLabel(a.pkgMgr).toString();
			i1.type = "apex_theme";
			i1.packageName = ri1.activityInfo.packageName;
			i1.resolveInfo = ri1;
			this.items.add(i1);
		}
		
		for (Iterator ri = GoThemeQuery.queryThemes(a.pkgMgr).iterator(); ri.hasNext();) {
			final ResolveInfo ri1 = (ResolveInfo)ri.next();
			if(PreferenceUtils.containsPackage(duplicates, ri1)) continue;
			duplicates.add(ri1);
			final IconPackItem i1 = new IconPackItem(a);
			i1.label = ri1.loadLabel(a.pkgMgr).toString();
			i1.type = "go_theme";
			i1.packageName = ri1.activityInfo.packageName;
			i1.resolveInfo = ri1;
			this.items.add(i1);
		}
		
		for (Iterator ri = AdwThemeQuery.queryThemes(a.pkgMgr, false).iterator(); ri.hasNext();) {
			final ResolveInfo ri1 = (ResolveInfo)ri.next();
			if(PreferenceUtils.containsPackage(duplicates, ri1)) continue;
			duplicates.add(ri1);
			final IconPackItem i1 = new IconPackItem(a);
			i1.label = ri1.loadLabel(a.pkgMgr).toString();
			i1.type = "adw_theme";
			i1.packageName = ri1.activityInfo.packageName;
			i1.resolveInfo = ri1;
			this.items.add(i1);
		}
		
		for (Iterator ri = LpThemeQuery.queryThemes(a.pkgMgr).iterator(); ri.hasNext();) {
			final ResolveInfo ri1 = (ResolveInfo)ri.next();
			if(PreferenceUtils.containsPackage(duplicates, ri1)) continue;
			duplicates.add(ri1);
			final IconPackItem i1 = new IconPackItem(a);
			i1.label = ri1.loadLabel(a.pkgMgr).toString();
			i1.type = "lp_theme";
			i1.packageName = ri1.activityInfo.packageName;
			i1.resolveInfo = ri1;
			this.items.add(i1);
		}
	}
	
	/**
	 * Builds a new adapter over the current items each time. The dialog cannot be cancelled, so
	 * back presses and outside touches do not close it; it closes after an item is picked.
	 */
	final Dialog createDialog() {
		adapter = new IconPackAdapter(this.actionPreferences, this.items);
		final AlertDialog.Builder builder = new AlertDialog.Builder(this.actionPreferences.activity);
		builder.setTitle(R.string.icon_pack);
		builder.setAdapter(adapter, this);
		builder.setCancelable(false);
		final AlertDialog dialog = builder.create();
		dialog.setOnCancelListener(this);
		dialog.setOnDismissListener(this);
		dialog.setOnShowListener(this);
		return dialog;
	}
	
	@Override
	public final void onCancel(final DialogInterface dialog) {}

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		// Uses the adapter's item at the tapped position, which has the same order as items.
		final IconPackItem ipi = (IconPackItem)this.adapter.getItem(which);
		// The icon cache is cleared only when the package actually changes, so picking the current
		// pack again keeps cached icons.
		if (!this.actionPreferences.prefs.getIconPackPackage().equals(ipi.packageName))
			LauncherConfig.getInstance().getIconCache().clear();
		this.actionPreferences.prefs.putString("iconpack_pkg", ipi.packageName);
		this.actionPreferences.prefs.putString("iconpack_name", ipi.label);
		this.actionPreferences.prefs.putString("iconpack_type", ipi.type);
		// Marks the launcher for reload after any pick, even if the same pack was chosen again.
		LauncherConfig.getInstance().needsReload = true;

		// Stays null unless setupIconPackClick was given a preference.
		if (this.actionPreferences.iconPackPreference != null) {
			this.actionPreferences.iconPackPreference.setSummary(ipi.label);
		}
	}

	@Override
	public final void onDismiss(final DialogInterface dialog) {}
	@Override
	public final void onShow(final DialogInterface dialog) {}
}
