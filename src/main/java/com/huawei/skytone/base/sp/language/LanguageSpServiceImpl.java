/*
 * Exposes the client's supported-language setting as a Hive service, registered with isAllowCreate
 * false. Reading and saving are both delegated to the VSimSpManager singleton, so this class holds
 * no state of its own.
 */
package com.huawei.skytone.base.sp.language;

import com.huawei.hive.anno.HiveService;
import com.huawei.skytone.base.sp.VSimSpManager;
import com.huawei.skytone.service.language.LanguageSpService;

/**
 * Singleton of LanguageSpService implement
 *
 */
@HiveService(authority = "com.huawei.skytone.main", name = "LanguageSpService", from = LanguageSpService.class,
        isAllowCreate = false)
public class LanguageSpServiceImpl implements LanguageSpService {
    @Override
    public String getSupportLanguage() {
        return VSimSpManager.getInstance().getClientMultiLanguage();
    }

    @Override
    public void saveSupportLanguage(String language) {
        VSimSpManager.getInstance().setClientMultiLanguage(language);
    }
}
