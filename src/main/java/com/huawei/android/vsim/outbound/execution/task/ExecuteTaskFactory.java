/*
 * Turns one PredicationResult into a list of ExecuteTasks by running it through two builders in a
 * fixed order, immediate first and then periodic, and joining their output. The immediate builder
 * accepts port-fence, Bayesian or airport geo-fence results. For Bayesian results it applies
 * probability, outbound and frequency checks, then pairs a single departure message with an
 * immediate policy. The periodic builder needs a big-data feature and reads user labels and
 * notification policies from caches. It creates one probability-message task for each policy that
 * is valid and matches. Rejections along the way are written to decision logs.
 */
package com.huawei.android.vsim.outbound.execution.task;

import com.huawei.android.vsim.behaviour.record.OverseaSceneRecorder;
import com.huawei.android.vsim.cache.CoverageMgr;
import com.huawei.android.vsim.cache.NotificationPolicyCache;
import com.huawei.android.vsim.cache.NotificationPolicyCacheData;
import com.huawei.android.vsim.cache.UserLabelsCache;
import com.huawei.android.vsim.cache.UserLabelsCacheData;
import com.huawei.android.vsim.outbound.execution.policy.ImmediateExecutePolicy;
import com.huawei.android.vsim.outbound.execution.policy.PeriodicExecutePolicy;
import com.huawei.android.vsim.outbound.support.OutboundConstant;
import com.huawei.android.vsim.outbound.support.OutboundUtils;
import com.huawei.hive.core.Hive;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.framework.ability.persistance.config.ConfigCenter;
import com.huawei.skytone.framework.utils.ArrayUtils;
import com.huawei.skytone.framework.utils.DateUtils;
import com.huawei.skytone.framework.utils.StringUtils;
import com.huawei.skytone.model.config.outbound.IntelligentConfig;
import com.huawei.skytone.model.config.outbound.SmartDecisionConfig;
import com.huawei.skytone.scaffold.log.model.behaviour.overseascene.DecisionLog;
import com.huawei.skytone.scaffold.log.model.behaviour.overseascene.DiaLogType;
import com.huawei.skytone.scaffold.log.model.behaviour.overseascene.NotiDecisionLog;
import com.huawei.skytone.scaffold.log.model.common.BooleanResponse;
import com.huawei.skytone.service.config.ConfigurableService;
import com.huawei.skytone.service.outbound.location.LocalLocationService;
import com.huawei.skytone.service.predication.AirportFenceFeature;
import com.huawei.skytone.service.predication.BayesianFeature;
import com.huawei.skytone.service.predication.BigDataFeature;
import com.huawei.skytone.service.predication.PortFenceFeature;
import com.huawei.skytone.service.predication.PredicationExitReason;
import com.huawei.skytone.service.predication.PredicationResult;
import com.huawei.skytone.support.behaviorlog.NotifyBehaviorRecorder;
import com.huawei.skytone.support.data.model.NotiPolicyPeriodAdapter;
import com.huawei.skytone.support.data.model.NotificationPolicy;
import com.huawei.skytone.support.notify.executor.rule.ExecuteRule;
import com.huawei.skytone.support.notify.message.DepartureBeforeBaseMessage;
import com.huawei.skytone.support.notify.message.DepartureBeforeFlightMessage;
import com.huawei.skytone.support.notify.message.DepartureBeforeGateMessage;
import com.huawei.skytone.support.notify.message.DepartureHighSpeedTrainMessage;
import com.huawei.skytone.support.notify.message.DepartureNoTicketsMessage;
import com.huawei.skytone.support.notify.message.ProbabilityPredicationMessage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * This class encapsulates the logic of execute task builder.
 */
public class ExecuteTaskFactory {

    private static final String TAG = "ExecuteTaskFactory";

    /**
     * The list order sets the order of the combined result, so immediate tasks always come before
     * periodic ones. Both builders run for every result, so one prediction can yield tasks of both
     * kinds.
     */
    private static final List<Builder> TASK_BUILDERS = new ArrayList<Builder>() {
        {
            add(new ImmediateExecuteTaskBuilder());
            add(new PeriodicExecuteTaskBuilder());
        }
    };

    /**
     * Holder idiom: INSTANCE is created when the holder class is first initialised, which happens
     * on the first getInstance call. JVM class initialisation guarantees a single instance even if
     * threads race.
     */
    static class SingletonHolder {
        private static final ExecuteTaskFactory INSTANCE = new ExecuteTaskFactory();

        private SingletonHolder() {
        }
    }

