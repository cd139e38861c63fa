/*
 * Tracks whether the device has installed enough apps from a stored list and marks completion,
 * guarding a stored count with an MD5 signature over username, count and Android ID. Subclasses
 * supply storage, configuration and fetching. recordInstallCount stores a count and its signature
 * once a count reaches getMinVersion. verifyInstallState trusts a stored count only while its
 * signature still matches and clears it otherwise. With no stored count, it requests a fetch and
 * counts installed apps from the list locally against getInstallThreshold. A package receiver can
 * be registered to react to installs and removals.
 */
package com.android.ads;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.provider.Settings;
import android.text.TextUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.UUID;

public abstract class AdInstallTracker {
    public AdApp adApp = null;
    public String extraData = null;
    /**
     * Kept so that register and unregister each act at most once.
     */
    private PackageChangeReceiver receiver = null;

    protected abstract int getInstallThreshold();

    protected abstract String getSecretKey();

    protected abstract String getStoredAppList();

    protected abstract String getStoredCount();

    protected abstract String getStoredSignature();

    protected abstract String getStoredUsername();

    protected abstract void saveAppList(String str);

    protected abstract void saveSignature(String str);

    public static boolean isPackageInstalled(Context context, String str) {
        try {
            context.getPackageManager().getPackageInfo(str, 0);
            return true;
        } catch (Exception e) {
            // Any exception, NameNotFoundException included, means not installed.
            return false;
        }
    }

    public final void verifyInstallState(Context context) {
        String storedCount = getStoredCount();
        String storedUsername = getStoredUsername();
        if (TextUtils.isEmpty(storedCount)) {
            // Without a stored username nothing happens here; buildUniqueId is what creates one.
            if (!TextUtils.isEmpty(storedUsername)) {
                fetchAppList(context, buildUniqueId(context));
                // countInstalledApps reads whatever list is stored at this moment.
                if (countInstalledApps(context) >= getInstallThreshold()) {
                    markCompleted();
                }
            }
        } else {
            String storedSignature = getStoredSignature();
            String string = Settings.Secure.getString(context.getContentResolver(), "android_id");
            // Recomputes md5Hex(username + count + androidId), using "Android" when there is no
            // Android ID, the same way recordInstallCount wrote it: username "kU", count "3" and
            // id "abc" hash "kU3abc".
            if (storedSignature.equals(md5Hex(new StringBuilder(String.valueOf(storedUsername)).append(storedCount).append(TextUtils.isEmpty(string) ? "Android" : string).toString()))) {
                markCompleted();
            } else {
                // Clearing the count sends the next verifyInstallState down the fetch path.
                saveCount("");
            }
        }
    }

    public final String buildUniqueId(Context context) {
        String storedUsername = getStoredUsername();
        if (TextUtils.isEmpty(storedUsername)) {
            // New username is the secret key followed by a UUID with dashes removed (32 hex
            // characters); it is saved so later calls reuse it.
            storedUsername = new StringBuilder(String.valueOf(getSecretKey())).append(UUID.randomUUID().toString().replace("-", "")).toString();
            saveUsername(storedUsername);
        }
        String string = Settings.Secure.getString(context.getContentResolver(), "android_id");
        if (TextUtils.isEmpty(string)) {
            string = "Android";
        }
        // Result is the secret key plus md5Hex(username + androidId), so it stays the same for one
        // username on one device.
        return new StringBuilder(String.valueOf(getSecretKey())).append(md5Hex(new StringBuilder(String.valueOf(storedUsername)).append(string).toString())).toString();
    }

    public final void registerInstallReceiver(Context context) {
        if (this.receiver == null) {
            this.receiver = new PackageChangeReceiver(this);
            IntentFilter intentFilter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
            intentFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
            // Package broadcasts carry package: data URIs, so without this scheme the filter would
            // match none of them.
            intentFilter.addDataScheme("package");
            context.registerReceiver(this.receiver, intentFilter);
        }
    }

    public final void unregisterInstallReceiver(Context context) {
        if (this.receiver != null) {
            context.unregisterReceiver(this.receiver);
            // Clearing the field lets a later registerInstallReceiver create and register a new
            // receiver.
            this.receiver = null;
        }
    }

    public final void recordInstallCount(Context context, int i) {
        // A count below getMinVersion is ignored entirely: nothing is marked or stored.
        if (i >= getMinVersion()) {
            markCompleted();
            saveCount(String.valueOf(i));
            String string = Settings.Secure.getString(context.getContentResolver(), "android_id");
            if (TextUtils.isEmpty(string)) {
                string = "Android";
            }
            // Count and signature are saved together, which is what lets verifyInstallState's
            // check pass afterwards.
            saveSignature(md5Hex(new StringBuilder(String.valueOf(getStoredUsername())).append(String.valueOf(i)).append(string).toString()));
        }
    }

    protected abstract void saveCount(String str);

    protected abstract void saveUsername(String str);

    protected abstract int getMinVersion();

    protected abstract void markCompleted();

    private static String md5Hex(String str) {
        MessageDigest messageDigest = null;
        try {
            messageDigest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        messageDigest.update(str.getBytes(), 0, str.length());
        byte[] digest = messageDigest.digest();
        int i = 0;
        String str2 = new String();
        while (i < digest.length) {
            // Masking gives 0..255; values up to 15 get a leading "0" so each byte is two hex
            // digits, e.g. 10 becomes "0a", and the result has 32 characters.
            int i2 = digest[i] & 0xff;
            if (i2 <= 15) {
                str2 = new StringBuilder(String.valueOf(str2)).append("0").toString();
            }
            str2 = new StringBuilder(String.valueOf(str2)).append(Integer.toHexString(i2)).toString();
            i++;
        }
        return str2.toLowerCase();
    }

    public final int countInstalledApps(Context context) {
        int i = 0;
        // An empty stored list splits to a single "", which matches no package, so the count is 0.
        for (String str : getStoredAppList().split(";")) {
            if (isPackageInstalled(context, str)) {
                i++;
            }
        }
        return i;
    }

    protected abstract void fetchAppList(Context context, String str);

    public final void removeAppFromList(Context context, String packageName) {
        if (this.adApp != null) {
            // Only acts for the package of the current adApp; the list gains it only if it is not
            // already present.
            if (this.adApp.packageName.equals(packageName)) {
                String[] split = getStoredAppList().split(";");
                boolean z = false;
                for (String str2 : split) {
                    if (str2.equals(packageName)) {
                        z = true;
                        break;
                    }
                }
                if (!z) {
                    String str3 = "";
                    for (String str22 : split) {
                        // Rebuilds the list with ";" after each entry and then adds the package:
                        // "a;b" plus "c" gives "a;b;c".
                        str3 = new StringBuilder(String.valueOf(str3)).append(str22).append(";").toString();
                    }
                    saveAppList(new StringBuilder(String.valueOf(str3)).append(packageName).toString());
                }
            }
            // Runs whenever adApp is set, even when the package was not the ad's.
            verifyInstallState(context);
        }
    }
}
