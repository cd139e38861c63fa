/*
 * Reads the advertising id and the limit-ad-tracking flag by making raw Binder calls on a service
 * binder supplied by the caller. Both calls follow the same sequence: write the interface token,
 * make a blocking transact, rethrow any remote exception, then read the single result.
 */
package com.android.ads;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/** Calls Play services' IAdvertisingIdService binder. */
final class AdvertisingIdFetcher {
    private static final String DESCRIPTOR = "com.google.android.gms.ads.identifier.internal.IAdvertisingIdService";
    private final IBinder binder;

    AdvertisingIdFetcher(IBinder binder) {
        this.binder = binder;
    }

    public final String getId() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            // The token has to come first, because the remote side checks it before it reads any
            // arguments.
            data.writeInterfaceToken(DESCRIPTOR);
            this.binder.transact(1, data, reply, 0);
            // If the service wrote an exception into the reply, it is rethrown here before the
            // result is read.
            reply.readException();
            return reply.readString();
        } finally {
            // The finally block returns both parcels to the pool even when transact or
            // readException throws.
            reply.recycle();
            data.recycle();
        }
    }

    public final boolean isLimitAdTrackingEnabled(boolean defaultHint) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            // The boolean is sent as an int, 1 or 0, and the reply's int is read back as non-zero
            // meaning true.
            data.writeInt(defaultHint ? 1 : 0);
            this.binder.transact(2, data, reply, 0);
            reply.readException();
            return reply.readInt() != 0;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }
}
