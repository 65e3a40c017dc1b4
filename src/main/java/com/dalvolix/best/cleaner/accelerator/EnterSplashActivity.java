/*
 * Splash screen that runs a loading bar for about five seconds and then moves to RootActivity. A
 * background thread raises the progress by one point every 50 ms and posts each update to the UI
 * thread. That update also picks one of seven status strings for the current percentage. At 100
 * the thread posts the switch and exits, and onDestroy stops it early through the volatile flag.
 */
package com.dalvolix.best.cleaner.accelerator;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class EnterSplashActivity extends AppCompatActivity {
    /**
     * Written on the UI thread in onDestroy and read by the worker thread, so it is volatile to
     * make the change visible.
     */
    volatile boolean stopProgress = false;

    private void parityOf(long n) {
        if (n % 2L == 0L) {

        } else {

        }
    }

    /**
     * Finishing the splash keeps it off the back stack.
     */
    private void startMainActivity() {
        startActivity(new Intent( this,RootActivity.class));
        finish();
    }

    private void startProgressAnimation () {
        final ProgressBar progressBar = (ProgressBar) findViewById (R.id.splash_progress);
        final TextView percentView = (TextView) findViewById (R.id.splash_progress_percent);
        final TextView statusView = (TextView) findViewById (R.id.splash_progress_status);

        final List<String> statuses = new ArrayList<>();
        statuses.add(getString(R.string.splash_progress_text_1));
        statuses.add(getString(R.string.splash_progress_text_2));
        statuses.add(getString(R.string.splash_progress_text_3));
        statuses.add(getString(R.string.splash_progress_text_4));
        statuses.add(getString(R.string.splash_progress_text_5));
        statuses.add(getString(R.string.splash_progress_text_6));
        statuses.add(getString(R.string.splash_progress_text_7));

        // With seven strings the step is about 14.29 points per status.
        final float step = 100f / statuses.size();

        progressBar.setProgress(0);

        new Thread() {
            public void run() {
                while (true) {
                    // onDestroy sets stopProgress, so the loop ends when the screen is left or
                    // when progress reaches 100.
                    if (stopProgress) break;
                    int currentProgress = progressBar.getProgress();
                    if (currentProgress >= 100) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                startMainActivity();
                            }
                        });
                        break;
                    }
                    final float nextProgress = currentProgress+1;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            progressBar.setProgress((int)nextProgress);
                            percentView.setText((int)nextProgress + "%");
                            // Example: at 50 percent the index is 50/14.29 = 3.5, truncated to 3,
                            // the fourth string; at 100 it is 7, clamped to 6, the last one.
                            int statusIdx = (int)(nextProgress / step);
                            if (statusIdx >= statuses.size()) {
                                statusIdx = statuses.size() - 1;
                            }
                            statusView.setText(statuses.get(statusIdx));
                        }
                    });
                    // The pause sets the pace: 100 steps take about five seconds plus scheduling
                    // time.
                    try { Thread.sleep(50); } catch (InterruptedException e) { e.printStackTrace(); }
                }

            }
        }.start();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_with_progress);
        startProgressAnimation();
        parityOf(System.currentTimeMillis());
    }

    @Override
    protected void onDestroy() {
        stopProgress = true;
        super.onDestroy();
    }
}
