/*
 * Serves UAT operations to the client. OptUatReq parses optType and uid from the params,
 * paramCheck validates the request, and a switch routes through Hive to UatService. The service
 * then checks validity, fetches the stored UAT or handles an invalid one. Each result becomes the
 * JSON value of a success response that is marked as loggable. An unknown optType still yields
 * success with a null value, and a JSON error yields the prebuilt inner-error response.
 */
package com.huawei.android.vsim.aidlmessage;

import com.huawei.android.vsim.interfaces.appmessage.base.MethodHandler;
import com.huawei.android.vsim.interfaces.appmessage.base.VSimAppRequest;
import com.huawei.android.vsim.interfaces.appmessage.base.VSimAppResponse;
import com.huawei.hive.core.Hive;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.model.exception.VSimException;
import com.huawei.skytone.uat.Uat;
import com.huawei.skytone.uat.service.UatService;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * uat侧的操作
 *
 */
public class OptUat extends MethodHandler<VSimAppRequest> {
    private static final String TAG = "OptUat";

    /**
     * 操作类型,包括获取存储的uat值,处理无效uat等
     */
    interface OptType {
        int GET_UAT = 1;
        int HANDLE_INVALID = 2;
        int IS_UAT_VALID = 3;
    }

    @Override
    public VSimAppResponse handle(String apkPkgName, int versionCode, int minCompatibleVersionCode, String methodParams)
            throws VSimException {
        LogX.d(TAG, "OptUat() start");
        long begin = System.currentTimeMillis();
        VSimAppResponse response = null;
        try {
            OptUatReq req = new OptUatReq(apkPkgName, versionCode, minCompatibleVersionCode, methodParams);
            response = paramCheck(req);
            // Returns early for a failed check; the finally block still runs and logs timing.
            if (response != null && response.getCode() != 0) {
                return response;
            }
            // Stays null for an unsupported optType, so that case returns success with no value.
            JSONObject respVal = null;
            switch (req.getOptType()) {
                case OptType.IS_UAT_VALID: {
                    boolean valid = Hive.INST.route(UatService.class).isUatValid();
                    Logger.w(TAG, "isUatValid:" + valid);
                    respVal = getRsp(valid);
                    break;
                }
                case OptType.GET_UAT: {
                    Uat uat = Hive.INST.route(UatService.class).get();
                    respVal = getRsp(uat);
                    Logger.d(TAG, "getUat");
                    break;
                }
                case OptType.HANDLE_INVALID: {
                    Logger.d(TAG, "handleInvalid");
                    // Passes the uid parsed from params, which is an empty string when the key is
                    // absent.
                    Uat res = Hive.INST.route(UatService.class).handleInvalid(req.getUid());
                    respVal = getRsp(res);
                    break;
                }
                default:
                    Logger.w(TAG, "unsupport Type:" + req.getOptType());
                    break;
            }
            response = new VSimAppResponse(0, "success");
            response.setValue(respVal);
            response.setAllowLogPrintFlag(true); // 允许打印response
        } catch (JSONException e) {
            LogX.e(TAG, "catch JSONException when OptUat: ");
            LogX.d(TAG, "Details: " + e.getMessage());
            response = VSimAppResponse.VSIM_INNER_EXP_RES;
        } finally {
            LogX.d(TAG, "OptUat() end");
            LogX.s("VSIM", "OptUat", begin, System.currentTimeMillis(), 0);
        }
        return response;
    }

    /**
     * Copies code, uid and uat from the Uat into a new object. A null Uat, for example when get
     * finds nothing, produces an empty object {}.
     */
    private JSONObject getRsp(Uat uat) throws JSONException {
        JSONObject general = new JSONObject();
        if (uat != null) {
            general.put("code", uat.getCode());
            general.put("uid", uat.getUid());
            general.put("uat", uat.getUat());
        }
        return general;
    }

    /**
     * Uses a fixed code of 0, so the client reads a code field in both response shapes.
     */
    private JSONObject getRsp(boolean isValid) throws JSONException {
        JSONObject general = new JSONObject();
        general.put("code", 0);
        general.put("uatValid", isValid);
        return general;
    }

    @Override
    public VSimAppResponse check(VSimAppRequest req) {
        return null;
    }
}
