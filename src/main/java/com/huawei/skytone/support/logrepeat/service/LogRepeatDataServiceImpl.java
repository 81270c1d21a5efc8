/*
 * Keeps log-repeat records in a Room database and answers whether a rule's record already exists.
 * saveRepeatLogRule stamps the record with the current time, calls the DAO's time-based delete and
 * then inserts the record. hasRepeatLog queries by match type and record content.
 * deleteByRuleContent builds a class-prefixed, escaped pattern for the DAO's content delete. The
 * database and DAO are built once per instance, at field initialisation, and one static lock
 * orders the query and the save against each other.
 */
package com.huawei.skytone.support.logrepeat.service;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.room.Room;

import com.huawei.hicloud.base.utils.ArrayUtils;
import com.huawei.hicloud.base.utils.StringUtils;
import com.huawei.hicloud.base.utils.SysUtils;
import com.huawei.hive.anno.HiveService;
import com.huawei.skytone.framework.ability.context.ContextUtils;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.scaffold.annotation.log.RepeatRule;
import com.huawei.skytone.service.room.LogRepeatDataService;
import com.huawei.skytone.support.logrepeat.model.LogRepeatDatabase;
import com.huawei.skytone.support.logrepeat.model.LogRepeatRuleModel;
import com.huawei.skytone.support.logrepeat.model.LogRepeatRuleModelDao;

import java.util.List;

/**
 * 日志重复： 数据库访问层
 */
@HiveService(authority = "com.huawei.skytone.service", name = "LogRepeatDataService", from = LogRepeatDataService.class, process = "provider")
public class LogRepeatDataServiceImpl implements LogRepeatDataService {
    private static final String TAG = "LogRepeatDataService";
    private static final String DATA_BASE_NAME = "log_repeat.db";
    /**
     * Static, so the lock is shared by every instance, and a save and a query never interleave
     * even across instances.
     */
    private static final Object LOCK = new Object();
    /**
     * Built in the field initialiser, so createContext runs during construction.
     * fallbackToDestructiveMigration makes Room drop and recreate the tables on a schema version
     * change instead of failing.
     */
    private final LogRepeatDatabase database = Room.databaseBuilder(createContext(), LogRepeatDatabase.class, DATA_BASE_NAME).
            fallbackToDestructiveMigration().build();
    /**
     * Taken once from the database and reused by every call through getLogRepeatRuleModelDao.
     */
    private final LogRepeatRuleModelDao logRepeatRuleModelDao = database.logRepeatRuleModelDao();

    /**
     * 获取 {@link LogRepeatDatabase}
     * @return {@link LogRepeatDatabase}
     */
    public LogRepeatDatabase getDatabase() {
        return database;
    }

    /**
     * 获取 {@link LogRepeatRuleModelDao}
     *
     * @return {@link LogRepeatRuleModelDao}
     */
    public LogRepeatRuleModelDao getLogRepeatRuleModelDao() {
        return logRepeatRuleModelDao;
    }

    /**
     * From Android N on, returns a device-protected storage context, which the platform makes
     * available before the user's first unlock. Below N, it returns the plain application context.
     */
    private Context createContext() {
        Context context;

        if (SysUtils.isNOrLater()) {
            Context localContext = ContextUtils.getApplicationContext();
            context = ContextUtils.getApplicationContext().createDeviceProtectedStorageContext();
            // Moves any log_repeat.db left in the default credential-protected storage into
            // device-protected storage, so records written there before carry over.
            context.moveDatabaseFrom(localContext, DATA_BASE_NAME);
        } else {
            context = ContextUtils.getApplicationContext();
        }

        return context;
    }

    @Override
    public boolean hasRepeatLog(RepeatRule rule, int matchType) {
        Logger.d(TAG,"hasRepeatLog start");
        // A null rule counts as "no repeat" and never reaches the database.
        if(rule == null){
            Logger.d(TAG,"rule is null");
            return false;
        }
        synchronized (LOCK){
            List<LogRepeatRuleModel> recordList = getLogRepeatRuleModelDao().queryLogRecord(matchType,rule.getRecordContent());
            // Any non-empty result counts as a repeat; the number of matches is ignored.
            if (!ArrayUtils.isEmpty(recordList)){
                Logger.d(TAG, "recordList isn't null");
                return true;
            }
            return false;
        }

    }

    @Override
    public void saveRepeatLogRule(RepeatRule rule) {
        Logger.d(TAG,"updateRepeatLogRule start");
        if(rule == null){
            Logger.d(TAG,"rule is null");
            return;
        }
        synchronized (LOCK){
            // One timestamp serves both the delete and the new record's creation time.
            long currentTimeStamp = System.currentTimeMillis();
            // The delete runs before the insert, so the record inserted below is never touched by
            // this call's delete.
            getLogRepeatRuleModelDao().delete(currentTimeStamp);

            getLogRepeatRuleModelDao().insert(new LogRepeatRuleModel(
                rule.getOverTime(), rule.getRuleType(), currentTimeStamp, rule.getRecordContent()));
        }
    }

    @Override
    public void deleteByRuleContent(String policyId, Class classType) {
        Logger.d(TAG,"deleteByRuleContent start with class: " + classType.getCanonicalName());
        // A null or empty policyId returns before any database work.
        if(StringUtils.isEmpty(policyId)){
            Logger.d(TAG,"policyId is null");
            return;
        }
        String recordContent = getDataBaseMatchString(classType, policyId);
        getLogRepeatRuleModelDao().deleteByRuleContent(recordContent);
    }

    /**
     * Builds "SimpleName:%escapedContent" for a LIKE-style match with backslash as the escape
     * character. For example, class Foo with content "a_b%c" gives "Foo:%a\_b\%c": the unescaped %
     * matches any text after the colon, while the content's own _ and % match literally.
     */
    private String getDataBaseMatchString(Class<?> classType, @NonNull String content){
        StringBuilder needDelete = new StringBuilder(classType.getSimpleName() + ":");
        content = getReplaceString(content);
        needDelete.append("%").append(content);
        return needDelete.toString();
    }

    private String getReplaceString(String content){
        // Backslashes must be doubled first; otherwise the backslashes added for _ and % would be
        // doubled too. For example, "a\_" becomes "a\\_" and then "a\\\_".
        content = content.replace("\\", "\\\\");
        content = content.replace("_", "\\_");
        content = content.replace("%", "\\%");
        return content;
    }
}
