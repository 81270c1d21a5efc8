package com.huawei.skytone.support.constant;

/**
 * VSim状态.
 */
public class Status {
    // 未初始化
    public static final int UNKNOWN = 0;
    // 未激活
    public static final int INACTIVE = 101;
    // 不可用
    public static final int DISABLED = 102;
    // 插槽一未注册：主方模式｜插槽二注册：备方模式
    public static final int MASTER_REGISTER = 103;
    // 插槽一正常：主方模式
    public static final int MASTER_NORMAL = 104;
    //飞行模式
    public static final int AIRPLANE = 105;
    //备方插槽一注册
    public static final int SLAVE_REGISTER = 201;
    // 备方预加载
    public static final int SLAVE_PRELOAD = 202;
    // 备方插槽一正常：备方模式
    public static final int SLAVE_NORMAL = 203;
    // 备方受主方流控限制而插槽一不正常:备方模式
    public static final int SLAVE_LIMIT = 204;
    // 设备不支持，Root设备不允许使用VSim
    public static final int ROOT_DEVICE = 301;
    // 系统版本过低或者网络版本过低
    public static final int LOW_VERSION = 302;
    // 不支持
    public static final int NOT_SUPPORT = 305;
}
