/*
 * Keeps one random 16-character string in static fields and returns the same value until it is
 * missing or older than a day. getEncryptRand asks isNeedGenRand whether a new string is needed.
 * When one is, it stores the new string and the current time together, and later age checks
 * compare against that time.
 */
package com.huawei.skytone.support.utils.encrypt;

import android.text.TextUtils;

import com.huawei.skytone.framework.ability.log.Logger;

import java.security.SecureRandom;

/**
 * 生成随机串并缓存，超过一天后重新生成
 */
public final class EncryptRand {
    private static final String TAG = "EncryptRandGenerator";
    private static final int RAND_LENGHT = 16;
    /**
     * 24 × 60 × 60 × 1000 = 86,400,000 milliseconds.
     */
    private static final long ONE_DAY = 24 * 60 * 60 * 1000;
    private static String rand;
    private static long genRandTime;
    
    private EncryptRand() {
    }
    
    public static String getEncryptRand() {
        if (isNeedGenRand()) {
            rand = genRandomString(RAND_LENGHT);
            genRandTime = System.currentTimeMillis();
        }
        return rand;
    }
    
    private static boolean isNeedGenRand() {
        boolean isNeedGen;
        if (TextUtils.isEmpty(rand)) {
            Logger.i(TAG, "report rand is null.need gen");
            isNeedGen = true;
        } else if (genRandTime <= 0) {
            Logger.i(TAG, "report rand genTime is null.need gen");
            isNeedGen = true;
        } else if (System.currentTimeMillis() - genRandTime > ONE_DAY) {
            Logger.i(TAG, "report rand,gen more than 24 h,need gen");
            isNeedGen = true;
        } else {
            isNeedGen = false;
        }
        return isNeedGen;
    }
    
    public static String genRandomString(int length) {
        SecureRandom random = new SecureRandom();
        // The alphabet has 64 characters, so each character is drawn uniformly and carries 6 bits.
        // The default 16 characters give 96 bits.
        String str = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";
        int len = str.length();
        StringBuffer buf = new StringBuffer();
        // A length of zero or less skips the loop and returns an empty string.
        for (int i = 0; i < length; i++) {
            int num = random.nextInt(len);
            buf.append(str.charAt(num));
        }
        return buf.toString();
    }
}
