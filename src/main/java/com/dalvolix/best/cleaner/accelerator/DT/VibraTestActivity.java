/*
 * Vibrates the device for five seconds each time the screen is created, so a rotation starts
 * another vibration; an IllegalStateException from the vibrator is swallowed and the layout stays
 * shown.
 */
package com.dalvolix.best.cleaner.accelerator.DT;

import android.content.Context;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v7.app.AppCompatActivity;

import com.dalvolix.best.cleaner.accelerator.R;

public class VibraTestActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vibra_test);

        try {
            Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
            v.vibrate(5000);
        } catch (IllegalStateException e) {

        }
    }
}
