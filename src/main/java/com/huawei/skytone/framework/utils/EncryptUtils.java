package com.huawei.skytone.framework.utils;

import com.huawei.secure.android.common.encrypt.keystore.aes.AesGcmKS;

/**
 * Utils class for encrypting sensitive information.
 *
 */
public class EncryptUtils {
    /**
     * Key alias in the Android keystore; changing it makes earlier ciphertext impossible to
     * decrypt.
     */
    private static final String ALIAS = "com_huawei_skytone_aes_alias";

    /**
     * Encrypt the input content and return cipher text
     *
     * @param content Plain text in used to generate the cipher text.
     * @return Cipher text.
     */
    public static String encrypt(String content) {
        // Null and empty input are returned as is and are never encrypted.
        if (StringUtils.isEmpty(content)) {
            return content;
        }
        return AesGcmKS.encrypt(ALIAS, content);
    }

    /**
     * Decrypt the input cipher text and return plain text
     *
     * @param content Cipher text to decrypt.
     * @return Plain text.
     */
    public static String decrypt(String content) {
        // Null and empty input are returned as is, mirroring encrypt.
        if (StringUtils.isEmpty(content)) {
            return content;
        }
        return AesGcmKS.decrypt(ALIAS, content);
    }
}
