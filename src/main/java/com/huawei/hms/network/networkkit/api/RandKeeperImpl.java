package com.huawei.hms.network.networkkit.api;

import com.huawei.skytone.framework.encrypt.EncryptRand;

/**
 * Rand keeper: the encrypted rand comes from {@link EncryptRand}.
 */
public class RandKeeperImpl implements RandKeeper {
    @Override
    public String getEncryptRand() {
        return EncryptRand.getEncryptRand();
    }
}
