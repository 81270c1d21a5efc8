/*
 * Discards every log call; FilePrinterProxy routes to it while privacy consent is absent, so no
 * records reach disk.
 */
package com.huawei.skytone.base.log.printer;

import com.huawei.skytone.framework.ability.log.printer.Printer;
import com.huawei.skytone.framework.ability.log.setting.Level;
import com.huawei.skytone.framework.ability.log.setting.LogSettings;

/**
 * 空日志打印器.
 */
public class NullPrinter implements Printer {
    @Override
    public void initPrinter(final LogSettings logSettings) {
        // empty implementation
    }

    @Override
    public void logPrint(final Level debug, final String tag, final String content) {
        // empty implementation
    }
}
