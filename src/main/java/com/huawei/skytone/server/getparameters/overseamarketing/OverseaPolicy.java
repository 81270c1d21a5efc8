/*
 * Holds the nested settings of an overseas marketing policy as two ints, which Gson maps to keys
 * "switchType" and "locationRadius". Both have non-zero defaults, 1 for the switch and 1000 for
 * the radius.
 */
package com.huawei.skytone.server.getparameters.overseamarketing;

import com.google.gson.annotations.SerializedName;

public class OverseaPolicy {
    @SerializedName(value = "switchType")
    private int switchType = 1; /* 一体化开关 0:关闭 1:打开 */
    /**
     * No unit or range is enforced here. The setter stores any int, zero and negatives included,
     * and the getter returns it unchanged.
     */
    @SerializedName(value = "locationRadius")
    private int locationRadius = 1000; /* 位置半径 */

    public void setLocationRadius(int locationRadius) {
        this.locationRadius = locationRadius;
    }

    public void setSwitchType(int switchType) {
        this.switchType = switchType;
    }

    public int getSwitchType() {
        return switchType;
    }

    public int getLocationRadius() {
        return locationRadius;
    }

    @Override
    public String toString() {
        return "{" +
                "switchType=" + switchType +
                "', locationRadius=" + locationRadius +
                '}';
    }
}
