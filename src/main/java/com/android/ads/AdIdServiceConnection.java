/*
 * Hands the binder from the service callback to a waiting background thread through a one-slot
 * blocking queue, so a caller can bind and then block until connected. takeBinder may be called
 * only once per connection.
 */
package com.android.ads;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import java.util.concurrent.LinkedBlockingQueue;

final class AdIdServiceConnection implements ServiceConnection {
    private final LinkedBlockingQueue binderQueue;
    private boolean taken;

    AdIdServiceConnection() {
        this.taken = false;
        // With capacity 1, a second onServiceConnected before the take would block in put.
        this.binderQueue = new LinkedBlockingQueue(1);
    }

    @Override
    public final void onServiceConnected(ComponentName componentName, IBinder binder) {
        try {
            this.binderQueue.put(binder);
        } catch (InterruptedException e) {
        }
    }

    @Override
    public final void onServiceDisconnected(ComponentName componentName) {
    }

    public final IBinder takeBinder() throws InterruptedException {
        // A second call throws, because the one binder has already been taken from the queue.
        if (this.taken) {
            throw new IllegalStateException();
        }
        this.taken = true;
        // Waits with no timeout until onServiceConnected has put the binder.
        return (IBinder) this.binderQueue.take();
    }
}
