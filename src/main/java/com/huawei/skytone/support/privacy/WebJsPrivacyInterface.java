/*
 * JavaScript bridge for the privacy page. needDisplay tells the page whether to offer its "check
 * more" entry. agreementCheckMore launches a data privacy center activity in another package and
 * returns the outcome as a JSON string with "code" and "desc". Both outcomes are built by
 * getCommonRspJson, either through getJumpUiRspJson or directly when the activity is missing.
 */
package com.huawei.skytone.support.privacy;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.webkit.JavascriptInterface;

import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.ui.BaseActivity;
import com.huawei.skytone.framework.utils.EmuiBuildVersion;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 隐私页面js能力
 */
public class WebJsPrivacyInterface {
    private static final String TAG = "WebJsPrivacyInterface";

    /**
     * Launch context for agreementCheckMore, set once by the constructor.
     */
    public Activity mActivity;

    WebJsPrivacyInterface(Activity activity) {
        mActivity = activity;
    }

    /**
     * js接口返回码
     */
    interface JsCode {
        /**
         * Codes: 0 when the launch reports success, -20001 when startActivty returns false, 2 when
         * no activity matches.
         */
        int CODE_SUCCESS = 0;
        int CODE_FAILED = -20001;
        int CODE_NOT_FOUND = 2;
    }

    /**
     * 隐私条款页面查看更多功能开关，由EmuiBuildVersion.isEmui10x()决定
     *
     * @return true-支持，false-不支持
     */
    @JavascriptInterface
    public boolean needDisplay() {
        Logger.i(TAG, "needDisplay");
        return EmuiBuildVersion.isEmui10x();
    }

    private static final String DATA_PRIVACY_CENTER = "com.huawei.dataprivacycenter.MainActivity";
    private static final String SYSTEM_MANAGER_PACKAGE = "com.huawei.systemmanager";
    private static final String FROM_PRIVACY_STATEMENT = "privacy_statement";

    /**
     * 隐私条款页面查看更多功能
     * <p>
     * 跳转到手机管家，数据隐私中心页面
     *
     * @return 拉起页面是否成功：成功为{"code":0, "desc":"goto privacy_statement success."}；
     * 失败为{"code":-20001, "desc":"goto privacy_statement failed."}或{"code":2, "desc":"xxx"}
     */
    @JavascriptInterface
    public String agreementCheckMore() {
        String result;
        Logger.d(TAG, "agreementCheckMore");
        try {
            // The explicit component intent is wrapped in SafeIntent; the boolean from
            // startActivty then selects code 0 or -20001.
            Intent intent = new Intent();
            intent.setClassName(SYSTEM_MANAGER_PACKAGE, DATA_PRIVACY_CENTER);
            SafeIntent safeIntent = new SafeIntent(intent);
            boolean ret = BaseActivity.startActivty(mActivity, safeIntent);
            result = getJumpUiRspJson(ret, FROM_PRIVACY_STATEMENT);
        } catch (ActivityNotFoundException e) {
            // A missing target activity returns code 2 to the page instead of throwing.
            result = getCommonRspJson(JsCode.CODE_NOT_FOUND, "handleGoToDataPrivacyCenter, " +
                    "ActivityNotFoundException.").toString();
            Logger.w(TAG, "ActivityNotFoundException");
        }

        return result;
    }

    public JSONObject getCommonRspJson(int code, String desc) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("code", code);
            jsonObject.put("desc", desc);
        } catch (JSONException e) {
            // A JSONException is only logged, so the returned object may lack fields.
            Logger.e(TAG, "getCommonRspJson error");
        }
        return jsonObject;
    }

    /**
     * Example: getJumpUiRspJson(true, "privacy_statement") returns {"code":0,"desc":"goto
     * privacy_statement success."}.
     */
    public String getJumpUiRspJson(boolean result, String fromActivity) {
        String jsonStr;
        if (result) {
            jsonStr = getCommonRspJson(JsCode.CODE_SUCCESS, "goto " + fromActivity + " success.").toString();
        } else {
            jsonStr = getCommonRspJson(JsCode.CODE_FAILED, "goto " + fromActivity + " failed.").toString();
        }
        return jsonStr;
    }
}
