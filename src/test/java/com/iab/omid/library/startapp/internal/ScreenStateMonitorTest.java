/*
 * Tests the process-wide screen state monitor with one recording ad session in the registry and a
 * recording listener. Screen broadcasts are sent and the main looper is drained after each. The
 * test then checks that each real change reaches both the listener and the sessions once, that
 * repeats are dropped, and that nothing arrives after unregistering. Because the monitor and
 * registry are singletons, setUp registers and tearDown undoes it and empties the registry.
 */
package com.iab.omid.library.startapp.internal;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.iab.omid.library.startapp.adsession.RegisteredAdSession;
import com.iab.omid.library.startapp.publisher.AdSessionStatePublisher;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ScreenStateMonitorTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Shared singleton, so its registration carries over between tests unless tearDown removes it.
     */
    private final ScreenStateMonitor monitor = ScreenStateMonitor.getInstance();
    private final List<Boolean> heard = new ArrayList<>();
    private final List<Boolean> published = new ArrayList<>();

    @Before
    public void setUp() {
        final AdSessionStatePublisher publisher = new AdSessionStatePublisher() {
            @Override
            public void publishScreenState(boolean screenOn) {
                published.add(screenOn);
            }
        };
        AdSessionRegistry.getInstance().getSessions().add(new RegisteredAdSession() {
            @Override
            public AdSessionStatePublisher getPublisher() {
                return publisher;
            }
        });
        monitor.setContext(app);
        monitor.setListener(heard::add);
        monitor.register();
    }

    @After
    public void tearDown() {
        // The unregister test has already unregistered, so a second call here must be harmless.
        monitor.unregister();
        AdSessionRegistry.getInstance().getSessions().clear();
    }

    @Test
    public void screenChangesReachListenerAndSessionsOnce() {
        // Registering alone pushes the current screen state, on, to the sessions but not to the
        // listener.
        assertEquals(asList(true), published);

        send(Intent.ACTION_SCREEN_OFF);
        send(Intent.ACTION_SCREEN_OFF);
        assertEquals(asList(false), heard);
        assertEquals(asList(true, false), published);

        send(Intent.ACTION_USER_PRESENT);
        // USER_PRESENT followed by SCREEN_ON yields only one on change.
        send(Intent.ACTION_SCREEN_ON);
        assertEquals(asList(false, true), heard);
        assertEquals(asList(true, false, true), published);

        send(Intent.ACTION_SCREEN_OFF);
        send(Intent.ACTION_SCREEN_ON);
        assertEquals(asList(false, true, false, true), heard);
    }

    @Test
    public void unregisterStopsBroadcasts() {
        monitor.unregister();
        send(Intent.ACTION_SCREEN_OFF);

        assertTrue(heard.isEmpty());
        assertEquals(asList(true), published);
        assertTrue(monitor.isScreenOn());
    }

    private void send(String action) {
        app.sendBroadcast(new Intent(action));
        // Registered receivers run on the main looper, so idling it delivers the broadcast before
        // the assertions.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
