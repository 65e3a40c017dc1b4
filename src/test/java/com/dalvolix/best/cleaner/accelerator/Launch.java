package com.dalvolix.best.cleaner.accelerator;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part of a start: launches EulaActivity as the launcher would, follows the user's
 * first path (Accept, the progress splash, RootActivity, the main screen) and prints what the main
 * screen shows and the trial offer that opens on top of it.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    @Test
    public void run() throws InterruptedException {
        // the device's memory, which Robolectric leaves at zero
        ActivityManager.MemoryInfo memInfo = new ActivityManager.MemoryInfo();
        // 4 GiB total and 3 GiB available.
        memInfo.totalMem = 4L << 30;
        memInfo.availMem = 3L << 30;
        shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE))
                .setMemoryInfo(memInfo);
        // 1<<20 blocks of 4096 bytes make 4 GiB of storage, half of it free and available.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1 << 20, 1 << 19, 1 << 19);
        EulaActivity eula = Robolectric.buildActivity(EulaActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Drains the intent EulaActivity started during setup, so the next one read is the intent
        // Accept starts.
        shadowOf(eula).getNextStartedActivity();
        eula.findViewById(R.id.accept_eula_button).performClick();
        Intent splash = shadowOf(eula).getNextStartedActivity();
        EnterSplashActivity splashActivity = Robolectric.buildActivity(EnterSplashActivity.class, splash).setup().get();
        RootActivity root = Robolectric.buildActivity(RootActivity.class, runSplash(splashActivity)).setup().get();
        // On the first launch the trial offer opens on top of the main screen.
        Intent offer = shadowOf(root).getNextStartedActivity();
        // Intents are read in the order they were started, so the main screen's intent comes after
        // the offer.
        Intent main = shadowOf(root).getNextStartedActivity();
        MainActivity mainActivity = Robolectric.buildActivity(MainActivity.class, main).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        StringBuilder shown = new StringBuilder();
        collectShownTexts(mainActivity.getWindow().getDecorView(), shown);
        shown.append("-- on top: ").append(offer.getComponent().getShortClassName()).append('\n');
        System.out.print(shown);
    }

    /** Lets the splash's counter run until it starts the next screen, and returns that intent. */
    static Intent runSplash(EnterSplashActivity splashActivity) throws InterruptedException {
        Intent next = null;
        // Sleeps in real time between looper idles. It gives up after 1000 rounds of 20 ms, about
        // 20 s, and then returns null.
        for (int i = 0; i < 1000 && next == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(splashActivity).getNextStartedActivity();
        }
        return next;
    }

    private static void collectShownTexts(View view, StringBuilder shown) {
        // Hidden views and everything under them are left out.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            shown.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectShownTexts(((ViewGroup) view).getChildAt(i), shown);
            }
        }
    }
}
