/*
 * Reuses the list and click handling of ShortcutPicker, replacing only which activities are listed
 * and what the result holds. query lists the launchable activities. result builds three candidate
 * values for the picked app and returns only those slots whose key the caller sent.
 */
package com.android.launcher3;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import java.util.List;

/**
 * Lists the launchable apps. Picking one returns every slot it was sent: EXTRA_APP_NAMEn is the
 * key, EXTRA_APP_INTENTn the app's value for that slot (1 its label, 2 its component, 3 its
 * launch intent).
 */
public class AppPicker extends ShortcutPicker {
    /**
     * Row n pairs the key extra of slot n+1 with its value extra; the order must match the values
     * array built in result.
     */
    private static final String[][] SLOTS = {
            {GestureExtras.EXTRA_APP_NAME1, GestureExtras.EXTRA_APP_INTENT1},
            {GestureExtras.EXTRA_APP_NAME2, GestureExtras.EXTRA_APP_INTENT2},
            {GestureExtras.EXTRA_APP_NAME3, GestureExtras.EXTRA_APP_INTENT3},
    };

    @Override
    protected List<ResolveInfo> query() {
        Intent launchable = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        return getPackageManager().queryIntentActivities(launchable, 0);
    }

    @Override
    protected Intent result(ResolveInfo picked) {
        ComponentName component = new ComponentName(picked.activityInfo.packageName, picked.activityInfo.name);
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setComponent(component)
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        // For example, picking pkg/.Main yields its label, the string pkg/.Main, and the launch
        // intent as an intent: URI, in that order.
        String[] values = {picked.loadLabel(getPackageManager()).toString(), component.flattenToString(), launch.toUri(0)};
        Intent result = new Intent();
        for (int n = 0; n < SLOTS.length; n++) {
            // A slot whose key was not sent is left out entirely, so a caller that sends only
            // NAME1 and NAME2 gets back two key/value pairs.
            String key = getIntent().getStringExtra(SLOTS[n][0]);
            if (key != null) {
                result.putExtra(SLOTS[n][0], key);
                result.putExtra(SLOTS[n][1], values[n]);
            }
        }
        return result;
    }
}
