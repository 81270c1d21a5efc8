package com.huawei.skytone.framework.ability.log.printer;

import com.huawei.skytone.framework.ability.log.setting.Level;
import com.huawei.skytone.framework.ability.log.setting.LogSettings;

/**
 * 打印接口定义，用于扩展不同类型的输出
 *
 */
public interface Printer {

    /**
     * 初始打印器
     *
     * @param settings LogSettings
     */
    void initPrinter(LogSettings settings);

    /**
     * 打印日志
     *
     * @param level   日志等级
     * @param tag     日志tag
     * @param message 日志消息
     */
    void logPrint(Level level, String tag, String message);
}
