/*
 * Keeps a persisted cache of execution tasks built from predication results, and decides when to
 * run them. Results arrive through EventBus in onPredicationResult. It tries type 1 tasks at once,
 * merges the tasks into the cache and releases predicate references that the new result no longer
 * produces. Dispatcher event 1 runs tryToWakeupTasks, which throttles, sorts the cache and runs at
 * most one task; events 55 and 56 rebuild the cache from current predications. The static
 * reentrant RW_LOCK guards TASK_LIST. store() drops invalid tasks and rewrites the whole list as
 * JSON in shared preferences, and restore() reads it back during init.
 */
package com.huawei.android.vsim.outbound.execution;

import android.os.Bundle;
import android.util.SparseArray;

import androidx.annotation.NonNull;

import com.huawei.android.vsim.behaviour.record.OverseaSceneRecorder;
import com.huawei.android.vsim.logic.businessnotifypolicy.NotifyControlPolicy;
import com.huawei.android.vsim.outbound.execution.task.ExecuteTask;
import com.huawei.android.vsim.outbound.execution.task.ExecuteTaskFactory;
import com.huawei.hive.core.Hive;
import com.huawei.hms.network.networkkit.api.DataCleaner;
import com.huawei.hms.network.networkkit.api.VSimInitialer;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.framework.ability.event.Dispatcher;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.ability.persistance.sharedpreference.BaseSpManager;
import com.huawei.skytone.framework.extend.comparator.BasicComparator;
import com.huawei.skytone.framework.utils.ArrayUtils;
import com.huawei.skytone.framework.utils.StringUtils;
import com.huawei.skytone.model.config.promotion.PromotionConfig;
import com.huawei.skytone.scaffold.log.model.behaviour.overseascene.NotiDecisionLog;
import com.huawei.skytone.scaffold.log.model.common.BooleanResponse;
import com.huawei.skytone.service.config.ConfigurableService;
import com.huawei.skytone.service.outbound.predication.LocalPredicationService;
import com.huawei.skytone.service.predication.PredicationConsumer;
import com.huawei.skytone.service.predication.PredicationResult;
import com.huawei.skytone.service.region.RegionService;
import com.huawei.skytone.support.utils.policy.NotifyTimePolicy;
import com.huawei.skytone.vsim.init.VSimInitItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 业务执行管理器
 */
public class ExecutionManager extends BaseSpManager implements Dispatcher.Handler {
    private static final String TAG = "ExecutionManager";

    /**
     * Holds the time in milliseconds of the last wakeup that executed a task. It is written only
     * after a successful execution, so a wakeup that runs nothing does not restart the throttle
     * window.
     */
    private static final String KEY_LAST_WAKEUP_TIME = "lastWakeupTime";

    /**
     * Passed to the BaseSpManager constructor, and also used as the key under which store() writes
     * the serialized task list.
     */
    private static final String KEY_PERSISTENT = "Execution";

    /**
     * Static and reentrant, so a method holding the write lock can call updateTaskCache, store or
     * findTasksByPredicateId, which lock again. A write-lock holder may also take the read lock.
     */
    private static final ReadWriteLock RW_LOCK = new ReentrantReadWriteLock();

    /**
     * The single in-memory task cache of the singleton, read or changed only under RW_LOCK.
     * tryToWakeupTasks sorts it in place, and store() keeps that order.
     */
    private final List<ExecuteTask> TASK_LIST = new ArrayList<>(16);

    private static final long SCREEN_ON_TRIGGER_FREQUENCY = 7200000L;

    /**
     * Lazy holder: the manager is created on the first getInstance call, and JVM class
     * initialization makes that creation happen once.
     */
    static class SingletonHolder {
        private static final ExecutionManager INSTANCE = new ExecutionManager();

        private SingletonHolder() {}
    }

    public static ExecutionManager getInstance() {
        return ExecutionManager.SingletonHolder.INSTANCE;
    }

    private ExecutionManager() {
        super(KEY_PERSISTENT, true);
    }

