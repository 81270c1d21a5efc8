/*
 * Holds a list of RecommendResourceInfo and stores it as a JSON array through GsonWrapper; Lombok
 * @Data generates the accessors, equals, hashCode and toString. restore parses the stored array
 * with a TypeToken for the list type.
 */
package com.huawei.android.vsim.cache;

import com.google.gson.JsonSyntaxException;
import com.huawei.android.vsim.interfaces.model.RecommendResourceInfo;
import com.huawei.hive.codec.TypeToken;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.framework.ability.persistance.Storable;
import com.huawei.skytone.framework.ability.persistance.json.GsonWrapper;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;

/**
 * 推荐资源缓存数据
 */
@Data
public class RecommendResourceCacheData implements Storable {
    private static final String TAG = "RecommendResourceCacheData";
    private List<RecommendResourceInfo> infoList = new ArrayList<>();
    /**
     * A null or empty argument leaves the list empty; otherwise its items are copied into the
     * field's own list.
     */
    public RecommendResourceCacheData(List<RecommendResourceInfo> newInfoList) {
        if (newInfoList != null && !newInfoList.isEmpty()) {
            infoList.addAll(newInfoList);
        }
    }

    @Override
    public String store() {
        return GsonWrapper.toJSONString(infoList);
    }

    @Override
    public void restore(String storedMsg) {
        // Parsed items are appended to the current list. A null parse result or a
        // JsonSyntaxException leaves the list unchanged.
        try {
            List<RecommendResourceInfo> tmp = GsonWrapper
                .parseComplexObject(storedMsg, new TypeToken<List<RecommendResourceInfo>>() {}.getType());
            if (tmp == null) {
                LogX.i(TAG, "restore RecommendResourceCacheData null, return.");
                return;
            }
            infoList.addAll(tmp);
        } catch (JsonSyntaxException e) {
            LogX.e(TAG, "restore RecommendResourceCacheData failed.");
            LogX.d(TAG, "exception: " + e.getMessage());
        }
    }
}
