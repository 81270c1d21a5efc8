/*
 * Contract giving cached home country information through get or getWithoutCheck, and the home MCC
 * as a string that the annotation marks as never null.
 */
package com.huawei.skytone.service.homecountryinfo;

import androidx.annotation.NonNull;

import com.huawei.hive.service.IBaseHiveService;
import com.huawei.skytone.support.data.cache.QueryHomeCountryInfoCacheData;

public interface HomeCountryInfoService extends IBaseHiveService {

    /**
     * 获取本地位置信息
     */
    QueryHomeCountryInfoCacheData get();

    /**
     * 获取本地位置信息
     */
    QueryHomeCountryInfoCacheData getWithoutCheck();

    @NonNull
    String getHomeMcc();
}
