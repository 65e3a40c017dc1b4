/*
 * Shows two buttons that leave the app for system settings. One opens the Settings app's data
 * usage screen by explicit component name, and the other opens Wi-Fi settings through
 * ACTION_WIFI_SETTINGS. onCreate first styles the support action bar, enabling the up arrow and
 * making both its title and arrow white. It then inflates the layout and registers the activity as
 * the listener for both buttons. onClick ignores any tap within one second of the last accepted
 * one and dispatches the rest by view id, and the up arrow behaves as back.
 */
package com.dalvolix.best.cleaner.accelerator.smart;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v7.app.AppCompatActivity;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;

import com.dalvolix.best.cleaner.accelerator.R;

public class NetworkLimitSmartActivity extends AppCompatActivity implements View.OnClickListener {

    Button netLimitButton;
    Button wifiSetButton;
    /**
     * Elapsed-realtime of the last accepted click, compared in onClick; it starts at 0 and is
     * updated only when a tap passes the check.
     */
    private long mLastClickTime = 0;

    public NetworkLimitSmartActivity() {
    }

    private void checkTimeParity(long time) {
        long parity = time % 2;
    }

    /**
     * Targets the Settings app's data usage activity by explicit package and class name, so it
     * starts only if that component exists under that name on the device; otherwise nothing opens.
     */
    private void OpensettingsMobileData() {
        Intent mobileData = new Intent(Intent.ACTION_MAIN);
        mobileData.setComponent(new ComponentName("com.android.settings", "com.android.settings.Settings$DataUsageSummaryActivity"));
        // NEW_TASK lets the Settings screen run in its own task. CLEAR_TOP means that if an
        // instance is already running in that task, the activities above it are closed instead of
        // a new one being stacked.
        mobileData.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        try {
            startActivity(mobileData);
        } catch (ActivityNotFoundException e) {
            // This device's Settings app has no such screen.
        }
    }

    /**
     * Uses a public Settings action rather than a component name, so whichever activity handles
     * that action opens.
     */
    private void Opensettingswifi() {
        Intent intent = new Intent(android.provider.Settings.ACTION_WIFI_SETTINGS);
        startActivity(intent);
    }

    @Override
    public void onClick(View view) {

        // Taps less than 1000 ms after the last accepted one return early. For example, after a
        // tap accepted at 2000 ms, a tap at 2900 ms is ignored and mLastClickTime stays 2000.
        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();

        switch (view.getId()) {
            case R.id.btn_net_limit_smart_titan:
                OpensettingsMobileData();
                break;
            case R.id.btn_wifi_set_smart_titan:
                Opensettingswifi();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        final Spannable text = new SpannableString(getSupportActionBar().getTitle());
        // The span covers indices 0 through the title's length, so the whole existing title
        // renders white.
        text.setSpan(new ForegroundColorSpan(Color.WHITE), 0, text.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        getSupportActionBar().setTitle(text);
        Drawable upArrow = getResources().getDrawable(R.drawable.ic_arrow_back_white_foreground);
        // SRC_ATOP tints the arrow's drawn pixels with the white color resource and keeps its
        // transparent areas transparent.
        upArrow.setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);
        getSupportActionBar().setHomeAsUpIndicator(upArrow);

        setContentView(R.layout.activity_network_limit_smart);
        netLimitButton = (Button) findViewById(R.id.btn_net_limit_smart_titan);
        wifiSetButton = (Button) findViewById(R.id.btn_wifi_set_smart_titan);

        netLimitButton.setOnClickListener(this);
        wifiSetButton.setOnClickListener(this);

        checkTimeParity(System.currentTimeMillis());

    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up behaves exactly like back and pops this activity; returning true reports the
        // navigation as handled.
        super.onBackPressed();
        return true;
    }
}
