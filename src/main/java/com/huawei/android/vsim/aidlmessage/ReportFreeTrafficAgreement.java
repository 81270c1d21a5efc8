/*
 * Receives the user's choice about the free traffic agreement from an app. Both entry points build
 * a ReportFreeTrafficAgreementReq from the JSON params. Each returns paramCheck's response early
 * when that response carries a non-zero code. The synchronous handle only acknowledges with
 * retcode 0, while handleAsync passes agreement and reportType to
 * ReportIntelliSwitchManager.tryReport and returns its JSON with retcode 0 added.
 */
package com.huawei.android.vsim.aidlmessage;

import com.huawei.android.vsim.interfaces.appmessage.base.MethodHandler;
import com.huawei.android.vsim.interfaces.appmessage.base.VSimAppRequest;
import com.huawei.android.vsim.interfaces.appmessage.base.VSimAppResponse;
import com.huawei.android.vsim.logic.reportfreetraffic.ReportIntelliSwitchManager;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.model.exception.VSimException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上报用户选择结果
 *
 */
public class ReportFreeTrafficAgreement extends MethodHandler<VSimAppRequest> {

    /**
     * TAG
     */
    private static final String TAG = "ReportFreeTrafficAgreement";

    @Override
    public VSimAppResponse handle(String pkg, int pid, int uid, String params) throws VSimException {
        LogX.d(TAG, "reportFreeTrafficAgreement() start");
        final long time = System.currentTimeMillis();
        VSimAppResponse response = null;
        try {
            ReportFreeTrafficAgreementReq reportFreeTrafficAgreementReq =
                    new ReportFreeTrafficAgreementReq(pkg, pid, uid, params);
            response = paramCheck(reportFreeTrafficAgreementReq);
            if (response != null && response.getCode() != 0) {
                return response;
            }

            // No report is made on this path; the response only acknowledges the request.
            response = new VSimAppResponse(0, "success");
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("retcode", 0);
            response.setValue(jsonObject);
        } catch (JSONException e) {
            LogX.e(TAG, "catch JSONException when handle reportFreeTrafficAgreement: ");
            LogX.d(TAG, "Details: " + e.getMessage());
            response = VSimAppResponse.VSIM_INNER_EXP_RES;
        } finally {
            LogX.d(TAG, "reportFreeTrafficAgreement() end");
            LogX.s("VSIM", "reportFreeTrafficAgreement", time, System.currentTimeMillis(), 0);
        }

        return response;
    }

    @Override
    public VSimAppResponse handleAsync(String pkg, int pid, int uid, String params) {
        LogX.d(TAG, "reportFreeTrafficAgreement() async start");
        final long time = System.currentTimeMillis();
        VSimAppResponse response = null;
        try {
            ReportFreeTrafficAgreementReq req = new ReportFreeTrafficAgreementReq(pkg, pid, uid, params);
            response = paramCheck(req);
            if (response != null && response.getCode() != 0) {
                return response;
            }

            response = new VSimAppResponse(0, "success");
            LogX.d(TAG, "agreement: " + req.getAgreement() + " reportType: " + req.getReportType());
            // The third argument is always true here. The caller receives whatever tryReport puts
            // in its object, with retcode set to 0 regardless of what tryReport returned.
            JSONObject jsonObject =
                    ReportIntelliSwitchManager.getInstance().tryReport(req.getAgreement(), req.getReportType(), true);
            jsonObject.put("retcode", 0);
            response.setValue(jsonObject);
        } catch (JSONException e) {
            LogX.e(TAG, "catch JSONException when handle reportFreeTrafficAgreement");
            response = VSimAppResponse.VSIM_INNER_EXP_RES;
        } finally {
            // Both methods log the same end and timing labels, so the log lines alone do not tell
            // the sync path from the async path.
            LogX.d(TAG, "reportFreeTrafficAgreement() end");
            LogX.s("VSIM", "reportFreeTrafficAgreement", time, System.currentTimeMillis(), 0);
        }
        return response;
    }

    @Override
    public VSimAppResponse check(VSimAppRequest request) {
        // 参数检查
        return null;
    }
}
