/*
 * Converts a binder into a HotwordService: a null binder gives null, a same-process object is
 * returned directly, and any other binder is wrapped in a HotwordServiceProxy.
 */
package com.app.voice.hotword.ipc;

import android.os.IBinder;
import android.os.IInterface;

import com.quarato.ipc.HotwordService;
import com.quarato.ipc.HotwordServiceProxy;

/** Turns the hotword service's binder into a HotwordService. */
public final class HotwordServiceFactory {
    private HotwordServiceFactory() {
    }

    public static HotwordService asInterface(IBinder binder) {
        if (binder == null) return null;
        // queryLocalInterface returns an object only when the binder lives in this process and was
        // registered under this descriptor.
        IInterface local = binder.queryLocalInterface(HotwordService.DESCRIPTOR);
        if (local instanceof HotwordService) return (HotwordService) local;
        return new HotwordServiceProxy(binder);
    }
}
