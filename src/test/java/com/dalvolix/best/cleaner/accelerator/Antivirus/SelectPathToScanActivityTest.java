/*
 * Drives the folder picker under Robolectric, with external storage pointed at a temporary folder
 * that holds one nested folder and one plain file. Helpers read the list adapter's items and tap a
 * row. With them the tests walk down into a folder, back up through the parent entry, and confirm
 * with OK or cancel, checking the result code and the selectedFilePath extra.
 */
package com.dalvolix.best.cleaner.accelerator.Antivirus;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ListView;

import com.dalvolix.best.cleaner.accelerator.R;

import org.junit.*;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.IOException;
import java.util.*;

@RunWith(RobolectricTestRunner.class)
public class SelectPathToScanActivityTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private SelectPathToScanActivity activity;

    @Before
    public void setUp() throws IOException {
        // Builds Music and its child Old. notes.txt is a plain file, and the first test expects it
        // never to appear in a listing.
        new File(tmp.getRoot(), "Music/Old").mkdirs();
        tmp.newFile("notes.txt");
        // Set before the activity is built so that the first listing already shows this folder.
        ShadowEnvironment.setExternalStorageDirectory(tmp.getRoot().toPath());
        activity = Robolectric.buildActivity(SelectPathToScanActivity.class).setup().get();
    }

    private List<Object> entries() {
        ListView list = activity.findViewById(R.id.LvList);
        List<Object> all = new ArrayList<>();
        // Reads items straight from the adapter, so listings are compared by their entries and not
        // by drawn rows.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            all.add(list.getAdapter().getItem(i));
        }
        return all;
    }

    private void tap(int position) {
        ((ListView) activity.findViewById(R.id.LvList)).performItemClick(null, position, position);
    }

    @Test
    public void listsFoldersGoesUpAndOkReturnsFolder() {
        // In each listing checked here, index 0 is the parent entry "../". So tap(1) opens the
        // first folder and tap(0) goes up.
        assertEquals(Arrays.asList("../", "Music/"), entries());
        tap(1);
        assertEquals(Arrays.asList("../", "Old/"), entries());
        tap(0);
        assertEquals(Arrays.asList("../", "Music/"), entries());
        tap(1);
        activity.findViewById(R.id.BtnOK).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(tmp.getRoot() + "/Music/", shadowOf(activity).getResultIntent().getStringExtra("selectedFilePath"));
    }

    @Test
    public void cancelReturnsNoFolder() {
        activity.findViewById(R.id.BtnCancel).performClick();

        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        // Cancel still sets a result intent, with an empty selectedFilePath rather than a missing
        // extra.
        assertEquals("", shadowOf(activity).getResultIntent().getStringExtra("selectedFilePath"));
    }
}
