/*
 * Inflates activity_repair_host and places a RepairFragment in its repair_container, on first
 * creation only.
 */
package com.dalvolix.best.cleaner.accelerator.fixsystem.pro;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.dalvolix.best.cleaner.accelerator.R;
import com.dalvolix.best.cleaner.accelerator.fragments.RepairFragment;

/**
 * Repair screen of the Home page's repair card: hosts RepairFragment.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_repair_host);
        // After recreation the fragment manager restores the fragment it already holds, so adding
        // another here would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.repair_container, new RepairFragment()).commit();
        }
    }
}
