/*
 * Client-side Binder proxy for the hotword service: setListening writes an interface token, a
 * package name and a flag into a Parcel and sends them as a one-way transaction.
 */
package com.quarato.ipc;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class HotwordServiceProxy implements HotwordService {
    private IBinder remote;

    public HotwordServiceProxy(IBinder binder) {
        this.remote = binder;
    }

    @Override
    public final IBinder asBinder() {
        return this.remote;
    }

    @Override
    public final void setListening(String packageName, boolean listening) throws RemoteException {
        Parcel data = Parcel.obtain();
        try {
            // The token must match the service's interface descriptor, or the receiving side
            // rejects the call.
            data.writeInterfaceToken("com.google.android.hotword.service.IHotwordService");
            data.writeString(packageName);
            // The boolean is sent as an int, 1 or 0.
            data.writeInt(listening ? 1 : 0);
            // FLAG_ONEWAY returns without waiting and needs no reply parcel, so errors on the
            // service side are not reported back.
            this.remote.transact(1, data, null, IBinder.FLAG_ONEWAY);
        } finally {
            // Recycling in finally returns the parcel to its pool even when transact throws
            // RemoteException.
            data.recycle();
        }
    }
}
