/*
 * Lists the activities that answer the org.adw.launcher.THEMES action. When asked, it also adds
 * the icon-picker activities whose package is not already in the list.
 */
package com.android.launcher3.themes;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.android.launcher3.preferences.PreferenceUtils;

import java.util.List;

/** The installed themes for ADW launcher. */
public final class AdwThemeQuery {
    private AdwThemeQuery() {
    }

    /** With withIconPickers, also the apps that only answer ADW's icon-picker action. */
    public static List queryThemes(PackageManager pm, boolean withIconPickers) {
        // This list is also the one returned and the one extended in place below.
        List<ResolveInfo> themes = pm.queryIntentActivities(new Intent("org.adw.launcher.THEMES"), 0);
        if (withIconPickers) {
            for (ResolveInfo picker : pm.queryIntentActivities(new Intent("org.adw.launcher.icons.ACTION_PICK_ICON"), 0)) {
                // Pickers are de-duplicated by package only, so a package that offers both actions
                // appears once, as its theme entry.
                if (!PreferenceUtils.containsPackage(themes, picker)) themes.add(picker);
            }
        }
        return themes;
    }
}
