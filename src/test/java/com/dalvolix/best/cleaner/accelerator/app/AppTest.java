/*
 * Checks that Robolectric starts the app's own App class and that its low-memory callback leaves
 * the current process alive, as ShadowProcess reports for this pid.
 */
package com.dalvolix.best.cleaner.accelerator.app;

import android.os.Process;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProcess;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    @Test
    public void lowMemoryLeavesTheProcessRunning() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof App);
        RuntimeEnvironment.getApplication().onLowMemory();
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
    }
}
