/*
 * Shows a splash layout for a fixed delay, then opens MainActivity and finishes itself; if the
 * activity is destroyed first, the pending launch is dropped.
 */
package com.dalvolix.best.cleaner.accelerator;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

public class SplashActivity extends Activity {
    /**
     * Delay in milliseconds: 10000 ms is 10 seconds.
     */
    private static int SPLASH_TIME_OUT = 10000;
    /**
     * The no-argument Handler binds to the looper of the thread that creates the activity, the
     * main thread, so the task runs there.
     */
    private final Handler handler = new Handler();

    private void checkTimeParity(long input) {
        long status = input % 2;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);


        checkTimeParity(System.currentTimeMillis());
        // onDestroy cancels the delayed launch, so MainActivity does not open once the user has
        // gone back.
        handler.postDelayed(new LaunchDelayTask(), SPLASH_TIME_OUT);
    }

    @Override
    protected void onDestroy() {
        // Passing null removes every callback and message this handler holds, not just the launch
        // task.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    class LaunchDelayTask implements Runnable {

        @Override
        public void run() {
            // Finishing after the start keeps the splash screen out of the back stack.
            SplashActivity.this.startActivity(new Intent(SplashActivity.this, MainActivity.class));
            SplashActivity.this.finish();
        }
    }
}
