/*
 * Holds the cached list of base stations and turns it into one JSON array string with Gson, and
 * back again. store and restore are the only paths to and from that string. restore empties the
 * list before filling it, so each restore replaces the previous contents rather than appending to
 * them.
 */
package com.huawei.android.vsim.logic.basestationcheck.cache;

import androidx.annotation.NonNull;

import com.google.gson.reflect.TypeToken;
import com.huawei.android.vsim.logic.basestationcheck.model.BaseStation;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.framework.ability.persistance.Storable;
import com.huawei.skytone.framework.ability.persistance.json.GsonWrapper;
import com.huawei.skytone.framework.utils.ArrayUtils;
import com.huawei.skytone.framework.utils.StringUtils;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 记录基站缓存信息的类.
 * @see BaseStation
 *
 */
public class BaseStationCacheData implements Serializable, Storable {

    private static final long serialVersionUID = 2865555977968865914L;

    private static final String TAG = "BaseStationCacheData";

    /**
     * The list is final and never null; callers change this same list through the getter.
     */
    @NonNull
    private final List<BaseStation> baseStationList = new ArrayList<>();

    /**
     * 获得baseStationList列表.
     * @return baseStationList
     */
    @NonNull
    public List<BaseStation> getBaseStationList() {
        return baseStationList;
    }

    @Override
    public String store() {
        LogX.i(TAG, "store, BaseStation size:" + baseStationList.size());
        // An empty list is stored as null, not as an empty JSON array.
        if (ArrayUtils.isEmpty(baseStationList)) {
            LogX.d(TAG, "store baseStationList is null");
            return null;
        }
        return GsonWrapper.toJSONString(baseStationList);
    }

    @Override
    public void restore(String jsonStr) {
        baseStationList.clear();
        LogX.d(TAG, "restore ");
        if (StringUtils.isEmpty(jsonStr)) {
            LogX.e(TAG, "Restore failed! For the store string is null or empty!");
            return;
        }
        // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
        // BaseStation objects instead of untyped maps.
        Type listType = new TypeToken<List<BaseStation>>() {}.getType();
        List<BaseStation> cityList = GsonWrapper.parseComplexObject(jsonStr, listType);
        // If parsing yields nothing, the list stays empty from the clear above.
        if (ArrayUtils.isEmpty(cityList)) {
            LogX.d(TAG, "restore data is null");
            return;
        }
        baseStationList.addAll(cityList);
        LogX.i(TAG, "restore BaseStation size:" + baseStationList.size());
    }
}
