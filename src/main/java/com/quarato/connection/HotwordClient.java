/*
 * Binds to an external hotword service by explicit action and package, and while bound asks it to
 * listen for this app's package name. connect and disconnect check the bound flag, so repeated
 * calls do nothing. remote and onConnected are package-private, within reach of the
 * HotwordConnection built with this client. Every remote call is skipped while remote is null.
 */
package com.quarato.connection;

import android.content.Context;
import android.content.Intent;
import android.os.RemoteException;

import com.quarato.ipc.HotwordService;

/**
 * Connects to Google's hotword service and asks it to listen for "Ok Google" on behalf of this
 * app's package while connected.
 */
public class HotwordClient {
    private final Context context;
    private final HotwordConnection connection = new HotwordConnection(this);
    private boolean bound;
    private boolean connected;
    HotwordService remote;

    public HotwordClient(Context context) {
        this.context = context;
    }

    void setConnected(boolean connected) {
        this.connected = connected;
    }

    public void connect() {
        if (bound) return;
        Intent intent = new Intent("com.google.android.googlequicksearchbox.HOTWORD_SERVICE");
        intent.setPackage("com.google.android.googlequicksearchbox");
        // bindService returns false when no matching service can be bound; bound then stays false,
        // so a later connect tries again.
        bound = context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
    }

    public void disconnect() {
        if (!bound) return;
        // Listening is turned off before unbinding, while remote is still set; once it is cleared
        // below, no stop request could be sent.
        setListening(false);
        context.unbindService(connection);
        bound = false;
        connected = false;
        remote = null;
    }

    /** The service is connected: ask it to listen for this package. */
    void onConnected() {
        connected = true;
        setListening(true);
    }

    private void setListening(boolean listening) {
        if (remote == null) return;
        try {
            remote.setListening(context.getPackageName(), listening);
        } catch (RemoteException e) {
            // the service is gone; onServiceDisconnected clears it
        }
    }
}