    /**
     * Get instance of ExecuteTaskFactory.
     *
     * @return instance of ExecuteTaskFactory
     */
    public static ExecuteTaskFactory getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Never returns null, but may return an empty list. A builder that fails its scene check
     * returns null, and results that ArrayUtils.isEmpty reports as empty are skipped instead of
     * being added.
     */
    public List<ExecuteTask> createTasks(PredicationResult result) {
        LogX.i(TAG, "try to create tasks by builders.");
        List<ExecuteTask> tasks = new ArrayList<>(8);
        for (Builder builder : TASK_BUILDERS) {
            List<ExecuteTask> buildTasks = builder.buildTasks(result);
            if (!ArrayUtils.isEmpty(buildTasks)) {
                tasks.addAll(buildTasks);
            }
        }

        return tasks;
    }

    /**
     * Implementations return null when the result does not fit their scene, or else a list of
     * tasks that may be empty.
     */
    interface Builder {
        List<ExecuteTask> buildTasks(PredicationResult result);
    }

    static final class ImmediateExecuteTaskBuilder implements Builder {

        private static final String IMMEDIATE_TAG = "ImmediateExecuteTaskBuilder";

        private ImmediateExecuteTaskBuilder() {
        }

        @Override
        public List<ExecuteTask> buildTasks(PredicationResult result) {
            // A failed check ends with a single log line here; the Bayesian path inside
            // checkImmediateScene records its own decision log before failing. On success the task
            // list always has exactly one element. Arrays.asList makes it fixed-size, which is
            // fine because createTasks copies it with addAll.
            if (!checkImmediateScene(result)) {
                LogX.i(IMMEDIATE_TAG, "Immediate scene check not pass.");
                return null;
            }

            // create immediate rule and policy with params.
            return Arrays.asList(ExecuteTask.createTask(createDepartureMessage(result),
                    ImmediateExecutePolicy.build()));
        }

        /**
         * Features are tested in order: port fence, then Bayesian, then airport, and the first
         * match decides. A port-fence result passes only when Bayesian classification is disabled
         * in IntelligentConfig, meaning the value is 0. An airport result passes with no further
         * checks.
         */
        private boolean checkImmediateScene(PredicationResult result) {
            if (result.hasExpectFeature(PortFenceFeature.class)) {
                return Hive.INST.route(ConfigurableService.class)
                        .getConfigurable(IntelligentConfig.class)
                        .getEnableBayesianClassification() == 0;
            } else if (result.hasExpectFeature(BayesianFeature.class)) {
                // check probability for bayesian feature.
                if (!OutboundUtils.isPriorityMatch(result.getOverseaProbability(),
                        OutboundUtils.getPrioritySectionForFenceType(result.getFenceType()))) {
                    LogX.i(IMMEDIATE_TAG, "BayesianFence scene check, probability is not match.");
                    return false;
                }

                // check if not outbounding
                if (Hive.INST.route(ConfigurableService.class)
                        .getConfigurable(SmartDecisionConfig.class)
                        .isOutboundSwitchOn(StringUtils.parseInt(result.getFenceType(), -1))
                        && !Hive.INST.routeLocal(LocalLocationService.class).isOutbounding()) {
                    LogX.i(IMMEDIATE_TAG, "BayesianFence scene check, is not outbound.");
                    NotifyBehaviorRecorder.saveDecisionLog(result.getPredicateId(), DiaLogType.UNKNOWN,
                            DecisionLog.RestrainedReason.NOT_OUTBOUNDING);
                    return false;
                }

                // check if the portfence is too frequency.
                String pId = OutboundConstant.getPortOutboundDecisionKey(result.getFenceId());
                String ownerId = OutboundConstant.getBayesianFenceObserverKey(
                        PredicationExitReason.PROBABILITY_IN_SECTION);
                if (!ConfigCenter.getInstance().checkReference(pId, ownerId)) {
                    // check pass, then add reference.
                    LogX.i(IMMEDIATE_TAG, "BayesianFence scene checked pass.");
                    ConfigCenter.getInstance().addReference(pId, ownerId, System.currentTimeMillis(),
                            System.currentTimeMillis() + OutboundUtils.getInhibitionTimeForBayesian(
                                    StringUtils.parseInt(result.getFenceType(), 1)));
                } else {
                    LogX.i(IMMEDIATE_TAG, "BayesianFence scene check, too frequency.");
                    ConfigCenter.getInstance().addReference(pId, ownerId, System.currentTimeMillis(),
                            System.currentTimeMillis() + OutboundUtils.getInhibitionTimeForBayesian(
                                    StringUtils.parseInt(result.getFenceType(), 1)));
                    NotifyBehaviorRecorder.saveDecisionLog(result.getPredicateId(), DiaLogType.UNKNOWN,
                            DecisionLog.RestrainedReason.FLOW_CONTROL);
                    return false;
                }

                return true;
            } else if (result.hasExpectFeature(AirportFenceFeature.class)) {
                return true;
            } else {
                LogX.i(IMMEDIATE_TAG, "there is no geo fence feature, discard.");
                return false;
            }
        }

