/*
 * Shows RAM and internal-storage usage as text and progress bars, and sends taps on its icons and
 * layouts to tool screens. onCreateView binds the display widgets and ten clickable views, all
 * using this fragment as their listener. onStart then fills the widgets each time the fragment
 * starts, from an ActivityManager.MemoryInfo snapshot and DeviceMemory and DeviceMemoryInfo
 * readings. onClick skips taps that come too soon and picks the destination by view id. The file
 * scan waits for the external-storage write permission and continues in onRequestPermissionsResult
 * once it is granted.
 */
package com.dalvolix.best.cleaner.accelerator.fragments;

import android.Manifest;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalvolix.best.cleaner.accelerator.Antivirus.ScanProgress;
import com.dalvolix.best.cleaner.accelerator.BS.BSMain;
import com.dalvolix.best.cleaner.accelerator.CC.CCActivity;
import com.dalvolix.best.cleaner.accelerator.FS.FSActivity;
import com.dalvolix.best.cleaner.accelerator.R;
import com.dalvolix.best.cleaner.accelerator.RB.RBActivity;
import com.dalvolix.best.cleaner.accelerator.RB.RBProActi;
import com.dalvolix.best.cleaner.accelerator.meminfo.DeviceMemory;
import com.dalvolix.best.cleaner.accelerator.meminfo.DeviceMemoryInfo;
import com.dalvolix.best.cleaner.accelerator.ui.ApMActivity;
import com.dalvolix.best.cleaner.accelerator.ui.JunkCleanActivity;
import com.dalvolix.best.cleaner.accelerator.util.ContextUtil;

import java.text.DecimalFormat;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * This fragments contains buttons to navigate to different
 * {@link android.app.Activity}s.
 */
public class RepairFragment extends Fragment implements View.OnClickListener {
    /**
     * Request code for the storage permission; onRequestPermissionsResult matches it before
     * starting the scan.
     */
    private static final int RC_STORAGE_PERM = 123;
    /**
     * Clickable views of different widget types; onClick tells them apart only by view id, so the
     * type does not matter for routing.
     */
    ImageView ramBoosterIcon, cleanCacheIcon, fsIcon, appManagerIcon, statusIcon;
    LinearLayout bsLayout;
    RelativeLayout ramBoostLayout, clearCacheLayout;

    private Button cmdScan,cmdScanFiles;
    /**
     * Free RAM as a size string, rewritten by Raminfo on every onStart.
     */
    String availableRam;

    //Prevent Double Click
    private long mLastClickTime = 0;


    @Override
    public void onClick(View v) {

        // The window counts from the last accepted tap, because a rejected tap returns before
        // mLastClickTime changes; a tap 999 ms after an accepted one is dropped, one at 1000 ms
        // goes through.
        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();

        FragmentActivity activity = getActivity();

        switch (v.getId()) {

            case R.id.btn_fs_acti_titan:
                //start full Speed acti
                startActivity(new Intent(activity, FSActivity.class));
                break;

            // The clicked view's id goes to ScanProgress under "slot", so the two scan buttons
            // send different values.
            case R.id.cmdScan_titan: {
                Intent i = new Intent(getActivity(), ScanProgress.class);
                i.putExtra("slot", v.getId());
                startActivity(i);
            }
            break;

            case R.id.cmdScanFiles_titan:
                // Without the storage permission this click only asks for it;
                // onRequestPermissionsResult starts the scan once it is granted.
                if (EasyPermissions.hasPermissions(getActivity(), permissionArray)) {
                    Intent i = new Intent(getActivity(), ScanProgress.class);
                    i.putExtra("slot", v.getId());
                    startActivity(i);
                } else {
                    // Do not have permissions, request them now
                    EasyPermissions.requestPermissions(this, getString(R.string.rationale_storage),
                            RC_STORAGE_PERM, permissionArray);
                }
                break;


            //open battery saver activity
            case R.id.btn_bs_acti_titan:
                openBSActi();
                break;

            //open status activity
            case R.id.btn_status_acti_titan:
                //start status dialog acti
                startActivity(new Intent(activity, RBActivity.class));
                break;


            // The layout and icon ids for RAM boost and clear cache lead to the same destinations,
            // so both ways to tap behave alike.
            case R.id.btn_boost_ram_prog_titan:
                //start Ram booster ACTIVITY
                startActivity(new Intent(activity, RBProActi.class));
                break;
            case R.id.btn_clear_cache_prog:
                //start Clear Cache Acti
                openCleanActi();
                break;

            case R.id.btn_img_ram_booster_titan:
                //start Ram booster ACTIVITY
                startActivity(new Intent(activity, RBProActi.class));
                break;
            case R.id.btn_img_cc_titan:
                //start Clear Cache Acti
                openCleanActi();
                break;
            case R.id.btn_appm_fragone_titan:
                //start App manager acti
                startActivity(new Intent(activity, ApMActivity.class));
                break;


            // Unknown ids do nothing, but they still reset the one-second guard, since
            // mLastClickTime was set before the switch.
            default:
                break;


        }

    }

