/*
 * Result of an area check: a Code value, an MCC and optional LocationInfo. Instances come from the
 * shared UNKNOWN and OUTSIDE_IN_CHINA constants or from the createInsideResult and
 * createOutsideResult factories. appendInfo attaches location data to the same object and returns
 * it for chaining.
 */
package com.huawei.skytone.service.location;

import java.io.Serializable;

import lombok.Setter;

/**
 * 屏蔽地域相关返回结果
 *
 */
public class DisableRestrainLocateResult implements Serializable {
    /**
     * Both constants are single shared instances, so setters or appendInfo called on them change
     * the value every holder sees.
     */
    public static final DisableRestrainLocateResult UNKNOWN = new DisableRestrainLocateResult(Code.UNKNOWN, null);
    public static final DisableRestrainLocateResult OUTSIDE_IN_CHINA = new DisableRestrainLocateResult(Code.OUTSIDE_RESTRAIN_AREA, "460");

    private static final long serialVersionUID = -8327900424834175936L;

    @Setter
    private int result;

    @Setter
    private String mcc;

    @Setter
    private LocationInfo locationInfo;

    /**
     * Values for result: UNKNOWN is -1, kept apart from the inside (0) and outside (1) outcomes.
     */
    public interface Code {
        int UNKNOWN = -1;
        int INSIDE_RESTRAIN_AREA = 0;
        int OUTSIDE_RESTRAIN_AREA = 1;
    }

    public LocationInfo getLocationInfo() {
        return locationInfo;
    }

    public int getResult() {
        return result;
    }

    public String getMcc() {
        return mcc;
    }

    private DisableRestrainLocateResult(int result, String mcc) {
        this.result = result;
        this.mcc = mcc;
    }

    public static DisableRestrainLocateResult createInsideResult(String mcc) {
        return new DisableRestrainLocateResult(Code.INSIDE_RESTRAIN_AREA, mcc);
    }

    public static DisableRestrainLocateResult createOutsideResult(String mcc) {
        return new DisableRestrainLocateResult(Code.OUTSIDE_RESTRAIN_AREA, mcc);
    }

    @Override
    public String toString() {
        // locationInfo is not included in this text.
        return "DisableRestrainLocateResult{" +
                "result=" + result +
                ", mcc='" + mcc + '\'' +
                '}';
    }

    public DisableRestrainLocateResult appendInfo(LocationInfo info) {
        this.locationInfo = info;
        return this;
    }
}
