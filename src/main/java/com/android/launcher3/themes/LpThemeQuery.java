/*
 * Lists the activities that answer the com.fede.launcher.THEME_ICONPACK action.
 */
package com.android.launcher3.themes;

import android.content.Intent;
import android.content.pm.PackageManager;

import java.util.List;

/** The installed icon packs for LauncherPro. */
public final class LpThemeQuery {
    private LpThemeQuery() {
    }

    public static List queryThemes(PackageManager pm) {
        return pm.queryIntentActivities(new Intent("com.fede.launcher.THEME_ICONPACK"), 0);
    }
}
