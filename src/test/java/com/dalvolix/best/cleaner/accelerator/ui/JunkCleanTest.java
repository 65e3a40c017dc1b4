/*
 * Checks that JunkCleanActivity and its subclasses CCActivity and CCjActivity add up the files in
 * the app's own cache directory and in other apps' external cache folders, list them per package,
 * and delete them on Clean. Real files are written under Robolectric's app and external storage
 * paths, and the sizes shown are compared with Formatter output for the same byte counts.
 */
package com.dalvolix.best.cleaner.accelerator.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Environment;
import android.text.format.Formatter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.dalvolix.best.cleaner.accelerator.CC.CCActivity;
import com.dalvolix.best.cleaner.accelerator.CC.CCjActivity;
import com.dalvolix.best.cleaner.accelerator.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class JunkCleanTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Creates any missing parent folders, then writes size zero bytes, so the file's length equals
     * size.
     */
    private static File write(File file, int size) throws IOException {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[size]);
        }
        return file;
    }

    /**
     * Reads the size text of the header at adapter position 0; the package rows follow from
     * position 1.
     */
    private String headerSize(JunkCleanActivity activity) {
        ListView list = activity.findViewById(R.id.junk_list);
        return ((ListHeaderView) list.getAdapter().getView(0, null, list)).mSize.getText().toString();
    }

    @Test
    public void listsCacheFoldersAndCleanDeletesTheirFiles() throws IOException {
        File own = write(new File(context.getCacheDir(), "a.tmp"), 1000);
        File nested = write(new File(context.getCacheDir(), "sub/b.tmp"), 500);
        File other = write(new File(Environment.getExternalStorageDirectory(),
                "Android/data/com.other.app/cache/c.tmp"), 2000);
        // 1000 + 500 bytes in the app's own cache, including its sub folder, plus 2000 in the
        // other app's cache, 3500 in all.
        String total = Formatter.formatFileSize(context, 3500);
        for (Class<? extends JunkCleanActivity> same : List.of(CCActivity.class, CCjActivity.class)) {
            assertEquals(total, headerSize(Robolectric.buildActivity(same).setup().get()));
        }

        JunkCleanActivity activity = Robolectric.buildActivity(JunkCleanActivity.class).setup().get();
        assertEquals(total, headerSize(activity));
        ListAdapter adapter = ((ListView) activity.findViewById(R.id.junk_list)).getAdapter();
        List<Object> rows = new ArrayList<>();
        for (int i = 1; i < adapter.getCount(); i++) {
            rows.add(adapter.getItem(i));
        }
        // Each row is a package name, a newline and that package's formatted size. The app's own
        // 1500 is a.tmp plus sub/b.tmp.
        assertTrue(rows.contains("com.other.app\n" + Formatter.formatFileSize(context, 2000)));
        assertTrue(rows.contains(context.getPackageName() + "\n" + Formatter.formatFileSize(context, 1500)));

        activity.findViewById(R.id.btn_clean_junk).performClick();
        // Clean deletes every file but keeps the cache folders themselves.
        assertFalse(own.exists() || nested.exists() || other.exists());
        assertTrue(context.getCacheDir().isDirectory() && other.getParentFile().isDirectory());
        // jnkString keeps the total that was cleaned, while the header drops to a formatted zero.
        assertEquals(total, JunkCleanActivity.jnkString);
        assertEquals(Formatter.formatFileSize(context, 0), headerSize(activity));
    }
}
