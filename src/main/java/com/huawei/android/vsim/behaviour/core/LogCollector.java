/*
 * Buffers behaviour log entries and writes them into the behaviour content provider on this
 * executor's worker. Both post methods only submit a Callable: the scaffold variant first parses a
 * pipe-separated string into a BehaviourLog, then both call processBehaviourLog. That method
 * queues the entry in mBehaviourLogList, trims the store once it holds 1000 rows, and writes the
 * whole queue only after the user has agreed to privacy. Entries leave the queue only when an
 * insert accounts for every one of them, so refused or failed writes are retried with the next
 * log.
 */
package com.huawei.android.vsim.behaviour.core;

import android.content.ContentValues;
import android.os.Bundle;

import com.huawei.android.vsim.behaviour.data.ContentDataV2;
import com.huawei.android.vsim.behaviour.model.BehaviourLog;
import com.huawei.android.vsim.behaviour.utils.LogUtils;
import com.huawei.hive.core.Hive;
import com.huawei.skytone.base.concurrent.ThreadExecutor;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.framework.ability.context.ContextUtils;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.service.privacy.OOBEService;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;

/**
 * 日志收集器
 *
 */
public final class LogCollector extends ThreadExecutor {
    /**
     * 日志字段分隔符
     */
    private static final String LOG_SEPARATOR = "|";

    /**
     * db存储日志最大数量
     */
    private static final int MAX_STORAGE_COUNT = 1000;

    /**
     * 日志头字段数，整条日志按此数加1拆分
     */
    private static final int LOG_HEADER_SIZE = 7;

    private static final String TAG = "LogCollector";

    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    private static volatile LogCollector sInstance;

    /**
     * Entries not yet stored; touched only inside submitted tasks, and it grows while privacy is
     * not agreed or inserts fail.
     */
    private List<BehaviourLog> mBehaviourLogList = new ArrayList<>();

    private LogCollector() {
        super(1, 1);
    }

    /**
     * 获取单例
     *
     * @return 单例
     */
    public static LogCollector getInstance() {
        if (sInstance == null) {
            synchronized (LogCollector.class) {
                if (sInstance == null) {
                    sInstance = new LogCollector();
                }
            }
        }
        return sInstance;
    }

    /**
     * 处理日志上报
     *
     * @param behaviourLog 上报的日志内容
     * @return future
     */
    public Future<Bundle> postBehaviourLog(final BehaviourLog behaviourLog) {
        return this.submit(new Callable<Bundle>() {
            @Override
            public Bundle call() throws Exception {
                return processBehaviourLogTask();
            }

            public Bundle processBehaviourLogTask() throws Exception {
                return processBehaviourLog(behaviourLog);
            }
        });
    }

    public Future<Bundle> postScaffoldBehaviourLog(final String scaffoldLog) {
        return this.submit(new Callable<Bundle>() {
            @Override
            public Bundle call() throws Exception {
                return processScaffoldLogTask();
            }

            public Bundle processScaffoldLogTask() throws Exception {
                // The separator is escaped because split takes a regex; the limit of 8 keeps any
                // later '|' inside the last field, e.g. "a|1|b|2|c|d|e|x|y" gives resArray[7] =
                // "x|y".
                String[] resArray = scaffoldLog.split("\\" + LOG_SEPARATOR, LOG_HEADER_SIZE + 1);
                // Fewer than eight fields returns result false and queues nothing; fields 0 and 6
                // are never read, and a non-numeric field 1 or 3 makes parseInt throw out of
                // call().
                if (resArray.length < LOG_HEADER_SIZE + 1) {
                    Bundle result = new Bundle();
                    result.putBoolean("result", false);
                    return result;
                }
                BehaviourLog behaviourLog = new BehaviourLog(Integer.parseInt(resArray[1]),
                        resArray[2],
                        Integer.parseInt(resArray[3]),
                        resArray[4],
                        resArray[5],
                        resArray[7]);
                return processBehaviourLog(behaviourLog);
            }
        });
    }

    /**
     * Result true means the entry was queued, not stored; false is returned only for a null log.
     */
    private Bundle processBehaviourLog(final BehaviourLog behaviourLog) {
        LogX.d(TAG, "processBehaviourLog");
        Bundle result = new Bundle();
        result.putBoolean("result", false);
        if (behaviourLog == null) {
            return result;
        }
        mBehaviourLogList.add(behaviourLog);
        result.putBoolean("result", true);
        // Old rows are deleted before inserting, so the store is trimmed whenever it already holds
        // 1000 or more.
        if (LogUtils.getLogCount() >= MAX_STORAGE_COUNT) {
            LogX.d(TAG, "del old log");
            LogUtils.delOldLog();
        }

        LogX.d(TAG, "insert data");
        // Without privacy agreement the result is still true and the entry stays queued for a
        // later call.
        if (!Hive.INST.route(OOBEService.class).agreePrivacy()) {
            Logger.e(TAG, "insert fail,OOBE disagree");
            return result;
        }
        if (mBehaviourLogList.size() > 1) {
            ContentValues[] values = new ContentValues[mBehaviourLogList.size()];
            int j = 0;
            for (BehaviourLog bLog : mBehaviourLogList) {
                values[j] = new ContentValues();
                bLog.convertToContentValueV2(values[j]);
                j++;
            }
            // bulkInsert returns the inserted row count; the queue is cleared only when it equals
            // the queue size, otherwise every entry is kept.
            if (mBehaviourLogList.size()
                    == ContextUtils.getApplicationContext().getContentResolver()
                            .bulkInsert(ContentDataV2.BEHAVIOUR_V2_URI, values)) {
                mBehaviourLogList.clear();
            }
        } else if (mBehaviourLogList.size() == 1) {
            ContentValues value = new ContentValues();
            mBehaviourLogList.get(0).convertToContentValueV2(value);
            // insert returns a non-null Uri on success, which is the only case that empties the
            // queue.
            if (ContextUtils.getApplicationContext().getContentResolver().insert(
                    ContentDataV2.BEHAVIOUR_V2_URI, value) != null) {
                mBehaviourLogList.clear();
            }
        }
        return result;
    }
}
