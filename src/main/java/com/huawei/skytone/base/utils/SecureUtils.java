/*
 * Encrypts and decrypts strings with an AES key that is rebuilt on every call from an app key
 * fetched through the Hive router. The ciphertext is carried as Base64 text. encodeForJson and
 * decodeForJson wrap internalEncode and internalDecode in a UTF-8 URL-encoding layer, so a value
 * from encodeForJson must go back through decodeForJson. Failures on the encode side give an empty
 * string, while failures on the decode side give null.
 */
package com.huawei.skytone.base.utils;

import com.huawei.hive.core.Hive;
import com.huawei.secure.android.common.util.SafeBase64;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.encrypt.AESCBCCoder;
import com.huawei.skytone.framework.utils.ArrayUtils;
import com.huawei.skytone.framework.utils.StringUtils;
import com.huawei.skytone.service.ta.TaInterfaceService;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;

/**
 * SecureUtils Definition
 */
public class SecureUtils {

    private static final String TAG = "SecureUtils";

    /**
     * encode
     * 
     * @param param encode params
     * @return encoded param
     */
    public static String internalEncode(String param) {
        // Every failure returns this empty string rather than null, whether the input is null, the
        // key is missing or encryption fails.
        String decodeMsg = "";
        if (null == param) {
            Logger.e(TAG, "param is null.");
            return decodeMsg;
        }

        // getAESKey returns an empty string when no app key is available, and that stops encoding
        // here. Otherwise the key text is Base64 and is decoded with flag 2.
        String encodeKey = getAESKey();
        if (StringUtils.isEmpty(encodeKey, true)) {
            Logger.e(TAG, "get key error.");
            return decodeMsg;
        }

        byte[] mKeySpec = SafeBase64.decode(encodeKey, 2);
        try {
            byte[] paser = AESCBCCoder.encryptByAegis(param.getBytes("UTF-8"), mKeySpec);
            if (paser.length == 0) {
                Logger.e(TAG, "acEncrypt error.");
                return decodeMsg;
            }

            byte[] doFinal = SafeBase64.encode(paser, 2);
            if (null == doFinal) {
                Logger.e(TAG, "base Encrypt error.");
                return decodeMsg;
            }

            decodeMsg = new String(doFinal, "utf-8");
        } catch (UnsupportedEncodingException e) {
            Logger.e(TAG, "SecureUtils catch UnsupportedEncodingException in internalEncode: ");
        }

        return decodeMsg;
    }

    /**
     * decode <br>
     * 
     * @param encode String
     * @return String
     */
    public static String internalDecode(String encode) {
        // Unlike internalEncode, every failure here returns null.
        if (StringUtils.isEmpty(encode)) {
            return null;
        }

        String decodeKey = getAESKey();
        if (StringUtils.isEmpty(decodeKey, true)) {
            Logger.e(TAG, "based64 key is null.");
            return null;
        }

        try {
            byte[] mKeySpec = SafeBase64.decode(decodeKey, 2);
            // The input is expected to be the Base64 text produced by internalEncode, so it is
            // Base64-decoded before AES decryption.
            byte[] mEnContent = encode.getBytes("UTF-8");
            byte[] paserBases64 = SafeBase64.decode(mEnContent, 2);

            if (ArrayUtils.isEmpty(mKeySpec) || ArrayUtils.isEmpty(paserBases64)) {
                Logger.e(TAG, "aeskey or aesDecrypt error.");
                return null;
            }

            byte[] paser = AESCBCCoder.decrypt(paserBases64, mKeySpec);
            if (null == paser || paser.length == 0) {
                Logger.e(TAG, "acDecrypt error.");
                return null;
            } else {
                return new String(paser, "utf-8");
            }
        } catch (UnsupportedEncodingException e) {
            Logger.w(TAG, "SecureUtils catch UnsupportedEncodingException: ");
        } catch (IllegalArgumentException e) {
            Logger.e(TAG, "IllegalArgumentException occurred!");
            Logger.d(TAG, "Details: " + e.getMessage());
        }
        return null;
    }

    /**
     * Interleaves a fixed 12-character guard string with parts of the app key. Guard character i
     * is inserted at i/3 when i is a multiple of 3, and at i otherwise. With an app key shorter
     * than 12 characters nothing is appended, so the result is the guard characters in index order
     * 0,3,6,9,1,2,4,5,7,8,10,11. With a longer key, each pass where i is below length/6 - 1
     * appends the key from index 6 and then its first half, and later inserts land among those
     * leading characters.
     */
    private static String getAESKey() {
        String appkey = Hive.INST.route(TaInterfaceService.class).getAppKey(2);
        if (StringUtils.isEmpty(appkey, true)) {
            return "";
        }

        StringBuilder keyString = new StringBuilder();
        String droidGuard = "EAhAQTEERRkB";
        int aesKey = 12;
        int aesKeyG = 3;
        final int start = 0;
        final int offset = 6;
        final int two = 2;
        int key = appkey.length() / offset;
        int len = key - 1;
        for (int i = start; i < aesKey; i++) {
            if (i % aesKeyG == 0) {
                keyString.insert(i / aesKeyG, droidGuard.charAt(i));
            } else {
                keyString.insert(i, droidGuard.charAt(i));
            }
            if (i < len) {
                keyString.append(appkey.subSequence(offset, appkey.length()));
                keyString.append(appkey.subSequence(start, appkey.length() / two));
            }
        }

        return keyString.toString();
    }

    /**
     * encodeForJson <br>
     * 
     * @param param String
     * @return String
     */
    public static String encodeForJson(String param) {
        if (StringUtils.isEmpty(param)) {
            return null;
        }
        try {
            // internalEncode never returns null, so URL-encoding always runs here. An encryption
            // failure comes out as an empty string, not null.
            return URLEncoder.encode(internalEncode(param), "utf-8");
        } catch (UnsupportedEncodingException e) {
            Logger.w(TAG, "SecureUtils catch UnsupportedEncodingException: ");
        }
        return null;
    }

    /**
     * decodeForJson <br>
     * 
     * @param encode String
     * @return String
     */
    public static String decodeForJson(String encode) {
        if (StringUtils.isEmpty(encode)) {
            return null;
        }
        try {
            // URL-decoding runs first, undoing the outer layer added by encodeForJson.
            return internalDecode(URLDecoder.decode(encode, "utf-8"));
        } catch (UnsupportedEncodingException e) {
            Logger.w(TAG, "SecureUtils catch UnsupportedEncodingException: ");
        }
        return null;
    }
}
