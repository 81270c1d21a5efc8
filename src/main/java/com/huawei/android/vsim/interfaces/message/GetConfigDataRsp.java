/*
 * Decodes the response to a configuration-data sync into a list of ConfigData. The superclass
 * parses content and sets the result code. On a non-zero code, decode returns null and leaves the
 * list as it was. Otherwise it replaces the list from the datas array when that key exists and
 * returns the parsed JSON.
 */
package com.huawei.android.vsim.interfaces.message;

import com.huawei.android.vsim.interfaces.model.ConfigData;
import com.huawei.skytone.model.exception.VSimException;

import java.util.ArrayList;
import java.util.List;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.ToString;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 增量数据同步响应
 */
@ToString
@EqualsAndHashCode(callSuper = false)
public class GetConfigDataRsp extends VSimResponse {
    private static final String TAG = "GetConfigDataRsp";
    @Getter
    private List<ConfigData> configDataList = new ArrayList<>();

    public void setConfigDataList(List<ConfigData> configDataList) {
        this.configDataList = configDataList;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public JSONObject decode(final String content) throws VSimException {
        JSONObject json = null;
        try {
            json = super.decode(content);
            if (this.getCode() != 0) {
                return null;
            }
            // 有 config 数据，则更新
            if (json.has("datas")) {
                // The whole list is replaced, not merged, so entries from an earlier decode are
                // dropped.
                this.configDataList = ConfigData.decodeList(
                        json.getJSONArray("datas"));
            }
        } catch (JSONException e) {
            throw new VSimException("JSONException in parse get china city:" + e.getMessage());
        }
        return json;
    }
}
