package com.huawei.skytone.model.vsim;

/**
 * 开关入口
 */
public enum EntranceType {
    /**
     * 无效值
     */
    INVALID_ENTRANCE(-1),
    /**
     * SDK激活入口
     */
    SDK_ACTIVATE_ENTRANCE(1),

    /**
     * 网络切换触发的开关检查
     */
    NET_CHANGE_ENTRANCE(2),

    /**
     * 接收服务器推送消息触发的开关检查
     */
    PUSH_MESSAGE_ENTRANCE(3),

    /**
     * 同步Slave失败触发的开关检查
     */
    SYNC_SLAVE_FAIL_ENTRANCE(4),

    /**
     * 通过服务器查询回来的DarkSwitch刷新开关
     */
    UPDATE_DARK_SWITCH_ENTRANCE(5),

    /**
     * VSim激活触发
     */
    ACTIVATE_VSIM(6);

    private int value;

    /**
     * 构造函数
     *
     * @param value 值
     */
    private EntranceType(int value) {
        // Values are not ordinal-based: INVALID_ENTRANCE is -1 and the rest run 1 to 6, so reorder
        // or insert entries without renumbering them.
        this.value = value;
    }

    /**
     * 获取对应的值
     *
     * @return 返回值
     */
    public int getValue() {
        return value;
    }
}
