package com.huawei.skytone.base.hwid;

/**
 * 定义华为账户Uri信息
 *
 */
public class HwAccountUriFacade {

    /**
     * 获取Authority的值
     * @return 返回Authority的值
     */
    public static String getAuthority() {
        return "com.huawei.skytone.product";
    }

    /**
     * 获取path的值
     * @return path的值
     */
    public static String getPath() {
        return "tb_HwAccount";
    }

    /**
     * 获取Method的Method值
     * @return method的值
     */
    public static String getMethodHwAccount() {
        return "method_hwAccount";
    }
}
