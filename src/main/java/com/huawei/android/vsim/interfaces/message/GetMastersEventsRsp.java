/*
 * Decodes the response to the master change-event query into indicator, imsi, smid and a
 * needUpdate flag. decode returns null on every path, so callers read the results through the
 * getters. needUpdate starts true. It is set false when the masters object is absent, or when
 * indicator is 3 and imsi and smid are both blank.
 */
package com.huawei.android.vsim.interfaces.message;

import com.huawei.skytone.framework.utils.StringUtils;
import com.huawei.skytone.model.exception.VSimException;

import lombok.Getter;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 查询 Master 变更事件的响应
 */
public class GetMastersEventsRsp extends VSimResponse {
    private static final String TAG = "GetMastersEventsRsp";

    private int indicator;
    @Getter
    private boolean needUpdate = true;
    private String imsi;
    private String smid;

    @Override
    public JSONObject decode(final String content) throws VSimException {
        try {
            JSONObject json = super.decode(content);
            if (this.getCode() != 0) {
                return null;
            }
            if (!json.has("masters")) {
                this.needUpdate = false;
                return null;
            }
            this.needUpdate = true;
            JSONObject masterJson = json.getJSONObject("masters");
            // indicator is required once masters exists; getInt throws JSONException when it is
            // missing, and that becomes VSimException.
            this.indicator = masterJson.getInt("indicator");
            // imsi and smid are read only for indicator 3; for any other value they stay null and
            // needUpdate stays true.
            if (this.indicator == 3) { // indicator 为 3 时读取 imsi 与 smid
                if (masterJson.has("imsi")) {
                    imsi = masterJson.getString("imsi");
                }
                if (masterJson.has("smid")) {
                    smid = masterJson.getString("smid");
                }

                // An update is skipped only when both values are blank; one non-blank value is
                // enough to keep it.
                if (StringUtils.isEmpty(imsi, true) && StringUtils.isEmpty(smid, true)) {
                    this.needUpdate = false;
                }
            }
        } catch (JSONException e) {
            throw new VSimException("catch JSONException when create res:" + e.getMessage());
        }
        return null;
    }

    public int getIndicator() {
        return indicator;
    }

    public String getImsi() {
        return imsi;
    }

    public String getMastersEventsRspSmid() {
        return smid;
    }
}
