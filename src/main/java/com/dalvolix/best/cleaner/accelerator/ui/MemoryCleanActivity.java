/*
 * Shows the other running app processes with their memory use and stops their packages' background
 * processes on request. loadProcesses keeps processes and the adapter rows in the same order. It
 * asks ActivityManager for the memory of all their pids in one call and puts the total and the
 * process count in the header. onClickClear stops every package of the listed processes, then
 * calls loadProcesses again so the list shows what is still running.
 */
package com.dalvolix.best.cleaner.accelerator.ui;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Debug;
import android.support.v7.app.AppCompatActivity;
import android.text.format.Formatter;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.dalvolix.best.cleaner.accelerator.R;

import java.util.ArrayList;
import java.util.List;

import butterknife.ButterKnife;

/**
 * Task manager: lists the other apps' running processes with their memory; the clear button
 * (bound by MemoryCleanActivity_ViewBinding) stops their background processes.
 */
public class MemoryCleanActivity extends AppCompatActivity {

    private final List<ActivityManager.RunningAppProcessInfo> processes = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private ListHeaderView header;
    /**
     * Set in onCreate before the first loadProcesses call.
     */
    private ActivityManager am;

    private void loadProcesses() {
        processes.clear();
        for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
            // Only the process named exactly like this package is left out.
            if (!info.processName.equals(getPackageName())) {
                processes.add(info);
            }
        }
        int[] pids = new int[processes.size()];
        for (int i = 0; i < pids.length; i++) {
            pids[i] = processes.get(i).pid;
        }
        // The result follows the order of pids, so memory[i] belongs to processes.get(i).
        Debug.MemoryInfo[] memory = am.getProcessMemoryInfo(pids);
        adapter.clear();
        long total = 0;
        for (int i = 0; i < pids.length; i++) {
            // getTotalPss is in kilobytes
            long size = memory[i].getTotalPss() * 1024L;
            total += size;
            adapter.add(processes.get(i).processName + "\n" + Formatter.formatFileSize(this, size));
        }
        header.mSize.setText(Formatter.formatFileSize(this, total));
        header.mProgress.setText(processes.size() + " " + getString(R.string.process_titan));
    }

    public void onClickClear() {
        for (ActivityManager.RunningAppProcessInfo info : processes) {
            for (String packageName : info.pkgList) {
                // A package listed by more than one process is stopped once for each of those
                // processes.
                am.killBackgroundProcesses(packageName);
            }
        }
        loadProcesses();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_memory_clean);
        // Must come after setContentView, since binding looks up views in the inflated layout.
        ButterKnife.bind(this);
        am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        ListView list = (ListView) findViewById(R.id.process_list);
        header = new ListHeaderView(this, list);
        list.addHeaderView(header);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        list.setAdapter(adapter);
        loadProcesses();
    }
}
