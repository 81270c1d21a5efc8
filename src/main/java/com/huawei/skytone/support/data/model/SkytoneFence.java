/*
 * Serializable model of a geographic fence: a resident point given by longitude and latitude, a
 * radius, and several identifying strings, with JSON names fixed by SerializedName. equals and
 * hashCode cover all seven fields. equals uses canEqual so that a subclass overriding it can
 * refuse equality with a plain fence.
 */
package com.huawei.skytone.support.data.model;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

@Keep
public class SkytoneFence implements Serializable {

    private static final long serialVersionUID = -1506242437164549523L;

    /**
     * 登记地位置经度
     */
    @SerializedName("residentLongitude")
    private double residentLongitude;

    /**
     * 登记地位置纬度
     */
    @SerializedName("residentLatitude")
    private double residentLatitude;

    /**
     * 半径
     */
    @SerializedName("residentRadius")
    private float residentRadius;

    /**
     * 围栏ID
     */
    @SerializedName("fenceID")
    private String fenceId;

    /**
     * 围栏名
     */
    @SerializedName("fenceName")
    private String fenceName;


    /**
     * 城市行政编码
     */

    @SerializedName("cityCode")
    private String cityCode;


    @SerializedName("mcc")
    private String mcc;

    /**
     * equals calls this on the other object; a subclass override that returns false stops a plain
     * fence from equalling that subclass's instances.
     */
    protected boolean canEqual(Object other) {
        return other instanceof SkytoneFence;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        } else if (!(o instanceof SkytoneFence)) {
            return false;
        } else {
            SkytoneFence fence = (SkytoneFence) o;
            if (!fence.canEqual(this)) {
                return false;
            } else if (Double.compare(getResidentLongitude(), fence.getResidentLongitude()) != 0) {
                return false;
            } else if (Double.compare(getResidentLatitude(), fence.getResidentLatitude()) != 0) {
                return false;
            } else if (Float.compare(getResidentRadius(), fence.getResidentRadius()) != 0) {
                return false;
            } else {
                String fenceId = getFenceId();
                String fenceId2 = fence.getFenceId();
                // Two strings are equal when both are null or equals() holds; one null and one
                // non-null counts as unequal.
                if (fenceId == null ? fenceId2 != null : !fenceId.equals(fenceId2)) {
                    return false;
                }
                // The break out of the labeled block skips the return false when the names match
                // or both are null, giving the same null-safe rule as the other strings.
                checkFenceName:
                {
                    String fenceName = getFenceName();
                    String fenceName2 = fence.getFenceName();
                    if (fenceName == null) {
                        if (fenceName2 == null) {
                            break checkFenceName;
                        }
                    } else if (fenceName.equals(fenceName2)) {
                        break checkFenceName;
                    }

                    return false;
                }

                String cityCode = getCityCode();
                String cityCode2 = fence.getCityCode();
                if (cityCode == null) {
                    if (cityCode2 != null) {
                        return false;
                    }
                } else if (!cityCode.equals(cityCode2)) {
                    return false;
                }

                String mcc = getMcc();
                String mcc2 = fence.getMcc();
                if (mcc == null) {
                    if (mcc2 != null) {
                        return false;
                    }
                } else if (!mcc.equals(mcc2)) {
                    return false;
                }

                return true;
            }
        }
    }

    public String getCityCode() {
        return this.cityCode;
    }

    public String getFenceId() {
        return this.fenceId;
    }

    public String getFenceName() {
        return this.fenceName;
    }

    public String getMcc() {
        return this.mcc;
    }

    public double getResidentLatitude() {
        return this.residentLatitude;
    }

    public double getResidentLongitude() {
        return this.residentLongitude;
    }

    public float getResidentRadius() {
        return this.residentRadius;
    }

    @Override
    public int hashCode() {
        // Each double is folded to an int by XORing its high and low 32 bits. The running value is
        // multiplied by 59 per field, a null string adds 43, and int overflow wraps. With all
        // three numbers 0.0, the value is 0, then (0 + 59) * 59 = 3481, then 3481 * 59 = 205379; a
        // null fenceId then gives 205379 * 59 + 43 = 12117404.
        long temp = Double.doubleToLongBits(getResidentLongitude());
        int result = (int) (temp ^ temp >>> 32);
        long temp1 = Double.doubleToLongBits(getResidentLatitude());
        result = (result + 59) * 59 + (int) (temp1 >>> 32 ^ temp1);
        result = result * 59 + Float.floatToIntBits(getResidentRadius());
        String fenceId = getFenceId();
        result = result * 59 + (fenceId == null ? 43 : fenceId.hashCode());
        String fenceName = getFenceName();
        result = result * 59 + (fenceName == null ? 43 : fenceName.hashCode());
        String cityCode = getCityCode();
        result = result * 59 + (cityCode == null ? 43 : cityCode.hashCode());
        String mcc = getMcc();
        result = result * 59 + (mcc == null ? 43 : mcc.hashCode());
        return result;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public void setFenceId(String fenceId) {
        this.fenceId = fenceId;
    }

    public void setFenceName(String fenceName) {
        this.fenceName = fenceName;
    }

    public void setMcc(String mcc) {
        this.mcc = mcc;
    }

    /**
     * Setters store the value as given; latitude, longitude and radius get no range check.
     */
    public void setResidentLatitude(double residentLatitude) {
        this.residentLatitude = residentLatitude;
    }

    public void setResidentLongitude(double residentLongitude) {
        this.residentLongitude = residentLongitude;
    }

    public void setResidentRadius(float residentRadius) {
        this.residentRadius = residentRadius;
    }
}
