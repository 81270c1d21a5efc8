/*
 * Holds one process-wide SecureRandom, built when the class loads, and exposes it either directly
 * or through static helpers. buildRandom asks for the SHA1PRNG algorithm and falls back to the
 * platform default generator when that lookup fails. Each helper draws from the shared generator,
 * catches any exception, logs it and returns a fallback value (an empty array or zero), and logs
 * the elapsed milliseconds at debug level.
 */
package com.huawei.skytone.framework.secure;

import androidx.annotation.NonNull;

import com.huawei.skytone.framework.ability.log.Logger;

import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

/**
 * a safe product of java random.
 *
 */
public class SafeRandom {
    private static final String TAG = "SafeRandom";

    /**
     * Eager instance: the generator is built once during class initialization and shared by every
     * caller and thread.
     */
    private static final SafeRandom INSTANCE = new SafeRandom();

    private final SecureRandom secureRandom;

    private SafeRandom() {
        secureRandom = buildRandom();
    }

    private SecureRandom buildRandom() {
        SecureRandom random = null;
        try {
            // Throws NoSuchAlgorithmException when no installed provider offers this algorithm;
            // random then stays null and the default constructor below is used.
            random = SecureRandom.getInstance("SHA1PRNG");
        } catch (NoSuchAlgorithmException e) {
            Logger.e(TAG, "buildRandom() catch NoSuchAlgorithmException:" + e.getMessage());
        }
        if (null == random) {
            random = new SecureRandom();
        }
        return random;
    }

    /**
     * 得到SecureRandom对象
     *
     * @return SecureRandom 对象
     */
    @NonNull
    public static SecureRandom getRandom() {
        // Callers receive the shared generator itself, so reseeding or drawing from it acts on the
        // same generator the helpers use.
        return INSTANCE.secureRandom;
    }

    /**
     * 生成指定长度的随机字节数组，出错时返回空数组。<br />
     * 注：明文的随机数一旦被获取到，如果它的用途是口令的盐，则攻击者就能猜出所有下游随机数，进一步破解口令   <br>
     *
     * @param length length of the bytes you want
     * @return random bytes with fixed length.
     */
    public static byte[] nextBytes(int length) {
        long startTimestamp = System.currentTimeMillis();
        byte[] bytes = new byte[0];
        try {
            // A negative length raises NegativeArraySizeException, which the catch turns into an
            // empty array; for example nextBytes(-1) returns byte[0], as does nextBytes(0), so
            // callers cannot tell the two apart by length alone.
            bytes = new byte[length];
            INSTANCE.secureRandom.nextBytes(bytes);
        } catch (Exception e) {
            Logger.e(TAG, "nextBytes secure random error" + e.getMessage());
            bytes = new byte[0];
        } finally {
            Logger.d(TAG, "nextBytes cast time:" + (System.currentTimeMillis() - startTimestamp));
        }
        return bytes;
    }

    /**
     * 生成一个随机的float数
     *
     * @return a pseudo random number generated of type float
     */
    public static float nextFloat() {
        long startTimestamp = System.currentTimeMillis();
        float result = 0.00f;
        try {
            // Draws a value in [0, 1); the 0.0 fallback on error is itself a legal draw, so it
            // cannot signal failure.
            result = INSTANCE.secureRandom.nextFloat();
        } catch (Exception e) {
            Logger.e(TAG, "nextFloat secure random error" + e.getMessage());
        } finally {
            Logger.d(TAG, "nextFloat cast time:" + (System.currentTimeMillis() - startTimestamp));
        }
        return result;
    }

    /**
     * 生成一个随机的int,范围是整型的最大范围
     *
     * @return a pseudo random number generated of type int
     */
    public static int nextInt() {
        long startTimestamp = System.currentTimeMillis();
        int result = 0;
        try {
            result = INSTANCE.secureRandom.nextInt();
        } catch (Exception e) {
            Logger.e(TAG, "nextInt secure random error" + e.getMessage());
        } finally {
            Logger.d(TAG, "nextInt cast time:" + (System.currentTimeMillis() - startTimestamp));
        }
        return result;
    }

    /**
     * @param bound this is the top bound on the random number to be returned
     * @return pseudo random int number
     */
    public static int nextInt(int bound) {
        long startTimestamp = System.currentTimeMillis();
        int result = 0;
        try {
            // Returns 0 to bound-1; a bound of zero or less makes SecureRandom throw
            // IllegalArgumentException, caught here, so for example nextInt(0) and nextInt(-5)
            // both return 0.
            result = INSTANCE.secureRandom.nextInt(bound);
        } catch (Exception e) {
            Logger.e(TAG, "nextInt secure random error" + e.getMessage());
        } finally {
            Logger.d(TAG, "nextInt cast time:" + (System.currentTimeMillis() - startTimestamp));
        }
        return result;
    }

    /**
     * @return a pseudo random long number
     */
    public static long nextLong() {
        long startTimestamp = System.currentTimeMillis();
        long result = 0L;
        try {
            result = INSTANCE.secureRandom.nextLong();
        } catch (Exception e) {
            Logger.e(TAG, "nextLong secure random error" + e.getMessage());
        } finally {
            Logger.d(TAG, "nextLong cast time:" + (System.currentTimeMillis() - startTimestamp));
        }
        return result;
    }

    /**
     * @return a pseudo random double number.
     */
    public static double nextDouble() {
        long startTimestamp = System.currentTimeMillis();
        double result = 0d;
        try {
            // Draws a value in [0, 1); returns 0.0 if the draw throws.
            result = INSTANCE.secureRandom.nextDouble();
        } catch (Exception e) {
            Logger.e(TAG, "nextLong secure random error" + e.getMessage());
        } finally {
            Logger.d(TAG, "nextLong cast time:" + (System.currentTimeMillis() - startTimestamp));
        }
        return result;
    }
}
