/*
 * Holds one ping test outcome and serializes it to the JSON shape shown in the class comment. The
 * two-argument constructor marks a failure and the full one a success; RttCollector calls
 * toJsonString for both.
 */
package com.huawei.android.vsim.qos;

import android.text.TextUtils;

import com.huawei.skytone.base.log.LogX;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * rtt网络质量采集的结果数据，格式如下：
 * {
 *   "result":0,
 *   "test_times": 4,
 *   "timestamp": 1657346320103,
 *   "dest_url":"www.baidu.com",
 *   "dest_ip": "x.x.x.x",
 *   "rtt_max": 177,
 *   "rtt_min": 90,
 *   "rtt_avg": 143,
 *   "loss_rate": 0
 * }
 *
 */
public class RttTestResult {
    private static final String TAG = "RttTestResult";
    private static final int CODE_FAIL = -1;
    private static final int CODE_SUCCESS = 0;
    /**
     * CODE_FAIL from the short constructor, CODE_SUCCESS from the full one; written as the JSON
     * result field.
     */
    private int result;
    private int testTimes;
    private String destUrl;
    private String destIp;
    /**
     * The delays and loss are kept as the decimal text captured from ping output, such as 30.5,
     * and converted only in toJsonString.
     */
    private String maxDelay;
    private String minDelay;
    private String avgDelay;
    private String lossRate;

    public RttTestResult(int testTimes, String destUrl) {
        result = CODE_FAIL;
        this.testTimes = testTimes;
        this.destUrl = destUrl;
    }

    public RttTestResult(int testTimes, String destUrl, String destIp,
                         String maxDelay, String minDelay, String avgDelay,
                         String lossRate) {
        result = CODE_SUCCESS;
        this.testTimes = testTimes;
        this.destUrl = destUrl;
        this.destIp = destIp;
        this.maxDelay = maxDelay;
        this.minDelay = minDelay;
        this.avgDelay = avgDelay;
        this.lossRate = lossRate;
    }

    /**
     * 将对象存储成json字符串
     *
     * @return string 转为jsonString的rtt测试结果
     */
    public String toJsonString() {
        try {
            JSONObject json = new JSONObject();
            // add common infos
            json.put("result", result);
            json.put("test_times", testTimes);
            // Taken at serialization time, so two calls on the same object give different values.
            json.put("timestamp", System.currentTimeMillis());
            json.put("dest_url", destUrl);
            // add rtt specific infos
            json.put("dest_ip", destIp);
            // Delays are truncated, not rounded: 30.5 becomes 30 and 0.9 becomes 0; null or empty
            // text gives 0.
            json.put("rtt_max",
                TextUtils.isEmpty(maxDelay) ? 0 : (int) Double.parseDouble(maxDelay));
            json.put("rtt_min",
                TextUtils.isEmpty(minDelay) ? 0 : (int) Double.parseDouble(minDelay));
            json.put("rtt_avg",
                TextUtils.isEmpty(avgDelay) ? 0 : (int) Double.parseDouble(avgDelay));
            json.put("loss_rate",
                TextUtils.isEmpty(lossRate) ? 0 : (int) Double.parseDouble(lossRate));
            return json.toString();
        } catch (JSONException e) {
            LogX.e(TAG, "catch JSONException when convert result to json");
            return null;
        } catch (NumberFormatException e) {
            LogX.e(TAG, "catch NumberFormatException when convert result to json");
            return null;
        }
    }
}
