/*
 * Shows the layout for the black screen test, which DTMain opens; there is no logic beyond
 * inflating that layout.
 */
package com.dalvolix.best.cleaner.accelerator.DT;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.dalvolix.best.cleaner.accelerator.R;

public class BlackScreenTestActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_black_screen_test);



    }
}
