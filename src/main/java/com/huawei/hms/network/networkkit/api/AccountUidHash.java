package com.huawei.hms.network.networkkit.api;

import com.huawei.secure.android.common.encrypt.hash.SHA;
import com.huawei.skytone.framework.utils.StringUtils;

/**
 * Account uid hashing: the uid the server answers for is kept hashed (SHA-256 hex), the same form as
 * HwIDService.getEncryptUid, so the two compare.
 */
public final class AccountUidHash {
    private AccountUidHash() {
    }

    /**
     * @param uid plain account uid
     * @return its SHA-256 hex, "" when the uid is empty
     */
    public static String hashUid(String uid) {
        return StringUtils.isEmpty(uid) ? "" : SHA.sha256Encrypt(uid);
    }
}
