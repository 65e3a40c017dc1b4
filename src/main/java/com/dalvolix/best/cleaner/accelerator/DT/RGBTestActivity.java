/*
 * Colour test that fills the screen with a single colour. A frame starts hidden and is raised
 * above the other views. Pressing red, green or blue shows the frame filled with that colour
 * resource, with clicks less than one second apart ignored.
 */
package com.dalvolix.best.cleaner.accelerator.DT;

import android.os.Bundle;
import android.os.SystemClock;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import com.dalvolix.best.cleaner.accelerator.R;

public class RGBTestActivity extends AppCompatActivity implements View.OnClickListener {

    FrameLayout colorFrame;
    Button redButton;
    Button greenButton;
    Button blueButton;
    private long mLastClickTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rgbtest);
        colorFrame = (FrameLayout) findViewById(R.id.frame_lyout_rgb_dt);
        // The frame stays hidden until a colour is chosen. bringToFront draws it above the buttons
        // once it is visible.
        colorFrame.setVisibility(View.GONE);
        colorFrame.bringToFront();
        redButton = (Button) findViewById(R.id.RED);
        greenButton = (Button) findViewById(R.id.GREEN);
        blueButton = (Button) findViewById(R.id.BLUE);

        redButton.setOnClickListener(this);
        greenButton.setOnClickListener(this);
        blueButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Clicks less than 1000 ms after the last accepted one are dropped.
        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();


        switch (view.getId()) {
            case R.id.BLUE:
                colorFrame.setVisibility(View.VISIBLE);
                // Each case first makes the frame visible and then sets its background from a
                // colour resource.
                colorFrame.setBackgroundColor(getResources().getColor(R.color.blue_color));
                break;

            case R.id.GREEN:

                colorFrame.setVisibility(View.VISIBLE);
                colorFrame.setBackgroundColor(getResources().getColor(R.color.green_color));
                break;

            case R.id.RED:

                colorFrame.setVisibility(View.VISIBLE);
                colorFrame.setBackgroundColor(getResources().getColor(R.color.red_color));
                break;

        }

    }
}
