/*
 * Holds the request for the free traffic agreement report and parses it from JSON params in the
 * constructor. The IntParam annotations declare agreement and reportType as required integers from
 * 1 to 2. They declare params as a required non-empty string.
 */
package com.huawei.android.vsim.aidlmessage;

import com.huawei.android.vsim.interfaces.appmessage.base.VSimAppRequest;
import com.huawei.common.validator.IValidInfo;
import com.huawei.common.validator.annotations.IntParam;
import com.huawei.common.validator.annotations.StringParam;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.framework.utils.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上报用户选择结果
 *
 */
public class ReportFreeTrafficAgreementReq extends VSimAppRequest implements IValidInfo {
    /**
     * TAG
     */
    private static final String TAG = "ReportFreeTrafficAgreementReq";

    /**
     * 用户选择结果
     */
    @IntParam(canNull = false, min = 1, max = 2)
    private int agreement;

    /**
     * 调用方类型
     */
    @IntParam(canNull = false, min = 1, max = 2)
    private int reportType;

    /**
     * 操作参数
     */
    @StringParam(canEmpty = false, canNull = false)
    private String params;

    private ReportFreeTrafficAgreementReq() {

    }

    /**
     * Parsing runs once, here. Setters called afterwards change the fields without touching
     * params.
     */
    protected ReportFreeTrafficAgreementReq(String pkg, int pid, int uid, String params) {
        super(pkg, pid, uid);
        this.params = params;
        parseParams();
    }

    private void parseParams() {
        try {
            if (StringUtils.isEmpty(this.params, true)) {
                return;
            }

            JSONObject jsonParams = new JSONObject(this.params);
            // getInt throws for a missing or non-numeric key, and the catch leaves any field not
            // yet set at 0, outside the declared range. For example, {"agreement":1} sets
            // agreement to 1 and leaves reportType at 0.
            this.agreement = jsonParams.getInt("agreement");
            this.reportType = jsonParams.getInt("reportType");
        } catch (JSONException e) {
            LogX.e(TAG, "catch JSONException when parse " + TAG + ": ");
            LogX.d(TAG, "Details: " + e.getMessage());
        }
    }

    public int getAgreement() {
        return agreement;
    }

    public void setAgreement(int agreement) {
        this.agreement = agreement;
    }

    public int getReportType() {
        return reportType;
    }

    public void setReportType(int reportType) {
        this.reportType = reportType;
    }

    public String getParams() {
        return params;
    }

    public void setParams(String params) {
        this.params = params;
    }

    @Override
    public String toString() {
        return "ReportFreeTrafficAgreementReq{" + "agreement=" + agreement + ", reportType=" + reportType + ", params='"
                + params + '\'' + '}';
    }
}
