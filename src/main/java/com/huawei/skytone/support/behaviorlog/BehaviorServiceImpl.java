/*
 * Exposes behaviour logging as the Hive service named BehaviorService by forwarding each call to
 * the BehaviorLogFactory singleton, so creation, synchronous save, asynchronous save and
 * repeat-checked save map one to one onto factory methods.
 */
package com.huawei.skytone.support.behaviorlog;

import com.huawei.hive.anno.HiveService;
import com.huawei.skytone.scaffold.annotation.log.model.AbstractLog;
import com.huawei.skytone.scaffold.log.model.AppLog;
import com.huawei.skytone.scaffold.log.model.LogType;
import com.huawei.skytone.service.behavior.BehaviorService;

/**
 * 事件日志上报
 */
@HiveService(name = "BehaviorService", from = BehaviorService.class, authority = "com.huawei.skytone.main")
public class BehaviorServiceImpl implements BehaviorService {
    @Override
    public AppLog createLog(LogType logType) {
        return BehaviorLogFactory.getInstance().createLog(logType);
    }

    @Override
    public void saveLogSync(AbstractLog log) {
        BehaviorLogFactory.getInstance().saveLogSync(log);
    }

    @Override
    public void saveLog(AbstractLog log) {
        // This delegates to the asynchronous save path.
        BehaviorLogFactory.getInstance().saveLog(log);
    }

    @Override
    public void saveLogNoRepeat(AbstractLog log, int actionId, Class logCla) {
        // logCla is a raw Class, so the generic link between log and class in the factory method
        // is unchecked at this point.
        BehaviorLogFactory.getInstance().saveLog(log, actionId, logCla);
    }
}
