/*
 * Marks a card as the one preferred for the CS domain. SetUserReservedSubIdToCSReq supplies the
 * sub ID, which is stored through VSimSpManager.setPreserveSlotId. The boolean returned from
 * storing is logged and sent back under result with retcode 0.
 */
package com.huawei.android.vsim.aidlmessage;

import com.huawei.android.vsim.interfaces.appmessage.base.MethodHandler;
import com.huawei.android.vsim.interfaces.appmessage.base.VSimAppRequest;
import com.huawei.android.vsim.interfaces.appmessage.base.VSimAppResponse;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.base.sp.VSimSpManager;
import com.huawei.skytone.model.exception.VSimException;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * 设置指定card为CS域优先使用的卡接口
 */
public class SetUserReservedSubIdToCS extends MethodHandler<VSimAppRequest> {

    @Override
    public VSimAppResponse handle(String pkgName, int uid, int pid, String params) throws VSimException {
        long startTime = System.currentTimeMillis();
        VSimAppResponse res = null;
        try {

            SetUserReservedSubIdToCSReq req = new SetUserReservedSubIdToCSReq(pkgName, uid, pid, params);

            res = paramCheck(req);
            // A non-null check result with a nonzero code ends the call with that result.
            if (res != null && res.getCode() != 0) {
                // 参数检查未通过
                return res;
            }

            res = new VSimAppResponse(0, "success");

            // The parsed value is -1 when the subId key was absent and 0 when params were blank or
            // unparsable. Either value is passed to storage as is.
            boolean retCode = VSimSpManager.getInstance().setPreserveSlotId(req.getSubId());
            LogX.i("MethodHandler", "setUserReservedSubIdToCS slotId: " + req.getSubId()
                    + ". Add opetate result is " + retCode);

            JSONObject result = new JSONObject();
            result.put("retcode", 0);
            // A false store result still gives response code 0 and retcode 0. Only result shows
            // the failure.
            result.put("result", retCode);
            res.setValue(result);
        } catch (JSONException e) {
            LogX.e("MethodHandler", "catch JSONException when handle setUserReservedSubIdToCS.");
            // A JSON failure turns the response into the shared internal-error response. Only a
            // fixed message is logged.
            res = VSimAppResponse.VSIM_INNER_EXP_RES;
        } finally {
            LogX.i("MethodHandler", "setUserReservedSubIdToCS() end");
            // Runs on every path, including the early return, so each call is timed.
            LogX.s("VSIM", "setUserReservedSubIdToCS", startTime, System.currentTimeMillis(), 0);
        }

        return res;
    }

    @Override
    public VSimAppResponse check(VSimAppRequest req) {
        // 参数无需检查
        return null;
    }

}
