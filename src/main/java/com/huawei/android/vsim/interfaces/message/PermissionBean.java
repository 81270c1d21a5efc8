/*
 * Holds a permission's name and description. Each setter returns the same bean so calls can be
 * chained, for example new PermissionBean().setPermissionName(n).setPermissionDes(d).
 */
package com.huawei.android.vsim.interfaces.message;

/**
 * 权限bean
 */
public class PermissionBean {
    private String permissionName;

    private String permissionDes;

    public String getPermissionName() {
        return permissionName;
    }

    public String getPermissionDes() {
        return permissionDes;
    }

    public PermissionBean setPermissionDes(String permissionDes) {
        this.permissionDes = permissionDes;
        return this;
    }

    public PermissionBean setPermissionName(String permissionName) {
        this.permissionName = permissionName;
        return this;
    }
}
