package com.dalvolix.best.cleaner.accelerator;

import static com.dalvolix.best.cleaner.accelerator.ProActivityTest.started;
import static org.junit.Assert.assertEquals;

import com.dalvolix.best.cleaner.accelerator.app.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class RootActivityTest {

    @Test
    public void theTrialOfferOpensOnTheFirstLaunchOnly() {
        App.setCurrentUser(null);
        assertEquals(Arrays.asList(MainActivity.class.getName(), ProActivity.class.getName()),
                started(Robolectric.setupActivity(RootActivity.class)));

        // A later launch, in a new process, reads the recorded flag.
        App.setCurrentUser(null);
        assertEquals(Collections.singletonList(MainActivity.class.getName()),
                started(Robolectric.setupActivity(RootActivity.class)));
        App.setCurrentUser(null);
    }
}
