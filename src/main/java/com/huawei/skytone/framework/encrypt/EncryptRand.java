package com.huawei.skytone.framework.encrypt;

import android.text.TextUtils;

import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.secure.SafeRandom;

/**
 * Report random number generator
 *
 */
public final class EncryptRand {
    private static final String TAG = "EncryptRandGenerator";

    /**
     * One day in milliseconds is 86,400,000.
     */
    private static final long ONE_DAY = 1000 * 60 * 60 * 24;

    private static final int RAND_LENGHT = 16;

    private static String rand;

    private static long genRandTime;

    /**
     * Constructor
     */
    private EncryptRand() {
    }

    /**
     * Generate a fixed length word that meets the requirements of a random string
     *
     * @return fixed length strings meeting the requirements
     */
    public static String getEncryptRand() {
        // The same random string is reused until it is empty, unstamped or older than a day. Only
        // then is it replaced and its time reset.
        if (isNeedGenRand()) {
            rand = genRandomString(RAND_LENGHT);
            genRandTime = System.currentTimeMillis();
        }
        return rand;
    }

    /**
     * Determine if you need to regenerate the random string
     *
     * @return true need to be generated, otherwise false
     */
    private static boolean isNeedGenRand() {
        if (TextUtils.isEmpty(rand)) {
            Logger.i(TAG, "report rand is null.need gen");
            return true;
        } else if (genRandTime <= 0) {
            Logger.i(TAG, "report rand genTime is null.need gen");
            return true;
        } else if (System.currentTimeMillis() - genRandTime > ONE_DAY) {
            Logger.i(TAG, "report rand,gen more than 24 h,need gen");
            return true;
        }
        return false;
    }

    /**
     * Generate a random string of the specified length,
     * an empty string if the length is not positive
     *
     * @param length string length required
     * @return length string
     */
    public static String genRandomString(int length) {
        String base = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz"
                + "0123456789+/";
        // Matches the alphabet length: 26 + 26 + 10 + 2 = 64. Every index from nextInt(size) must
        // fall inside base.
        int size = 64;
        StringBuffer buffer = new StringBuffer();
        // A zero or negative length skips the loop and returns an empty string.
        for (int i = 0; i < length; i++) {
            int number = SafeRandom.nextInt(size);
            buffer.append(base.charAt(number));
        }
        return buffer.toString();
    }
}
