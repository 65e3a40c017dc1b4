package com.dalvolix.best.cleaner.accelerator.permission.manager;

import java.util.List;

/**
 * Groups application items under one permission; FLAG is an int code and PermissionName the label
 * shown for that group.
 */
public class AppListWithPermission {

    private List<ApplicationItem> list;
    private int FLAG;
    private String PermissionName;

    /**
     * The list is stored as passed, so later changes by the caller show through here.
     */
    public AppListWithPermission(List<ApplicationItem> list, int FLAG, String permissionName) {
        this.list = list;
        this.FLAG = FLAG;
        PermissionName = permissionName;
    }

    public int getFLAG() {
        return FLAG;
    }

    public List<ApplicationItem> getList() {
        return list;
    }

    public String getPermissionName() {
        return PermissionName;
    }


    public void setFLAG(int FLAG) {
        this.FLAG = FLAG;
    }

    public void setList(List<ApplicationItem> list) {
        this.list = list;
    }

    public void setPermissionName(String permissionName) {
        PermissionName = permissionName;
    }
}