        /**
         * The message type follows the same features as the scene check but in a different order,
         * Bayesian before port fence. A result carrying both features passes through the
         * port-fence check yet gets a Bayesian message. A result with neither, such as an airport
         * result, gets a flight message.
         */
        private DepartureBeforeBaseMessage createDepartureMessage(PredicationResult result) {
            // create param for immediate action/transform
            // param varies by feature
            if (result.hasExpectFeature(BayesianFeature.class)) {
                // Fence type 6 maps to a train message and 2 to a gate message. Any other value,
                // including an unparseable type (parsed as 1), gets a no-tickets message.
                switch (StringUtils.parseInt(result.getFenceType(), 1)) {
                    case 6:
                        LogX.i(IMMEDIATE_TAG, "create rule for train");
                        DepartureHighSpeedTrainMessage trainMsg = new DepartureHighSpeedTrainMessage();
                        fillCommonFields(result, trainMsg);
                        return trainMsg;
                    case 2:
                        LogX.i(IMMEDIATE_TAG, "create rule for port");
                        DepartureBeforeGateMessage gateMsg = new DepartureBeforeGateMessage();
                        fillCommonFields(result, gateMsg);
                        return gateMsg;
                    default:
                        DepartureNoTicketsMessage ticketMsg = new DepartureNoTicketsMessage();
                        fillCommonFields(result, ticketMsg);
                        return ticketMsg;
                }
            } else if (result.hasExpectFeature(PortFenceFeature.class)) {
                DepartureBeforeGateMessage gateMsg = new DepartureBeforeGateMessage();
                fillCommonFields(result, gateMsg);
                return gateMsg;
            }

            DepartureBeforeFlightMessage flightMsg = new DepartureBeforeFlightMessage();
            fillCommonFields(result, flightMsg);
            return flightMsg;
        }

        /**
         * These fields are shared by every departure message. The destination MCC is passed
         * through CoverageMgr.getMasterMcc rather than copied directly.
         */
        private void fillCommonFields(PredicationResult result, DepartureBeforeBaseMessage msg) {
            msg.setPredicateId(result.getPredicateId());
            msg.setFromMcc(result.getFromMcc());
            msg.setToMcc(CoverageMgr.getMasterMcc(result.getToMcc()));
            msg.setProbability(getProbabilityLevel(result));
            msg.setDepartureTime(result.getDepartTime());
            msg.setFenceId(result.getFenceId());
        }

        /**
         * Both thresholds are inclusive and are read from IntelligentConfig on every call. For
         * example, with a high threshold of 80 and a medium threshold of 50, probability 80 gives
         * 1, 60 gives 2 and 49 gives 3. A lower number therefore means a higher probability.
         */
        private int getProbabilityLevel(PredicationResult result) {
            if (result.getOverseaProbability() >= Hive.INST.route(ConfigurableService.class)
                    .getConfigurable(IntelligentConfig.class)
                    .getHighOverseaProbability()) {
                return 1;
            } else if (result.getOverseaProbability() >= Hive.INST.route(ConfigurableService.class)
                    .getConfigurable(IntelligentConfig.class)
                    .getMediumOverseaProbability()) {
                return 2;
            } else {
                return 3;
            }
        }
    }

    static final class PeriodicExecuteTaskBuilder implements Builder {

        private static final String PERIODIC_TAG = "PeriodicExecuteTaskBuilder";

        private PeriodicExecuteTaskBuilder() {
        }

