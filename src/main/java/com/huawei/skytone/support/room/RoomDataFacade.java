/*
 * Keeps one process-wide Room database of log-repeat rule records and offers synchronized helpers
 * to check, save and delete them. The singleton is built lazily through a holder class on the
 * first getInst call. Its constructor opens the database through a storage context chosen by API
 * level and caches the DAO. Callers save a record with saveRepeatLogRule, later ask hasRepeatLog
 * about the same log type and record content, and drop the records of a policy with
 * deleteByRuleContent. These three methods lock on the singleton, so calls through them do not
 * interleave.
 */
package com.huawei.skytone.support.room;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.room.Room;

import com.huawei.skytone.framework.ability.context.ContextUtils;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.utils.ArrayUtils;
import com.huawei.skytone.framework.utils.SysUtils;
import com.huawei.skytone.scaffold.annotation.log.RepeatRule;
import com.huawei.skytone.scaffold.util.StringUtils;

import java.util.List;

/**
 * room数据库支持类
 */
public class RoomDataFacade {
    private static final String TAG = "RoomDataFacade";
    private static final String DATA_BASE_NAME = "log_repeat.db";

    private final LogRepeatDatabase logRepeatDatabase;
    private final LogRepeatRuleModelDao logRepeatRuleModelDao;

    /**
     * 获取数据库对象
     *
     * @return 数据库
     */
    public LogRepeatDatabase getDatabase() {
        return logRepeatDatabase;
    }

    public LogRepeatRuleModelDao getLogRepeatRuleModelDao() {
        return logRepeatRuleModelDao;
    }

    private RoomDataFacade() {
        // If the schema version changes and no migration is supplied, Room drops and recreates the
        // tables instead of failing the build, so stored rule records are lost.
        logRepeatDatabase = Room.databaseBuilder(createContext(), LogRepeatDatabase.class, DATA_BASE_NAME)
                .fallbackToDestructiveMigration()
                .build();
        logRepeatRuleModelDao = logRepeatDatabase.logRepeatRuleModelDao();
    }

    private Context createContext() {
        Context context;
        // Android N及以上将数据库迁移到设备保护存储
        if (SysUtils.isNOrLater()) {
            Context nowContext = ContextUtils.getApplicationContext();
            context = ContextUtils.getApplicationContext().createDeviceProtectedStorageContext();
            context.moveDatabaseFrom(nowContext, DATA_BASE_NAME);
        } else {
            context = ContextUtils.getApplicationContext();
        }
        return context;
    }

    public static RoomDataFacade getInst() {
        return InstHolder.instance;
    }

    /**
     * 查询是否为重复日志
     *
     * @param rule    检查规则
     * @param logType 日志类型
     * @return 是否重复
     */
    public synchronized boolean hasRepeatLog(RepeatRule rule, int logType) {
        Logger.d(TAG, "hasRepeatLog start");
        if (rule == null) {
            Logger.d(TAG, "rule is null");
            return false;
        }
        long time = System.currentTimeMillis();
        // The current time is handed to the DAO's time-based delete before the lookup, so the
        // query only sees what that delete leaves.
        logRepeatRuleModelDao.delete(time);
        List<LogRepeatRuleModel> recordList = logRepeatRuleModelDao.queryLogRecord(logType, rule.getRecordContent());
        // A null or empty result means no repeat; any matching record for this log type and record
        // content counts as one.
        if (ArrayUtils.isEmpty(recordList)) {
            return false;
        }
        Logger.d(TAG, "recordList isn't null");
        return true;
    }

    /**
     * 保存重复日志规则
     *
     * @param rule 规则数据实体
     */
    public synchronized void saveRepeatLogRule(RepeatRule rule) {
        Logger.d(TAG, "updateRepeatLogRule start");
        if (rule == null) {
            Logger.d(TAG, "rule is null");
            return;
        }
        // The current time is stored alongside the rule's over-time, rule type and record content.
        long time = System.currentTimeMillis();
        LogRepeatRuleModel ruleModel = new LogRepeatRuleModel(rule.getOverTime(), rule.getRuleType(),
                time, rule.getRecordContent());
        logRepeatRuleModelDao.insert(ruleModel);
    }

    /**
     * 根据规则内容删除记录
     *
     * @param policyId      策略ID
     * @param repeatRuleCls 静默规则类
     */
    public synchronized void deleteByRuleContent(String policyId, Class<?> repeatRuleCls) {
        Logger.d(TAG, "deleteByRuleContent start");

        // An empty or null policyId returns before the DAO is touched.
        if (StringUtils.isEmpty(policyId)) {
            Logger.d(TAG, "policyId is null");
            return;
        }

        String dataBaseMatchString = getDataBaseMatchString(repeatRuleCls, policyId);
        logRepeatRuleModelDao.deleteByRuleContent(dataBaseMatchString);
    }

    // 根据类名及对应的policyID，生成数据库查询字段
    private String getDataBaseMatchString(Class<?> repeatRuleCls, @NonNull String policyId) {
        // Builds a pattern of the form SimpleName:%policy; for class FooRule and policyId a_b the
        // result is FooRule:%a\_b.
        StringBuilder matchStrBuilder = new StringBuilder(repeatRuleCls.getSimpleName() + ":");
        // 如果policyId中有这几个特殊字符，在database中需要转义
        String tempPolicy = policyId.replace("\\", "\\\\").replace("_", "\\_").replace("%", "\\%");
        // The percent sign placed between the colon and the policy stays unescaped, so any text
        // may sit there.
        matchStrBuilder.append("%").append(tempPolicy);
        return matchStrBuilder.toString();
    }

    static final class InstHolder {
        /**
         * The JVM initializes this holder only on the first getInst call, once and under its
         * class-init lock, so the database is opened lazily and the private constructor runs a
         * single time.
         */
        private static final RoomDataFacade instance = new RoomDataFacade();

        private InstHolder() {
        }
    }
}
