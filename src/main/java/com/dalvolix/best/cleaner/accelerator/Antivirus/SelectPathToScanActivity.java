/*
 * Lets the user browse the device's directory tree and pick a folder, then hands the choice back
 * to the calling activity as a result. listDirectory is the hub: it fills the list with the
 * subdirectories of a path and records that path in currentPath and selectedFilePath. Clicks on
 * the list call it again to move down or up. OK returns selectedFilePath and selectedName in the
 * extras "selectedFilePath" and "shortFileName", while Cancel returns empty strings. Browsing
 * starts at external storage and falls back to the system root directory.
 */
package com.dalvolix.best.cleaner.accelerator.Antivirus;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.dalvolix.best.cleaner.accelerator.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class SelectPathToScanActivity extends AppCompatActivity {

    /**
     * Preferences file name passed to LanguageContextWrapper so this screen's context follows the
     * stored language setting.
     */
    private String PREFS_NAME = "MyPrefsFile";

    /**
     * Always ends in "/" once set, because child names are appended to it directly to build paths.
     */
    String currentPath = null;
    /**
     * Backing list for the adapter; cleared and rebuilt in place on every successful listDirectory
     * call.
     */
    ArrayList<String> entries = new ArrayList<String>();
    ListView listView;
    Button okButton;
    Button cancelButton;
    String selectedName = null;
    String selectedFilePath = null;

    private boolean ANALYTICS;

    ArrayAdapter<String> adapter;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LanguageContextWrapper.configureLanguage(newBase, PREFS_NAME));
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Resets the action bar title from resources so it reflects the active configuration.
        super.onConfigurationChanged(newConfig);
        //Create the title string & update the activity's title
        String title = SelectPathToScanActivity.this.getString(R.string.title_activity_select_path_to_scan_titan);
        SelectPathToScanActivity.this.getSupportActionBar().setTitle(title);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_select_path_to_scan);


        // Get the toolbar view inside the activity layout
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);

        //Create the title string & update the title
        String title = SelectPathToScanActivity.this.getString(R.string.title_activity_select_path_to_scan_titan);
        toolbar.setTitle(title);
        setSupportActionBar(toolbar);

        //Change the toolbar title color to white
        Spannable spannablecolor = new SpannableString(getSupportActionBar().getTitle());
        // Colors the whole title white; the span covers index 0 to the full length.
        spannablecolor.setSpan(new ForegroundColorSpan(Color.WHITE), 0, spannablecolor.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        toolbar.setTitle(spannablecolor);

        // Display a back button on the toolbar
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        listView = (ListView) findViewById(R.id.LvList);

        okButton = (Button) findViewById(R.id.BtnOK);
        cancelButton = (Button) findViewById(R.id.BtnCancel);
        listView.setOnItemClickListener(new ItemClickListener());
        okButton.setOnClickListener(new OkClickListener());
        cancelButton.setOnClickListener(new CancelClickListener());

        // The && short-circuits, so the system root is listed only when external storage cannot be
        // read. The toast appears only when both listings fail.
        if ((!listDirectory(Environment.getExternalStorageDirectory().getAbsolutePath() + "/")) &&
                (!listDirectory(Environment.getRootDirectory().getAbsolutePath() + "/"))) {
            Toast.makeText(getApplicationContext(),
                    getString(R.string.scanFilesDenied_titan), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void checkTimeParity(long mTime)
    {
        long l1 = mTime % 2;
    }


    class ItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            String tmp = (String) parent.getItemAtPosition(position);
            boolean retVal = false;

            // Directory entries carry a trailing "/" added by listDirectory, and the parent link
            // appears as "../".
            if (tmp.endsWith("/")) {
                if (tmp.endsWith("../")) {
                    // Example: currentPath "/storage/emulated/0/" gives the parent
                    // "/storage/emulated", which is then listed as "/storage/emulated/".
                    tmp = (new File(currentPath)).getParent();
                    // When the parent is the filesystem root, it is passed unchanged so the path
                    // does not become "//".
                    if (tmp.equals("/")) {
                        retVal = listDirectory(tmp);
                    } else {
                        retVal = listDirectory(tmp + "/");
                    }
                } else {
                    long mTime = System.currentTimeMillis();
                    checkTimeParity(mTime);
                    retVal = listDirectory(currentPath + tmp);
                }
                // On failure, listDirectory leaves currentPath and the current listing untouched,
                // so the user stays where they were.
                if (retVal != true) {
                    Toast.makeText(getApplicationContext(),
                            getString(R.string.scanFilesDenied_titan), Toast.LENGTH_SHORT).show();
                }
            } else {
                // Entries without a trailing "/" are treated as a selection, not as navigation.
                // The title is then suffixed with the chosen name in brackets.
                selectedFilePath = currentPath + tmp;
                selectedName = tmp;
                setTitle(getResources().getString(R.string.title_activity_select_path_to_scan_titan) +
                        "[" + selectedName + "]");
            }
        }
    }

    class CancelClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            sendToAnalytics("Select Path Cancel");

            Intent outData = new Intent();
            // Both extras are still set, as empty strings, so the caller finds the same keys on
            // cancel as on OK.
            outData.putExtra("selectedFilePath", "");
            outData.putExtra("shortFileName", "");
            setResult(RESULT_CANCELED, outData);
            finish();
        }
    }

    class OkClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            sendToAnalytics("Select Path OK");

            Intent outData = new Intent();
            // selectedFilePath is the folder currently shown, unless an entry without a trailing
            // "/" was clicked. selectedName keeps its last value and is null if nothing was
            // clicked.
            outData.putExtra("selectedFilePath", selectedFilePath);
            outData.putExtra("shortFileName", selectedName);
            setResult(RESULT_OK, outData);
            finish();
        }
    }

    /**
     * Returns false when listFiles yields null, for example for a path that is not a directory or
     * cannot be read, and changes no state in that case. On success, the folder shown becomes the
     * current selection. Callers must pass a path ending in "/".
     */
    boolean listDirectory(String path) {
        ArrayList<String> tmpDirs = new ArrayList<String>();
        ArrayList<String> tmpFiles = new ArrayList<String>();

        File dir = new File(path);
        File[] files = dir.listFiles();

        if (files == null) {
            return false;
        } else {
            currentPath = path;
            selectedFilePath = currentPath;
            // The filesystem root has no parent, so no ".." entry is offered there.
            if (dir.getParent() != null) {
                tmpDirs.add("..");
            }
            // Only subdirectories are collected; nothing is added to tmpFiles, so the listing
            // holds directories only.
            for (int i = 0; i < files.length; ++i) {
                if (files[i].isDirectory()) {
                    tmpDirs.add(files[i].getName());
                } else
                if (files[i].isFile()) {
                }
            }

            // sort directories and files.
            Collections.sort(tmpDirs, new SelectPathToScanActivity.DirectoryNameComparator());
            Collections.sort(tmpFiles, new SelectPathToScanActivity.FileNameComparator());

            entries.clear();
            for (int i = 0; i < tmpDirs.size(); ++i) {
                entries.add(tmpDirs.get(i) + "/");
            }
            for (int i = 0; i < tmpFiles.size(); ++i) {
                entries.add(tmpFiles.get(i));
            }
            // A fresh adapter is built over the same entries list on each listing and attached to
            // the ListView.
            adapter = new ArrayAdapter<String>(SelectPathToScanActivity.this,
                    android.R.layout.simple_list_item_1, entries);
            adapter.notifyDataSetChanged();
            listView.setAdapter(adapter);
            return true;
        }
    }
    //  sort directory names.
    class DirectoryNameComparator implements Comparator<String> {
        @Override
        public int compare(String a, String b) {
            return a.compareToIgnoreCase(b);
        }
    }
    //  sort file names.
    class FileNameComparator implements Comparator<String> {
        @Override
        public int compare(String a, String b) {
            return a.compareToIgnoreCase(b);
        }
    }

    class SnackbarActionListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            Snackbar.make(v, "Replace with your own action", Snackbar.LENGTH_SHORT)
                    .setAction("Action", null).show();
        }
    }

    public void sendToAnalytics(String analyticString) {
    }
}
