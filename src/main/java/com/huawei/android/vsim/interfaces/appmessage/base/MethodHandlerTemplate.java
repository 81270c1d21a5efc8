/*
 * Fixes the synchronous flow for requests built on VSimAppRequest: parse the raw params with
 * createRequest, run paramCheck, call the subclass's handle(req, resValue), then wrap the return
 * code in a VSimAppResponse. Subclasses supply createRequest and override the two-argument handle.
 * Without that override the default handle returns 1, so every valid request ends with desc error.
 */
package com.huawei.android.vsim.interfaces.appmessage.base;

import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.model.exception.VSimException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 外部应用请求接受处理基类
 *
 */
public abstract class MethodHandlerTemplate<Q extends VSimAppRequest> extends MethodHandler<Q> {
    private static final String TAG = "MethodHandlerTemplate";

    private static final String CODE_KEY = "retcode";

    private static final String DESC_SUCCESS = "success";

    private static final String DESC_ERROR = "error";

    /**
     * 执行同步处理
     *
     * @return 处理结果：VSimAppResponse可以编码为String型结果经接口返回给调用方
     */
    @Override
    public final VSimAppResponse handle(String packageName, int api, int appid, String params) throws VSimException {
        LogX.d(TAG, "Receive a sync AIDL request with method " + packageName);
        long startTime = System.currentTimeMillis();
        VSimAppResponse aidlResp;
        try {
            final Q req = createRequest(packageName, api, appid, params);
            VSimAppResponse resp = paramCheck(req);
            // Stops only on a response with a non-zero code; null or a code-0 response both go on
            // to processing.
            if ((resp != null) && (resp.getCode() != 0)) {
                return resp;
            }

            JSONObject resValue = new JSONObject();
            int retcode = handle(req, resValue);

            // Example: handle returns 0 after putting one field into resValue, so encode later
            // yields code 0, desc success, and a value holding that field plus retcode 0.
            aidlResp = new VSimAppResponse(retcode, (retcode == 0) ? DESC_SUCCESS : DESC_ERROR);
            resValue.put(CODE_KEY, retcode);
            aidlResp.setValue(resValue);
            return aidlResp;
        } catch (RuntimeException | JSONException e) {
            LogX.e(TAG, "An error occurred executing handle() with method " + packageName);
            LogX.d(TAG, "Detail: " + e.toString());
            return VSimAppResponse.VSIM_INNER_EXP_RES;
        } finally {
            LogX.d(TAG, "Finish execute handle() with method " + packageName);
            LogX.s("VSIM", packageName, startTime, System.currentTimeMillis(), 0);
        }
    }

    /**
     * 从调用方传入的原始参数中解析出特定类型的请求
     *
     * @return 解析得到的请求对象
     */
    protected abstract Q createRequest(String packageName, int api, int appid, String params) throws JSONException;

    /**
     * 执行同步处理
     *
     * @param req 解析得到的请求对象
     * @param resValue 接口响应数据，会加入retcode后作为响应的value返回给调用方
     * @return 处理结果：0为正常，其他为异常，非0时响应的desc为"error"
     */
    protected int handle(Q req, JSONObject resValue) throws JSONException, VSimException {
        return 1;
    }

    @Override
    public VSimAppResponse check(Q req) {
        return null;
    }
}
