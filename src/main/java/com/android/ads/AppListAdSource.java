/*
 * Concrete AdInstallTracker that keeps list, count, signature and username in a PreferenceStore
 * under fixed keys. It reads threshold, minimum, secret key and the count server URL from the
 * LauncherConfig singleton, and markCompleted sets that singleton's installCompleted flag.
 * Building one starts a thread running AppListInitializer. fetchAppList runs an AppListSaveTask
 * that does a GET on installCountUrl plus the unique id and passes the count to
 * recordInstallCount.
 */
package com.android.ads;

import android.content.Context;

import com.android.launcher3.LauncherConfig;
import com.android.launcher3.preferences.PreferenceStore;

public final class AppListAdSource extends AdInstallTracker {
    private PreferenceStore prefs;

    public AppListAdSource(Context context, PreferenceStore preferenceStore) {
        this.prefs = preferenceStore;
        // The constructor returns without waiting for AppListInitializer.
        new Thread(new AppListInitializer(this, context)).start();
    }

    @Override
    protected final String getStoredAppList() {
        // Missing values default to "", which verifyInstallState and countInstalledApps treat as
        // absent or empty.
        return this.prefs.getString("app_list", "");
    }

    @Override
    protected final void fetchAppList(Context context, String str) {
        // Starts the count request asynchronously; it saves no list, and its result reaches
        // recordInstallCount later on the UI thread.
        new AppListSaveTask(context, str).execute();
    }

    @Override
    protected final void saveAppList(String str) {
        this.prefs.putString("app_list", str);
    }

    @Override
    protected final String getStoredCount() {
        return this.prefs.getString("app_list_num", "");
    }

    @Override
    protected final void saveCount(String str) {
        this.prefs.putString("app_list_num", str);
    }

    @Override
    protected final String getStoredSignature() {
        return this.prefs.getString("app_list_num_s", "");
    }

    @Override
    protected final void saveSignature(String str) {
        this.prefs.putString("app_list_num_s", str);
    }

    @Override
    protected final String getStoredUsername() {
        return this.prefs.getString("app_list_username", "");
    }

    @Override
    protected final void saveUsername(String str) {
        this.prefs.putString("app_list_username", str);
    }

    @Override
    protected final int getInstallThreshold() {
        return LauncherConfig.getInstance().installThreshold;
    }

    @Override
    protected final int getMinVersion() {
        return LauncherConfig.getInstance().minVersion;
    }

    @Override
    protected final String getSecretKey() {
        return LauncherConfig.getInstance().secretKey;
    }

    @Override
    protected final void markCompleted() {
        LauncherConfig.getInstance().installCompleted = true;
    }

    /** Loads the install count of this unique id from the install-count server and records it. */
    final class AppListSaveTask extends AdFetchTask {
        AppListSaveTask(Context context, String uniqueId) {
            super(context, uniqueId);
        }

        @Override
        protected final String getBaseUrl() {
            return LauncherConfig.getInstance().installCountUrl;
        }

        @Override
        protected final void onCountLoaded(int count) {
            // A failed fetch delivers 0, which recordInstallCount ignores whenever getMinVersion
            // is above 0.
            recordInstallCount(this.context, count);
        }
    }
}
