package com.dalvolix.best.cleaner.accelerator.Rbwidget;

import android.content.Intent;

import com.dalvolix.best.cleaner.accelerator.RB.RBActivity;
import com.dalvolix.best.cleaner.accelerator.after.RBWidAfter;

/**
 * Quick-boost shortcut: the same boost, then the RBWidAfter screen.
 */
public class RBWidgetActivity extends RBActivity {

    @Override
    protected void showResult() {
        // The base class still boosts and finishes; only the next screen is different.
        startActivity(new Intent(this, RBWidAfter.class));
    }
}