        @Override
        public List<ExecuteTask> buildTasks(PredicationResult result) {
            // check features, if it has the expect features, then try to create execute rules and policies
            if (!hasBigDataFeature(result)) {
                LogX.i(PERIODIC_TAG, "Periodic scene check not pass.");
                return null;
            }

            // If the checked cache read returns null, the builder falls back to the cached data
            // without that check. Only when both reads are null is the decision logged as missing
            // user-label data.
            UserLabelsCacheData userLabels = UserLabelsCache.getInstance().get();
            if (userLabels == null) {
                userLabels = UserLabelsCache.getInstance().getCacheDataWithoutCheck();
                if (userLabels == null) {
                    OverseaSceneRecorder.onNotiDecision(result.getPredicateId(), 0,
                            BooleanResponse.NO, NotiDecisionLog.RestrainedReason.NONE_USER_LABEL_DATA);
                    LogX.i(PERIODIC_TAG, "there is no valid user labels data.");
                    return null;
                }
            }

            // The empty-policy test applies only on the fallback path. If get() returns data whose
            // policy list is empty, the loop simply runs zero times and the decision is logged
            // later as no matched policy.
            NotificationPolicyCacheData policies = NotificationPolicyCache.getInstance().get();
            if (policies == null) {
                policies = NotificationPolicyCache.getInstance().getCacheDataWithoutCheck();
                if (policies == null || ArrayUtils.isEmpty(policies.getPolicies())) {
                    OverseaSceneRecorder.onNotiDecision(result.getPredicateId(), 0,
                            BooleanResponse.NO, NotiDecisionLog.RestrainedReason.NONE_POLICY_DATA);
                    LogX.i(PERIODIC_TAG, "there is no valid notification policy data.");
                    return null;
                }
            }

            List<ExecuteTask> tasks = new ArrayList<>(8);
            List<NotificationPolicy> policyList = policies.getPolicies();
            for (NotificationPolicy policy : policyList) {
                // The && binds tighter than ||, so a policy is skipped when it is null or when
                // both its period and its enhanced period are null. One of the two periods is
                // enough to continue.
                if (policy == null || policy.getPeriod() == null && policy.getEnhancePeriod() == null) {
                    continue;
                }

                // Only policies of type 0 produce periodic tasks; all others are skipped silently.
                if (policy.getType() != 0) {
                    continue;
                }

                // The period is read through NotiPolicyPeriodAdapter, which picks between the two
                // periods. The policy is dropped when that period's valid end time, converted to a
                // timestamp, is earlier than now.
                if (DateUtils.formatDateToTimestamp(
                        new NotiPolicyPeriodAdapter(policy).getPeriod().getValidEndTime())
                        < System.currentTimeMillis()) {
                    LogX.i(PERIODIC_TAG, String.format(Locale.ENGLISH, "policy(%s) is overdue.", policy.getPolicyId()));
                    continue;
                }

                // Both conditions must hold: the oversea probability must lie in the policy's
                // probability section, and ArrayUtils.isMatch must accept the policy labels
                // against the user's labels.
                if (OutboundUtils.isPriorityMatch(result.getOverseaProbability(), policy.getProbability())
                        && ArrayUtils.isMatch(policy.getLabels(), userLabels.getLabels())) {
                    LogX.i(PERIODIC_TAG, String.format(Locale.ENGLISH, "create task for predication(%s) with policy(%s).",
                            result.getPredicateId(), policy.getPolicyId()));
                    PeriodicExecutePolicy periodicExecutePolicy = PeriodicExecutePolicy.create(policy);
                    // A policy that cannot be turned into a PeriodicExecutePolicy is skipped with
                    // only a debug log. It still counts toward the no-matched-policy log below if
                    // no other task is built.
                    if (periodicExecutePolicy == null) {
                        LogX.d(PERIODIC_TAG, String.format(
                            Locale.ENGLISH, "Create policy for %s is null!", policy.getPolicyId()));
                        continue;
                    }
                    tasks.add(ExecuteTask.createTask(createProbabilityRule(result, policy.getPolicyId()),
                        periodicExecutePolicy));
                } else {
                    LogX.d(PERIODIC_TAG, String.format(Locale.ENGLISH, "policy(%s) was not matched predication(%s) result.",
                            policy.getPolicyId(), result.getPredicateId()));
                }
            }

            // An empty list is returned rather than null. createTasks skips it either way, but the
            // restraint reason is recorded first.
            if (ArrayUtils.isEmpty(tasks)) {
                OverseaSceneRecorder.onNotiDecision(result.getPredicateId(), 0, BooleanResponse.NO,
                        NotiDecisionLog.RestrainedReason.NONE_MATCHED_POLICY);
            }

            return tasks;
        }

        private boolean hasBigDataFeature(PredicationResult result) {
            if (!result.hasExpectFeature(BigDataFeature.class)) {
                LogX.d(PERIODIC_TAG, "PeriodicExecuteTaskBuilder, dose't has BigDataFeature.");
                return false;
            }
            return true;
        }

        /**
         * Each task gets a freshly created notify id, while the predicate id and policy id tie it
         * back to the prediction and the policy that produced it.
         */
        private ExecuteRule createProbabilityRule(PredicationResult result, String policyId) {
            ProbabilityPredicationMessage message = new ProbabilityPredicationMessage();
            message.setNotifyId(OutboundUtils.createId());
            message.setPredicateId(result.getPredicateId());
            message.setPolicyId(policyId);
            message.setMcc("");
            return message;
        }
    }
}
