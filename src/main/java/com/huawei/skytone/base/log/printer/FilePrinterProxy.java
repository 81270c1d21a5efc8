/*
 * Sends log output to FilePrinter only while OOBEService reports that the user has agreed to the
 * privacy terms, and to NullPrinter otherwise. It registers for dispatcher event 40 when built,
 * and each such event re-runs initPrinter with the settings Logger holds at that time. Until the
 * first initPrinter call, printer is null and messages are dropped.
 */
package com.huawei.skytone.base.log.printer;

import android.os.Bundle;
import android.util.Log;

import com.huawei.hive.core.Hive;
import com.huawei.skytone.framework.ability.event.Dispatcher;
import com.huawei.skytone.framework.ability.event.Flow;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.ability.log.printer.Printer;
import com.huawei.skytone.framework.ability.log.setting.Level;
import com.huawei.skytone.framework.ability.log.setting.LogSettings;
import com.huawei.skytone.service.privacy.OOBEService;

/**
 * 文件日志打印代理类.
 */
public class FilePrinterProxy extends Flow implements Printer, Dispatcher.Handler {
    private static final String TAG = "FilePrinterProxy";

    private final FilePrinter filePrinter = new FilePrinter();
    private final NullPrinter nullPrinter = new NullPrinter();
    private Printer printer;

    public FilePrinterProxy() {
        registerPrivate(Dispatcher.instance());
    }

    @Override
    public void initPrinter(final LogSettings logSettings) {
        if (Hive.INST.route(OOBEService.class).agreePrivacy()) {
            // Repeated agreement does not reopen files. After a disagreement printer is
            // nullPrinter, so a later agreement initializes filePrinter again, which closes and
            // replaces its earlier handler.
            if (printer == filePrinter) {
                Log.i(TAG, "initPrinter OOBE agree, filePrinter has init, do not init again.");
                return;
            }
            filePrinter.initPrinter(logSettings);
            printer = filePrinter;
        } else {
            Log.i(TAG, "initPrinter OOBE disagree, null printer");
            printer = nullPrinter;
        }
    }

    @Override
    public void logPrint(final Level level, final String tag, final String message) {
        if (printer != null) {
            printer.logPrint(level, tag, message);
        }
    }

    @Override
    public void register(final Dispatcher dispatcher) {
        registerPrivate(dispatcher);
    }

    private void registerPrivate(Dispatcher dispatcher) {
        // 40: 隐私协议同意状态变更事件
        dispatcher.register(this, 40);
    }

    @Override
    public void handleEvent(final int type, final Bundle extras) {
        if (type == 40) {
            Log.i(TAG, "handle event agreement update");
            // Takes the settings from Logger at the time of the event, not from an earlier call.
            initPrinter(Logger.getLogSettings());
        }
    }
}
