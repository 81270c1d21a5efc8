/*
 * Encrypts and decrypts short strings with AES, using a key that getAESKey builds each time from
 * the app key returned by SupportInterface. internalEncode encrypts the UTF-8 bytes and
 * Base64-encodes the result, and internalDecode reverses those steps. encodeForJson and
 * decodeForJson add a URL-encoding layer on top of that pair. Most failures are logged and return
 * null instead of throwing.
 */
package com.huawei.skytone.support.utils.secure;

import android.util.Base64;

import com.huawei.secure.android.common.util.SafeBase64;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.encrypt.AESCBCCoder;
import com.huawei.skytone.framework.utils.ArrayUtils;
import com.huawei.skytone.framework.utils.StringUtils;
import com.huawei.skytone.support.SupportInterface;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;

/**
 * <b>功能说明</b>: 本地存储的一些敏感数据加解密
 * 编码后的字符串经过了Base64, 可以出现在XML, JSON中
 *
 */
public class SecureUtils {

    private static final String TAG = "SecureUtils";

    /**
     * AES加密
     *
     * @param content 需要加密的明文
     * @return 加密后的密文, 字符串经过了base64处理
     */
    public static String internalEncode(String content) {
        if (content == null) {
            Logger.e(TAG, "param is null.");
            return null;
        }

        // 密钥以base64形式存储
        String aesKey = getAESKey();
        // getAESKey returns an empty string when no app key is available, so a missing app key
        // ends encryption here with null.
        if (StringUtils.isEmpty(aesKey, true)) {
            Logger.e(TAG, "get key error.");
            return null;
        }
        // The derived key is itself Base64 text, so it is decoded to raw bytes before it reaches
        // the cipher.
        byte[] key = SafeBase64.decode(aesKey, Base64.NO_WRAP);
        String result = content;
        try {
            // 进行AES加密
            byte[] encrypt = AESCBCCoder.encryptByAegis(content.getBytes("UTF-8"), key);
            // An empty cipher output counts as failure and is reported as null, not as an empty
            // string.
            if (encrypt.length == 0) {
                Logger.e(TAG, "acEncrypt error.");
                return null;
            }
            byte[] base64Encrypt = SafeBase64.encode(encrypt, Base64.NO_WRAP);
            if (base64Encrypt == null) {
                // 相当于做一个判空处理
                Logger.e(TAG, "base Encrypt error.");
                return null;
            }
            result = new String(base64Encrypt, "utf-8");
        } catch (UnsupportedEncodingException e) {
            Logger.e(TAG, "SecureUtils catch UnsupportedEncodingException in internalEncode: ");
            // This path returns an empty string, while the other failures return null, so callers
            // that test only for null see success here.
            result = "";
        }

        return result;
    }

    /**
     * 解密
     *
     * @param content 待解密的密文
     * @return 加密前的原始的字符串
     */
    public static String internalDecode(String content) {
        if (StringUtils.isEmpty(content)) {
            return null;
        }
        String aesKey = getAESKey();
        if (StringUtils.isEmpty(aesKey, true)) {
            Logger.e(TAG, "based64 key is null.");
            return null;
        }
        String decodeValue = null;
        try {
            // Decoding the key inside the try means malformed Base64 in either the key or the
            // content ends in the IllegalArgumentException handler and yields null.
            byte[] key = SafeBase64.decode(aesKey, Base64.NO_WRAP);
            // 密文以base64形式存储，先进行base64解码
            byte[] cipherText = SafeBase64.decode(content.getBytes("UTF-8"), Base64.NO_WRAP);
            if (ArrayUtils.isEmpty(key) || ArrayUtils.isEmpty(cipherText)) {
                Logger.e(TAG, "aeskey or aesDecrypt error.");
                return null;
            }
            // 进行AES解密
            byte[] decryptData = AESCBCCoder.decrypt(cipherText, key);
            if (decryptData == null || decryptData.length == 0) {
                Logger.e(TAG, "acDecrypt error.");
                return null;
            }
            decodeValue = new String(decryptData, "utf-8");
        } catch (UnsupportedEncodingException e) {
            Logger.w(TAG, "SecureUtils catch UnsupportedEncodingException: ");
        } catch (IllegalArgumentException e) {
            Logger.e(TAG, "IllegalArgumentException occurred!");
            // The exception message is logged only at debug level, while the error line above
            // carries no details.
            Logger.d(TAG, "Details: " + e.getMessage());
        }
        return decodeValue;
    }

    /**
     * Builds the key text by interleaving the fixed characters with slices of the app key. The
     * same app key therefore always yields the same result, and an empty app key yields an empty
     * result.
     */
    private static String getAESKey() {
        String key = SupportInterface.getInstance().getAppKeyFromCa();
        if (StringUtils.isEmpty(key, true)) {
            return "";
        }

        StringBuilder out = new StringBuilder();
        // AES密钥由固定字符串的字符与appKey的片段交错拼接而成
        final String random = "EAhAQTEERRkB"; // 固定字符串，任意指定
        int len = key.length();
        // Slices are appended only on passes below len / 6 - 1. For a 24-character app key, loop
        // is 3, so passes 0 to 2 each append key[6..24) and key[0..12). An app key shorter than 12
        // characters gives a loop of 0 or less, so no slices are appended.
        int loop = len / 6 - 1;
        for (int i = 0; i < random.length(); i++) {
            if (i % 3 == 0) {
                out.insert(i / 3, random.charAt(i));
            } else {
                out.insert(i, random.charAt(i));
            }

            if (i < loop) { // 只在前loop次循环中追加appKey片段
                out.append(key.subSequence(6, len));
                out.append(key.subSequence(0, len / 2));
            }
        }

        return out.toString();
    }

    /**
     * 将待加密的明文经过internalEncode加密和URLEncoder编码处理
     *
     * @param content 加密前的原文字符串
     * @return 加密后的字符串
     */
    public static String encodeForJson(String content) {
        if (StringUtils.isEmpty(content)) {
            return null;
        }
        try {
            // If internalEncode returns null, null is returned without URL encoding.
            String encoded = internalEncode(content);
            if (encoded == null) {
                return null;
            }
            // URL encoding escapes the Base64 characters '+', '/' and '=' so the value survives
            // being embedded in URL-style or JSON text.
            return URLEncoder.encode(encoded, "utf-8");
        } catch (UnsupportedEncodingException e) {
            Logger.w(TAG, "SecureUtils catch UnsupportedEncodingException: ");
        }

        return null;
    }

    /**
     * 解密
     *
     * @param content 待解密的密文
     * @return 解密后的字符串
     */
    public static String decodeForJson(String content) {
        if (StringUtils.isEmpty(content)) {
            return null;
        }
        try {
            // Reverses encodeForJson by URL-decoding first and then decrypting. A value that was
            // not URL-encoded can still decode if it contains no '+' or '%' characters.
            return internalDecode(URLDecoder.decode(content, "utf-8"));
        } catch (UnsupportedEncodingException e) {
            Logger.w(TAG, "SecureUtils catch UnsupportedEncodingException: ");
        }

        return null;
    }
}
