/*
 * An immutable pair of an advertising id and a limit-ad-tracking flag; both are fixed in the
 * constructor and can only be read after that.
 */
package com.android.ads;

/** The device's advertising id and whether the user limits ad tracking. */
public final class AdvertisingIdInfo {
    private final String id;
    private final boolean limitAdTracking;

    public AdvertisingIdInfo(String id, boolean limitAdTracking) {
        this.id = id;
        this.limitAdTracking = limitAdTracking;
    }

    public final String getId() {
        return this.id;
    }

    public final boolean isLimitAdTrackingEnabled() {
        return this.limitAdTracking;
    }
}
