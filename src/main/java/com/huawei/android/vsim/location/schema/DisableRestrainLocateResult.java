/*
 * Carries the outcome of a restrain-area location check: a result code from Code, an MCC and,
 * optionally, the LocationInfo the check was based on. The constructor is private, so instances
 * come from the two shared constants or from createInsideResult and createOutsideResult.
 * appendInfo then attaches the location and returns the same object, so it can be chained onto a
 * factory call.
 */
package com.huawei.android.vsim.location.schema;

/**
 * 取消全球驻留定位返回结果类
 */
public class DisableRestrainLocateResult {
    /**
     * 返回值-未知情况
     */
    public static final DisableRestrainLocateResult UNKNOWN =
        new DisableRestrainLocateResult(Code.UNKNOWN, null);
    /**
     * 返回值-国内的点
     */
    public static final DisableRestrainLocateResult OUTSIDE_IN_CHINA =
        new DisableRestrainLocateResult(Code.OUTSIDE_RESTRAIN_AREA, "460");
    /**
     * Code接口定义，用于定义result的值
     */
    public interface Code {
        /**
         * 未知情况
         */
        int UNKNOWN = -1;
        /**
         * 禁止驻留区域
         */
        int INSIDE_RESTRAIN_AREA = 0;
        /**
         * 非禁止驻留区域
         */
        int OUTSIDE_RESTRAIN_AREA = 1;
    }

    /**
     * Holds one of the Code values. UNKNOWN is -1, so a zero here means inside the restrain area,
     * not unset.
     */
    private int result;
    private String mcc;
    private LocationInfo locationInfo;

    public void setLocationInfo(LocationInfo locationInfo) {
        this.locationInfo = locationInfo;
    }

    public void setMcc(String mcc) {
        this.mcc = mcc;
    }

    public void setResult(int result) {
        this.result = result;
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

    /**
     * 生成禁止驻留区域的取消全球驻留定位返回结果
     *
     * @param mcc mcc
     * @return 取消全球驻留定位返回结果
     */
    public static DisableRestrainLocateResult createInsideResult(String mcc) {
        return new DisableRestrainLocateResult(Code.INSIDE_RESTRAIN_AREA, mcc);
    }

    /**
     * 生成非禁止驻留区域的取消全球驻留定位返回结果
     *
     * @param mcc mcc
     * @return 取消全球驻留定位返回结果
     */
    public static DisableRestrainLocateResult createOutsideResult(String mcc) {
        return new DisableRestrainLocateResult(Code.OUTSIDE_RESTRAIN_AREA, mcc);
    }

    @Override
    public String toString() {
        // The attached LocationInfo is left out of this text.
        return "DisableRestrainLocateResult{result=" + result + ", mcc='" + mcc + '\'' + '}';
    }

    /**
     * 追加定位信息
     *
     * @param locationInfo 定位信息
     * @return 结果本身
     */
    public DisableRestrainLocateResult appendInfo(LocationInfo locationInfo) {
        // Mutates this instance. When called on the shared UNKNOWN or OUTSIDE_IN_CHINA constants,
        // the location is then seen by every holder of that constant.
        this.locationInfo = locationInfo;
        return this;
    }
}
