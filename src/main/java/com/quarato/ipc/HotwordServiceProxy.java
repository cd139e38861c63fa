package com.quarato.ipc;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class HotwordServiceProxy implements HotwordService {
    private IBinder remote;

    public HotwordServiceProxy(IBinder iBinder) {
        this.remote = iBinder;
    }

    @Override
    public final IBinder asBinder() {
        return this.remote;
    }

    @Override
    public final void setListening(String str, boolean z) throws RemoteException {
        Parcel obtain = Parcel.obtain();
        try {
            obtain.writeInterfaceToken("com.google.android.hotword.service.IHotwordService");
            obtain.writeString(str);
            obtain.writeInt(z ? 1 : 0);
            this.remote.transact(1, obtain, null, 1);
        } finally {
            obtain.recycle();
        }
    }
}
