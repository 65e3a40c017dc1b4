package com.dalvolix.best.cleaner.accelerator.RB;

import android.content.Intent;

import com.dalvolix.best.cleaner.accelerator.FS.FSReport;

/**
 * The RAM booster cards' boost; from full speed ("fromfstoRB" = "FS") it goes on to the full-speed
 * report.
 */
public class RBProActi extends RBActivity {

    @Override
    protected void showResult() {
        // The constant comes first, so a missing extra gives the default result instead of a
        // NullPointerException.
        if ("FS".equals(getIntent().getStringExtra("fromfstoRB"))) {
            startActivity(new Intent(this, FSReport.class));
        } else {
            super.showResult();
        }
    }
}
