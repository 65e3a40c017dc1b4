package com.iab.omid.library.startapp.internal;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * The screen receiver ScreenStateMonitor.register() creates: screen off marks the screen off,
 * screen on and user present mark it on.
 */
final class ScreenStateMonitor$1 extends BroadcastReceiver {
    private final ScreenStateMonitor monitor;

    ScreenStateMonitor$1(ScreenStateMonitor monitor) {
        this.monitor = monitor;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if ("android.intent.action.SCREEN_OFF".equals(action)) {
            monitor.updateScreenState(true);
        } else if ("android.intent.action.SCREEN_ON".equals(action)
                || "android.intent.action.USER_PRESENT".equals(action)) {
            monitor.updateScreenState(false);
        }
    }
}