    /**
     * 初始化
     */
    public void init() {
        // Outside the southeast Asia region, the cache is restored from shared preferences before
        // the EventBus and Dispatcher registration, so the first incoming result or event already
        // sees the persisted tasks. Inside that region nothing is restored or registered.
        LogX.i(TAG, "begin init execution manager");
        if (Hive.INST.route(RegionService.class).isRegionSoutheastAsia()) {
            LogX.d(TAG, "region southeast asia, return.");
            return;
        }

        // 从SP恢复任务缓存
        restore();

        // 监听预测结果事件
        EventBus.getDefault().register(this);

        // 监听事件和事件ID
        Dispatcher.instance().register(this, 1, 55, 56);

        LogX.i(TAG, "init execution manager successfully.");
    }

    /**
     * The event processing interface.
     *
     * @param event the event id
     * @param arg the event arguments
     */
    @Override
    public void handleEvent(int event, Bundle arg) {
        // Any exception from the handlers is logged and swallowed. Event 1 wakes tasks, 55 and 56
        // rebuild the cache, and any other id only logs.
        try {
            LogX.i(TAG, "handle event:" + event);
            if (event == 1) {
                tryToWakeupTasks();
            } else if (event == 55
                    || event == 56) {
                reconstructTaskCache();
            }
        } catch (Exception e) {
            LogX.e(TAG, "handleEvent error:" + e);
        }
    }

    /**
     * 更新预测结果, 需要创建业务执行任务
     * 1. 时效性任务，立刻刷新
     * 2. 非时效性任务，先保存在缓存，待触发点唤醒
     *
     * @param result 预测结果
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onPredicationResult(PredicationResult result) {
        LogX.d(TAG, String.format(Locale.ENGLISH, "on receive predication result,%s/%s(%.2f)", result.getToMcc(),
                result.getDepartTime(), result.getOverseaProbability()));
        if (Hive.INST.route(RegionService.class).isRegionSoutheastAsia()) {
            LogX.d(TAG, "region southeast asia, return.");
            return;
        }

        // Both sets start empty rather than null because the finally block passes them to
        // checkTaskReference even after an exception or the empty-task return.
        Set<ExecuteTask> oldTasks = new HashSet<>();
        Set<ExecuteTask> newTasks = new HashSet<>();
        try {
            // Holding the write lock across finding, creating, executing and merging makes the
            // whole replacement of one predicate's tasks atomic with respect to wakeups and
            // rebuilds.
            RW_LOCK.writeLock().lock();

            // 先找到本次变更前的task
            oldTasks = findTasksByPredicateId(result.getPredicateId());

            // 更新
            List<ExecuteTask> tasks = ExecuteTaskFactory.getInstance().createTasks(result);
            // On this return the finally block still runs with newTasks empty. Every task
            // previously linked to this predicate id then loses that reference, and any task left
            // invalid by it is removed from the cache.
            if (ArrayUtils.isEmpty(tasks)) {
                LogX.i(TAG, "no execute task created.");
                return;
            }

            // 先试着触发时效性任务
            for (ExecuteTask task : tasks) {
                // Type 1 tasks, logged elsewhere as immediate, are tried right away. They still
                // reach updateTaskCache below, which keeps them because ignoreImmediate is false
                // there.
                if (task.getExecutePolicy().getType() == 1) {
                    task.tryToExecute();
                }
            }

            // 更新本次任务缓存
            newTasks = updateTaskCache(tasks, false);

            // 有新的任务更新，落盘一次
            if (newTasks.size() > 0) {
                // Storage is rewritten only when updateTaskCache reported at least one added or
                // matched task.
                store();
            }
        } catch (Exception e) {
            LogX.e(TAG, "onPredicationResult error:" + e);
        } finally {
            // 更新引用
            checkTaskReference(result.getPredicateId(), oldTasks, newTasks);
            // checkTaskReference runs before the unlock and may itself call store().
            RW_LOCK.writeLock().unlock();
        }
    }

    /**
     * 更新本地任务缓存
     */
    private Set<ExecuteTask> updateTaskCache(List<ExecuteTask> tasks, boolean ignoreImmediate) {
        // For each incoming task that passes the filters, every cached task for which
        // isMatchAndUpdated returns true is collected; the incoming task is appended only when
        // none matches. The returned set therefore holds cached instances, which
        // checkTaskReference compares against the old set. Example: if cached A and B both match
        // new task N, the result is {A, B} and N is not added.
        LogX.d(TAG, "begin updateTaskCache,task size=" + tasks.size());
        Set<ExecuteTask> retTasks = new HashSet<>();
        try {
            RW_LOCK.writeLock().lock();
            // ignoreImmediate is true only when called from reconstructTaskCache, so a rebuild
            // never re-adds type 1 tasks.
            for (ExecuteTask task : tasks) {
                if (Logger.isSupportDebug()) {
                    LogX.d(TAG, "loop task:" + task);
                }
                // 重构时过滤掉时效性的通知再添加进缓存中
                if (ignoreImmediate && task.getExecutePolicy().getType() == 1) {
                    LogX.d(TAG, "ignore immediate task, id = " + task.getId());
                    continue;
                }
                // 不可用的任务，不放入队列中
                if (!task.isValid()) {
                    LogX.d(TAG, "task is invalid, id = " + task.getId());
                    continue;
                }
                // The inner loop does not break on a match, so one incoming task can be matched by
                // several cached tasks.
                boolean isAdd = false;
                for (ExecuteTask t : TASK_LIST) {
                    // 任务已存在并已更新
                    if (t.isMatchAndUpdated(task)) {
                        retTasks.add(t);
                        isAdd = true;
                    }
                }
                // 任务不存在，放入队列
                if (!isAdd) {
                    TASK_LIST.add(task);
                    retTasks.add(task);
                }
            }
        } finally {
            RW_LOCK.writeLock().unlock();
        }
        // The count is zero when every task was skipped as immediate or invalid; callers use it to
        // decide whether to store.
        LogX.i(TAG, "updateTaskCache effected count:" + retTasks.size());
        return retTasks;
    }

