/*
 * Holds the user configuration entries for UserConfigCache and converts them to and from a JSON
 * array string, one element per entry, using each entry's own store and restore. The list is never
 * null, because the constructor puts a new empty list in place of null or empty input.
 */
package com.huawei.android.vsim.cache;

import com.huawei.android.vsim.interfaces.model.UserConfigData;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.framework.ability.persistance.Storable;
import com.huawei.skytone.framework.utils.ArrayUtils;
import com.huawei.skytone.framework.utils.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 用户配置数据缓存数据
 */
public class UserConfigCacheData implements Serializable, Storable {
    private static final long serialVersionUID = 2071046521018188930L;

    private static final String TAG = "UserConfigCacheData";

    private final List<UserConfigData> UserConfigDataList;

    /**
     * 获取用户配置列表
     *
     * @return 用户配置列表
     */
    public List<UserConfigData> getUserConfigDataList() {
        return UserConfigDataList;
    }

    /**
     * 构造函数
     *
     * @param userConfigDataList 用户配置列表
     */
    public UserConfigCacheData(List<UserConfigData> userConfigDataList) {
        // A non-empty list is kept by reference, not copied, so later changes to the caller's list
        // show here, and restore clears that same list.
        if (ArrayUtils.isEmpty(userConfigDataList)) {
            UserConfigDataList = new ArrayList<>();
        } else {
            this.UserConfigDataList = userConfigDataList;
        }
    }

    @Override
    public String store() {
        JSONArray array = new JSONArray();
        LogX.i(TAG, "store, configDataList size:" + UserConfigDataList.size());
        for (UserConfigData data : UserConfigDataList) {
            array.put(data.store());
        }
        return array.toString();
    }

    @Override
    public void restore(String cacheString) {
        // Clearing first means an empty string or a parse failure leaves no old entries, while
        // entries parsed before a JSONException stay in the list.
        UserConfigDataList.clear();
        LogX.d(TAG, "restore ");

        if (StringUtils.isEmpty(cacheString)) {
            LogX.e(TAG, "Restore failed! For the store string is null or empty!");
            return;
        }
        try {
            JSONArray jsonArray = new JSONArray(cacheString);
            for (int i = 0; i < jsonArray.length(); i++) {
                UserConfigData data = new UserConfigData();
                data.restore(jsonArray.get(i).toString());
                UserConfigDataList.add(data);
            }
        } catch (JSONException e) {
            LogX.d(TAG, "Restore failed! For the JSONException: " + e.getMessage());
        }
        LogX.i(TAG, "restore cities size:" + UserConfigDataList.size());
    }
}
