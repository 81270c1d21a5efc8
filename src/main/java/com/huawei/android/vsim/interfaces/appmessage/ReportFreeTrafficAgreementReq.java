/*
 * Parses two integer codes, agreement and reportType, from a message's JSON params at
 * construction. It keeps the raw text for getParams and toString. The annotations declare a range
 * of 1 to 2 for both, while parseParams itself stores the values as getInt returns them.
 */
package com.huawei.android.vsim.interfaces.appmessage;

import com.huawei.android.vsim.interfaces.appmessage.base.VSimAppRequest;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.utils.StringUtils;

import common.JsonIntParam;
import common.ParsableRequest;
import common.JsonParam;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportFreeTrafficAgreementReq extends VSimAppRequest implements ParsableRequest {
    private static final String TAG = "ReportFreeTrafficAgreementReq";

    /**
     * Stays 0 when params is empty or parsing fails before this key is read.
     */
    @JsonIntParam(min = 1, max = 2, nullable = false)
    private int agreement;

    @JsonIntParam(min = 1, max = 2, nullable = false)
    private int reportType;

    @JsonParam(trim = false, required = false)
    private String params;

    /**
     * Private no-argument constructor; it leaves both codes at 0 and params null.
     */
    private ReportFreeTrafficAgreementReq() {
        super();
    }

    public ReportFreeTrafficAgreementReq(String mMsgID, int mCommand, int mRequestId, String params) {
        super(mMsgID, mCommand, mRequestId);
        this.params = params;
        parseParams();
    }

    private void parseParams() {
        try {
            if (StringUtils.isEmpty(params, true)) {
                return;
            }

            JSONObject jsonObject = new JSONObject(params);
            // agreement is read first, so a missing "reportType" leaves agreement set and
            // reportType at 0. For example, {"agreement":2} yields agreement=2 and reportType=0.
            this.agreement = jsonObject.getInt("agreement");
            this.reportType = jsonObject.getInt("reportType");
        } catch (JSONException e) {
            Logger.e(TAG, "catch JSONException when parse EnableVSimV2Req: " + e.getMessage());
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
        // Includes the raw params text verbatim along with both codes.
        return "ReportFreeTrafficAgreementReq{" +
                "agreement=" + agreement +
                ", reportType=" + reportType +
                ", params='" + params + '\'' +
                '}';
    }
}
