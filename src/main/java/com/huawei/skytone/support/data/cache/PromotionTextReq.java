/*
 * Cache request naming one text type and the text ids to load; the varargs factory turns the ids
 * into a list through Arrays.asList.
 */
package com.huawei.skytone.support.data.cache;

import com.huawei.skytone.support.data.cache.core.CacheReq;

import java.util.Arrays;
import java.util.List;

import lombok.Data;

/**
 * 营销商品文案请求
 */
@Data
public class PromotionTextReq implements CacheReq<PromotionTextReq> {

    private String textType;

    private List<String> textIds;

    public static PromotionTextReq create(String type, String... ids) {
        PromotionTextReq obj = new PromotionTextReq();
        obj.setTextType(type);
        obj.setTextIds(Arrays.asList(ids));
        return obj;
    }

    /**
     * Uses the Lombok equals, so requests match only when the type and the id list, in order, are
     * equal.
     */
    @Override
    public boolean same(PromotionTextReq req) {
        return equals(req);
    }
}