    /**
     * 1.清除过期任务
     * 2.将当前可用的所有预测结果重新更新一次本地任务库，以确保任务正确
     */
    private void reconstructTaskCache() {
        // First prunes invalid tasks, then passes each predication read by the local service into
        // updateTaskCache with immediate tasks skipped. Storage is rewritten once if either step
        // changed the cache.
        LogX.d(TAG, "begin reconstructTaskCache.");
        try {
            RW_LOCK.writeLock().lock();
            // A one-element array because the anonymous consumer below can capture only
            // effectively final locals, yet it must raise the flag.
            boolean[] isTaskChanged = { false };

            // 1.清除无效任务
            for (int i = 0; i < TASK_LIST.size(); ) {
                // The index advances only when nothing is removed, since a removal shifts the next
                // task into position i. For [valid, invalid, invalid, valid] the loop ends with
                // two tasks after four checks.
                ExecuteTask task = TASK_LIST.get(i);
                if (!task.isValid()) {
                    if (Logger.isSupportDebug()) {
                        LogX.d(TAG, "reconstructTaskCache, remove invalid task:" + task);
                    }
                    TASK_LIST.remove(i);
                    isTaskChanged[0] = true;
                } else {
                    i++;
                }
            }

            // 从预测结果中更新一次本地预测, 保证最新结果都加入了任务库
            Hive.INST.routeLocal(LocalPredicationService.class).readPredication(new PredicationConsumer() {
                @Override
                public void accept(PredicationResult result) {
                    // Null results from the reader are skipped.
                    if (result == null) {
                        return;
                    }
                    List<ExecuteTask> tasks = ExecuteTaskFactory.getInstance().createTasks(result);
                    if (!ArrayUtils.isEmpty(tasks)) {
                        if (updateTaskCache(tasks, true).size() > 0) {
                            isTaskChanged[0] = true;
                        }
                    }
                }
            });

            // 任务库有变化，立刻落盘一次
            if (isTaskChanged[0]) {
                // Only changes made before readPredication returns are seen by this check.
                store();
            }
        } finally {
            RW_LOCK.writeLock().unlock();
        }
    }

