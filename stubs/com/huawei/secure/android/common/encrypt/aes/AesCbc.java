// Stand-in for the secure components library (secure.android.common.encrypt.aes.AesCbc): AES/CBC/PKCS5Padding
// with the given key and IV (javax.crypto); cipher text as hex; "" on any error.
package com.huawei.secure.android.common.encrypt.aes;

import com.huawei.secure.android.common.util.HexUtil;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class AesCbc {
    private AesCbc() {
    }

    public static String encrypt(String plainText, byte[] key, byte[] iv) {
        if (plainText == null || key == null || iv == null) {
            return "";
        }
        try {
            return HexUtil.byteArray2HexStr(cipher(Cipher.ENCRYPT_MODE, key, iv)
                    .doFinal(plainText.getBytes(StandardCharsets.UTF_8)));
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            return "";
        }
    }

    public static String decrypt(String hexCipherText, byte[] key, byte[] iv) {
        if (hexCipherText == null || key == null || iv == null) {
            return "";
        }
        try {
            return new String(cipher(Cipher.DECRYPT_MODE, key, iv).doFinal(HexUtil.hexStr2ByteArray(hexCipherText)),
                    StandardCharsets.UTF_8);
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            return "";
        }
    }

    private static Cipher cipher(int mode, byte[] key, byte[] iv) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
        return cipher;
    }
}
