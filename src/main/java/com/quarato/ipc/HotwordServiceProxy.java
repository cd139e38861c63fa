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
        Parcel obtain = Parcel.obtain();
        try {
            obtain.writeInterfaceToken("com.google.android.hotword.service.IHotwordService");
            obtain.writeString(packageName);
            obtain.writeInt(listening ? 1 : 0);
            this.remote.transact(1, obtain, null, IBinder.FLAG_ONEWAY);
        } finally {
            obtain.recycle();
        }
    }
}
