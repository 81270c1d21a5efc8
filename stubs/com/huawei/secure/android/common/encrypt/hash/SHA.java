// Stand-in for the secure components library (secure.android.common.encrypt.hash.SHA): SHA-256 of UTF-8 text as
// hex (java.security.MessageDigest); "" for null. `ˋ` is the name the obfuscated callers use for sha256Encrypt.
package com.huawei.secure.android.common.encrypt.hash;

import com.huawei.secure.android.common.util.HexUtil;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class SHA {
    private SHA() {
    }

    public static String sha256Encrypt(String text) {
        if (text == null) {
            return "";
        }
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            return HexUtil.byteArray2HexStr(digest.digest(text.getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            return "";
        }
    }

    public static String ˋ(String text) {
        return sha256Encrypt(text);
    }

    /** Whether the SHA-256 of text is the given hex hash (case-insensitive). */
    public static boolean validateSHA256(String text, String hash) {
        return text != null && hash != null && sha256Encrypt(text).equalsIgnoreCase(hash);
    }
}
