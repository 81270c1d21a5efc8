/*
 * Provides one process-wide SecureRandom, built eagerly when the class loads, and static helpers
 * that draw values from it. Each helper catches any exception, logs it, and returns a fallback of
 * zero or an empty array. Each also logs its elapsed milliseconds at debug level in a finally
 * block.
 */
package com.huawei.hicloud.base.secure;

import androidx.annotation.NonNull;

import com.huawei.hicloud.base.log.Logger;

import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

public class SafeRandom {
    private static final String TAG = "SafeRandom";

    /**
     * The only instance, since the constructor is private; every helper reads its generator.
     */
    private static final SafeRandom INSTANCE = new SafeRandom();

    private final SecureRandom secureRandom;

    private SafeRandom() {
        secureRandom = buildRandom();
    }

    /**
     * Asks for the SHA1PRNG algorithm first. If no provider offers it, getInstance throws, the
     * error is logged, and the default SecureRandom constructor is used, so this method never
     * returns null.
     */
    private SecureRandom buildRandom() {
        SecureRandom secureRandom = null;
        try {
            secureRandom = SecureRandom.getInstance("SHA1PRNG");
        } catch (NoSuchAlgorithmException e) {
            Logger.e(TAG, "buildRandom() catch NoSuchAlgorithmException:" + e.getMessage());
        }

        if (secureRandom == null) {
            secureRandom = new SecureRandom();
        }
        return secureRandom;
    }

    @NonNull
    public static SecureRandom getRandom() {
        return INSTANCE.secureRandom;
    }

    public static byte[] nextBytes(int count) {
        long time = System.currentTimeMillis();
        // An empty array is the failure result. For example, count = -1 makes new byte[count]
        // throw NegativeArraySizeException, which is caught, and the caller gets length 0.
        byte[] bytes = new byte[0];
        try {
            bytes = new byte[count];
            INSTANCE.secureRandom.nextBytes(bytes);
        } catch (Exception e) {
            Logger.e(TAG, "nextBytes secure random error" + e.getMessage());
            // Reset so that an allocated but unfilled array is never returned on error.
            bytes = new byte[0];
        } finally {
            Logger.d(TAG, "nextBytes cast time:" + (System.currentTimeMillis() - time));
        }
        return bytes;
    }

    public static float nextFloat() {
        long time = System.currentTimeMillis();
        float fl = 0;
        try {
            fl = INSTANCE.secureRandom.nextFloat();
        } catch (Exception e) {
            Logger.e(TAG, "nextFloat secure random error" + e.getMessage());
        } finally {
            Logger.d(TAG, "nextFloat cast time:" + (System.currentTimeMillis() - time));
        }
        return fl;
    }

    public static int nextInt() {
        long time = System.currentTimeMillis();
        // On error the result is 0, which callers cannot tell apart from a genuinely drawn 0.
        int result = 0;
        try {
            result = INSTANCE.secureRandom.nextInt();
        } catch (Exception e) {
            Logger.e(TAG, "nextInt secure random error" + e.getMessage());
        } finally {
            Logger.d(TAG, "nextInt cast time:" + (System.currentTimeMillis() - time));
        }
        return result;
    }

    public static int nextInt(int maxNumber) {
        long time = System.currentTimeMillis();
        int result = 0;
        try {
            // Yields a value in [0, maxNumber). maxNumber must be positive: nextInt(0) throws
            // IllegalArgumentException, which is caught here, so the call returns 0.
            result = INSTANCE.secureRandom.nextInt(maxNumber);
        } catch (Exception e) {
            Logger.e(TAG, "nextInt secure random error" + e.getMessage());
        } finally {
            Logger.d(TAG, "nextInt cast time:" + (System.currentTimeMillis() - time));
        }
        return result;
    }

    public static long nextLong() {
        long time = System.currentTimeMillis();
        long result = 0;
        try {
            result = INSTANCE.secureRandom.nextLong();
        } catch (Exception e) {
            Logger.e(TAG, "nextLong secure random error" + e.getMessage());
        } finally {
            Logger.d(TAG, "nextLong cast time:" + (System.currentTimeMillis() - time));
        }
        return result;
    }

    public static double nextDouble() {
        long time = System.currentTimeMillis();
        double result = 0d;
        try {
            result = INSTANCE.secureRandom.nextDouble();
        } catch (Exception e) {
            Logger.e(TAG, "nextLong secure random error" + e.getMessage());
        } finally {
            Logger.d(TAG, "nextLong cast time:" + (System.currentTimeMillis() - time));
        }
        return result;
    }
}
