/*
 * Holds promotion texts grouped by text type in a map; the factory builds a single-type instance,
 * and the lookup returns the first text of a type or null when the type is absent, the map is null
 * or its list is empty.
 */
package com.huawei.skytone.support.data.cache;

import com.huawei.skytone.support.data.model.PromotionText;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lombok.Data;

/**
 * 营销商品文案数据封装类
 *
 */
@Data
public class PromotionTextData {

    private static final String TAG = "PromotionTextData";

    private Map<String, List<PromotionText>> textMap = new HashMap<>();

    public static PromotionTextData create(String type, List<PromotionText> list) {
        PromotionTextData obj = new PromotionTextData();
        // Replaces the default map with a one-entry map holding only the given type.
        obj.textMap = new HashMap<>(1);
        obj.textMap.put(type, list);
        return obj;
    }

    public PromotionText getFirstTextByTextType(String textType) {
        if (textMap != null && textMap.containsKey(textType) && textMap.get(textType).size() > 0) {
            return textMap.get(textType).get(0);
        }
        return null;
    }

}
