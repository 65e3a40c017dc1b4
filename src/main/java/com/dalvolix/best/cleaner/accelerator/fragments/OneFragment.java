/*
 * A home screen whose ten cards each open a tool screen through one shared click handler.
 * onCreateView inflates the layout, finds the cards and registers the fragment as the listener for
 * every one of them. onClick ignores taps that come too soon after the last accepted one and picks
 * the destination activity by view id. The file scan needs the external-storage write permission:
 * without it, a tap only requests the permission, and onRequestPermissionsResult starts the scan
 * once the same request code comes back granted. onStart reads RAM and internal-storage figures,
 * keeping the formatted free RAM in availableRam.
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
import android.support.v7.widget.CardView;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.dalvolix.best.cleaner.accelerator.Antivirus.ScanProgress;
import com.dalvolix.best.cleaner.accelerator.BS.BSMain;
import com.dalvolix.best.cleaner.accelerator.CC.CCActivity;
import com.dalvolix.best.cleaner.accelerator.FS.FSActivity;
import com.dalvolix.best.cleaner.accelerator.R;
import com.dalvolix.best.cleaner.accelerator.RB.RBActivity;
import com.dalvolix.best.cleaner.accelerator.RB.RBProActi;
import com.dalvolix.best.cleaner.accelerator.fixsystem.pro.MainActivity;
import com.dalvolix.best.cleaner.accelerator.meminfo.DeviceMemory;
import com.dalvolix.best.cleaner.accelerator.meminfo.DeviceMemoryInfo;
import com.dalvolix.best.cleaner.accelerator.permission.manager.PermissionActivity;
import com.dalvolix.best.cleaner.accelerator.ui.ApMActivity;
import com.dalvolix.best.cleaner.accelerator.ui.JunkCleanActivity;
import com.dalvolix.best.cleaner.accelerator.util.ContextUtil;

import java.text.DecimalFormat;

import pub.devrel.easypermissions.EasyPermissions;

public class OneFragment extends Fragment implements View.OnClickListener{
    /**
     * Request code sent with the storage permission request; onRequestPermissionsResult starts the
     * scan only when this same value comes back.
     */
    private static final int RC_STORAGE_PERM = 123;
    /**
     * Bound in onCreateView; all of them send clicks to onClick, which tells them apart only by
     * view id.
     */
    CardView statusCard, fsCard, appManagerCard, ramBoosterCard, bsCard, cleanCacheCard,
    permissionCard, repairCard;

    private CardView cmdScan,cmdScanFiles;
    /**
     * Free RAM as a size string from Formatter.formatFileSize, rewritten by Raminfo on every
     * onStart and null before the first one.
     */
    String availableRam;

    //Prevent Double Click
    private long mLastClickTime = 0;

    public OneFragment() {
        // Required empty public no-arg constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to parent
        // itself.
        View view = inflater.inflate(R.layout.fragment_home, parent, false);

        // Stores the application context in a static field on ContextUtil, but only on API 19
        // (KITKAT) and up, so on older devices that field is left as it was.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            ContextUtil.sApplicationContext = getActivity().getApplicationContext();
        }

        permissionCard = view.findViewById(R.id.btn_permissions_acti_titan);
        ramBoosterCard = view.findViewById(R.id.btn_img_ram_booster_titan);
        cleanCacheCard = view.findViewById(R.id.btn_img_cc_titan);
        fsCard = view.findViewById(R.id.btn_fs_acti_titan);
        appManagerCard = view.findViewById(R.id.btn_appm_fragone_titan);
        bsCard = view.findViewById(R.id.btn_bs_acti_titan);
        statusCard = view.findViewById(R.id.btn_status_acti_titan);
        repairCard = view.findViewById(R.id.repairing_titan);
        cmdScan = view.findViewById(R.id.cmdScan_titan);
        cmdScanFiles = view.findViewById(R.id.cmdScanFiles_titan);

        // To add a card, register it here and also add its id as a case in onClick, or its taps do
        // nothing.
        repairCard.setOnClickListener(this);
        ramBoosterCard.setOnClickListener(this);
        cleanCacheCard.setOnClickListener(this);
        permissionCard.setOnClickListener(this);
        fsCard.setOnClickListener(this);
        appManagerCard.setOnClickListener(this);
        bsCard.setOnClickListener(this);
        statusCard.setOnClickListener(this);
        cmdScan.setOnClickListener(this);
        cmdScanFiles.setOnClickListener(this);

        return view;
    }

    private void checkTimeParity(long mTime) {

        long isEvenTime = mTime % 2;
    }


    /**
     * Reads total and free internal storage from DeviceMemoryInfo as readable size strings, plus
     * the used percentage, total and used space from DeviceMemory cast to int.
     */
    private void InternalStorageInfo() {

        // Total Internal Memory
        String mTotalInternalMemory = Formatter.formatFileSize(getActivity(), DeviceMemoryInfo.getTotalInternalMemorySize());

        //Free internal memory
        String mFreeInternalMemory = Formatter.formatFileSize(getActivity(), DeviceMemoryInfo.getAvailableInternalMemorySize());

        int mInternalUsedSpace = (int) DeviceMemory.getInternalUsedSpacepercnt();

        int mInternalStorage = (int) DeviceMemory.getInternalStorageSpace();

        int mStorageUsed = (int) DeviceMemory.getInternalUsedSpace();

    }

    /**
     * Takes one ActivityManager.MemoryInfo snapshot; every figure below comes from that same
     * snapshot, so they agree with each other.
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
            long totalMegs = memInfo.totalMem / 1048000;
            long availMegsram = memInfo.totalMem / 1048000;
            long mTotalRamGB = memInfo.totalMem / 1048000;
            long mAvailRamGb = memInfo.availMem / 1020000;
            // Multiplies by 100 before dividing so integer division keeps whole percent, and stays
            // in long because the product exceeds int range; e.g. total 4,000,000,000 and avail
            // 1,000,000,000 give 3,000,000,000 * 100 / 4,000,000,000 = 75.
            long mRamUsedPercentage = ((memInfo.totalMem - memInfo.availMem) * 100) / memInfo.totalMem;
        } else {
            Toast.makeText(getActivity(), "You have an old version of Andoid that's why total RAM is not showing", Toast.LENGTH_SHORT).show();
        }

        //available Ram tab
        long mUsedRamMb = memInfo.availMem / 1020000;
        // Format  -> 0.00
        longFormatsram = new DecimalFormat(" 0.00 GB");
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

    private void openPermissionMaganer() {
        startActivity(new Intent(getActivity(), PermissionActivity.class));
    }


    @Override
    public void onStart() {
        // Both readings run before super.onStart, and again each time the fragment starts, so they
        // reflect memory at the moment it returns to view.
        Raminfo();
        InternalStorageInfo();
        super.onStart();
    }

    /**
     * One permission shared by the check in onClick and the re-check after the request result, so
     * both test the same thing.
     */
    private String permissionArray[] = {Manifest.permission.WRITE_EXTERNAL_STORAGE};

    @Override
    public void onClick(View v) {

        // Only accepted clicks update mLastClickTime, so the one-second window counts from the
        // last tap that went through; e.g. an accepted tap at 5000 ms and another at 5600 ms gives
        // 600 < 1000, and the second is dropped.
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

            case R.id.repairing_titan:

                startActivity(new Intent(activity, MainActivity.class));
                break;

            case R.id.cmdScan_titan: {
                Intent i = new Intent(getActivity(), ScanProgress.class);
                // Passes the clicked view's id under the "slot" key, so the two scan buttons send
                // ScanProgress different values.
                i.putExtra("slot", v.getId());
                startActivity(i);
            }
            break;

            case R.id.cmdScanFiles_titan:
                // When the permission is missing, this click only requests it;
                // onRequestPermissionsResult opens the scan once it is granted.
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

                checkTimeParity(System.currentTimeMillis());
                //start status dialog acti
                startActivity(new Intent(activity, RBActivity.class));
                break;


            // btn_boost_ram_prog_titan and btn_clear_cache_prog lead to the same screens as the
            // RAM booster and clean-cache cards further down.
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

            case R.id.btn_permissions_acti_titan:
                //start permission manager acti
                openPermissionMaganer();
                break;

            // An unknown id does nothing, but it still counts as accepted for the one-second guard
            // because mLastClickTime was already updated above.
            default:
                break;


        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Checks the permission again instead of reading grantResults, and sends
        // cmdScanFiles_titan as the "slot" because no view is at hand here; this is the same value
        // a tap on that button sends when the permission is already granted.
        if (requestCode == RC_STORAGE_PERM && EasyPermissions.hasPermissions(getActivity(), permissionArray)) {
            Intent i = new Intent(getActivity(), ScanProgress.class);
            i.putExtra("slot", R.id.cmdScanFiles_titan);
            startActivity(i);
        }
    }
}
