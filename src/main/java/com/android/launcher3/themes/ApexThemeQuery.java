/*
 * Lists the activities that answer ACTION_MAIN in the com.anddoes.launcher.THEME category.
 */
package com.android.launcher3.themes;

import android.content.Intent;
import android.content.pm.PackageManager;

import java.util.List;

/** The installed themes for Apex launcher. */
public final class ApexThemeQuery {
    private ApexThemeQuery() {
    }

    public static List queryThemes(PackageManager pm) {
        return pm.queryIntentActivities(new Intent(Intent.ACTION_MAIN).addCategory("com.anddoes.launcher.THEME"), 0);
    }
}
