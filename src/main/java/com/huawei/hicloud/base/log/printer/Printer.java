/*
 * Contract for a log output: configure once from LogSettings, then print single messages.
 */
package com.huawei.hicloud.base.log.printer;

import com.huawei.hicloud.base.log.setting.Level;
import com.huawei.hicloud.base.log.setting.LogSettings;

public interface Printer {
    void initPrinter(LogSettings setting);

    void logPrint(Level level, String tag, String msg);
}
