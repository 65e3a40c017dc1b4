/*
 * Builds the list of non-system installed packages in onCreate, with a flag for each telling
 * whether a running process hosts it, and hands both to ListAdapter. Row clicks add or remove the
 * package in the static itemList, and the backup button copies that list into an array for
 * BackupTask. Writing needs WRITE_EXTERNAL_STORAGE; without it, the request goes through
 * EasyPermissions and onPermissionsGranted starts the same backup. BackupTask copies the APKs on a
 * background thread and reports the count on the main thread.
 */
package com.dalvolix.best.cleaner.accelerator.appshare;

import android.Manifest;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.dalvolix.best.cleaner.accelerator.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Backup and share: lists the installed user apps; the backup button copies the APKs of the
 * ticked apps into BACKUP_FOLDER on external storage.
 */
public class AppShareMain extends AppCompatActivity implements EasyPermissions.PermissionCallbacks {

    /**
     * This folder sits under the external storage root, so files land at <external
     * storage>/AppBackup/PACKAGE.apk.
     */
    static final String BACKUP_FOLDER = "AppBackup";
    private static final int RC_STORAGE_PERM = 112;

    /**
     * The ticked apps; ListAdapter empties it when it is built.
     */
    public static List<PackageInfo> itemList = new ArrayList<>();

    ListView listView;
    Button backupButton;
    ListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_share);
        listView = (ListView) findViewById(R.id.lv_app_share);
        backupButton = (Button) findViewById(R.id.btn_backup_app_share);

        PackageManager pm = getPackageManager();
        // Collects the name of every package hosted by a running process. getRunningAppProcesses
        // can return null, and then no app is marked as running.
        List<String> running = new ArrayList<>();
        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                if (process.pkgList != null) {
                    running.addAll(Arrays.asList(process.pkgList));
                }
            }
        }
        List<PackageInfo> packages = new ArrayList<>();
        List<Boolean> backgrounds = new ArrayList<>();
        for (PackageInfo info : pm.getInstalledPackages(0)) {
            // Skips packages without application info and those flagged as system apps, so only
            // user-installed apps are listed for backup.
            if (info.applicationInfo == null || (info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                continue;
            }
            packages.add(info);
            // backgrounds is kept index for index with packages, so the adapter can pair row i
            // with flag i.
            backgrounds.add(running.contains(info.packageName));
        }
        adapter = new ListAdapter(this, packages, pm, backgrounds);
        listView.setAdapter(adapter);

        // The row's checkbox and a long press on its name both raise this click; it ticks or
        // unticks the app.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                PackageInfo info = (PackageInfo) adapter.getItem(position);
                // A second click on the same row removes the package again, so each package is in
                // itemList at most once.
                if (itemList.contains(info)) {
                    itemList.remove(info);
                } else {
                    itemList.add(info);
                }
                // The tick is set from itemList itself, so it follows the list after each toggle.
                adapter.setChecked(position, itemList.contains(info));
                adapter.notifyDataSetChanged();
            }
        });

        backupButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemList.isEmpty()) {
                    Toast.makeText(AppShareMain.this, R.string.backup_select_apps, Toast.LENGTH_SHORT).show();
                } else if (EasyPermissions.hasPermissions(AppShareMain.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    backup();
                } else {
                    EasyPermissions.requestPermissions(AppShareMain.this, getString(R.string.rationale_backup),
                            RC_STORAGE_PERM, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                }
            }
        });
    }

    private void backup() {
        File folder = new File(Environment.getExternalStorageDirectory(), BACKUP_FOLDER);
        // Hands the task a copy as an array, so ticking or unticking rows while it runs does not
        // change the set being copied.
        new BackupTask(folder).execute(itemList.toArray(new PackageInfo[0]));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
            @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the result to EasyPermissions, which then calls onPermissionsGranted or
        // onPermissionsDenied on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        backup();
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        Toast.makeText(this, R.string.rationale_backup, Toast.LENGTH_SHORT).show();
    }

    /**
     * Copies each APK to folder/PACKAGE.apk off the main thread, then says how many were saved.
     */
    class BackupTask extends AsyncTask<PackageInfo, Void, Integer> {
        private final File folder;

        BackupTask(File folder) {
            this.folder = folder;
        }

        @Override
        protected Integer doInBackground(PackageInfo... infos) {
            // Creates the folder and any missing parents. If that fails, each copy below throws
            // and is counted as not saved.
            folder.mkdirs();
            int saved = 0;
            for (PackageInfo info : infos) {
                try {
                    // An existing backup of the same package is overwritten, since the output file
                    // is opened without append.
                    copy(new File(info.applicationInfo.sourceDir), new File(folder, info.packageName + ".apk"));
                    saved++;
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // Only copies that finished without an IOException are counted; for example, three
            // ticked apps with one failure report 2.
            return saved;
        }

        @Override
        protected void onPostExecute(Integer saved) {
            Toast.makeText(AppShareMain.this, getString(R.string.backup_saved, saved, folder.getAbsolutePath()),
                    Toast.LENGTH_LONG).show();
        }

        private void copy(File from, File to) throws IOException {
            InputStream in = new FileInputStream(from);
            OutputStream out = new FileOutputStream(to);
            try {
                byte[] buffer = new byte[8192];
                int read;
                // read returns -1 at the end of the file. Copying in 8 KB blocks keeps memory use
                // flat for large APKs.
                while ((read = in.read(buffer)) > 0) {
                    out.write(buffer, 0, read);
                }
            } finally {
                in.close();
                out.close();
            }
        }
    }
}
