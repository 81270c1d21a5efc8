/*
 * Reads the value out of a Promise.Result, falling back to a default the caller gives. Each
 * getResult overload applies the same three checks in order: a null result, a non-zero code and a
 * null payload each log a warning and return def. Only code 0 with a value passes the value
 * through. The primitive overloads unbox to byte, double, float, long, boolean or int, and the
 * generic one returns the object unchanged. getCode reads the code with its own fallback for a
 * null result.
 */
package com.huawei.skytone.framework.utils;

import com.huawei.skytone.framework.ability.concurrent.Promise;
import com.huawei.skytone.framework.ability.log.Logger;

import java.util.Locale;

/**
 * Promise结果的取值工具类
 *
 */
public class PromiseUtils {
    private static final String TAG = "PromiseUtils";

    /**
     * 把result转成byte类型的值
     *
     * @param result
     *            异步结果
     * @param def
     *            默认的值
     * @return 异步请求的返回
     */
    public static byte getResult(Promise.Result<Byte> result, byte def) {
        // A null result means no answer at all, so the default is returned before any code is
        // read.
        if (result == null) {
            Logger.w(TAG, "getResult(Byte), Promise.Result is null, return def");
            return def;
        }

        // Zero is the only code treated as success; any other value, for example -1, returns def
        // even when a payload is present.
        int code = result.getCode();
        if (code != 0) {
            Logger.w(TAG, String.format(Locale.ENGLISH, "getResult(Byte), Promise.Result:%d, return def", code));
            return def;
        }

        Byte ret = result.getResult();
        if (ret == null) {
            Logger.w(TAG, "getResult(Byte), Promise.Result.getResult is null");
            return def;
        }

        // Unboxing happens only after the null check, so a missing value cannot throw here.
        return ret.byteValue();
    }

    /**
     * 把result转成double类型的值
     *
     * @param result
     *            异步结果
     * @param def
     *            默认的值
     * @return 异步请求的返回
     */
    public static double getResult(Promise.Result<Double> result, double def) {
        if (result == null) {
            Logger.w(TAG, "getResult(Double), Promise.Result is null, return def");
            return def;
        }

        int code = result.getCode();
        if (code != 0) {
            Logger.w(TAG, String.format(Locale.ENGLISH, "getResult(Double), Promise.Result:%d, return def", code));
            return def;
        }

        Double ret = result.getResult();
        if (ret == null) {
            Logger.w(TAG, "getResult(Double), Promise.Result.getResult is null");
            return def;
        }

        return ret.doubleValue();
    }

    /**
     * 把result转成Float类型的值
     *
     * @param result
     *            异步结果
     * @param def
     *            默认的值
     * @return 异步请求的返回
     */
    public static float getResult(Promise.Result<Float> result, float def) {
        // Same order of checks as the other overloads, so a result with code 0 and a null payload
        // returns def.
        if (result == null) {
            Logger.w(TAG, "getResult(Float), Promise.Result is null, return def");
            return def;
        }

        int code = result.getCode();
        if (code != 0) {
            Logger.w(TAG, String.format(Locale.ENGLISH, "getResult(Float), Promise.Result:%d, return def", code));
            return def;
        }

        Float ret = result.getResult();
        if (ret == null) {
            Logger.w(TAG, "getResult(Float), Promise.Result.getResult is null");
            return def;
        }

        return ret.floatValue();
    }

    /**
     * 把result转成Long类型的值
     *
     * @param result
     *            异步结果
     * @param def
     *            默认的值
     * @return 异步请求的返回
     */
    public static long getResult(Promise.Result<Long> result, long def) {
        if (result == null) {
            Logger.w(TAG, "getResult(Long), Promise.Result is null, return def");
            return def;
        }

        int code = result.getCode();
        if (code != 0) {
            Logger.w(TAG, String.format(Locale.ENGLISH, "getResult(Long), Promise.Result:%d, return def", code));
            return def;
        }

        Long ret = result.getResult();
        if (ret == null) {
            Logger.w(TAG, "getResult(Long), Promise.Result.getResult is null");
            return def;
        }

        return ret.longValue();
    }

    /**
     * 把result转成boolean类型的值
     *
     * @param result
     *            异步结果
     * @param def
     *            默认的值
     * @return 异步请求的返回
     */
    public static boolean getResult(Promise.Result<Boolean> result, boolean def) {
        // With def set to false, a failed call and a real false look the same to the caller.
        if (result == null) {
            Logger.w(TAG, "getResult(Boolean), Promise.Result is null, return def");
            return def;
        }

        int code = result.getCode();
        if (code != 0) {
            Logger.w(TAG, String.format(Locale.ENGLISH, "getResult(Boolean), Promise.Result:%d, return def", code));
            return def;
        }

        Boolean ret = result.getResult();
        if (ret == null) {
            Logger.w(TAG, "getResult(Boolean), Promise.Result.getResult is null");
            return def;
        }

        return ret.booleanValue();
    }

    /**
     * 把result转成int类型的值
     *
     * @param result
     *            异步结果
     * @param def
     *            默认的值
     * @return 异步请求的返回
     */
    public static int getResult(Promise.Result<Integer> result, int def) {
        // A call such as getResult(r, 5) picks this int overload rather than the generic one,
        // because Java prefers a match that needs no boxing.
        if (result == null) {
            Logger.w(TAG, "getResult(Integer), Promise.Result is null, return def");
            return def;
        }

        int code = result.getCode();
        if (code != 0) {
            Logger.w(TAG, String.format(Locale.ENGLISH, "getResult(Integer), Promise.Result:%d, return def", code));
            return def;
        }

        Integer ret = result.getResult();
        if (ret == null) {
            Logger.w(TAG, "getResult(Integer), Promise.Result.getResult is null");
            return def;
        }

        return ret.intValue();
    }


    /**
     * 校验promise result结果
     *
     * @param result
     *            异步结果
     * @param def
     *            默认的值
     * @return 异步请求的返回
     */
    public static <T> T getResult(Promise.Result<T> result, T def) {
        // Used for object types; it returns the payload reference itself once code 0 and non-null
        // are confirmed.
        if (result == null) {
            Logger.w(TAG, "getResult, Promise.Result is null, return def");
            return def;
        }

        int code = result.getCode();
        if (code != 0) {
            Logger.w(TAG, String.format(Locale.ENGLISH, "getResult, Promise.Result:%d, return def", code));
            return def;
        }

        T t = result.getResult();
        if (t == null) {
            Logger.w(TAG, "getResult, Promise.Result.getResult is null");
            return def;
        }

        return t;
    }

    /**
     * 获取Promise.Result的错误码
     * @param result 异步结果
     * @param <T> 结果类型
     * @return 错误码, result为空时返回-1
     */
    public static <T> int getCode(Promise.Result<T> result) {
        // -1 marks a null result; a non-null result returns its code as is, including 0 for
        // success.
        if (result == null) {
            Logger.w(TAG, "getCode, Promise.Result is null, return def");
            return -1;
        }
        return result.getCode();
    }

    /**
     * Same as getCode above, but the caller chooses the value returned for a null result.
     */
    public static <T> int getCode(Promise.Result<T> result, int def) {
        if (result == null) {
            Logger.w(TAG, "getCode, Promise.Result is null, return def");
            return def;
        }
        return result.getCode();
    }
}
