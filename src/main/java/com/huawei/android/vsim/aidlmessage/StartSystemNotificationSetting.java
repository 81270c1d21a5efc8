/*
 * Opens the system notification settings page for the caller. Only the caller's identity goes into
 * a plain VSimAppRequest for paramCheck. After that, NotifyUtils.startNotificationSettingsActivity
 * is called and its return value is placed under result, with retcode 0 and response code 0.
 */
package com.huawei.android.vsim.aidlmessage;

import com.huawei.android.vsim.interfaces.appmessage.base.MethodHandler;
import com.huawei.android.vsim.interfaces.appmessage.base.VSimAppRequest;
import com.huawei.android.vsim.interfaces.appmessage.base.VSimAppResponse;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.model.exception.VSimException;
import com.huawei.skytone.support.utils.notify.NotifyUtils;

import org.json.JSONException;
import org.json.JSONObject;

/*
 *  跳转到系统通知设置页面
 */
public class StartSystemNotificationSetting extends MethodHandler<VSimAppRequest> {
    private static final String TAG = "StartSystemNotificationSetting";

    @Override
    public VSimAppResponse handle(String pkgName, int uid, int pid, String params) throws VSimException {
        LogX.d(TAG, "StartSystemNotificationSetting() start");
        long startTime = System.currentTimeMillis();
        VSimAppResponse res = null;
        try {
            // params are ignored. The request carries only the package, uid and pid.
            VSimAppRequest req = new VSimAppRequest(pkgName, uid, pid);
            res = paramCheck(req);

            // A non-null check result with a nonzero code ends the call before the settings page
            // is opened.
            if (res != null && res.getCode() != 0) { // 参数检查未通过
                return res;
            }
            res = new VSimAppResponse(0, "success");

            JSONObject result = new JSONObject();
            result.put("retcode", 0);
            // The settings activity is started while the reply is being built. Its return value
            // goes to the caller unchanged.
            result.put("result", NotifyUtils.startNotificationSettingsActivity());
            res.setValue(result);
        } catch (JSONException e) {
            LogX.e(TAG, "catch JSONException when handle StartSystemNotificationSetting: ");
            LogX.d(TAG, "Details: " + e.getMessage());
            // A JSON failure replaces the response with the shared internal-error response.
            res = VSimAppResponse.VSIM_INNER_EXP_RES;
        } finally {
            LogX.d(TAG, "StartSystemNotificationSetting() end");
            // Logs the end and the timing on every path, including the early return.
            LogX.s("VSIM", "StartSystemNotificationSetting", startTime, System.currentTimeMillis(), 0);
        }
        return res;
    }

    @Override
    public VSimAppResponse check(VSimAppRequest req) {
        // 参数无需检查
        return null;
    }
}
