package com.huawei.skytone.framework.utils;

/**
 * Boolean等包装类型到基本类型的安全拆包工具
 */
@Deprecated
class SafeUnBox {

    /**
     * NullPointerException安全的Boolean拆包
     * @param b 拆包对象
     * @param def 默认值
     * @return 拆包值
     */
    public static boolean unboxBoolean(Boolean b, boolean def) {
        // Unboxing happens only on the non-null branch, so a null wrapper never throws here.
        return b != null ? b : def;
    }

    /**
     * NullPointerException安全的Integer拆包
     * @param i 拆包对象
     * @param def 默认值
     * @return 拆包值
     */
    public static int unboxInteger(Integer i, int def) {
        return i != null ? i : def;
    }

    /**
     * NullPointerException安全的Long拆包
     * @param l 拆包对象
     * @param def 默认值
     * @return 拆包值
     */
    public static long unboxLong(Long l, long def) {
        return l != null ? l : def;
    }

    /**
     * NullPointerException安全的Double拆包
     * @param d 拆包对象
     * @param def 默认值
     * @return 拆包值
     */
    public static double unboxDouble(Double d, double def) {
        return d != null ? d : def;
    }

    /**
     * NullPointerException安全的Float拆包
     * @param f 拆包对象
     * @param def 默认值
     * @return 拆包值
     */
    public static float unboxFloat(Float f, float def) {
        return f != null ? f : def;
    }

    /**
     * NullPointerException安全的Byte拆包
     *
     * @param b 拆包对象
     * @param def 默认值
     * @return 拆包值
     */
    public static byte unboxByte(Byte b, byte def) {
        return b != null ? b : def;
    }
}
