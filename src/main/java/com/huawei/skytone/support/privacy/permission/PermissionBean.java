/*
 * Holds one permission's display name and description for the permission explanation list; each
 * setter returns the same instance, so a bean can be built in one chained expression.
 */
package com.huawei.skytone.support.privacy.permission;

import androidx.annotation.Keep;

@Keep
public class PermissionBean {
    private String permissionDes;

    private String permissionName;

    public PermissionBean() {
    }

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
