/*
 * Seeds the secure settings and the clipboard through setDevice, launches DSPro, and checks the
 * static issue count it leaves behind and the screen it hands over to. setDevice is
 * package-visible so EnableUnSourcesTest can reuse the same device setup.
 */
package com.dalvolix.best.cleaner.accelerator.DS;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentResolver;
import android.content.Context;
import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DSProTest {

    /**
     * Writes both secure settings and replaces the primary clip. The ClipData label is arbitrary,
     * because the assertions only ever read the clip text.
     */
    static void setDevice(int adb, int unknownSources, String clip) {
        Context context = RuntimeEnvironment.getApplication();
        ContentResolver resolver = context.getContentResolver();
        Settings.Secure.putInt(resolver, Settings.Secure.ADB_ENABLED, adb);
        Settings.Secure.putInt(resolver, Settings.Secure.INSTALL_NON_MARKET_APPS, unknownSources);
        ((ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("l", clip));
    }

    @Test
    public void countsIssuesThenOpensEnableUnSources() {
        setDevice(1, 1, "secret");
        DSPro activity = Robolectric.buildActivity(DSPro.class).setup().get();

        // ADB on, unknown sources on and a non-blank clip add up to 3. issueCount is static, so
        // EnableUnSources can read the count after DSPro finishes.
        assertEquals(3, DSPro.issueCount);
        assertEquals(EnableUnSources.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void settingsOffAndClearedClipboardCountNothing() {
        // A single space stands for a cleared clipboard: with both settings at 0 and this clip,
        // the expected count is zero.
        setDevice(0, 0, " ");
        Robolectric.buildActivity(DSPro.class).setup();

        assertEquals(0, DSPro.issueCount);
    }
}