    private void checkTimeParity(long mTime) {

        long isEvenTime = mTime % 2;
    }

    public RepairFragment() {
        // Required empty public no-arg constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent,
                             Bundle savedInstanceState) {
        // Inflated without attaching, because the fragment manager adds the returned view to
        // parent itself.
        View view = inflater.inflate(R.layout.fragment_one, parent, false);

        // Stores the application context in a static ContextUtil field, only on API 19 (KITKAT)
        // and up.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            ContextUtil.sApplicationContext = getActivity().getApplicationContext();
        }


        // The display widgets bound here are the ones onStart fills later; in the fragment
        // lifecycle onCreateView runs before onStart, so they are set by the time they are read.
        usedSpacepercentText = view.findViewById(R.id.used_memory_percentage_titan);
        storageProgressBar = view.findViewById(R.id.progressBar);
        freeramtext = view.findViewById(R.id.free_ram_text_titan);
        usedrampercentagetext = view.findViewById(R.id.used_ram_percentage_titan);
        ramProgressBar = view.findViewById(R.id.progressbar_ram_titan);
        txtTotal = view.findViewById(R.id.total_internal_memory_titan);
        txtAvail = view.findViewById(R.id.free_internal_space_titan);
        totalramtext = view.findViewById(R.id.total_ram_text_titan);
        ramBoosterIcon = view.findViewById(R.id.btn_img_ram_booster_titan);
        cleanCacheIcon = view.findViewById(R.id.btn_img_cc_titan);
        fsIcon = view.findViewById(R.id.btn_fs_acti_titan);
        appManagerIcon = view.findViewById(R.id.btn_appm_fragone_titan);
        bsLayout = view.findViewById(R.id.btn_bs_acti_titan);
        statusIcon = view.findViewById(R.id.btn_status_acti_titan);
        ramBoostLayout = view.findViewById(R.id.btn_boost_ram_prog_titan);
        clearCacheLayout = view.findViewById(R.id.btn_clear_cache_prog);
        cmdScan = view.findViewById(R.id.cmdScan_titan);
        cmdScanFiles = view.findViewById(R.id.cmdScanFiles_titan);


        // Each view registered here needs a matching case in onClick, or its taps do nothing.
        ramBoosterIcon.setOnClickListener(this);
        cleanCacheIcon.setOnClickListener(this);
        fsIcon.setOnClickListener(this);
        appManagerIcon.setOnClickListener(this);
        bsLayout.setOnClickListener(this);
        statusIcon.setOnClickListener(this);
        ramBoostLayout.setOnClickListener(this);
        clearCacheLayout.setOnClickListener(this);
        cmdScan.setOnClickListener(this);
        cmdScanFiles.setOnClickListener(this);


