/*
 * Collects the user-installed apps that request permissions, groups them into ten permission
 * categories and builds per-app permission text for display screens. getApplicationList reads the
 * PackageManager and produces one ApplicationItem per app. getAppListWithPermissionList then uses
 * checkPermissionInt to put each item into category buckets. sortTitleWithPermission separately
 * splits each item's permission strings into titled text blocks and stores them back on the item,
 * marking it so the work is done once. hideKeyboard is an independent helper for the activity's
 * focused view.
 */
package com.dalvolix.best.cleaner.accelerator.permission.manager;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.dalvolix.best.cleaner.accelerator.R;

import java.util.ArrayList;
import java.util.List;

public class PermissionHelper {

    /**
     * Returns exactly ten AppListWithPermission entries in a fixed order: contacts, phone,
     * storage, location, microphone, sensors, SMS, call list, camera, calendar. Each entry holds
     * the apps whose requested permissions map to that category through checkPermissionInt.
     */
    public static List<AppListWithPermission> getAppListWithPermissionList(List<ApplicationItem> applicationItemList, Context context) {
        List<AppListWithPermission> appListWithPermissions = new ArrayList<>();
        List<ApplicationItem> contactsPermissionApps = new ArrayList<>();
        List<ApplicationItem> phonePermissionApps = new ArrayList<>();
        List<ApplicationItem> storagePermissionApps = new ArrayList<>();
        List<ApplicationItem> locationPermissionApps = new ArrayList<>();
        List<ApplicationItem> microphonePermissionApps = new ArrayList<>();
        List<ApplicationItem> sensorsPermissionApps = new ArrayList<>();
        List<ApplicationItem> smsPermissionApps = new ArrayList<>();
        List<ApplicationItem> callListPermissionApps = new ArrayList<>();
        List<ApplicationItem> cameraPermissionApps = new ArrayList<>();
        List<ApplicationItem> calendarPermissionApps = new ArrayList<>();
        // Each permission string of each app is classified on its own, so one app can land in
        // several categories. For example, an app requesting READ_CONTACTS, WRITE_CONTACTS and
        // CAMERA ends up in the contacts list once and in the camera list once.
        for (ApplicationItem applicationItem : applicationItemList) {
            for (String permission : applicationItem.getPermissionList()) {
                // A permission matches at most one category here because checkPermissionInt
                // returns a single value. The ten ifs below are therefore exclusive in practice.
                int permissionInt = checkPermissionInt(permission);
                if (permissionInt == Constants.CONTACTS_PERMISSION) {
                    // Two permissions of the same category would otherwise add the same instance
                    // twice; this check keeps each category list free of duplicates.
                    if (!contactsPermissionApps.contains(applicationItem)) {
                        contactsPermissionApps.add(applicationItem);
                    }
                }
                if (permissionInt == Constants.PHONE_PERMISSION) {
                    if (!phonePermissionApps.contains(applicationItem)) {
                        phonePermissionApps.add(applicationItem);
                    }
                }
                if (permissionInt == Constants.STORANGE_PERMISSION) {
                    if (!storagePermissionApps.contains(applicationItem)) {
                        storagePermissionApps.add(applicationItem);
                    }
                }
                if (permissionInt == Constants.LOCATION_PERMISSION) {
                    if (!locationPermissionApps.contains(applicationItem)) {
                        locationPermissionApps.add(applicationItem);
                    }
                }
                if (permissionInt == Constants.MICROPHONE_PERMISSION) {
                    if (!microphonePermissionApps.contains(applicationItem)) {
                        microphonePermissionApps.add(applicationItem);
                    }
                }
                if (permissionInt == Constants.SENSOR_PERMISSION) {
                    if (!sensorsPermissionApps.contains(applicationItem)) {
                        sensorsPermissionApps.add(applicationItem);
                    }
                }
                if (permissionInt == Constants.SMS_PERMISSION) {
                    if (!smsPermissionApps.contains(applicationItem)) {
                        smsPermissionApps.add(applicationItem);
                    }
                }
                if (permissionInt == Constants.CALL_LIST_PERMISSION) {
                    if (!callListPermissionApps.contains(applicationItem)) {
                        callListPermissionApps.add(applicationItem);
                    }
                }
                if (permissionInt == Constants.CAMERA_PERMISSION) {
                    if (!cameraPermissionApps.contains(applicationItem)) {
                        cameraPermissionApps.add(applicationItem);
                    }
                }
                if (permissionInt == Constants.CALENDAR_PERMISSION) {
                    if (!calendarPermissionApps.contains(applicationItem)) {
                        calendarPermissionApps.add(applicationItem);
                    }
                }
            }
        }

        // Every category is added even when its list is empty, so callers always get all ten
        // entries; the adapter shows such an entry with a count of 0. Each entry also gets an icon
        // and a localized title from the context's resources.
        appListWithPermissions.add(new AppListWithPermission(contactsPermissionApps, R.drawable.permission_list_phonebook, context.getResources().getString(R.string.contact_title_titan)));
        appListWithPermissions.add(new AppListWithPermission(phonePermissionApps, R.drawable.permission_list_call_list, context.getResources().getString(R.string.phone_title_titan)));
        appListWithPermissions.add(new AppListWithPermission(storagePermissionApps, R.drawable.permission_list_storage, context.getResources().getString(R.string.storage_title_titan)));
        appListWithPermissions.add(new AppListWithPermission(locationPermissionApps, R.drawable.permission_list_location, context.getResources().getString(R.string.location_title_titan)));
        appListWithPermissions.add(new AppListWithPermission(microphonePermissionApps, R.drawable.permission_list_mic, context.getResources().getString(R.string.microphone_title_titan)));
        appListWithPermissions.add(new AppListWithPermission(sensorsPermissionApps, R.drawable.permission_list_sensors, context.getResources().getString(R.string.sensor_title_titan)));
        appListWithPermissions.add(new AppListWithPermission(smsPermissionApps, R.drawable.permission_list_sms, context.getResources().getString(R.string.sms_title_titan)));
        appListWithPermissions.add(new AppListWithPermission(callListPermissionApps, R.drawable.permission_list_phone, context.getResources().getString(R.string.call_title_titan)));
        appListWithPermissions.add(new AppListWithPermission(cameraPermissionApps, R.drawable.permission_list_camera, context.getResources().getString(R.string.camera_title_titan)));
        appListWithPermissions.add(new AppListWithPermission(calendarPermissionApps, R.drawable.permission_list_calendar, context.getResources().getString(R.string.calendar_title_titan)));

        return appListWithPermissions;
    }

