/*
 * A storable notification task that pairs an execution rule (a message type) with an execution
 * policy and the set of trip IDs it depends on. Tasks are built by createTask or restoreFromJson.
 * isMatchAndUpdated merges a matching task into this one by adding or dropping its trip reference,
 * and each reference change recomputes the policy's execution upper bound from the referenced
 * trips' departure times. tryToExecute checks overdue state, executability and time, fills
 * probability messages via preSet, then dispatches the rule to the executor registered for its
 * exact class. Equality and hashing depend only on the task ID.
 */
package com.huawei.android.vsim.outbound.execution.task;

import androidx.annotation.NonNull;

import com.huawei.android.vsim.cache.NotificationPolicyCache;
import com.huawei.android.vsim.cache.NotificationPolicyCacheData;
import com.huawei.android.vsim.outbound.execution.policy.ExecutePolicy;
import com.huawei.android.vsim.outbound.support.OutboundUtils;
import com.huawei.hive.core.Hive;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.framework.ability.persistance.Storable;
import com.huawei.skytone.framework.extend.bundle.SafeBundle;
import com.huawei.skytone.framework.utils.ArrayUtils;
import com.huawei.skytone.framework.utils.StringUtils;
import com.huawei.skytone.scaffold.log.model.behaviour.overseascene.NotiDecisionLog;
import com.huawei.skytone.scaffold.log.model.common.BooleanResponse;
import com.huawei.skytone.service.outbound.predication.LocalPredicationService;
import com.huawei.skytone.service.predication.Predication;
import com.huawei.skytone.support.behaviorlog.NotifyBehaviorRecorder;
import com.huawei.skytone.support.data.model.NotificationPolicy;
import com.huawei.skytone.support.notify.executor.AbstractExecutor;
import com.huawei.skytone.support.notify.executor.DepartureBeforeFlightFenceExecutor;
import com.huawei.skytone.support.notify.executor.DepartureBeforeGatewayExecutor;
import com.huawei.skytone.support.notify.executor.DepartureBeforeHighSpeedTrainExecutor;
import com.huawei.skytone.support.notify.executor.DepartureBeforeNoTicketsExecutor;
import com.huawei.skytone.support.notify.executor.ProbabilityPredicationExecutor;
import com.huawei.skytone.support.notify.executor.rule.ExecuteRule;
import com.huawei.skytone.support.notify.message.DepartureBeforeFlightMessage;
import com.huawei.skytone.support.notify.message.DepartureBeforeGateMessage;
import com.huawei.skytone.support.notify.message.DepartureHighSpeedTrainMessage;
import com.huawei.skytone.support.notify.message.DepartureNoTicketsMessage;
import com.huawei.skytone.support.notify.message.ProbabilityPredicationMessage;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExecuteTask implements Storable {
    private static final String TAG = "ExecuteTask";

    /**
     * 通知执行器
     */
    private static final Map<Class<? extends ExecuteRule>, AbstractExecutor> EXECUTORS = new HashMap<>(3);

    static {
        // 航班出发前围栏通知执行器
        EXECUTORS.put(DepartureBeforeFlightMessage.class, new DepartureBeforeFlightFenceExecutor());
        // 航班登机前围栏通知执行器
        EXECUTORS.put(DepartureBeforeGateMessage.class, new DepartureBeforeGatewayExecutor());
        // 预测出行概率通知消息执行器
        EXECUTORS.put(ProbabilityPredicationMessage.class, ProbabilityPredicationExecutor.getInstance());
        // 高铁列车出发前通知消息执行器
        EXECUTORS.put(DepartureHighSpeedTrainMessage.class, new DepartureBeforeHighSpeedTrainExecutor());
        // 出发前无票执行器
        EXECUTORS.put(DepartureNoTicketsMessage.class, new DepartureBeforeNoTicketsExecutor());
    }

    /**
     * 任务ID
     */
    private String id = OutboundUtils.createId();

    @Override
    public String toString() {
        return "ExecuteTask(id=" + this.getId() + ", predicateIds=" + this.getPredicateIds() + ", executeRule="
                + this.getExecuteRule() + ", executePolicy=" + this.getExecutePolicy() + ")";
    }

    public String getId() {
        return id;
    }

    /**
     * Private, so instances come only from createTask or restoreFromJson.
     */
    private ExecuteTask() {
    }

    /**
     * 任务关联的行程ID
     */
    private Set<String> predicateIds = new HashSet<>();

    /**
     * 执行条件
     */
    private ExecuteRule executeRule;

    /**
     * 执行策略
     */
    private ExecutePolicy executePolicy;

    public Set<String> getPredicateIds() {
        return predicateIds;
    }

    public ExecuteRule getExecuteRule() {
        return executeRule;
    }

    public void setExecuteRule(ExecuteRule executeRule) {
        this.executeRule = executeRule;
    }

    public ExecutePolicy getExecutePolicy() {
        return executePolicy;
    }

    public void setExecutePolicy(ExecutePolicy executePolicy) {
        this.executePolicy = executePolicy;
    }

    /**
     * 基于定义规则和策略创建任务
     *
     * @param rule   规则定义
     * @param policy 策略定义
     * @return 任务
     */
    static ExecuteTask createTask(@NonNull ExecuteRule rule, @NonNull ExecutePolicy policy) {
        ExecuteTask task = new ExecuteTask();
        task.setExecutePolicy(policy);
        task.setExecuteRule(rule);
        // Seeding with the rule's own trip ID means a new task's validity depends only on its rule
        // and policy.
        task.getPredicateIds().add(rule.getPredicateId());
        return task;
    }

    /**
     * 验证任务的有效性
     *
     * @return true 任务有效; false 任务无效
     */
    public boolean isValid() {
        return !ArrayUtils.isEmpty(predicateIds) && executeRule != null && executeRule.isValid()
                && executePolicy != null && executePolicy.isValid();
    }

    /**
     * 匹配当前任务和被比较的任务属性，如果匹配，则更新当前的任务。
     *
     * @param compareTask 被比较的任务
     * @return true：匹配并更新成功；false：不是同一种任务类型，不需要更新
     */
    public boolean isMatchAndUpdated(ExecuteTask compareTask) {
        // A task missing its own rule or policy can never absorb another, so the caller sees a
        // non-match.
        if (compareTask == null || executeRule == null || executePolicy == null) {
            LogX.i(TAG, "isMatchAndUpdated, invalid compareTask.");
            return false;
        }

        // Both policy and rule must match; only then is compareTask treated as the same kind of
        // task.
        if (executePolicy.match(compareTask.executePolicy) && executeRule.match(compareTask.executeRule)) {
            // 被比较的任务失效，需要移除该计算依赖
            if (!compareTask.isValid()) {
                LogX.i(TAG, "isMatchAndUpdated, remove compareTask's reference.");
                // Still returns true because the tasks matched; the invalid one only withdraws its
                // trip reference and nothing is copied from it.
                removeReference(compareTask.getExecuteRule().getPredicateId());
                return true;
            }

            // 被比较的任务属性与当前任务匹配，更新当前任务属性
            executeRule.update(compareTask.executeRule);
            executePolicy.update(compareTask.executePolicy);

            // 任务依赖添加本次被比较任务
            addReference(compareTask.getExecuteRule().getPredicateId());
            return true;
        }
        LogX.i(TAG, "isMatchAndUpdated, rule or policy is not match.");
        return false;
    }

    /**
     * 执行任务，并校验执行条件和策略，如果符合执行条件和策略，则执行任务。
     *
     * @return 执行情况，true：成功执行一次任务，false：任务暂不符合执行条件或策略，执行失败
     */
    public boolean tryToExecute() {
        // 任务已过期, 需要判断是否又记录
        if (executePolicy != null && executePolicy.isOverdue()) {
            LogX.i(TAG, String.format(Locale.ENGLISH, "task's (%s) executePolicy is overdue.", this.id));
            recordOverdueBehaviourLog();
            return false;
        }
        // 不可执行
        if (executePolicy == null || !executePolicy.isExecutable()) {
            LogX.i(TAG, String.format(Locale.ENGLISH, "task(%s) is not executable.", this.id));
            return false;
        }

        // 执行时间未到
        if (System.currentTimeMillis() < executePolicy.getExecuteTime() || executePolicy.getExecuteTime() <= 0) {
            LogX.i(TAG, String.format(Locale.ENGLISH, "task(%s) execute time is not satisfied.", this.id));
            return false;
        }

        LogX.i(TAG, "start execute task, id = " + this.id);
        boolean executed = false;

        // Keys are distinct classes, so at most one entry matches; executed stays false when the
        // rule's class has no executor.
        for (Map.Entry<Class<? extends ExecuteRule>, AbstractExecutor> pair : EXECUTORS.entrySet()) {
            if (executeRule.getClass().equals(pair.getKey())) {
                // preSet runs before execute so the message carries its restored times, order and
                // notification policy.
                preSet();
                AbstractExecutor executor = pair.getValue();
                Object result = executor.execute(executeRule);
                executed = true;
                LogX.i(TAG, String.format(Locale.ENGLISH, "task(%s) execute done(type=%d), result=%s.", this.id,
                        executeRule.getRuleType(), result));
                // The executor's result goes back to the policy, which decides how it reacts to
                // this run.
                executePolicy.onExecuted(result);
            }
        }

        return executed;
    }


    /**
     * Only probability-prediction messages are logged, and only if preSet resolved a notification
     * policy for them; otherwise nothing is recorded.
     */
    private void recordOverdueBehaviourLog() {
        if (this.executeRule == null || !(this.executeRule instanceof ProbabilityPredicationMessage)) {
            return;
        }
        preSet();
        ProbabilityPredicationMessage rule = (ProbabilityPredicationMessage) this.executeRule;
        if (rule.getPolicy() != null) {
            NotifyBehaviorRecorder.onNotiDecision(rule.getPredicateId(), BooleanResponse.NO,
                    NotiDecisionLog.RestrainedReason.EXECUTE_POLICY_OVER_DUE,
                    rule.getNotifyId(), rule.getPolicy().getType(), rule.getPolicyId(),
                    rule.getValidEndTime(), rule.getPredictNotifyTime(), rule.getOrder());
        }
    }

    /**
     * 从执行策略的扩展数据和通知策略缓存中恢复消息的时间、顺序及策略。
     */
    private void preSet() {
        if (executeRule instanceof ProbabilityPredicationMessage) {
            ProbabilityPredicationMessage msg = (ProbabilityPredicationMessage) executeRule;
            // Missing bundle keys fall back to 0 for the times and the order.
            SafeBundle bundle = executePolicy.getExecuteExtBundle();
            if (bundle != null) {
                msg.setValidEndTime(bundle.getLong("validEndTime", 0L));
                msg.setPredictNotifyTime(bundle.getLong("predictNotifyTime", 0L));
                msg.setOrder(bundle.getInt("order", 0));
            }
            // If the cache has no data the message keeps whatever policy it already had.
            NotificationPolicyCacheData data = NotificationPolicyCache.getInstance().getCacheDataWithoutCheck();
            if (data == null) {
                return;
            }

            Iterator<NotificationPolicy> iterator = data.getPolicies().iterator();
            while (iterator.hasNext()) {
                NotificationPolicy policy = iterator.next();
                // The first cached policy whose ID matches the message's policy ID is attached and
                // the search stops.
                if (policy.getPolicyId().equals(msg.getPolicyId())) {
                    msg.setPolicy(policy);
                    return;
                }
            }
        }
    }

    // 自定义修改equals方法之后, 必须自定义相同规则的hashCode()方法
    @Override
    public int hashCode() {
        if (this.id != null) {
            try {
                // 取id末尾8位数字作为hashCode
                return Integer.parseInt(this.id.substring(id.length() - 8));
            } catch (NumberFormatException | IndexOutOfBoundsException e) {
                LogX.e(TAG, "hashCode error:" + e.toString());
            }
        }
        return 0;
    }

    // 根据任务ID判断
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        if (obj instanceof ExecuteTask) {
            ExecuteTask task = (ExecuteTask) obj;
            // Only IDs are compared, so two tasks with the same ID but different rules or policies
            // are equal.
            return StringUtils.fieldActualEquals(this.id, task.getId());
        }

        return false;
    }

    @Override
    public String store() {
        // An empty ID set and a null rule or policy are left out; on JSONException the partly
        // filled object is still returned.
        JSONObject object = new JSONObject();
        try {
            object.put("id", this.id);

            if (!ArrayUtils.isEmpty(this.predicateIds)) {
                object.put("predicateIds", new JSONArray(this.predicateIds));
            }

            if (this.executeRule != null) {
                // Rule and policy are nested as the output of their own store methods and read
                // back with optString in restore.
                object.put("executeRule", this.executeRule.store());
            }

            if (this.executePolicy != null) {
                object.put("executePolicy", this.executePolicy.store());
            }
        } catch (JSONException e) {
            LogX.e(TAG, "Store to JSONObject failed");
            LogX.d(TAG, "For JSONException: " + e.getMessage());
        }
        return object.toString();
    }

    @Override
    public void restore(String toRestore) {
        if (StringUtils.isEmpty(toRestore)) {
            return;
        }

        try {
            JSONObject object = new JSONObject(toRestore);
            // The stored ID replaces the one generated at construction.
            this.id = object.optString("id");

            // predicateIds
            JSONArray ids = object.optJSONArray("predicateIds");
            // When the array is absent, the constructor's empty set stays in place.
            if (ids != null) {
                this.predicateIds = new HashSet<>();

                for (int i = 0; i < ids.length(); ++i) {
                    predicateIds.add(ids.optString(i));
                }
            }

            // executeRule
            if (object.has("executeRule")) {
                // Keys that are absent leave the field null, which makes isValid false.
                this.executeRule = ExecuteRule.restoreFromJson(object.optString("executeRule"));
            }

            // executePolicy
            if (object.has("executePolicy")) {
                this.executePolicy = ExecutePolicy.restoreFromJson(object.optString("executePolicy"));
            }
        } catch (JSONException e) {
            LogX.e(TAG, "Restore failed!");
            LogX.d(TAG, "For the JSONException: " + e.getMessage());
        }
    }

    /**
     * Never returns null: an empty or unparseable string yields a task with a fresh ID and no
     * references, which isValid rejects.
     */
    public static ExecuteTask restoreFromJson(String json) {
        ExecuteTask task = new ExecuteTask();
        task.restore(json);
        return task;
    }

    /**
     * 增加对执行任务的依赖
     *
     * @param predicateId 任务规则ID
     */
    public void addReference(String predicateId) {
        if (predicateIds == null) {
            predicateIds = new HashSet<>();
        }

        // Duplicate IDs are ignored and trigger no recomputation.
        if (!predicateIds.contains(predicateId)) {
            predicateIds.add(predicateId);
            tryResetMaxExecuteTime();
        }
    }

    /**
     * 移除对执行任务的依赖
     *
     * @param predicateId 任务规则ID
     */
    public void removeReference(String predicateId) {
        if (ArrayUtils.isEmpty(predicateIds)) {
            return;
        }

        predicateIds.remove(predicateId);

        // If the rule's own trip was removed, it is re-pointed to an arbitrary remaining ID, since
        // HashSet order is unspecified. If the set is now empty the rule keeps the removed ID and
        // isValid fails.
        if (!ArrayUtils.isEmpty(predicateIds) && executeRule != null && !predicateIds.contains(executeRule.getPredicateId())) {
            LogX.i(TAG, String.format(Locale.ENGLISH, "change executeRule's predicateId from (%s) to (%s)",
                    executeRule.getPredicateId(), predicateIds.iterator().next()));
            executeRule.setPredicateId(predicateIds.iterator().next());
        }

        // Recomputed even when the removed ID was not present.
        tryResetMaxExecuteTime();
    }

    /**
     * 尝试重新设置任务的执行上限
     */
    private void tryResetMaxExecuteTime() {
        // Starts from now and raises the bound to the latest departure among referenced trips;
        // e.g. now 1000 with departures 1500 and 3000 gives 3000. With no referenced trips, or
        // only past departures, the bound is now. Requires a non-null policy.
        long maxExecuteTime = System.currentTimeMillis();

        LocalPredicationService predictionService = Hive.INST.routeLocal(LocalPredicationService.class);

        for (Predication predication : predictionService.getPredicationSet()) {
            if (predicateIds.contains(predication.getId())) {
                maxExecuteTime = Math.max(maxExecuteTime, predication.getDepartTime());
            }
        }

        executePolicy.setMaxExecuteTime(maxExecuteTime);
    }
}
