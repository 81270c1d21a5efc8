/*
 * Holds the request for the device info report and fills it from the caller's JSON params at
 * construction. The StringParam annotations mark params and imeis as required and non-empty. They
 * let udid, oaid, odid and sn be null or empty.
 */
package com.huawei.android.vsim.aidlmessage;

import com.huawei.android.vsim.interfaces.appmessage.base.VSimAppRequest;
import com.huawei.common.validator.IValidInfo;
import com.huawei.common.validator.annotations.StringParam;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.framework.utils.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上报设备信息给cloud
 *
 */
public class ReportDeviceInfoReq extends VSimAppRequest implements IValidInfo {
    /**
     * 操作参数
     */
    @StringParam(canEmpty = false, canNull = false)
    private String params;
    /**
     * Holds the raw JSON array text of the IMEIs, not a parsed list. ReportDeviceInfo splits it
     * into entries.
     */
    @StringParam(canEmpty = false, canNull = false)
    private String imeis;

    /**
     * UDID
     */
    @StringParam(canNull = true, canEmpty = true)
    private String udid;

    /**
     * OAID
     */
    @StringParam(canNull = true, canEmpty = true)
    private String oaid;

    /**
     * ODID
     */
    @StringParam(canNull = true, canEmpty = true)
    private String odid;

    /**
     * SN
     */
    @StringParam(canNull = true, canEmpty = true)
    private String sn;

    private static final String TAG = "ReportDeviceInfoReq";

    public String getParams() {
        return params;
    }

    public void setParams(String params) {
        this.params = params;
    }

    public String getImeis() {
        return imeis;
    }

    public void setImeis(String imeis) {
        this.imeis = imeis;
    }

    public String getUdid() {
        return udid;
    }

    public void setUdid(String udid) {
        this.udid = udid;
    }

    public String getOaid() {
        return oaid;
    }

    public void setOaid(String oaid) {
        this.oaid = oaid;
    }

    public String getOdid() {
        return odid;
    }

    public void setOdid(String odid) {
        this.odid = odid;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    private ReportDeviceInfoReq() {

    }

    /**
     * Parsing happens only in this constructor. A later setParams call does not re-parse, so the
     * other fields keep the values taken from the params given here.
     */
    protected ReportDeviceInfoReq(String pkg, int pid, int uid, String params) {
        super(pkg, pid, uid);
        this.params = params;
        parseParams();
    }

    /**
     * optString yields the empty string for an absent key, so params without imeis still leave
     * imeis non-null but empty. Params that cannot be parsed are only logged, which leaves every
     * field except params null.
     */
    private void parseParams() {
        try {
            if (StringUtils.isEmpty(params, true)) {
                return;
            }

            JSONObject jsonParams = new JSONObject(params);
            imeis = jsonParams.optString("imeis");
            udid = jsonParams.optString("udid");
            oaid = jsonParams.optString("oaid");
            odid = jsonParams.optString("odid");
            sn = jsonParams.optString("sn");
        } catch (JSONException e) {
            LogX.e(TAG, "catch JSONException when parse ReportDeviceInfoReq.");
        }
    }

}
