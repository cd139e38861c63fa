/*
 * Lists the activities that answer the com.gau.go.launcherex.theme action.
 */
package com.android.launcher3.themes;

import android.content.Intent;
import android.content.pm.PackageManager;

import java.util.List;

/** The installed themes for GO launcher. */
public final class GoThemeQuery {
    private GoThemeQuery() {
    }

    public static List queryThemes(PackageManager pm) {
        return pm.queryIntentActivities(new Intent("com.gau.go.launcherex.theme"), 0);
    }
}
