/*
 * Forwards the UI's foreground state inside the service. createRequest parses the params into a
 * NotifyForegroundStatusReq, and handle posts a UIForegroundStatusEvent on the default EventBus.
 * handle always returns 0 and leaves responseValue untouched.
 */
package com.huawei.android.vsim.aidlmessage;

import com.huawei.android.vsim.interfaces.appmessage.base.MethodHandlerTemplate;
import com.huawei.skytone.model.exception.VSimException;
import com.huawei.skytone.service.ui.UIForegroundStatusEvent;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * notify ui foreground status
 *
 */
public class NotifyForegroundStatus extends MethodHandlerTemplate<NotifyForegroundStatusReq> {
    @Override
    protected int handle(NotifyForegroundStatusReq request, JSONObject responseValue) throws JSONException,
            VSimException {
        // Posting is the only effect. The thread on which subscribers run depends on each
        // subscriber's EventBus thread mode.
        EventBus.getDefault().post(new UIForegroundStatusEvent(request.getIsForeground()));

        return 0;
    }

    @Override
    protected NotifyForegroundStatusReq createRequest(String apkPkgName, int versionCode,
                                                      int minCompatibleVersionCode,
                                                      String params) throws JSONException {
        return new NotifyForegroundStatusReq(apkPkgName, versionCode, minCompatibleVersionCode, params);
    }
}
