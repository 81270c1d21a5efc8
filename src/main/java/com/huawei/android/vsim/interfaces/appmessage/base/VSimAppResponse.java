/*
 * Models the reply sent back to an outside app: an integer code, a text desc and a JSON value,
 * which encode turns into one JSON string. Static instances cover the common failures, each
 * pairing a VSimAppCode constant with a fixed desc, and MethodHandler and MethodHandlerTemplate
 * return these directly. The event and log-print flag are kept on the object but are not part of
 * the encoded string.
 */
package com.huawei.android.vsim.interfaces.appmessage.base;

import com.huawei.skytone.base.log.LogX;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 外部应用请求响应消息基类
 *
 */
public class VSimAppResponse {
    private static final String TAG = "VSimAppResponse";

    /**
     * 尚未实现
     */
    public static final VSimAppResponse UN_IMPL_RES = new VSimAppResponse(VSimAppCode.CODE_ERR_UNIMPL, "not implement");

    /**
     * API低于最低支持数字
     */
    public static final VSimAppResponse API_NONSUPPORT_LOW = new VSimAppResponse(VSimAppCode.CODE_ERR_API_LOW,
        "api too low");

    /**
     * API高于最高支持数字
     */
    public static final VSimAppResponse API_NONSUPPORT_HIGH = new VSimAppResponse(VSimAppCode.CODE_ERR_API_HIGH,
        "api too high");

    /**
     * 非法调用方
     */
    public static final VSimAppResponse ILLEGAL_APPID_RES = new VSimAppResponse(VSimAppCode.CODE_ERR_ILLEGAL_APPID,
        "illegal caller");

    /**
     * 参数错误
     */
    public static final VSimAppResponse PARAM_ERR_RES = new VSimAppResponse(VSimAppCode.CODE_ERR_PARAM_INVALID, "param "
        + "invalid");

    /**
     * 内部异常
     */
    public static final VSimAppResponse VSIM_INNER_EXP_RES = new VSimAppResponse(VSimAppCode.CODE_ERR_INNER_EXP,
        "vsim inner " + "exp");

    /**
     * 未知错误
     */
    public static final VSimAppResponse UNKNOWN_RES = new VSimAppResponse(VSimAppCode.CODE_ERR_UNKNOWN, "unknown " +
        "error");

    /**
     * 当前环境不支持该特性
     */
    public static final VSimAppResponse NOT_SUPPORT_VSIM = new VSimAppResponse(VSimAppCode.CODE_ERR_NOT_SUPPORT,
        "platform" + " not support");

    /**
     * 当前TA版本不支持该特性
     */
    public static final VSimAppResponse TA_VERSION_ERR = new VSimAppResponse(VSimAppCode.CODE_ERR_TA_VERSION,
        "ta version error");

    /**
     * 不支持的SDK
     */
    public static final VSimAppResponse NOT_SUPPORT_SDK_ERR = new VSimAppResponse(VSimAppCode.CODE_ERR_NO_SUPPORT_SDK,
        "not support " + "sdk");

    /**
     * 签名非法(sdk)
     */
    public static final VSimAppResponse ILLEGAL_APK_SIGN = new VSimAppResponse(VSimAppCode.CODE_ERR_ILLEGAL_SIGN,
        "illegal caller signature");

    protected int code;

    protected String desc;

    protected String event;

    /**
     * Starts as an empty JSONObject, so a response built only from code and desc still encodes
     * value as {}.
     */
    protected JSONObject value = new JSONObject();

    /**
     * Defaults to true and is only stored and returned by this class; encode does not consult it.
     */
    private boolean mIsAllowLogPrint = true;

    public VSimAppResponse(int code, String desc) {
        this.code = code;
        this.desc = desc;
    }

    /**
     * Only this constructor sets event; with the two-argument constructor it stays null.
     */
    public VSimAppResponse(int code, String desc, String event) {
        this.code = code;
        this.desc = desc;
        this.event = event;
    }

    /**
     * 编码为json字符串
     *
     * @return 编码结果，失败时返回null
     */
    public String encode() {
        // Example: PARAM_ERR_RES encodes to a string with code 5, desc "param invalid" and value
        // {}. A JSONException while building the object yields null instead of a string, so
        // callers must handle null.
        try {
            JSONObject obj = new JSONObject();

            obj.put("code", this.code);
            obj.put("desc", this.desc);
            obj.put("value", value);
            return obj.toString();
        } catch (JSONException e) {
            LogX.e(TAG, "catch JSONException when encode uires:");
            LogX.d(TAG, "Details: " + e.getMessage());
            return null;
        }
    }

    public boolean isAllowLogPrint() {
        return mIsAllowLogPrint;
    }

    public void setAllowLogPrintFlag(boolean isAllowLogPrint) {
        this.mIsAllowLogPrint = isAllowLogPrint;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public JSONObject getValue() {
        return value;
    }

    /**
     * Replaces the object rather than merging into it; MethodHandlerTemplate passes in the same
     * JSONObject its handler filled, with retcode added.
     */
    public void setValue(JSONObject value) {
        this.value = value;
    }

    public String getEvent() {
        return event;
    }

    public void setEvent(String event) {
        this.event = event;
    }
}
