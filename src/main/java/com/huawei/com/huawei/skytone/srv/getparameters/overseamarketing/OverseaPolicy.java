/*
 * fastjson model for two int settings, switchType and locationRadius, bound to keys of the same
 * names. Their initializers set 1 and 1000, so an instance built without parsing, or whose JSON
 * lacks a key, keeps those values. toString prints both values.
 */
package com.huawei.com.huawei.skytone.srv.getparameters.overseamarketing;

import com.alibaba.fastjson.annotation.JSONField;

public class OverseaPolicy {
    @JSONField(name = "switchType")
    private int switchType = 1;

    @JSONField(name = "locationRadius")
    private int locationRadius = 1000;

    public OverseaPolicy() {
    }

    public void setLocationRadius(int locationRadius) {
        this.locationRadius = locationRadius;
    }

    public void setSwitchType(int switchType) {
        this.switchType = switchType;
    }

    public int getSwitchType() {
        return this.switchType;
    }

    public int getLocationRadius() {
        return this.locationRadius;
    }

    public String toString() {
        return "{switchType=" + this.switchType + "', locationRadius=" + this.locationRadius + '}';
    }
}
