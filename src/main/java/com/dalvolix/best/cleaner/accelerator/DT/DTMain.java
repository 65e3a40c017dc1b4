/*
 * Menu of device tests in which each button opens a test activity, with clicks less than one
 * second apart ignored. The black screen, touch, vibration and RGB tests open only when the SDK is
 * not exactly Android O (API 26); on that version their buttons do nothing. The Wi-Fi and speaker
 * tests always open. The microphone test needs RECORD_AUDIO: it opens at once if the permission is
 * held; otherwise EasyPermissions asks for it. The system's answer goes through
 * onRequestPermissionsResult to EasyPermissions, which then calls onPermissionsGranted or
 * onPermissionsDenied. Non-subscribers also get a native AdMob ad in flNative.
 */
package com.dalvolix.best.cleaner.accelerator.DT;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import com.dalvolix.best.cleaner.accelerator.AdHelper;
import com.dalvolix.best.cleaner.accelerator.DT.touch.TouchMainActivity;
import com.dalvolix.best.cleaner.accelerator.R;
import com.dalvolix.best.cleaner.accelerator.billing.BillingHelper;

import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

public class DTMain extends AppCompatActivity implements View.OnClickListener, EasyPermissions.PermissionCallbacks {

    /**
     * Request code passed to requestPermissions; it comes back as requestCode in the permission
     * callbacks below.
     */
    private static final int RC_MIC_PERM = 111;
    private static final String TAG = "DTMain";
    Button wifiTestButton;
    Button rgbTestButton;
    Button speakersTestButton;
    Button blackTestButton;
    Button touchButton;
    Button vibrationButton;
    Button micTestButton;
    FrameLayout nativeAdFrame;
    private long mLastClickTime = 0;
    /**
     * RECORD_AUDIO is the only permission asked for, and only the microphone test needs it.
     */
    private String[] permissionArray =
            new String[]{
                    Manifest.permission.RECORD_AUDIO};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The whole title is covered by a white span. SPAN_INCLUSIVE_INCLUSIVE makes text inserted
        // at either end white as well.
        Spannable text = new SpannableString(getSupportActionBar().getTitle());
        text.setSpan(new ForegroundColorSpan(Color.WHITE), 0, text.length(),
                Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        getSupportActionBar().setTitle(text);


        Drawable upArrow = getResources().getDrawable(R.drawable.ic_arrow_back_white_foreground);
        // SRC_ATOP tints the drawn pixels of the back arrow white and keeps its transparent areas.
        upArrow.setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);
        getSupportActionBar().setHomeAsUpIndicator(upArrow);
        // An elevation of 0 removes the action bar shadow.
        getSupportActionBar().setElevation(0);
        setContentView(R.layout.activity_dtmain);

        wifiTestButton = (Button) findViewById(R.id.btn_test_wifi_dtt);
        rgbTestButton = (Button) findViewById(R.id.btn_rgb_test_dt);
        speakersTestButton = (Button) findViewById(R.id.btn_speakers_test_dt);
        blackTestButton = (Button) findViewById(R.id.btn_black_test_dt);
        touchButton = (Button) findViewById(R.id.btn_touch_dt);
        vibrationButton = (Button) findViewById(R.id.btn_vibration_dt);
        micTestButton = (Button) findViewById(R.id.btn_test_mic_dt);

        wifiTestButton.setOnClickListener(this);
        rgbTestButton.setOnClickListener(this);
        speakersTestButton.setOnClickListener(this);
        blackTestButton.setOnClickListener(this);
        touchButton.setOnClickListener(this);
        vibrationButton.setOnClickListener(this);
        micTestButton.setOnClickListener(this);


        nativeAdFrame = (FrameLayout) findViewById(R.id.flNative);
        // The ad is added only when BillingHelper reports that the user is not a subscriber.
        if (!BillingHelper.isSubscriber()) {
            AdHelper.addNativeWidgetAdmob(nativeAdFrame);
        }
    }

    @Override
    public void onClick(View view) {
        // Clicks less than 1000 ms after the last accepted one are dropped.
        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();


        switch (view.getId()) {
            case R.id.btn_test_wifi_dtt:
                openWifiTesting();
                break;

            case R.id.btn_black_test_dt:
                openBlackTest();
                break;

            case R.id.btn_rgb_test_dt:
                openRgb();
                break;
            case R.id.btn_speakers_test_dt:
                openSpeakerTest();
                break;
            case R.id.btn_touch_dt:
                openTouchTest();
                break;
            case R.id.btn_vibration_dt:
                openVibraTest();
                break;
            case R.id.btn_test_mic_dt:

                startMicro();
                break;
        }
    }

    private void openWifiTesting() {
        Intent intent = new Intent(this, TESTWifiActivity.class);
        startActivity(intent);
    }

    private void openBlackTest() {
        // The check is equality, so only API 26 is excluded; lower and higher versions open the
        // test.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            Intent black = new Intent(this, BlackScreenTestActivity.class);
            startActivity(black);
        }
    }

    private void openTouchTest() {
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            Intent tch = new Intent(this, TouchMainActivity.class);
            startActivity(tch);
        }
    }

    private void openVibraTest() {
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            Intent vib = new Intent(this, VibraTestActivity.class);
            startActivity(vib);
        }
    }

    private void openSpeakerTest() {

        Intent spk = new Intent(this, SpeakersTestActivity.class);
        startActivity(spk);

    }

    private void openRgb() {
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            Intent rgb = new Intent(this, RGBTestActivity.class);
            startActivity(rgb);
        }
    }

    private void startMicro() {
        // With the permission already granted the test opens at once; otherwise it opens later,
        // from onPermissionsGranted.
        if (EasyPermissions.hasPermissions(this, permissionArray)) {
            Intent mic = new Intent(this, MicrophoneTestActivity.class);
            startActivity(mic);
        } else {
            // EasyPermissions shows the rationale text when one is needed and then makes the
            // system request with RC_MIC_PERM.
            EasyPermissions.requestPermissions(this,
                    getString(R.string.rationale_mic), RC_MIC_PERM, permissionArray);
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The action bar up arrow behaves like the back button; returning true marks the
        // navigation as handled.
        super.onBackPressed();
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
            @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Forwarding the result is what makes EasyPermissions call onPermissionsGranted or
        // onPermissionsDenied on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // This screen makes only one permission request, so a grant always opens the microphone
        // test.
        startActivity(new Intent(this, MicrophoneTestActivity.class));
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Logs the request code and the number of denied permissions.
        Log.d(TAG, "onPermissionsDenied:" + requestCode + ":" + perms.size());

        EasyPermissions.somePermissionPermanentlyDenied(this, perms);
    }
}
