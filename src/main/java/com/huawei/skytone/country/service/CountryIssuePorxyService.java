package com.huawei.skytone.country.service;

import android.os.Bundle;

import com.huawei.hive.service.IBaseHiveService;
import com.huawei.skytone.support.data.cache.QueryHomeCountryInfoCacheData;

/**
 * 国家发布信息代理服务（主进程），供其他进程更新与查询
 */
public interface CountryIssuePorxyService extends IBaseHiveService {
    void updateCountryIssue(QueryHomeCountryInfoCacheData data);

    /**
     * Handles a provider call: the key and parameters come in, and a reply Bundle goes back.
     */
    Bundle callByProvider(String key, Bundle params);
}
