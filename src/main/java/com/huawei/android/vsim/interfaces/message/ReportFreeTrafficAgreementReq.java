/*
 * Reports the user's free-traffic agreement choice and a report type as integers next to the
 * challenge. Both values can be changed through setters until encode reads them.
 */
package com.huawei.android.vsim.interfaces.message;

import com.huawei.skytone.framework.utils.StringUtils;
import com.huawei.skytone.model.exception.VSimException;
import com.huawei.skytone.model.exception.common.VSimParamInvalidException;
import com.huawei.skytone.model.request.VSimRequestType;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上报免流量协议请求
 */
@VSimRequestType(reqType = 1)
public class ReportFreeTrafficAgreementReq extends VSimRequest {
    private int agreement;
    private int reportType;

    /**
     * 构造函数，用于上报用户选择结果
     *
     * @param agreement  上报选择免流量FreeTraffic结果
     * @param reportType 上报类型
     */
    public ReportFreeTrafficAgreementReq(int agreement, int reportType) {
        super("reportfreetrafficagreement");
        this.agreement = agreement;
        this.reportType = reportType;
    }

    /**
     * Callable only inside this class; unlike the public constructor, it passes no method name to
     * the base class.
     */
    private ReportFreeTrafficAgreementReq() {}

    public int getAgreement() {
        return agreement;
    }

    /**
     * encode reads the fields when it is called, so a setter called after construction changes
     * what is sent.
     */
    public void setAgreement(int agreement) {
        this.agreement = agreement;
    }

    public int getReportType() {
        return reportType;
    }

    public void setReportType(int reportType) {
        this.reportType = reportType;
    }

    @Override
    public String encode() throws VSimException {
        if (StringUtils.isEmpty(mChallenge, true)) {
            throw new VSimParamInvalidException("get challenge is empty in reportagreement");
        }

        JSONObject req = new JSONObject();
        try {
            req.put("challenge", mChallenge);
            // Both ints are always written, so a zero value is sent as 0 rather than left out.
            req.put("agreement", agreement);
            req.put("reportType", reportType);
        } catch (JSONException e) {
            throw new VSimParamInvalidException("JSONException:" + e.getMessage());
        }
        return super.encode(req.toString());
    }
}
