package com.dalvolix.best.cleaner.accelerator.permission.manager;

import java.util.List;

/**
 * Groups application items under one permission; iconResId is the drawable of its tile and
 * PermissionName the label shown for that group.
 */
public class AppListWithPermission {

    private List<ApplicationItem> list;
    private int iconResId;
    private String PermissionName;

    /**
     * The list is stored as passed, so later changes by the caller show through here.
     */
    public AppListWithPermission(List<ApplicationItem> list, int iconResId, String permissionName) {
        this.list = list;
        this.iconResId = iconResId;
        PermissionName = permissionName;
    }

    public int getIconResId() {
        return iconResId;
    }

    public List<ApplicationItem> getList() {
        return list;
    }

    public String getPermissionName() {
        return PermissionName;
    }


    public void setIconResId(int iconResId) {
        this.iconResId = iconResId;
    }

    public void setList(List<ApplicationItem> list) {
        this.list = list;
    }

    public void setPermissionName(String permissionName) {
        PermissionName = permissionName;
    }
}