    /**
     * Builds the raw app list that the other methods of this class consume. Each item carries its
     * label, package name, icon, full requested-permission list and that list's length.
     */
    public static List<ApplicationItem> getApplicationList(Context context) {
        List<ApplicationItem> applicationItemList = new ArrayList<>();
        final PackageManager pm = context.getPackageManager();
        List<ApplicationInfo> packages = pm.getInstalledApplications(PackageManager.GET_META_DATA);
        for (ApplicationInfo appInfo : packages) {
            Log.d("check_virus_result", "App: " + appInfo.name + " Package: " + appInfo.packageName);
            // Skip system apps and updated system apps
            if ((appInfo.flags & (ApplicationInfo.FLAG_SYSTEM | ApplicationInfo.FLAG_UPDATED_SYSTEM_APP)) > 0) {
                continue;
            }

            try {
                // getPackageInfo, and getApplicationIcon below, throw NameNotFoundException if the
                // package is no longer installed. The catch below then skips only that app and the
                // scan goes on.
                PackageInfo info = pm.getPackageInfo(appInfo.packageName, PackageManager.GET_PERMISSIONS);
                String[] permissions = info.requestedPermissions;//This array contains all requested permissions
                List<String> permissionList = new ArrayList<>();

                // requestedPermissions is null for an app that requests no permissions. Such apps
                // get no ApplicationItem at all, so they never reach the category lists or the
                // detail text.
                if (permissions != null) {

                    String appName = "(unknown)";

                    if (appInfo != null) {
                        appName = pm.getApplicationLabel(appInfo).toString();
                    }
                    String packageName = appInfo.packageName;
                    // The count is the number of requested permission strings, not the number of
                    // categories. For example, READ_SMS plus SEND_SMS gives 2.
                    int count = permissions.length;
                    Drawable drawable = context.getPackageManager().getApplicationIcon(appInfo.packageName);
                    // The permission strings are copied in manifest order, and
                    // sortTitleWithPermission keeps this order within each text block.
                    for (int j = 0; j < permissions.length; j++) {
                        Log.d("check_virus_result", permissions[j]);
                        permissionList.add(permissions[j]);
                    }
                    applicationItemList.add(new ApplicationItem(count, appName, packageName, drawable, permissionList));
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }

        return applicationItemList;
    }

    /**
     * Maps one exact permission name to a category constant from Constants. Any name not listed,
     * including custom or normal permissions, returns 0.
     */
    public static int checkPermissionInt(String permission) {
        int permissionInt = 0;
        // A switch on String compares with equals, so only exact full names match here, unlike the
        // substring test in sortTitleWithPermission.
        switch (permission) {
            case "android.permission.READ_CONTACTS":
                permissionInt = Constants.CONTACTS_PERMISSION;
                break;
            case "android.permission.WRITE_CONTACTS":
                permissionInt = Constants.CONTACTS_PERMISSION;
                break;
            case "android.permission.CALL_PHONE":
                permissionInt = Constants.PHONE_PERMISSION;
                break;
            case "android.permission.ANSWER_PHONE_CALLS":
                permissionInt = Constants.PHONE_PERMISSION;
                break;
            // READ_CALL_LOG counts as a phone permission here. READ_PHONE_NUMBERS and
            // READ_PHONE_STATE further down go to the call-list category instead.
            case "android.permission.READ_CALL_LOG":
                permissionInt = Constants.PHONE_PERMISSION;
                break;
            case "android.permission.PROCESS_OUTGOING_CALLS":
                permissionInt = Constants.PHONE_PERMISSION;
                break;
            case "android.permission.READ_EXTERNAL_STORAGE":
                permissionInt = Constants.STORANGE_PERMISSION;
                break;
            case "android.permission.WRITE_EXTERNAL_STORAGE":
                permissionInt = Constants.STORANGE_PERMISSION;
                break;
            case "android.permission.ACCESS_FINE_LOCATION":
                permissionInt = Constants.LOCATION_PERMISSION;
                break;
            case "android.permission.ACCESS_COARSE_LOCATION":
                permissionInt = Constants.LOCATION_PERMISSION;
                break;
            case "android.permission.RECORD_AUDIO":
                permissionInt = Constants.MICROPHONE_PERMISSION;
                break;
            case "android.permission.BODY_SENSORS":
                permissionInt = Constants.SENSOR_PERMISSION;
                break;
            case "android.permission.SEND_SMS":
                permissionInt = Constants.SMS_PERMISSION;
                break;
            case "android.permission.RECEIVE_SMS":
                permissionInt = Constants.SMS_PERMISSION;
                break;
            case "android.permission.READ_SMS":
                permissionInt = Constants.SMS_PERMISSION;
                break;
            case "android.permission.CAMERA":
                permissionInt = Constants.CAMERA_PERMISSION;
                break;
            case "android.permission.READ_CALENDAR":
                permissionInt = Constants.CALENDAR_PERMISSION;
                break;
            case "android.permission.WRITE_CALENDAR":
                permissionInt = Constants.CALENDAR_PERMISSION;
                break;
            case "android.permission.READ_PHONE_NUMBERS":
                permissionInt = Constants.CALL_LIST_PERMISSION;
                break;
            case "android.permission.READ_PHONE_STATE":
                permissionInt = Constants.CALL_LIST_PERMISSION;
                break;
            // 0 serves as the "no category" result that getAppListWithPermissionList compares
            // against the category constants.
            default:
                permissionInt = 0;
                break;
        }


        return permissionInt;
    }

    /**
     * Hides the soft keyboard for the activity's currently focused view. It does nothing when the
     * activity is null, no view has focus, or the input method service is unavailable.
     */
    public static void hideKeyboard(Activity activity) {
        if (activity != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
            //Find the currently focused view, so we can grab the correct window token from it.
            View view = activity.getCurrentFocus();
            // Without a focused view there is no window token to pass, so the keyboard calls are
            // skipped.
            if (view != null && imm != null) {
                imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
                imm.showSoftInputFromInputMethod(activity.getCurrentFocus().getWindowToken(), 0);
            }
        }
    }

    /**
     * Fills each item's mass list with pairs of the form {localized category title, newline-joined
     * permission names}. It changes the given items in place and returns the same list.
     */
    public static List<ApplicationItem> sortTitleWithPermission(List<ApplicationItem> applicationItems, Context context) {

        for (ApplicationItem applicationItem : applicationItems) {
            // The sorted flag makes repeated calls on the same items cheap: items already
            // processed keep their existing mass list and are not rebuilt.
            if (applicationItem.isSorted()) {
                continue;
            }
            applicationItem.setSorted(true);
            List<String> permissionList = applicationItem.getPermissionList();
            // Each String[] holds two elements: index 0 is the category title and index 1 is the
            // block of permission names.
            List<String[]> massList = new ArrayList<>();

            String contactPermission = "";
            String phonePermission = "";
            String storagePermission = "";
            String locationPermission = "";
            String microphonePermission = "";
            String sensorPermission = "";
            String smsPermission = "";
            String cameraPermission = "";
            String calendarPermission = "";
            String callListPermission = "";
            String normalPermission = "";
            // Permissions are matched with contains rather than equals, and the else-if chain
            // assigns each string to the first category it matches. Anything unmatched goes to the
            // normal block. For example, [CAMERA, INTERNET, READ_SMS] gives a camera block
            // "android.permission.CAMERA\n", an SMS block "android.permission.READ_SMS\n" and a
            // normal block "android.permission.INTERNET\n".
            for (String permission : permissionList) {
                if (permission.contains("android.permission.READ_CONTACTS")
                        || permission.contains("android.permission.WRITE_CONTACTS")) {
                    contactPermission += permission + "\n";
                } else if (permission.contains("android.permission.CALL_PHONE")
                        || permission.contains("android.permission.ANSWER_PHONE_CALLS")
                        || permission.contains("android.permission.READ_CALL_LOG")
                        || permission.contains("android.permission.PROCESS_OUTGOING_CALLS")) {
                    phonePermission += permission + "\n";
                } else if (permission.contains("android.permission.READ_EXTERNAL_STORAGE")
                        || permission.contains("android.permission.WRITE_EXTERNAL_STORAGE")) {
                    storagePermission += permission + "\n";
                } else if (permission.contains("android.permission.ACCESS_FINE_LOCATION")
                        || permission.contains("android.permission.ACCESS_COARSE_LOCATION")) {
                    locationPermission += permission + "\n";
                } else if (permission.contains("android.permission.RECORD_AUDIO")) {
                    microphonePermission += permission + "\n";
                } else if (permission.contains("android.permission.BODY_SENSORS")) {
                    sensorPermission += permission + "\n";
                } else if (permission.contains("android.permission.SEND_SMS")
                        || permission.contains("android.permission.RECEIVE_SMS")
                        || permission.contains("android.permission.READ_SMS")) {
                    smsPermission += permission + "\n";
                } else if (permission.contains("android.permission.CAMERA")) {
                    cameraPermission += permission + "\n";
                } else if (permission.contains("android.permission.READ_CALENDAR")
                        || permission.contains("android.permission.WRITE_CALENDAR")) {
                    calendarPermission += permission + "\n";
                } else if (permission.contains("android.permission.READ_PHONE_NUMBERS")
                        || permission.contains("android.permission.READ_PHONE_STATE")) {
                    callListPermission += permission + "\n";
                } else {
                    normalPermission += permission + "\n";
                }
            }
            // Only non-empty blocks become entries, so an app with only uncategorized permissions
            // gets a single normal entry.
            if (!contactPermission.isEmpty()) {
                massList.add(new String[]{context.getResources().getString(R.string.contact_titan), contactPermission});
            }
            if (!phonePermission.isEmpty()) {
                massList.add(new String[]{context.getResources().getString(R.string.phone_titan), phonePermission});
            }
            if (!storagePermission.isEmpty()) {
                massList.add(new String[]{context.getResources().getString(R.string.storage_titan), storagePermission});
            }
            if (!locationPermission.isEmpty()) {
                massList.add(new String[]{context.getResources().getString(R.string.location_titan), locationPermission});
            }
            if (!microphonePermission.isEmpty()) {
                massList.add(new String[]{context.getResources().getString(R.string.microphone_titan), microphonePermission});
            }
            if (!sensorPermission.isEmpty()) {
                massList.add(new String[]{context.getResources().getString(R.string.sensor_titan), sensorPermission});
            }
            if (!smsPermission.isEmpty()) {
                massList.add(new String[]{context.getResources().getString(R.string.sms_titan), smsPermission});
            }
            if (!cameraPermission.isEmpty()) {
                massList.add(new String[]{context.getResources().getString(R.string.camera_titan), cameraPermission});
            }
            if (!calendarPermission.isEmpty()) {
                massList.add(new String[]{context.getResources().getString(R.string.calendar_titan), calendarPermission});
            }
            // The entry order here (camera and calendar before call list, normal last) differs
            // from the category order in getAppListWithPermissionList.
            if (!callListPermission.isEmpty()) {
                massList.add(new String[]{context.getResources().getString(R.string.call_titan), callListPermission});
            }
            if (!normalPermission.isEmpty()) {
                massList.add(new String[]{context.getResources().getString(R.string.normal_titan), normalPermission});
            }
            // The mass list is replaced, not appended to, but this only happens on an item's first
            // pass because of the sorted guard.
            applicationItem.setMassList(massList);
        }
        return applicationItems;
    }

}
