/*
 * Tests the network on demand. Each tap on the button vibrates briefly, then asks
 * ConnectivityManager for the active network and reports Wi-Fi, mobile data or no connection with
 * a toast and a matching image. onCreate must find the image and button views and attach
 * WifiClickListener before any tap can arrive, because checkNetworkConnection writes to wifiImage.
 */
package com.dalvolix.best.cleaner.accelerator.DT;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.dalvolix.best.cleaner.accelerator.R;

public class TESTWifiActivity extends AppCompatActivity {
    /**
     * Static, so these flags are shared by every instance of this screen; they change only when a
     * connected network is found.
     */
    static private boolean wifiConnected = false;
    static private boolean mobileConnected = false;
    Button btnTest;
    ImageView wifiImage;
    Animation fadeAnimation;

    private void checkNetworkConnection() {
        ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();

        if (networkInfo != null && networkInfo.isConnected()) {
            // getType returns a single type, so at most one flag is true; a connected network of
            // another type, such as Ethernet, shows no toast and leaves the image as it was.
            wifiConnected = (networkInfo.getType() == ConnectivityManager.TYPE_WIFI);
            mobileConnected = (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE);
            if (wifiConnected) {

                Toast.makeText(TESTWifiActivity.this, getResources().getString(R.string.wifi_is_working), Toast.LENGTH_SHORT).show();
                wifiImage.setImageResource(R.mipmap.wifi_ds_png);
            } else if (mobileConnected) {

                Toast.makeText(TESTWifiActivity.this, getResources().getString(R.string.mobile_data_connection), Toast.LENGTH_SHORT).show();
                wifiImage.setImageResource(R.mipmap.mobile_network_png);
            }
        } else {
            // Reached when there is no active network (getActiveNetworkInfo returned null) or it
            // is not yet connected.
            Toast.makeText(TESTWifiActivity.this, getResources().getString(R.string.both_no), Toast.LENGTH_SHORT).show();
            wifiImage.setImageResource(R.mipmap.internet_circle_red_png);

        }
    }

    public void addListenerOnBtnTest() {
        btnTest.setOnClickListener(new WifiClickListener());
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_testwifi);
        wifiImage = (ImageView) findViewById(R.id.imbv_wifi_mob_dt);
        wifiImage.setImageResource(R.mipmap.internet_circle_png);
        btnTest = (Button) findViewById(R.id.btn_test_wifi_dt);
        addListenerOnBtnTest();

        fadeAnimation = AnimationUtils.loadAnimation(this, R.anim.fade_anim);
    }


    class WifiClickListener implements View.OnClickListener {
        public void onClick(View v) {
            Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
            // A 150 ms buzz on every tap gives feedback; taps are not debounced, so each one
            // vibrates and re-checks.
            vibrator.vibrate(150);

            checkNetworkConnection();
        }
    }
}
