package com.huawei.skytone.safe.services;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import com.huawei.hive.core.Hive;
import com.huawei.hive.service.IBaseHiveService;

/**
 * 安全密钥服务：导出根密钥，解密以根密钥加密（AES-GCM）保存的密钥
 */
public interface SafeService extends IBaseHiveService {
    static SafeService get() {
        // Routes through Hive on every call rather than holding an instance here.
        return Hive.INST.route(SafeService.class);
    }

    String exportRootKey();

    String getDecryptAesGcm(@NonNull String name, @NonNull String content);

    String getDecryptAesGcm(@NonNull String name, @StringRes int resId);
}
