/*
 * Holds one installed application's data for the permission screens: a count shown beside its
 * name, its name, package and icon, a list of permission strings, and a list of String arrays that
 * ListAdapter shows as title and count. ApplicationItemAdapter reads and flips the isChecked flag
 * to keep a row expanded or collapsed across rebinds, and across new adapters built over the same
 * items.
 */
package com.dalvolix.best.cleaner.accelerator.permission.manager;

import android.graphics.drawable.Drawable;

import java.util.List;

public class ApplicationItem {
    /**
     * True means the row's nested permission list is shown; every item starts collapsed.
     */
    private boolean isChecked = false;
    private boolean isSorted = false;
    private int count;
    private String ApplicationName;
    private String ApplicationPackage;
    private Drawable icon;
    private List<String> permissionList;
    /**
     * Each entry is read with the title at index 0 and the count text at index 1; the field is
     * null until setMassList is called.
     */
    private List<String[]> massList;

    /**
     * Only count, name, package and icon are stored; the safe and dangerous lists are accepted but
     * not kept, so permissionList stays null.
     */
    public ApplicationItem(int count, String applicationName, String applicationPackage, Drawable icon, List<String> safe, List<String> dangerous) {
        this.count = count;
        ApplicationName = applicationName;
        ApplicationPackage = applicationPackage;
        this.icon = icon;
    }


    /**
     * The list is stored by reference, so later changes made through it show here.
     */
    public ApplicationItem(int count, String applicationName, String applicationPackage, Drawable icon, List<String> permissionList) {
        this.count = count;
        ApplicationName = applicationName;
        ApplicationPackage = applicationPackage;
        this.icon = icon;
        this.permissionList = permissionList;
    }

    /**
     * Every text, icon and list field stays null.
     */
    public ApplicationItem(int count) {
        this.count = count;
    }


    public ApplicationItem(int count, String applicationName, Drawable icon) {
        this.count = count;
        ApplicationName = applicationName;
        this.icon = icon;
    }

    public ApplicationItem(int count, String applicationName, Drawable icon, List<String> safe, List<String> dangerous) {
        this.count = count;
        ApplicationName = applicationName;
        this.icon = icon;
    }

    public String getApplicationName() {
        return ApplicationName;
    }

    public String getApplicationPackage() {
        return ApplicationPackage;
    }

    public int getCount() {
        return count;
    }

    public Drawable getIcon() {
        return icon;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setApplicationName(String applicationName) {
        ApplicationName = applicationName;
    }

    public void setApplicationPackage(String applicationPackage) {
        ApplicationPackage = applicationPackage;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }


    public List<String> getPermissionList() {
        return permissionList;
    }

    public void setPermissionList(List<String> permissionList) {
        this.permissionList = permissionList;
    }

    public List<String[]> getMassList() {
        return massList;
    }

    public void setMassList(List<String[]> massList) {
        this.massList = massList;
    }

    public boolean isSorted() {
        return isSorted;
    }

    public void setSorted(boolean sorted) {
        isSorted = sorted;
    }
}
