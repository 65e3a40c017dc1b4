/*
 * Process-wide singleton that tracks whether the screen is on from system broadcasts. It pushes
 * that state to every registered ad session and to an optional listener. setContext must run
 * before register, because register uses the stored application context for the receiver. Changes
 * reach sessions and the listener only while registered, and unregister resets the state to screen
 * on and drops the listener.
 */
package com.iab.omid.library.startapp.internal;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.util.Iterator;

public final class ScreenStateMonitor {
    /**
     * The suppression covers the static instance, which holds only the application context set in
     * setContext.
     */
    @SuppressLint({"StaticFieldLeak"})

    private static ScreenStateMonitor instance = new ScreenStateMonitor();
    boolean registered;
    boolean screenOff;
    Listener listener;
    private Context appContext;
    private BroadcastReceiver screenReceiver;

    private ScreenStateMonitor() {
        
    }

    public static ScreenStateMonitor getInstance() {
        return instance;
    }

    // Stores a changed screen state and, while registered, notifies the ad sessions and the listener.
    final void updateScreenState(boolean screenOff) {
        // Repeated broadcasts with the same state, such as SCREEN_ON followed by USER_PRESENT,
        // cause no second notification.
        if (this.screenOff != screenOff) {
            this.screenOff = screenOff;
            if (this.registered) {
                notifyAdSessions();
                Listener listener = this.listener;
                if (listener != null) {
                    listener.onScreenStateChanged(isScreenOn());
                }
            }
        }
    }

    public final void register() {
        // The screen receiver: screen off marks the screen off, screen on and user present mark it on.
        this.screenReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if ("android.intent.action.SCREEN_OFF".equals(action)) {
                    updateScreenState(true);
                } else if ("android.intent.action.SCREEN_ON".equals(action)
                        || "android.intent.action.USER_PRESENT".equals(action)) {
                    updateScreenState(false);
                }
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.intent.action.SCREEN_OFF");
        filter.addAction("android.intent.action.SCREEN_ON");
        filter.addAction("android.intent.action.USER_PRESENT");
        // Registering on the application context keeps the receiver from being tied to an
        // activity's lifetime.
        this.appContext.registerReceiver(this.screenReceiver, filter);
        this.registered = true;
        // Pushes the current state right away so sessions do not wait for the next broadcast.
        notifyAdSessions();
    }

    public final void unregister() {
        if (this.appContext != null && this.screenReceiver != null) {
            this.appContext.unregisterReceiver(this.screenReceiver);
            this.screenReceiver = null;
        }

        this.registered = false;
        // After unregister, isScreenOn reports true whatever the real screen state is.
        this.screenOff = false;
        this.listener = null;
    }

    final void notifyAdSessions() {
        // Each session in the registry receives the inverted flag, where true means the screen is
        // on.
        boolean screenIsOn = !this.screenOff;
        Iterator iterator = AdSessionRegistry.getInstance().getSessions().iterator();

        while (iterator.hasNext()) {
            com.iab.omid.library.startapp.adsession.RegisteredAdSession adSession = (com.iab.omid.library.startapp.adsession.RegisteredAdSession) iterator.next();
            adSession.getPublisher().publishScreenState(screenIsOn);
        }

    }

    public final void setContext(Context context) {
        this.appContext = context.getApplicationContext();
    }

    public final void setListener(Listener listener) {
        this.listener = listener;
    }

    public final boolean isScreenOn() {
        return !this.screenOff;
    }

    public interface Listener {
        void onScreenStateChanged(boolean screenOn);
    }

}
