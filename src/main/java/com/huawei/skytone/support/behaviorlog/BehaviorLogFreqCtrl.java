/*
 * Decides whether a log repeats an earlier one. It resolves a RepeatRule from the class, action id
 * and log contents through LogNoteUtils, then asks LogRepeatDataService whether that rule is
 * already stored for the action id.
 */
package com.huawei.skytone.support.behaviorlog;

import androidx.annotation.NonNull;

import com.huawei.hive.core.Hive;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.scaffold.annotation.log.RepeatRule;
import com.huawei.skytone.scaffold.annotation.log.model.AbstractLog;
import com.huawei.skytone.scaffold.log.util.LogNoteUtils;
import com.huawei.skytone.service.room.LogRepeatDataService;

/**
 * 报日志频控
 */
public class BehaviorLogFreqCtrl {
    private static final String TAG = "NotiDecisionFreqCtrl";

    private BehaviorLogFreqCtrl() {
    }

    public static <T extends AbstractLog> boolean hasRepeatRule(@NonNull T log, int actionId, Class<T> tClazz) {
        Logger.d(TAG, "hasRepeatRule start");
        RepeatRule repeatRule = LogNoteUtils.getRepeatRule(tClazz, actionId, log);
        // A false result means the rule has just been stored, so the caller is expected to save
        // the log; true means a matching rule was already recorded.
        boolean hasLog = Hive.INST.route(LogRepeatDataService.class).hasRepeatLog(repeatRule, actionId);
        if (!hasLog) {
            Logger.d(TAG, "no exist log, save this log");
            Hive.INST.route(LogRepeatDataService.class).saveRepeatLogRule(repeatRule);
        }
        return hasLog;
    }
}
