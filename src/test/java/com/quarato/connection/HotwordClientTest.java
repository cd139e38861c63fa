/*
 * Binds HotwordClient to HotwordServiceStandIn, whose fields show what the client last sent over
 * the binder, and checks the listening flag and the remote reference across connect, disconnect
 * and a lost connection.
 */
package com.quarato.connection;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ServiceConnection;
import android.os.Looper;

import com.s7.galaxy.launcher.host.HotwordServiceStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HotwordClientTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final HotwordServiceStandIn service = new HotwordServiceStandIn();
    private final HotwordClient client = new HotwordClient(app);

    private ServiceConnection connect() {
        service.register(app);
        client.connect();
        // The bind's onServiceConnected callback is posted to the main looper, so it runs only
        // once the looper is idled.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app).getBoundServiceConnections().get(0);
    }

    @Test
    public void listensWhileConnected() {
        ServiceConnection connection = connect();
        assertEquals(app.getPackageName(), service.packageName);
        assertEquals(Boolean.TRUE, service.listening);

        client.disconnect();
        assertEquals(Boolean.FALSE, service.listening);
        // Disconnecting both tells the service to stop listening and unbinds the same connection
        // that connect returned.
        assertTrue(shadowOf(app).getUnboundServiceConnections().contains(connection));
    }

    @Test
    public void lostConnectionClearsRemote() {
        ServiceConnection connection = connect();
        assertNotNull(client.remote);
        // Calling the callback directly stands for the service's process dying, after which the
        // client must drop its remote reference.
        connection.onServiceDisconnected(null);
        assertNull(client.remote);
    }
}
