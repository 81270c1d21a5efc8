/*
 * Holds the string fields of an upload request header, filled in one at a time through setters.
 * toJsonObject serializes them under lowercase keys, alongside the constant values "1" for
 * protocol_version and compress_mode.
 */
package com.huawei.hianalytics.framework;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestHeader {

    private String chifer;

    private String appId;

    private String serviceTag;

    private String timestamp;

    private String requestId;

    private String serviceId;

    /**
     * Returns null instead of a partial object if any put throws JSONException. A field whose
     * setter was never called stays null, and org.json's put with a null value removes that key.
     */
    public JSONObject toJsonObject() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("protocol_version", "1");
            jsonObject.put("compress_mode", "1");
            jsonObject.put("serviceid", this.serviceId);
            jsonObject.put("appid", this.appId);
            jsonObject.put("chifer", this.chifer);
            jsonObject.put("timestamp", this.timestamp);
            jsonObject.put("servicetag", this.serviceTag);
            jsonObject.put("requestid", this.requestId);
        } catch (JSONException e) {
            return null;
        }
        return jsonObject;
    }

    public void setAppId(String str) {
        this.appId = str;
    }

    public void setChifer(String str) {
        this.chifer = str;
    }

    public void setRequestId(String str) {
        this.requestId = str;
    }

    public void setServiceId(String str) {
        this.serviceId = str;
    }

    public void setServiceTag(String str) {
        this.serviceTag = str;
    }

    public void setTimestamp(String str) {
        this.timestamp = str;
    }
}
