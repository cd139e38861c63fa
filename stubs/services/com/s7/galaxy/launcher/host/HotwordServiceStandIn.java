/*
 * Stand-in for Google's hotword service: a binder of its IHotwordService interface that keeps
 * the package and the listening flag it was last told, registered with Robolectric for the
 * intent that HotwordClient binds.
 */
package com.s7.galaxy.launcher.host;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Binder;
import android.os.Parcel;
import android.os.RemoteException;

import org.robolectric.Shadows;

public final class HotwordServiceStandIn extends Binder {
    private static final String DESCRIPTOR = "com.google.android.hotword.service.IHotwordService";
    public volatile String packageName;
    public volatile Boolean listening;

    public void register(Application application) {
        Intent intent = new Intent("com.google.android.googlequicksearchbox.HOTWORD_SERVICE")
                .setPackage("com.google.android.googlequicksearchbox");
        Shadows.shadowOf(application).setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName("com.google.android.googlequicksearchbox", "com.google.android.hotword.service.HotwordService"), this);
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code != 1) return super.onTransact(code, data, reply, flags);
        data.enforceInterface(DESCRIPTOR);
        packageName = data.readString();
        listening = data.readInt() != 0;
        return true;
    }
}
