/*
 * Carries a history order records query: the constructor keeps the JSON params and parses a date
 * plus page and size numbers from them. Values are filled in the order date, page, size. A JSON
 * failure keeps whatever was assigned before it and leaves the rest null.
 */
package com.huawei.android.vsim.interfaces.appmessage;

import com.huawei.android.vsim.interfaces.appmessage.base.VSimAppRequest;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.utils.StringUtils;

import common.ParsableRequest;
import common.JsonParam;
import common.JsonOptionalParam;

import org.json.JSONException;
import org.json.JSONObject;

public final class HistoryOrderRecordsReq extends VSimAppRequest implements ParsableRequest {
    private static final String TAG = "HistoryOrderRecordsReq";

    @JsonParam(trim = true, required = true)
    private String date;

    @JsonOptionalParam(required = false)
    private Integer page;

    @JsonOptionalParam(required = false)
    private Integer size;

    @JsonParam(trim = false, required = false)
    private String params;

    public HistoryOrderRecordsReq() {
        super();
    }

    public HistoryOrderRecordsReq(String mMsgID, int mCommand, int mRequestID, String params) {
        super(mMsgID, mCommand, mRequestID);
        // Stored before parseParams, which reads it.
        this.params = params;
        parseParams();
    }

    private void parseParams() {
        try {
            if (StringUtils.isEmpty(params, true)) {
                return;
            }

            JSONObject jsonObject = new JSONObject(params);
            // date is read only when present; otherwise it stays null.
            if (jsonObject.has("date")) {
                this.date = jsonObject.getString("date");
            }
            // getInt throws when "page" or "size" is missing or not numeric. For
            // {"date":"d","page":2}, date is "d", page is 2, and size stays null after the
            // exception is logged.
            this.page = jsonObject.getInt("page");
            this.size = jsonObject.getInt("size");

        } catch (JSONException e) {
            Logger.e(TAG, "catch JSONException when parse VSimAPInterfaceReq: " + e.getMessage());
        }
    }

    public String getDate() {
        return date;
    }

    public Integer getPage() {
        return page;
    }

    public Integer getSize() {
        return size;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setPage(Integer page) {
        this.page = page;
    }

    public void setSize(Integer size) {
        this.size = size;
    }

    public String getParams() {
        return params;
    }

    public void setParams(String params) {
        this.params = params;
    }
}
