/*
 * Converts any Number to int, long, float or double, and compares two floats within a fixed
 * tolerance. Each converter branches on the boxed type, but every branch calls the same Number
 * conversion method. The result is therefore the standard Java narrowing or widening of the value.
 * A null argument matches no instanceof check and throws NullPointerException in the final branch.
 */
package com.huawei.skytone.framework.utils;

/**
 * Number的工具类
 * 此类的方法可以对Number对应的数值的类型进行转换。
 *
 */
public abstract class NumberUtils {

    /**
     * long,int,double,float 输出int
     *
     * @param n 数字
     * @return 转化后的int数字
     */
    public static int intValue(Number n) {
        if (n instanceof Long) {
            // Narrowing a long keeps its low 32 bits. For example, a Long of 4294967297 gives 1.
            return n.intValue();
        } else if (n instanceof Float) {
            // Float and Double values truncate toward zero. For example, -2.9 gives -2.
            return n.intValue();
        } else if (n instanceof Double) {
            return n.intValue();
        } else {
            return n.intValue();
        }
    }

    /**
     * long,int,double,float 输出long
     *
     * @param n 数字
     * @return 转化后的long数字
     */
    public static long longValue(Number n) {
        if (n instanceof Integer) {
            return n.longValue();
        } else if (n instanceof Float) {
            return n.longValue();
        } else if (n instanceof Double) {
            return n.longValue();
        } else {
            return n.longValue();
        }
    }

    /**
     * long,int,double,float 输出float
     *
     * @param n 数字
     * @return 转化后的float数字
     */
    public static float floatValue(Number n) {
        if (n instanceof Long) {
            // Large longs lose precision as floats. For example, a Long of 16777217 becomes
            // 1.6777216E7.
            return n.floatValue();
        } else if (n instanceof Integer) {
            return n.floatValue();
        } else if (n instanceof Double) {
            return n.floatValue();
        } else {
            return n.floatValue();
        }
    }

    /**
     * long,int,double,float 输出double
     *
     * @param n 数字
     * @return 转化后的double数字
     */
    public static double doubleValue(Number n) {
        if (n instanceof Long) {
            return n.doubleValue();
        } else if (n instanceof Float) {
            return n.doubleValue();
        } else if (n instanceof Integer) {
            return n.doubleValue();
        } else {
            return n.doubleValue();
        }
    }

    /**
     * 判断两个float是否相等
     * @param f1
     * @param f2
     * @return
     */
    public static boolean isFloatNumberEquals(float f1, float f2) {
        // A difference below 1e-7 counts as equal. For example, 1.0f and 1.0000001f (stored as
        // about 1.00000012) differ by about 1.2e-7, so the method returns false.
        return Math.abs(f1 - f2) < 0.0000001;
    }
}
