/*
 * Holds a single report URL string and serializes it as a one-field JSON object under the key
 * bdReportUrl; Lombok @Data generates the accessors.
 */
package com.huawei.android.vsim.bi.analytic;

import com.huawei.skytone.base.log.LogX;

import org.json.JSONException;
import org.json.JSONObject;

import lombok.Data;

/**
 * 华为分析后台下发的上报地址
 *
 */
@Data
public class ReportUrlEvent {
    private static final String TAG = "ReportUrlEvent";
    private String bdReportUrl;

    public ReportUrlEvent(String bdReportUrl) {
        this.bdReportUrl = bdReportUrl;
    }

    public String encode() {
        JSONObject jobj = new JSONObject();

        // A JSONException is only logged, so encode still returns the object's text. A null
        // bdReportUrl leaves the key out, which gives {}.
        try {
            jobj.put("bdReportUrl", bdReportUrl);
        } catch (JSONException e) {
            LogX.e(TAG, "JSONExp occurred when encoding ReportUrlEvent!");
        }

        return jobj.toString();
    }
}