    /**
     * 触发执行任务, 时效性任务已操作过，此处为点触发的任务
     * 节流: 呼醒间隔，触发互斥(同一时间窗口内只能触发一个业务)
     */
    private void tryToWakeupTasks() {
        // Runs at most one queued task per call, after the interval, notify-time and notify-policy
        // checks all pass.
        try {
            RW_LOCK.writeLock().lock();

            long curTime = System.currentTimeMillis();
            // The pop interval comes from the promotion config, defaults to 86400 and is
            // multiplied by 1000, so the default is 86,400,000 ms. Example: a last wakeup
            // 3,600,000 ms ago gives diff <= fre, and the call is restrained. With no stored time,
            // the default 0 makes diff the whole current time, so the check passes.
            long fre = StringUtils.parseLong(
                    Hive.INST.route(ConfigurableService.class).getConfigurable(PromotionConfig.class)
                            .getConditionPopInterval(), 86400L) * 1000L;
            long diff = curTime - getLong(KEY_LAST_WAKEUP_TIME, 0);
            if (diff <= fre) {
                LogX.i(TAG, "screen on event is too frequency, restrained.");
                return;
            }
            LogX.i(TAG, "try to wakeup tasks, size:" + TASK_LIST.size());

            LogX.i(TAG, "isWithinNotifyTimePolicy start .");
            // 判断通知时间条件
            if (NotifyTimePolicy.isWithinNotifyTimePolicy()) {
                // A true result stops the wakeup before any task runs, and storage is left
                // untouched.
                LogX.i(TAG, "isWithinNotifyTimePolicy restrained.");
                return;
            }

            // 公共弹窗频控条件
            int notifyPolicyType = NotifyControlPolicy.getNoticationPolicyCapability(0);
            // Maps the non-zero policy types 1, 2 and 3 to the restrain reason recorded for the
            // decision; any other non-zero type is recorded as UNKNOWN.
            SparseArray<NotiDecisionLog.RestrainedReason> restrainedNoti = new SparseArray<>();
            restrainedNoti.put(1,
                    NotiDecisionLog.RestrainedReason.NOTIFY_POLICY_RESTRAIN);
            restrainedNoti.put(2,
                    NotiDecisionLog.RestrainedReason.NOTIFY_POLICY_RESTRAIN_INTERVAL);
            restrainedNoti.put(3,
                    NotiDecisionLog.RestrainedReason.NOTIFY_SWITCH_OFF);
            if (notifyPolicyType != 0) {
                LogX.i(TAG, "NotifyControlPolicy restrained. policyType: " + notifyPolicyType);
                OverseaSceneRecorder.onNotiDecision("", 0,
                        BooleanResponse.NO, restrainedNoti.get(notifyPolicyType,
                                NotiDecisionLog.RestrainedReason.UNKNOWN));
                return;
            }

            // Sorting first means the loop tries tasks in comparator order. It stops at the first
            // task whose tryToExecute returns true, so later tasks are not tried during this
            // wakeup.
            boolean isTaskExecuted = false;
            // 按执行策略排序
            Collections.sort(TASK_LIST, new ExecuteTaskComparator());
            for (ExecuteTask task : TASK_LIST) {
                // 执行成功一个任务即停止
                if (task.tryToExecute() || isTaskExecuted) {
                    isTaskExecuted = true;
                    break;
                }
            }
            LogX.d(TAG, "isTaskExecuted: " + isTaskExecuted);
            if (isTaskExecuted) {
                // Both timestamps are saved only after an execution. This starts the next throttle
                // window here and in the shared notify control.
                putLong(KEY_LAST_WAKEUP_TIME, curTime);
                NotifyControlPolicy.saveNotifyData(System.currentTimeMillis());
            }
            // Stored whether or not a task ran, which also persists the sorted order and drops
            // tasks that have turned invalid.
            store();
        } finally {
            RW_LOCK.writeLock().unlock();
        }
    }

    /**
     * compareTasks orders tasks by the difference of policy types, then gives 1 when o1 starts
     * earlier, then compares expire times with o1 and o2 swapped. Example: types 1 and 2 give 1 -
     * 2 = -1, so type 1 comes first. Two tasks of the same type starting at 100 and 200 give 1 for
     * (100, 200), placing the 200 task ahead.
     */
    static final class ExecuteTaskComparator extends BasicComparator {
        private ExecuteTaskComparator() {}

        @Override
        public int subCompare(Object o1, Object o2) {
            return compareTasks((ExecuteTask) o1, (ExecuteTask) o2);
        }

