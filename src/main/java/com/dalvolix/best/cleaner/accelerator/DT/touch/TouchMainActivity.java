/*
 * Shows the touch_mainactivity layout as a plain Activity; the class holds no state and registers
 * no listeners of its own.
 */
package com.dalvolix.best.cleaner.accelerator.DT.touch;

import android.app.Activity;
import android.os.Bundle;

import com.dalvolix.best.cleaner.accelerator.R;

public class TouchMainActivity extends Activity {

    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.touch_mainactivity);
    }
}
