/*
 * Keeps a static reference to the running Application, assigned in onCreate, so getInstance
 * returns null only before the application has been created.
 */
package com.dalvolix.best.cleaner.accelerator;

import android.app.Application;

public class MyApplication extends Application {
    private static MyApplication sInstance;

    public static Application getInstance(){
        return sInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
        checkTimeParity(System.currentTimeMillis());
    }

    private void checkTimeParity(long timeMillis) {
        long everyHeartBeat = timeMillis % 2;
    }
}