        protected int compareTasks(ExecuteTask o1, ExecuteTask o2) {
            if (o1.getExecutePolicy() == null && o2.getExecutePolicy() == null) {
                return 0;
            }

            // When only one policy is missing, the sign depends on isSortByAsc, so a null policy
            // goes first when it returns true.
            if (o1.getExecutePolicy() == null && o2.getExecutePolicy() != null) {
                return isSortByAsc() ? -1 : 1;
            }

            if (o1.getExecutePolicy() != null && o2.getExecutePolicy() == null) {
                return isSortByAsc() ? 1 : -1;
            }
            if (o1.getExecutePolicy().getType() != o2.getExecutePolicy().getType()) {
                return o1.getExecutePolicy().getType() - o2.getExecutePolicy().getType();
            } else if (o2.getExecutePolicy().getStartTime() - o1.getExecutePolicy().getStartTime() > 0) {
                return 1;
            } else if (o2.getExecutePolicy().getStartTime() - o1.getExecutePolicy().getStartTime() < 0) {
                return -1;
            } else {
                // The expire times are compared as longs, so any gap keeps the sign of the result.
                return Long.compare(o2.getExecutePolicy().getExpireTime(), o1.getExecutePolicy().getExpireTime());
            }
        }
    }

    /**
     * The earliest execute time still ahead among the executable tasks (LocalNotifyResidentItem keeps
     * the process resident until then).
     *
     * @return time in milliseconds, or -1 when no task waits for execution
     */
    public long getNextExecuteTime() {
        // Keeps the smallest execute time that is still in the future among valid, executable
        // tasks. Example: at now = 1000 with execute times 900, 1500 and 1200, 900 is skipped as
        // past and 1200 is returned; the result stays -1 when no task qualifies.
        try {
            RW_LOCK.readLock().lock();
            long now = System.currentTimeMillis();
            long next = -1L;
            for (ExecuteTask task : TASK_LIST) {
                if (!task.isValid() || !task.getExecutePolicy().isExecutable()) {
                    continue;
                }
                long executeTime = task.getExecutePolicy().getExecuteTime();
                if (executeTime > now && (next < 0 || executeTime < next)) {
                    next = executeTime;
                }
            }
            return next;
        } finally {
            RW_LOCK.readLock().unlock();
        }
    }

    /**
     * 按预测ID找到所有相关的ExecuteTask
     */
    private Set<ExecuteTask> findTasksByPredicateId(String predicateId) {
        // Called from onPredicationResult while the write lock is held; the read lock can still be
        // taken because the write-lock holder may acquire it. Tasks with an empty predicate id
        // list are skipped before contains is called.
        try {
            RW_LOCK.readLock().lock();
            Set<ExecuteTask> result = new HashSet<>();
            for (ExecuteTask task : TASK_LIST) {
                if (!ArrayUtils.isEmpty(task.getPredicateIds()) && task.getPredicateIds().contains(predicateId)) {
                    result.add(task);
                }
            }
            return result;
        } finally {
            RW_LOCK.readLock().unlock();
        }
    }

    /**
     * 更新完预测后，检查task引用
     * 1.原先有，更新后不存在，释放引用
     * 2.任务失效后，从任务缓存中删除
     */
    private void checkTaskReference(String predicateId, @NonNull Set<ExecuteTask> oldTasks,
        @NonNull Set<ExecuteTask> newTasks) {
        // Only old tasks absent from the new set lose their reference to predicateId, and the
        // contains check relies on ExecuteTask's equals and hashCode. A task that becomes invalid
        // afterwards is removed from the cache. Storage is rewritten whenever a reference was
        // removed, even if no task was dropped.
        LogX.i(TAG, String.format(Locale.ENGLISH, "checkTaskReference, oldTasks size(%d) vs newTasks size(%d)",
                oldTasks.size(), newTasks.size()));
        try {
            RW_LOCK.writeLock().lock();
            boolean isChanged = false;
            // 更新前有，更新后没有，释放引用
            for (ExecuteTask task : oldTasks) {
                if (!newTasks.contains(task)) {
                    task.removeReference(predicateId);
                    LogX.i(TAG,
                            String.format(Locale.ENGLISH, "remove reference(%s) for task(%s)", predicateId, task.getId()));
                    if (!task.isValid()) {
                        TASK_LIST.remove(task);
                        LogX.i(TAG, String.format(Locale.ENGLISH, "task(%s) becomes invalid after reference check.",
                                task.getId()));
                    }
                    isChanged = true;
                }
            }
            // 落盘一次
            if (isChanged) {
                store();
            }
        } finally {
            RW_LOCK.writeLock().unlock();
        }
    }

