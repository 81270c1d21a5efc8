/*
 * Receives main activity lifecycle reports from the UI and records whether the main activity is
 * shown, in the HwIDService routed through Hive. Only ON_CREATE and ON_DESTROY change that state,
 * setting it to true and false. Other statuses are logged and ignored, and handle returns 0 in
 * every case.
 */
package com.huawei.android.vsim.aidlmessage;

import com.huawei.android.vsim.interfaces.appmessage.base.MethodHandlerTemplate;
import com.huawei.hive.core.Hive;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.model.exception.VSimException;
import com.huawei.skytone.service.hwid.HwIDService;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * NotifyMainActivityStatus
 *
 */
public class NotifyMainActivityStatus extends MethodHandlerTemplate<NotifyMainActivityStatusReq> {
    private static final String TAG = "NotifyMainActivityStatus";

    /**
     * activity当前状态
     *
     */
    public interface Status {
        int ON_UNKNOWN = 0;
        int ON_CREATE = 1;
        int ON_RESUME = 2;
        int ON_PAUSE = 3;
        int ON_DESTROY = 4;
    }

    @Override
    protected NotifyMainActivityStatusReq createRequest(String apkPkgName, int versionCode,
                                                      int minCompatibleVersionCode,
                                                      String params) throws JSONException {
        return new NotifyMainActivityStatusReq(apkPkgName, versionCode, minCompatibleVersionCode, params);
    }

    @Override
    protected int handle(NotifyMainActivityStatusReq request, JSONObject responseValue) throws JSONException,
            VSimException {
        int status = request.getStatus();
        // The request parser uses optInt, so a missing or non-numeric status arrives as 0, which
        // is ON_UNKNOWN and takes the default branch.
        switch(status){
            case Status.ON_CREATE:
                Logger.i(TAG, "handle() onCreate");
                Hive.INST.route(HwIDService.class).setMainActivityShow(true);
                break;
            case Status.ON_DESTROY:
                Logger.i(TAG,"handle() onDestroy");
                Hive.INST.route(HwIDService.class).setMainActivityShow(false);
                break;
            default:
                Logger.i(TAG,"handle() default status:" + status);
                break;
        }
        return 0;
    }
}
