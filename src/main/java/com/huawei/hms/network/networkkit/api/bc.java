package com.huawei.hms.network.networkkit.api;

import com.huawei.skytone.framework.ability.log.Logger;

/**
 * Root key assembly from the key parts the app keeps apart (a constant, a file, a resource) and a
 * salt. The parts are hidden key material of the app that this tree does not carry, so no
 * derivation is written here: the assembly answers null, and the callers take their "decrypt
 * failed" path.
 */
public final class bc {
    private static final String TAG = "bc";

    private bc() {
    }

    /**
     * @param part1 first key part
     * @param part2 second key part
     * @param part3 third key part
     * @param salt salt
     * @param keyLen key length in bytes
     * @param isHex whether the key is given as hex text
     * @return the root key; null, see the class note
     */
    public static String j(String part1, String part2, String part3, byte[] salt, int keyLen, boolean isHex) {
        Logger.w(TAG, "root key material not available");
        return null;
    }
}
