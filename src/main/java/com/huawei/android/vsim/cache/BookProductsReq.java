/*
 * Identifies a cached product list by its mcc. same treats two requests as equal when their mcc
 * strings match.
 */
package com.huawei.android.vsim.cache;

import com.huawei.skytone.framework.utils.StringUtils;
import com.huawei.skytone.support.data.cache.core.CacheReq;

/**
 * 预定套餐列表请求参数结构
 *
 */
public class BookProductsReq implements CacheReq<BookProductsReq> {
    private final String mcc;

    public BookProductsReq(String mcc) {
        this.mcc = mcc;
    }

    @Override
    public boolean same(BookProductsReq obj) {
        if (obj == null) {
            return false;
        }
        // An empty mcc matches only another empty one, so requests without an mcc count as the
        // same.
        if (!StringUtils.isEmpty(mcc, true)) {
            return mcc.equals(obj.getMcc());
        } else {
            return StringUtils.isEmpty(obj.getMcc());
        }
    }

    public String getMcc() {
        return mcc;
    }
}
