/*
 * Checks that the crash handler writes an uncaught exception to its crash file in the app's files
 * directory. It then must pass that same exception, exactly once, to the handler installed before
 * it, even after init has run a second time.
 */
package com.dalvolix.best.cleaner.accelerator.app;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MyCrashHandlerTest {

    @Test
    public void recordsTheUncaughtExceptionAndHandsItOn() throws Exception {
        final List<Throwable> handedOn = new ArrayList<>();
        // An unstarted thread, used only as the argument to uncaughtException.
        Thread thread = new Thread();
        Thread.UncaughtExceptionHandler previous = new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread t, Throwable e) {
                handedOn.add(e);
            }
        };
        Thread.currentThread().setUncaughtExceptionHandler(previous);
        MyCrashHandler handler = MyCrashHandler.getInstance();
        handler.init(RuntimeEnvironment.getApplication());
        // as App.onCreate does, then a second start on the same thread
        Thread.currentThread().setUncaughtExceptionHandler(handler);
        // This second init runs while the handler itself is installed; the single hand-on asserted
        // below shows it still forwards to previous and not back to itself.
        handler.init(RuntimeEnvironment.getApplication());

        IllegalStateException crash = new IllegalStateException("boom");
        handler.uncaughtException(thread, crash);

        File log = new File(RuntimeEnvironment.getApplication().getFilesDir(), MyCrashHandler.CRASH_FILE);
        // The log must hold the exception's class name and message in the "Class: message" form.
        assertTrue(new String(Files.readAllBytes(log.toPath())).contains("IllegalStateException: boom"));
        assertEquals(1, handedOn.size());
        assertSame(crash, handedOn.get(0));
    }
}
