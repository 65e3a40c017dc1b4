/*
 * Checks that the wallpaper adviser's choose button starts the system wallpaper picker through an
 * app chooser rather than directly.
 */
package com.dalvolix.best.cleaner.accelerator.wallpaperadviser;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.dalvolix.best.cleaner.accelerator.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WallpaperAdviserActivityTest {

    @Test
    public void buttonOpensTheWallpaperChooser() {
        WallpaperAdviserActivity activity = Robolectric.setupActivity(WallpaperAdviserActivity.class);

        activity.findViewById(R.id.btn_choose_wallpaper).performClick();

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the wrapped intent in its extra, whose action must be the
        // set-wallpaper one. The cast is needed to call getAction on that extra.
        assertEquals(Intent.ACTION_SET_WALLPAPER, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
    }
}
