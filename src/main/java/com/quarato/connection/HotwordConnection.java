/*
 * Bridges a hotword service binding to a HotwordClient. On connect it wraps the binder through
 * HotwordServiceFactory.asInterface, stores it in the client's remote field, and calls
 * onConnected. On disconnect it marks the client disconnected and clears remote.
 */
package com.quarato.connection;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.app.voice.hotword.ipc.HotwordServiceFactory;

final class HotwordConnection implements ServiceConnection {
    private HotwordClient host;

    HotwordConnection(HotwordClient client) {
        this.host = client;
    }

    @Override
    public final void onServiceConnected(ComponentName componentName, IBinder binder) {
        // remote is set before onConnected so that the callback can already use it.
        this.host.remote = HotwordServiceFactory.asInterface(binder);
        this.host.onConnected();
    }

    @Override
    public final void onServiceDisconnected(ComponentName componentName) {
        this.host.setConnected(false);
        this.host.remote = null;
    }
}
