/*
 * Defines the fixed set of virtual SIM status values, each an integer code with a Chinese
 * description, and maps incoming integer codes back to those shared instances. The codes are
 * grouped by hundreds: 1xx for primary card and device-mode states, 2xx for secondary card states,
 * 3xx for device conditions, and 0 for the unknown state. getName exposes the code as text and
 * getValue exposes the description.
 */
package com.huawei.skytone.scaffold.log.model.common;

/**
 * 虚拟SIM卡状态类型定义
 *
 */
public class VSimStatusType extends NameValuePair {
    private static final long serialVersionUID = -8379252036258183959L;
    /**
     * 未开通
     */
    public static final VSimStatusType INACTIVE = new VSimStatusType(101, "未开通");
    /**
     * 未开启
     */
    public static final VSimStatusType DISABLED = new VSimStatusType(102, "未开启");
    /**
     * 主卡注册状态
     */
    public static final VSimStatusType MASTER_REGISTER = new VSimStatusType(103, "搜网状态，主卡注册中");
    /**
     * 主卡在线状态
     */
    public static final VSimStatusType MASTER_NORMAL = new VSimStatusType(104, "搜网状态，主卡注册成功");
    /**
     * 飞行模式
     */
    public static final VSimStatusType AIRPLANE = new VSimStatusType(105, "飞行模式");
    /**
     * 子卡注册中
     */
    public static final VSimStatusType SLAVE_REGISTER = new VSimStatusType(201, "搜网状态，子卡注册中");
    /**
     * 子卡预下载中
     */
    public static final VSimStatusType SLAVE_PRELOAD = new VSimStatusType(202, "搜网状态，子卡预下载");
    /**
     * 子卡正常状态
     */
    public static final VSimStatusType SLAVE_NORMAL = new VSimStatusType(203, "搜网状态，子卡正常");
    /**
     * 子卡受限状态
     */
    public static final VSimStatusType SLAVE_LIMIT = new VSimStatusType(204, "搜网状态，子卡受限");
    /**
     * 设备处于ROOT状态
     */
    public static final VSimStatusType ROOT_DEVICE = new VSimStatusType(301, "设备处于ROOT状态");
    /**
     * 设备处于版本过低状态
     */
    public static final VSimStatusType LOW_VERSION = new VSimStatusType(302, "设备处于版本过低状态");
    /**
     * 本区域不支持下载子卡
     */
    public static final VSimStatusType NOT_SUPPORT = new VSimStatusType(305, "本区域不支持下载子卡");
    /**
     * 未知状态类型
     */
    public static final VSimStatusType UNKNOWN = new VSimStatusType(0, "未知状态，通常是第一次启动后由于和设备状态同步导致无法立即获取到真实状态");
    /**
     * Integer status code; getName turns it into text, so 203 becomes "203".
     */
    private int type;
    private String note;

    /**
     * 构造函数
     *
     * @param type     状态类型
     * @param testNote 说明文字
     */
    VSimStatusType(int type, String testNote) {
        this.type = type;
        this.note = testNote;
    }

    @Override
    public String getName() {
        return String.valueOf(type);
    }

    @Override
    public String getValue() {
        return note;
    }

    /**
     * 根据类型值获取具体的枚举类型对象
     *
     * @param type 状态类型值
     * @return 状态类型对象
     */
    public static VSimStatusType getType(int type) {
        switch (type) {
            case 101:
                return INACTIVE;
            case 102:
                return DISABLED;
            case 103:
                return MASTER_REGISTER;
            case 104:
                return MASTER_NORMAL;
            case 105:
                return AIRPLANE;
            case 201:
                return SLAVE_REGISTER;
            case 202:
                return SLAVE_PRELOAD;
            case 203:
                return SLAVE_NORMAL;
            case 204:
                return SLAVE_LIMIT;
            case 301:
                return ROOT_DEVICE;
            case 302:
                return LOW_VERSION;
            case 305:
                return NOT_SUPPORT;
            // Codes with no case, such as 303, 304 or negative values, as well as 0 itself, all
            // return UNKNOWN instead of null.
            default:
                return UNKNOWN;
        }
    }
}
