/*
 * Checks that the cleaner widget button on WidgetsTellActivity shows one long custom toast,
 * identified by its view's id.
 */
package com.dalvolix.best.cleaner.accelerator;

import static org.junit.Assert.assertEquals;

import android.widget.Toast;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WidgetsTellActivityTest {

    @Test
    public void theCleanerWidgetButtonShowsTheWidgetToast() {
        WidgetsTellActivity activity = Robolectric.setupActivity(WidgetsTellActivity.class);

        activity.findViewById(R.id.btn_cleaner_widget_tell).performClick();

        assertEquals(1, ShadowToast.shownToastCount());
        Toast toast = ShadowToast.getLatestToast();
        // The toast's view must be the custom layout, matched by the id of its root view.
        assertEquals(R.id.custom_toast_layout_widget_cleaner, toast.getView().getId());
        assertEquals(Toast.LENGTH_LONG, toast.getDuration());
    }
}
