/*
 * Hive service that reads and saves the supported languages as one string.
 */
package com.huawei.skytone.service.language;

import com.huawei.hive.service.IBaseHiveService;

public interface LanguageSpService extends IBaseHiveService {

    public String getSupportLanguage();

    public void saveSupportLanguage(String languages);
}
