package com.huawei.skytone.support.data.model;

import com.huawei.skytone.framework.ability.log.Logger;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 极智数据
 */
public class IntelligenceSwitchData implements Serializable {

    private static final String TAG = "IntelligenceSwitchData";

    private static final long serialVersionUID = 2329421063519986125L;

    /**
     * 上报开关状态
     */
    private int switchState = -1;

    /**
     * 方式一或方式二
     */
    private int reportType = 2;

    /**
     * 通知开关状态
     */
    private int pushSwitchState = -1;

    /**
     * reportType
     */
    interface ReportType {

        /**
         * DET上报方式1
         */
        int TYPE_ONE = 1;

        /**
         * DET上报方式2
         */
        int TYPE_TWO = 2;
    }

    /**
     * decode Intelligence data
     *
     * @param jObj jObj Intelligence Data
     * @return Intelligence Data
     * @throws JSONException ex
     */
    public static IntelligenceSwitchData decode(JSONObject jObj) throws JSONException {
        // Null input gives null instead of an instance with defaults, so callers must check the
        // result.
        if (jObj == null) {
            Logger.e(TAG, "decode, jObj is null.");
            return null;
        }
        IntelligenceSwitchData i = new IntelligenceSwitchData();
        // Setters return this so the three values chain; missing keys fall back to -1, TYPE_TWO
        // and -1.
        i.setSwitchState(jObj.optInt("switchState", -1))
                .setReportType(jObj.optInt("reportType", ReportType.TYPE_TWO))
                .setPushSwitchState(jObj.optInt("pushSwitchState", -1));
        return i;
    }

    /**
     * encode Intelligence data
     *
     * @return jObj Intelligence Data JSONObject
     */
    public JSONObject encode() {
        JSONObject jObj = null;
        try {
            jObj = new JSONObject();
            jObj.put("switchState", getSwitchState())
                    .put("reportType", getReportType())
                    .put("pushSwitchState", getPushSwitchState());
        } catch (JSONException e) {
            Logger.e(TAG, "encode JSONException");
            // Null on failure, never a partly filled object.
            return null;
        }
        return jObj;
    }

    /**
     * get switch state
     *
     * @return Switch Status
     */
    public int getSwitchState() {
        return switchState;
    }

    /**
     * set switch state
     *
     * @param switchState Switch Status
     * @return this
     */
    public IntelligenceSwitchData setSwitchState(int switchState) {
        this.switchState = switchState;
        return this;
    }

    /**
     * get report type
     *
     * @return reportType
     */
    public int getReportType() {
        return reportType;
    }

    /**
     * set report type
     *
     * @param reportType reportType
     * @return this
     */
    public IntelligenceSwitchData setReportType(int reportType) {
        this.reportType = reportType;
        return this;
    }

    /**
     * get push switch state
     *
     * @return pushSwitchState
     */
    public int getPushSwitchState() {
        return pushSwitchState;
    }

    /**
     * set push switch state
     *
     * @param pushSwitchState pushSwitchState
     * @return this
     */
    public IntelligenceSwitchData setPushSwitchState(int pushSwitchState) {
        this.pushSwitchState = pushSwitchState;
        return this;
    }
}