        return view;
    }

    ProgressBar storageProgressBar;
    ProgressBar ramProgressBar;
    private TextView totalramtext;
    private TextView freeramtext;
    private TextView txtAvail, txtTotal;
    private TextView usedSpacepercentText, usedrampercentagetext;

    /**
     * Single permission shared by the check in onClick and the re-check in
     * onRequestPermissionsResult.
     */
    private String permissionArray[] = {Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * Fills the storage labels and the storage progress bar from DeviceMemoryInfo sizes and
     * DeviceMemory figures, which are cast to int before use.
     */
    private void InternalStorageInfo() {

        // Total Internal Memory
        String mTotalInternalMemory = Formatter.formatFileSize(getActivity(), DeviceMemoryInfo.getTotalInternalMemorySize());

        //Free internal memory
        String mFreeInternalMemory = Formatter.formatFileSize(getActivity(), DeviceMemoryInfo.getAvailableInternalMemorySize());

        // Each label is a string resource and the formatted size joined by one space.
        txtTotal.setText(getString(R.string.heart_txt_storage) + " " + mTotalInternalMemory);
        txtAvail.setText(getString(R.string.tx_free_titan) + " " + mFreeInternalMemory);

            /* Used space percentage { Value is in %age number } */

        int mInternalUsedSpace = (int) DeviceMemory.getInternalUsedSpacepercnt();
        //Total internal storage space
        int mInternalStorage = (int) DeviceMemory.getInternalStorageSpace();
        //Used storage space
        int mStorageUsed = (int) DeviceMemory.getInternalUsedSpace();

        // The null checks keep onStart from throwing if fragment_one lacks one of these ids,
        // because findViewById then returns null.
        if (usedSpacepercentText != null) {
            usedSpacepercentText.setText(mInternalUsedSpace + " %");
            checkTimeParity(System.currentTimeMillis());
        }
        if (storageProgressBar != null) {
            // Max is set before progress because ProgressBar clamps progress to the current max,
            // so reversing the order could cut the used value short.
            storageProgressBar.setMax(mInternalStorage);
            storageProgressBar.setProgress(mStorageUsed);
        }

    }

    /**
     * One MemoryInfo snapshot feeds the total, used and free figures, so they agree with each
     * other.
     */
    private void Raminfo() {
        // get a reference to the ActivityManager
        ActivityManager am = (ActivityManager) getActivity().getSystemService(Context.ACTIVITY_SERVICE);
        // Initiate Memoryinfo obj
        ActivityManager.MemoryInfo memInfo = new ActivityManager.MemoryInfo();
        // fill MemoryInfo obj
        am.getMemoryInfo(memInfo);
        // get availMem from MemInfo obj
        long freeBytes = memInfo.availMem;
        // keep formatted available Ram
        availableRam = Formatter.formatFileSize(getActivity(), freeBytes);

        DecimalFormat longFormatsram;
        // total RAM is only available from API 16
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
            longFormatsram = new DecimalFormat(" 0.00 GB");
            // Integer division to whole megabytes; e.g. totalMem 4,294,967,296 gives 4096, which
            // becomes 4096 / 1024 = 4.0 and shows as " 4.00 GB" with the pattern's literal text
            // and leading space.
            long totalMegs = memInfo.totalMem / 1048576;
            // format is -> 0.00
            double mg = totalMegs;
            if (totalramtext != null) {
                totalramtext.setText(longFormatsram.format(mg / 1024));
            }


/* Ram Progress */
            int mRamTotal = (int) (memInfo.totalMem / 1048576);
            // Whole megabytes truncate here as well; e.g. total 4096 and available 1024 give used
            // 3072, so the bar shows 3072 of a 4096 maximum.
            long mRamAvailable = memInfo.availMem / 1048576;
            int mUsedRamMb = (int) (mRamTotal - mRamAvailable);
            if (ramProgressBar != null) {
                // Max comes before progress so the used value is not clamped to an older max.
                ramProgressBar.setMax(mRamTotal);
                ramProgressBar.setProgress(mUsedRamMb);
            }

            //used Ram in percentage
            long mTotalRamBytes = memInfo.totalMem;
            // Multiplies by 100 before dividing, in long, to keep whole percent without int
            // overflow; e.g. (4,294,967,296 − 1,073,741,824) * 100 / 4,294,967,296 = 75, shown as
            // "75 %".
            int mRamUsedPercentage = (int) (((mTotalRamBytes - memInfo.availMem) * 100) / mTotalRamBytes);
            if (usedrampercentagetext != null) {
                // set used ram per
                usedrampercentagetext.setText(mRamUsedPercentage + " %");
            }

        } else {
            // Devices below API 16 (JELLY_BEAN) have no totalMem, so total, RAM bar and used
            // percentage are skipped and only this toast and the free-RAM text appear.
            Toast.makeText(getActivity(), "You have an old version of Andoid that's why total RAM is not showing", Toast.LENGTH_SHORT).show();
        }

        //available Ram and set to textview
        double mFreeRam = memInfo.availMem / 1048576d;
        // Format  -> 0.00
        longFormatsram = new DecimalFormat(" 0.00 GB");
        // Free RAM is computed in double megabytes, so fractions survive; e.g. availMem
        // 1,610,612,736 gives 1536.0 MB and 1536 / 1024 = 1.5, shown as " 1.50 GB".
        if (freeramtext != null) {
            // set free ram
            freeramtext.setText(longFormatsram.format(mFreeRam / 1024));
        }

    }

    private void openBSActi() {
        startActivity(new Intent(getActivity(), BSMain.class));
    }

    /**
     * Below API 19 (KITKAT) this opens CCActivity; from API 19 on it opens JunkCleanActivity.
     */
    private void openCleanActi() {

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            startActivity(new Intent(getActivity(), CCActivity.class));
        } else {
            startActivity(new Intent(getActivity(), JunkCleanActivity.class));
        }


    }


    @Override
    public void onStart() {
        // The RAM and storage readings run before super.onStart on each start, so the figures are
        // refreshed every time the fragment returns to view.
        Raminfo();
        InternalStorageInfo();
        super.onStart();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Checks the permission again rather than reading grantResults, and sends the
        // cmdScanFiles_titan id as "slot", the same value a direct tap sends when the permission
        // is already held.
        if (requestCode == RC_STORAGE_PERM && EasyPermissions.hasPermissions(getActivity(), permissionArray)) {
            Intent i = new Intent(getActivity(), ScanProgress.class);
            i.putExtra("slot", R.id.cmdScanFiles_titan);
            startActivity(i);
        }
    }
}
