/*
 * Records whether the user accepts the user agreement and, optionally, whether background running
 * is allowed. SetUserAgreementReq parses the params and the base paramCheck may stop the call
 * early. Both choices are then stored as 1/2 flags through SupportSpManager, a state event is
 * queued on VSimManager, and the choice is reported to ReportAgreementManager. The JSON reply
 * carries the storage result under retcode.
 */
package com.huawei.android.vsim.aidlmessage;

import com.huawei.android.vsim.core.ReportAgreementManager;
import com.huawei.android.vsim.core.VSimManager;
import com.huawei.android.vsim.core.VSimStatusUtils;
import com.huawei.android.vsim.interfaces.appmessage.base.MethodHandler;
import com.huawei.android.vsim.interfaces.appmessage.base.VSimAppResponse;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.model.exception.VSimException;
import com.huawei.skytone.model.vsim.Event;
import com.huawei.skytone.support.data.sp.SupportSpManager;

import org.json.JSONException;
import org.json.JSONObject;

public class SetUserAgreement extends MethodHandler<SetUserAgreementReq> {

    /**
     * 设置用户协议同意与否
     */
    @Override
    public VSimAppResponse handle(String pkgName, int uid, int pid, String params) throws VSimException {
        LogX.d("MethodHandler", "setUserAgreement() start");
        long startTime = System.currentTimeMillis();
        VSimAppResponse res = null;
        try {
            SetUserAgreementReq req = new SetUserAgreementReq(pkgName, uid, pid, params);

            res = paramCheck(req);
            // A non-null check result with a nonzero code is returned unchanged. A null result or
            // code 0 lets handling continue.
            if (res != null && res.getCode() != 0) { // 参数检查未通过
                return res;
            }

            res = new VSimAppResponse(0, "success");
            boolean agreeFlag = req.getAgreement();
            Boolean allowBackRunning = req.getAllowBackRunning();
            // Stored agreement flag: 1 means agreed and 2 means refused. For example, agreement
            // false gives 2.
            int userAgreeFlag = 1;
            LogX.i("MethodHandler", "setUserAgreement() agreementFlag:" + agreeFlag + " ,allowBackRunning: "
                    + allowBackRunning);
            // The background flag is written only when the caller sent it. True stores 1, false
            // stores 2, and an absent key leaves the stored value untouched.
            if (allowBackRunning != null) {
                int allowFlag = allowBackRunning ? 1 : 2;
                SupportSpManager.getInstance().setAllowBackgroundService(allowFlag);
            }
            if (!agreeFlag) {
                userAgreeFlag = 2;
            }
            // The agreement flag is stored before any state event is queued.
            boolean result = SupportSpManager.getInstance().setNewUserAgreement(userAgreeFlag);
            // Refusal queues RESET_STATE. Acceptance first runs handleLangCountryChanged and then
            // queues INIT_STATE. Both events are handled asynchronously, so this method does not
            // wait for them.
            if (!agreeFlag) {
                VSimManager.getInstance().handleEventAsync(new Event(Event.TYPE.RESET_STATE, null));
            } else {
                VSimStatusUtils.handleLangCountryChanged();
                VSimManager.getInstance().handleEventAsync(new Event(Event.TYPE.INIT_STATE, null));
            }

            ReportAgreementManager.getInstance().checkUserAgreement(agreeFlag);

            JSONObject result1 = new JSONObject();
            // The response code stays 0 even if storing fails. Only the boolean from
            // setNewUserAgreement under retcode tells the caller the outcome.
            result1.put("retcode", result);
            res.setValue(result1);

        } catch (JSONException e) {
            LogX.e("MethodHandler", "catch JSONException when handle SetUserAgreement: ");
            LogX.d("MethodHandler", "Details: " + e.getMessage());
            // Any JSON failure replaces the response with the shared internal-error response.
            res = VSimAppResponse.VSIM_INNER_EXP_RES;
        } finally {
            LogX.d("MethodHandler", "setUserAgreement() end");
            // The finally block logs the end and the timing on every path, including the early
            // return after a failed check.
            LogX.s("VSIM", "setUserAgreement", startTime, System.currentTimeMillis(), 0);
        }

        return res;
    }

    /**
     * Adds no checks of its own and returns null.
     */
    @Override
    public VSimAppResponse check(SetUserAgreementReq req) {
        // 参数无需检查
        return null;
    }

}
