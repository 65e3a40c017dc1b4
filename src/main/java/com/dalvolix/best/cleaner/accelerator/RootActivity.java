/*
 * Routes app launch to MainActivity. On a launch where the tutorial flag is still unset, it also
 * calls the trial offer, then sets and saves the flag so that branch is skipped next time. In both
 * cases the activity finishes itself so it does not stay in the back stack.
 */
package com.dalvolix.best.cleaner.accelerator;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.dalvolix.best.cleaner.accelerator.app.App;
import com.dalvolix.best.cleaner.accelerator.billing.BillingHelper;

public class RootActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_root);

        if (!App.getCurrentUser().isTutorialFinished()) {
            startActivity(new Intent(this, MainActivity.class));
            BillingHelper.openTrialOffer(this);
            App.getCurrentUser().setTutorialFinished(true);
            App.getCurrentUser().saveTutorialFinished();
        }else {
            startActivity(new Intent(this, MainActivity.class));
        }
        finish();
    }
}
