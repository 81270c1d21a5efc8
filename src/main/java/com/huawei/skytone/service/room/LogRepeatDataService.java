/*
 * Declares a service that checks, saves and deletes repeat-log records keyed by a RepeatRule, or
 * by rule content plus a class.
 */
package com.huawei.skytone.service.room;

import com.huawei.hive.service.IBaseHiveService;
import com.huawei.skytone.scaffold.annotation.log.RepeatRule;

public interface LogRepeatDataService extends IBaseHiveService {
    boolean hasRepeatLog(RepeatRule rule, int repeatIndex);

    void saveRepeatLogRule(RepeatRule rule);

    void deleteByRuleContent(String ruleContent, Class clazz);
}
