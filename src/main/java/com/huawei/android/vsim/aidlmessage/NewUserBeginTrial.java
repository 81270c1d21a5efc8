/*
 * Starts a free trial for a new user in one of three scenes, chosen by the method name the request
 * carries. createRequest builds the request from JSON params holding mcc, product and, for the
 * before-departure scene, a dialog message. handle dispatches on getMethod to a helper that calls
 * FreeTrialManager.beginTrial with scene-specific flags. An unknown method returns 1 and a
 * dispatched one returns 0.
 */
package com.huawei.android.vsim.aidlmessage;

import com.huawei.android.vsim.interfaces.appmessage.base.MethodHandlerTemplate;
import com.huawei.android.vsim.logic.freetrial.FreeTrialManager;
import com.huawei.android.vsim.logic.freetrial.schema.TrialNotificationInfo;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.framework.ability.persistance.json.GsonWrapper;
import com.huawei.skytone.framework.utils.StringUtils;
import com.huawei.skytone.model.exception.VSimException;
import com.huawei.skytone.support.data.model.RecommendProduct;
import com.huawei.skytone.support.notify.message.DepartureBeforeDialogMessage;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新用户开启试用
 *
 */
public class NewUserBeginTrial extends MethodHandlerTemplate<NewUserBeginTrialReq> {
    private static final String TAG = "NewUserBeginTrial";

    private static final String METHOD_DEPARTURE_BEFORE = "newUserBeginTrialBeforeDeparture";

    private static final String METHOD_DEPARTURE_AFTER = "newUserBeginTrialAfterDeparture";

    private static final String METHOD_FROM_TRAVEL = "newUserBeginTrialFromTravel";

    @Override
    protected NewUserBeginTrialReq createRequest(String apkPkgName, int versionCode, int minCompatibleVersionCode,
            String params) throws JSONException {
        // The apkPkgName argument fills the request's method parameter. That is why it is compared
        // to METHOD_DEPARTURE_BEFORE below and why handle switches on getMethod.
        NewUserBeginTrialReq request = new NewUserBeginTrialReq(apkPkgName, versionCode, minCompatibleVersionCode);
        // Blank params return a request with no mcc and no product, although product is marked
        // non-nullable on the request type.
        if (StringUtils.isEmpty(params, true)) {
            return request;
        }

        JSONObject jsonInput = new JSONObject(params);
        // optString gives an empty string when mcc is absent, which matches the field's canEmpty
        // rule. get("product"), and get("message") below, throw JSONException if their key is
        // missing.
        request.setMcc(jsonInput.optString("mcc"));
        request.setProduct(GsonWrapper.parseObject(jsonInput.get("product").toString(), RecommendProduct.class));

        // BeforeDeparture 的场景需要提供message
        if (METHOD_DEPARTURE_BEFORE.equals(apkPkgName)) {
            DepartureBeforeDialogMessage message = new DepartureBeforeDialogMessage();
            message.restore(jsonInput.get("message").toString());
            request.setMessage(message);
        }

        return request;
    }

    @Override
    protected int handle(NewUserBeginTrialReq request, JSONObject responseValue) throws JSONException, VSimException {
        switch (request.getMethod()) {
            case METHOD_DEPARTURE_BEFORE:
                beginTrialBeforeDeparture(request);
                break;
            case METHOD_DEPARTURE_AFTER:
                beginTrialAfterDeparture(request);
                break;
            case METHOD_FROM_TRAVEL:
                beginTrialFromTravel(request);
                break;
            default:
                LogX.e(TAG, "Not supported method in NewUserBeginTrial. method=" + request.getMethod());
                // 1 is the result for an unrecognised method; the 0 below means a scene helper
                // ran.
                return 1;
        }

        return 0;
    }

    private void beginTrialBeforeDeparture(NewUserBeginTrialReq request) {
        LogX.i(TAG, "Begin trail for new user. [scene=BeforeDeparture]");
        // Passes false for both the second and the fourth flag. This scene alone then shows the
        // prepared trial notification, using the message parsed in createRequest.
        FreeTrialManager.getInst().beginTrial(request.getProduct(), false, request.getMcc(), false);
        FreeTrialManager.getInst()
                .handlePrepareTrialNotification(request.getMessage(), TrialNotificationInfo.ShowAction.SHOW, null);
    }

    private void beginTrialAfterDeparture(NewUserBeginTrialReq request) {
        LogX.i(TAG, "Begin trail for new user. [scene=AfterDeparture]");
        // Differs from the before-departure scene in two ways: the second flag is true, and no
        // notification is shown.
        FreeTrialManager.getInst().beginTrial(request.getProduct(), true, request.getMcc(), false);
    }

    private void beginTrialFromTravel(NewUserBeginTrialReq request) {
        LogX.i(TAG, "Begin trail for new user. [scene=FromTravel]");
        // Sets both the second and the fourth flag to true, which is the only difference from the
        // after-departure scene.
        FreeTrialManager.getInst().beginTrial(request.getProduct(), true, request.getMcc(), true);
    }
}
