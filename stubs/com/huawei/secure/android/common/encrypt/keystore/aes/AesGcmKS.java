// Stand-in for the secure components library (secure.android.common.encrypt.keystore.aes.AesGcmKS): AES/GCM with
// a key kept under an alias in the AndroidKeyStore (made on first use); the text out is hex of IV + cipher text.
// Where the platform has no AndroidKeyStore (as under the JVM tests), the key of an alias lives in this process
// only. "" on any error.
package com.huawei.secure.android.common.encrypt.keystore.aes;

import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;

import com.huawei.secure.android.common.util.HexUtil;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;

public final class AesGcmKS {
    private static final int IV_LENGTH = 12;

    private static final Map<String, SecretKey> PROCESS_KEYS = new ConcurrentHashMap<>();

    private AesGcmKS() {
    }

    public static String encrypt(String alias, String plainText) {
        if (alias == null || plainText == null) {
            return "";
        }
        try {
            byte[] iv = new byte[IV_LENGTH];
            new SecureRandom().nextBytes(iv);
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, key(alias), new GCMParameterSpec(128, iv));
            byte[] sealed = cipher.doFinal(plainText.getBytes(StandardCharsets.UTF_8));
            byte[] out = Arrays.copyOf(iv, IV_LENGTH + sealed.length);
            System.arraycopy(sealed, 0, out, IV_LENGTH, sealed.length);
            return HexUtil.byteArray2HexStr(out);
        } catch (GeneralSecurityException | RuntimeException e) {
            return "";
        }
    }

    public static String decrypt(String alias, String hexText) {
        byte[] data = HexUtil.hexStr2ByteArray(hexText);
        if (alias == null || data.length <= IV_LENGTH) {
            return "";
        }
        try {
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.DECRYPT_MODE, key(alias), new GCMParameterSpec(128, data, 0, IV_LENGTH));
            return new String(cipher.doFinal(data, IV_LENGTH, data.length - IV_LENGTH), StandardCharsets.UTF_8);
        } catch (GeneralSecurityException | RuntimeException e) {
            return "";
        }
    }

    private static SecretKey key(String alias) throws GeneralSecurityException {
        KeyStore keyStore;
        try {
            keyStore = KeyStore.getInstance("AndroidKeyStore");
            keyStore.load(null);
        } catch (GeneralSecurityException | java.io.IOException e) {
            return processKey(alias);
        }
        if (!keyStore.containsAlias(alias)) {
            KeyGenerator generator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore");
            generator.init(new KeyGenParameterSpec.Builder(alias,
                    KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                    .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
                    .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
                    .setRandomizedEncryptionRequired(false)
                    .setKeySize(256)
                    .build());
            return generator.generateKey();
        }
        return (SecretKey) keyStore.getKey(alias, null);
    }

    private static SecretKey processKey(String alias) throws GeneralSecurityException {
        SecretKey key = PROCESS_KEYS.get(alias);
        if (key == null) {
            KeyGenerator generator = KeyGenerator.getInstance("AES");
            generator.init(256);
            PROCESS_KEYS.putIfAbsent(alias, generator.generateKey());
            key = PROCESS_KEYS.get(alias);
        }
        return key;
    }
}
