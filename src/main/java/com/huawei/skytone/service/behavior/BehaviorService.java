package com.huawei.skytone.service.behavior;

import com.huawei.hive.service.IBaseHiveService;
import com.huawei.skytone.scaffold.annotation.log.model.AbstractLog;
import com.huawei.skytone.scaffold.log.model.AppLog;
import com.huawei.skytone.scaffold.log.model.LogType;

/**
 * 记录业务埋点。
 *
 */
public interface BehaviorService extends IBaseHiveService {

    /**
     * 生成一个日志基本对象
     *
     * @param type 日志分类点
     * @return 日志对象
     */
    AppLog createLog(LogType type);

    /**
     * 保存日志对象
     *
     * @param log 日志对象
     */
    void saveLog(AbstractLog log);

    /**
     * 保存日志对象， 数据已本地缓存，即刻返回
     *
     * @param log 日志对象
     */
    void saveLogSync(AbstractLog log);

    /**
     * 不重复上报
     *
     * @param log   日志对象
     * @param delay 间隔
     * @param cls   日志类型
     */
    void saveLogNoRepeat(AbstractLog log, int delay, Class cls);

}
