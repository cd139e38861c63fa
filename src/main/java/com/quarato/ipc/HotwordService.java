/*
 * Declares the hotword service's single remote call and the descriptor that binders are queried
 * with.
 */
package com.quarato.ipc;

import android.os.IInterface;
import android.os.RemoteException;

/** Google's hotword service: asks it to listen, or stop listening, for a package. */
public interface HotwordService extends IInterface {
    String DESCRIPTOR = "com.google.android.hotword.service.IHotwordService";

    void setListening(String packageName, boolean listening) throws RemoteException;
}
