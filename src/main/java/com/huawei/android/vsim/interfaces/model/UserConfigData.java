/*
 * Converts user configuration records to and from JSON strings through the Storable interface.
 * store writes "datatype" and "dataHver", plus the extension under "dataExt" as a nested JSON
 * string when one is present. restore reverses this and hands the extension string to
 * UserConfigExtension.restore. decodeList builds one instance per array element by turning each
 * element back into a string and passing it to restore.
 */
package com.huawei.android.vsim.interfaces.model;

import android.text.TextUtils;

import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.framework.ability.persistance.Storable;
import com.huawei.skytone.framework.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户配置类
 *
 */
@Data
public class UserConfigData implements Storable {
    private static final String TAG = "UserConfigData";
    private int dataType;
    private String dataHVer;
    private UserConfigExtension dataExt;

    @Override
    public String toString() {
        return "UserConfigData{dataType=" + dataType + ", dataHVer='" + dataHVer + "', dataExt=" + dataExt + "}";
    }

    @Override
    public String store() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("datatype", dataType);
            jsonObject.put("dataHver", dataHVer);
            if (dataExt != null) {
                String userConfigExtesionJsonString = dataExt.store();
                // The extension is put in as a string rather than a JSON object, which is why
                // restore reads it with optString and parses it a second time.
                jsonObject.put("dataExt", userConfigExtesionJsonString);
            }
            return jsonObject.toString();
        } catch (JSONException exp) {
            LogX.e(TAG, "Store UserConfigData to JSONObject failed for JSONException.");
            LogX.d(TAG, "Details: " + exp.getMessage());
            // Callers receive null when serialization fails and must handle that case.
            return null;
        }
    }

    @Override
    public void restore(String store) {
        // With null or empty input, every field keeps its current value, so a fresh instance stays
        // at 0 and null.
        if (TextUtils.isEmpty(store)) {
            LogX.e(TAG, "Restore UserConfigData failed! For the store string is null or empty!");
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(store);
            // optInt and optString give 0 and "" for missing keys instead of throwing, so only
            // malformed JSON reaches the catch.
            dataType = jsonObject.optInt("datatype");
            dataHVer = jsonObject.optString("dataHver");
            String userConfigExtesionJsonString = jsonObject.optString("dataExt");
            // dataExt stays null when no extension string is stored, which mirrors store skipping
            // a null dataExt.
            if (!StringUtils.isEmpty(userConfigExtesionJsonString)) {
                dataExt = new UserConfigExtension();
                dataExt.restore(userConfigExtesionJsonString);
            }
        } catch (JSONException exp) {
            LogX.e(TAG, "Restore failed! For the JSONException.: ");
            LogX.d(TAG, "Details: " + exp.getMessage());
        }
    }

    /**
     * 解析JsonArray 生成 UserConfigData列表
     *
     * @param array 用于构造类的json
     * @return 返回构建实体列表
     * @throws JSONException 解析异常
     */
    public static List<UserConfigData> decodeList(JSONArray array) throws JSONException {
        List<UserConfigData> userConfigDataList = new ArrayList<>();
        if (array == null) {
            return userConfigDataList;
        }
        // getJSONObject throws for an element that is not an object, and that aborts the whole
        // list; errors inside restore are only logged, so the instance is still added.
        for (int i = 0; i < array.length(); i++) {
            UserConfigData userConfigData = new UserConfigData();
            String value = array.getJSONObject(i).toString();
            userConfigData.restore(value);
            userConfigDataList.add(userConfigData);
        }
        return userConfigDataList;
    }
}
