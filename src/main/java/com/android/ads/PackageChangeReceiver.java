/*
 * A broadcast receiver that pulls the package name out of each intent it receives and passes it,
 * with the context, to AdInstallTracker.removeAppFromList.
 */
package com.android.ads;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** Hands each package that is added or removed to the tracker. */
final class PackageChangeReceiver extends BroadcastReceiver {
    private final AdInstallTracker tracker;

    PackageChangeReceiver(AdInstallTracker tracker) {
        this.tracker = tracker;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // A package broadcast carries data of the form package:name, so the scheme-specific part
        // is the bare package name.
        this.tracker.removeAppFromList(context, intent.getData().getSchemeSpecificPart());
    }
}
