/*
 * Decrypts named secrets and keeps each successful plaintext in memory. Each getDecryptAesGcm
 * overload checks the cache by name first, then reads the ciphertext from an asset or a string
 * resource and passes it to getDecryptAesGcmWithContent. That helper rebuilds the root key from
 * exportRootKey on every attempt, retries once if the result is empty, and caches only non-empty
 * results.
 */
package com.huawei.skytone.safe.services;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import com.huawei.hive.anno.HiveService;
import com.huawei.hms.network.networkkit.api.B10;
import com.huawei.hms.network.networkkit.api.ResourceText;
import com.huawei.hms.network.networkkit.api.bc;
import com.huawei.hms.network.networkkit.api.qE;
import com.huawei.skytone.R;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.utils.StringUtils;

import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 处理安全密钥的实现类
 */
@HiveService(name = "SafeService", from = SafeService.class,
        authority = "com.huawei.skytone.main",
        isAllowCreate = false)
public class SafeServiceImpl implements SafeService {
    /**
     * With the loop condition tryTime++ < RETRY_TIMES, a value of 1 allows at most two decryption
     * attempts.
     */
    private static final int RETRY_TIMES = 1;

    private static final String TAG = "SafeServiceImpl";

    private static final String S_M001 =
            "ROOT_KEY_PART_PLACEHOLDER";

    private static final String S_M002_FILE_NAME = "sM002.1";

    private static final String S_M004 = "ROOT_KEY_SALT_PLACEHOLDER";
    private static final int ROOT_LEN = 32;

    // 缓存解密成功后的明文值，避免重复解密
    private final Map<String, String> mTempValue = new ConcurrentHashMap<String, String>();

    @Override
    public String exportRootKey() {
        // Recomputed on every call with nothing cached, and the decryption loop calls it once per
        // attempt.
        String cKeyStr = bc.j(
                S_M001,
                ResourceText.readAsset(S_M002_FILE_NAME, 2),
                ResourceText.getString(R.string.safe_root_key_component),
                S_M004.getBytes(StandardCharsets.UTF_8),
                ROOT_LEN, true);
        return B10.b(cKeyStr);
    }

    @Override
    public String getDecryptAesGcm(@NonNull String name, @NonNull String content) {
        // 临时存储取值
        String tmpValue = mTempValue.getOrDefault(name, "");
        // A missing entry gets the empty default and falls through to decryption.
        if (!StringUtils.isEmpty(tmpValue)) {
            return tmpValue;
        }
        // Here content is an asset name, and that file is read to get the ciphertext.
        return getDecryptAesGcmWithContent(name, ResourceText.readAsset(content, 2));
    }

    @Override
    public String getDecryptAesGcm(@NonNull String name, @StringRes int resId) {
        // 临时存储取值
        String tmpValue = mTempValue.getOrDefault(name, "");
        if (!StringUtils.isEmpty(tmpValue)) {
            return tmpValue;
        }
        return getDecryptAesGcmWithContent(name, ResourceText.getString(resId));
    }

    private String getDecryptAesGcmWithContent(@NonNull String name, String content) {
        long init_time = System.currentTimeMillis();
        try {
            String value = null;
            int tryTime = 0;
            // The first attempt returns empty: 0 < 1 holds and tryTime becomes 1. If the second
            // attempt is also empty, 1 < 1 fails and the loop exits.
            do {
                // 尝试解密
                value = qE.f(content, B10.c(exportRootKey()));
            } while (StringUtils.isEmpty(value) && tryTime++ < RETRY_TIMES);

            // 如果解密失败，不将其添加到临时存储中，而是直接return，确保其下次重新获取
            if (StringUtils.isEmpty(value)) {
                Logger.e(TAG, name + " decrypt by root key failed!");
                // The empty result is returned without caching, so callers must handle it.
                return value;
            }

            // 解密成功，返回明文
            mTempValue.put(name, value);
            return value;
        } finally {
            // Runs on success, failure and exceptions alike.
            Logger.d(TAG, name + " decrypt time=" + (System.currentTimeMillis() - init_time) + "ms");
        }
    }
}
