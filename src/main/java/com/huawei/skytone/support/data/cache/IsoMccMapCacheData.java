/*
 * Gson-backed Storable holding the list of ISO/MCC records that IsoMccMapCache keeps, serialized
 * under the JSON name "isc_mcc_maps".
 */
package com.huawei.skytone.support.data.cache;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.ability.persistance.Storable;
import com.huawei.skytone.framework.ability.persistance.json.GsonWrapper;
import com.huawei.skytone.framework.utils.ArrayUtils;
import com.huawei.skytone.support.data.model.IsoMccMapInfo;

import java.util.ArrayList;
import java.util.List;

@Keep
public class IsoMccMapCacheData implements Storable {

    private static final String TAG = "IsoMccMapCacheData";

    @SerializedName("isc_mcc_maps")
    private final List<IsoMccMapInfo> infoList = new ArrayList<>();

    public List<IsoMccMapInfo> getInfoList() {
        return infoList;
    }

    @Override
    public String store() {
        return GsonWrapper.toJSONString(this);
    }

    /**
     * 设置iso mcc映射
     *
     * @param infos infos
     * @return infos
     */
    public IsoMccMapCacheData setInfoList(List<IsoMccMapInfo> infos) {
        // Replaces the contents but keeps the same list instance.
        infoList.clear();
        infoList.addAll(infos);
        return this;
    }

    @Override
    public void restore(String cache) {
        IsoMccMapCacheData cacheData = GsonWrapper.parseObject(cache, IsoMccMapCacheData.class);
        if (cacheData == null) {
            Logger.d(TAG, "restore: IsoMccMapCacheData is null");
            return;
        }
        if (ArrayUtils.isEmpty(cacheData.infoList)) {
            Logger.d(TAG, "restore: cacheData.infoList is null");
            return;
        }
        // Appends to the existing list rather than replacing it; a failed or empty parse leaves
        // the object unchanged.
        infoList.addAll(cacheData.infoList);
    }
}
