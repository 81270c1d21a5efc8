/*
 * Holds one web connection test outcome and serializes it to the JSON shape in the class comment,
 * with one constructor for failure and one for success.
 */
package com.huawei.android.vsim.qos;

import com.huawei.skytone.base.log.LogX;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * web diag网络质量采集的结果数据，格式如下：
 * {
 *   "desturl": "www.baidu.com",
 *   "result": 0,
 *   "res_code": 200,
 *   "costtime": 894
 * }
 *
 */
public class WebConnectResult {
    private static final String TAG = "WebConnectResult";

    public static final int CODE_FAIL = -1;
    public static final int CODE_SUCCESS = 0;

    private String destUrl;
    // 连接结果，0：成功，-1：失败
    private int result;
    private int retCode;
    private long delay;

    /**
     * Failure case: res_code and costtime stay 0 in the JSON.
     */
    public WebConnectResult(String destUrl) {
        this.destUrl = destUrl;
        this.result = CODE_FAIL;
    }

    /**
     * Success case with the returned code and elapsed time, written as res_code and costtime.
     */
    public WebConnectResult(String destUrl, int retCode, long delay) {
        this.destUrl = destUrl;
        this.result = CODE_SUCCESS;
        this.retCode = retCode;
        this.delay = delay;
    }

    /**
     * 将对象存储成json字符串
     *
     * @return string 转为jsonString的web diag测试结果
     */
    public String toJsonString() {
        try {
            JSONObject json = new JSONObject();
            json.put("desturl", destUrl);
            json.put("result", result);
            json.put("res_code", retCode);
            json.put("costtime", delay);
            return json.toString();
        } catch (JSONException e) {
            LogX.e(TAG, "catch JSONException when convert result to json");
            return null;
        }
    }
}
