/*
 * Lists installed apps of one kind, user or system, by their labels and acts on a tapped row. apps
 * and the adapter hold the same entries in the same order, so a list position indexes apps
 * directly. onResume refills both from PackageManager each time the page returns to the front.
 */
package com.dalvolix.best.cleaner.accelerator.ui;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.dalvolix.best.cleaner.accelerator.R;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of ApMActivity: argument "position" 0 lists the user apps, 1 the system apps. A tap on
 * a user app asks the system to uninstall it; a tap on a system app opens its details page.
 */
public class SoftwareManageFragment extends Fragment {

    private final List<ApplicationInfo> apps = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    /**
     * True only when the arguments carry position 1; without arguments the page lists user apps.
     */
    private boolean systemApps;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_software_manage, container, false);
        systemApps = getArguments() != null && getArguments().getInt("position") == 1;
        ListView listView = (ListView) view.findViewById(R.id.lv_software_manage);
        adapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, new ArrayList<String>());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position maps straight into apps because the list has no header view.
                Uri uri = Uri.parse("package:" + apps.get(position).packageName);
                if (systemApps) {
                    startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, uri));
                } else {
                    startActivity(new Intent(Intent.ACTION_DELETE, uri));
                }
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloaded on each return, so an app uninstalled meanwhile leaves the list.
        PackageManager pm = getContext().getPackageManager();
        apps.clear();
        adapter.clear();
        for (ApplicationInfo info : pm.getInstalledApplications(0)) {
            // An app is kept when its FLAG_SYSTEM bit agrees with the page. A system app has the
            // bit set, so it passes only when systemApps is true.
            if (((info.flags & ApplicationInfo.FLAG_SYSTEM) != 0) == systemApps) {
                apps.add(info);
                adapter.add(pm.getApplicationLabel(info).toString());
            }
        }
    }
}