    /**
     * 数据落地(SP)
     * 插入新的task，并清理内存中标记为失效的task
     */
    private void store() {
        // Rebuilds the whole stored value on each call: valid tasks become JSON strings in the
        // executeTask array, and invalid ones are removed from the cache. A task whose store()
        // returns an empty string stays in memory but is left out of storage.
        LogX.d(TAG, "store.");
        try {
            RW_LOCK.writeLock().lock();
            JSONObject taskObject = new JSONObject();
            JSONArray executeTaskJsonArray = new JSONArray();
            for (int i = 0; i < TASK_LIST.size(); ) {
                ExecuteTask task = TASK_LIST.get(i);
                // 过期任务不存
                if (!task.isValid()) {
                    if (Logger.isSupportDebug()) {
                        LogX.d(TAG, "discard expired task:" + task);
                    } else {
                        LogX.i(TAG, String.format(Locale.ENGLISH, "discard expired task(%s) while store.",
                                task.getId()));
                    }
                    TASK_LIST.remove(i);
                } else {
                    String json = task.store();
                    if (!StringUtils.isEmpty(json)) {
                        executeTaskJsonArray.put(json);
                    }
                    i++;
                }
            }
            taskObject.put("executeTask", executeTaskJsonArray);
            putString(KEY_PERSISTENT, taskObject.toString());
        } catch (JSONException e) {
            // The pruning already done in memory is kept, but the stored value is not rewritten.
            LogX.e(TAG, "Store to JSONObject failed");
            LogX.d(TAG, "For JSONException: " + e.getMessage());
        } finally {
            RW_LOCK.writeLock().unlock();
        }
    }

    /**
     * 数据恢复(SP)
     */
    private void restore() {
        // Reads before locking, and an absent or empty stored value leaves the cache untouched.
        // Otherwise the cache is cleared and refilled from the executeTask array, keeping only
        // tasks that report valid.
        String jsonStr = getString(KEY_PERSISTENT, null);
        if (StringUtils.isEmpty(jsonStr)) {
            return;
        }

        try {
            RW_LOCK.writeLock().lock();
            // 清空内存中的任务，直接恢复
            TASK_LIST.clear();

            JSONObject jsonObject = new JSONObject(jsonStr);
            JSONArray taskArray = jsonObject.getJSONArray("executeTask");
            for (int i = 0; i < taskArray.length(); i++) {
                ExecuteTask task = ExecuteTask.restoreFromJson(taskArray.getString(i));
                if (!task.isValid()) {
                    if (Logger.isSupportDebug()) {
                        LogX.d(TAG, "restore executeTask is null or invalid:" + task);
                    }
                    continue;
                }
                TASK_LIST.add(task);
            }
        } catch (JSONException e) {
            LogX.e(TAG, "Restore failed!");
            LogX.d(TAG, "For the JSONException: " + e.getMessage());
        } catch (Exception e) {
            // Any other exception, such as one from restoreFromJson or isValid, ends the restore
            // with only the tasks added before it.
            LogX.e(TAG, "Restore failed!");
        } finally {
            RW_LOCK.writeLock().unlock();
        }
    }

    /**
     * Init item EXECUTION_MGR (ExecutionMgrInitialerHubInfo): initialises the execution manager.
     */
    public static class ExecutionManagerInitialer implements VSimInitialer {
        @Override
        public VSimInitItem initItem() {
            return VSimInitItem.EXECUTION_MGR;
        }

        /**
         * Runs as the EXECUTION_MGR init item by delegating to init on the singleton.
         */
        @Override
        public void initialize() {
            getInstance().init();
        }
    }

    /**
     * Drops every cached execution task, in memory and in the sp (ExecutionManagerCleanerHubInfo).
     */
    public static class ExecutionManagerCleaner implements DataCleaner {
        /**
         * Clears the cache and shared preferences while holding the write lock, so a concurrent
         * store cannot write the old tasks back in between. The result is whatever clearAllSync
         * reports.
         */
        @Override
        public boolean clean() {
            ExecutionManager manager = getInstance();
            try {
                RW_LOCK.writeLock().lock();
                manager.TASK_LIST.clear();
                return manager.clearAllSync();
            } finally {
                RW_LOCK.writeLock().unlock();
            }
        }

        @NonNull
        @Override
        public String getName() {
            return "ExecutionManagerCleaner";
        }
    }
}
