/*
 * A Runnable that only forwards its stored context to AppListAdSource.verifyInstallState; whoever
 * schedules it decides which thread the check runs on.
 */
package com.android.ads;

import android.content.Context;

/** Checks the stored install state off the main thread. */
final class AppListInitializer implements Runnable {
    private final AppListAdSource source;
    private final Context context;

    AppListInitializer(AppListAdSource source, Context context) {
        this.source = source;
        this.context = context;
    }

    @Override
    public final void run() {
        this.source.verifyInstallState(this.context);
    }
}
