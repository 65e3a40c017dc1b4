/*
 * Shows cache folders with their sizes in a ListView under a ListHeaderView, and empties them when
 * the clean button is pressed. scan rebuilds junkDirs, the adapter rows and totalSize together, so
 * all three describe the same folders. onClick deletes the contents of the folders found by the
 * last scan, stores the freed amount in jnkString, rescans, and then shows the freed amount in the
 * header. The cache folders themselves are kept; only their contents are removed.
 */
package com.dalvolix.best.cleaner.accelerator.ui;

import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.text.format.Formatter;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.dalvolix.best.cleaner.accelerator.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Junk cleaner: lists the app-cache folders this app may read (its own cache folders and the other
 * apps' Android/data/<package>/cache folders on external storage) with their sizes, and Clean
 * empties them.
 */
public class JunkCleanActivity extends AppCompatActivity implements View.OnClickListener {

    // Size cleaned last, formatted; FSReport shows it.
    public static String jnkString = "0 B";

    /**
     * Kept in the same order as the adapter rows; onClick empties exactly these folders.
     */
    private final List<File> junkDirs = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private ListHeaderView header;
    /**
     * Sum of the listed folder sizes in bytes, shown in the header.
     */
    private long totalSize;

    /**
     * Sums file lengths recursively. listFiles returns null for a plain file, whose own length is
     * used, and also for a folder that cannot be read. An empty folder gives 0.
     */
    private static long sizeOf(File file) {
        File[] children = file.listFiles();
        if (children == null) {
            return file.length();
        }
        long size = 0;
        for (File child : children) {
            size += sizeOf(child);
        }
        return size;
    }

    // Deletes everything inside dir and returns the bytes deleted.
    private static long deleteContents(File dir) {
        long deleted = 0;
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                // Children are handled first so a subfolder is already empty when its own delete
                // is tried.
                deleted += deleteContents(child);
                // The length is read before the delete because a deleted file reports 0, and
                // folders add nothing of their own. For a.txt of 100 bytes plus sub/b.txt of 50
                // bytes, the recursion gives 50 and a.txt adds 100, so 150. A file that fails to
                // delete is not counted.
                long size = child.isFile() ? child.length() : 0;
                if (child.delete()) {
                    deleted += size;
                }
            }
        }
        return deleted;
    }

    private void addJunk(String name, File dir) {
        junkDirs.add(dir);
        long size = sizeOf(dir);
        totalSize += size;
        adapter.add(name + "\n" + Formatter.formatFileSize(this, size));
    }

    private void scan() {
        // Reset first so a rescan after cleaning replaces the old rows and total instead of adding
        // to them.
        junkDirs.clear();
        adapter.clear();
        totalSize = 0;
        addJunk(getPackageName(), getCacheDir());
        if (getExternalCacheDir() != null) {
            addJunk(getPackageName(), getExternalCacheDir());
        }
        File[] appDirs = new File(Environment.getExternalStorageDirectory(), "Android/data").listFiles();
        if (appDirs != null) {
            for (File appDir : appDirs) {
                File cache = new File(appDir, "cache");
                // Skips this app's own folder under Android/data, whose cache getExternalCacheDir
                // already added above.
                if (!appDir.getName().equals(getPackageName()) && cache.isDirectory()) {
                    addJunk(appDir.getName(), cache);
                }
            }
        }
        header.mSize.setText(Formatter.formatFileSize(this, totalSize));
        header.mProgress.setText(getString(R.string.junk_folders_clean, junkDirs.size()));
    }

    @Override
    public void onClick(View v) {
        long cleaned = 0;
        for (File dir : junkDirs) {
            cleaned += deleteContents(dir);
        }
        jnkString = Formatter.formatFileSize(this, cleaned);
        // scan rewrites the header progress text, so the cleaned message must be set after it;
        // with the two lines swapped, the message would be lost.
        scan();
        header.mProgress.setText(jnkString + " " + getString(R.string.junk_cleaned));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_junk_clean);
        ListView list = (ListView) findViewById(R.id.junk_list);
        header = new ListHeaderView(this, list);
        list.addHeaderView(header);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        list.setAdapter(adapter);
        findViewById(R.id.btn_clean_junk).setOnClickListener(this);
        scan();
    }
}
