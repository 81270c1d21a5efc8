/*
 * Runs one policy while holding a wake lock. It reads the PolicyData from the job parameters,
 * evaluates its conditions once, and delivers each action whose "when" flag matches the result.
 * Actions that are not user-visible are always delivered. User-visible actions are also checked
 * against the PolicyFlowControl shared through PolicyJobExecutorImpl, using the policy index as
 * the key.
 */
package com.huawei.hwpolicyservice.jobexecutor;

import com.huawei.hwpolicyservice.actiondeliver.ActionBody;
import com.huawei.hwpolicyservice.actiondeliver.ActionData;
import com.huawei.hwpolicyservice.actiondeliver.ActionDeliver;
import com.huawei.hwpolicyservice.actiondeliver.ActionDeliverFactory;
import com.huawei.hwpolicyservice.policydatamanager.PolicyData;
import com.huawei.hwpolicyservice.utils.PolicyExtraValues;
import com.huawei.hwpolicyservice.utils.PolicyFlowControl;
import com.huawei.hwpolicyservice.utils.WakeLockManager;
import com.huawei.skytone.framework.ability.log.Logger;

import java.util.Iterator;

/**
 * Policy job, will be scheduled by thread pool.
 *
 */
class PolicyJob implements Runnable {
    private static final String TAG = "SkytonePolicyService, PolicyJob";

    /**
     * Expected to carry "policyData" (a PolicyData) and "policyDataIndex" (the flow-control key);
     * it is also passed on unchanged to every deliver call.
     */
    private PolicyExtraValues parameter = null;
    /**
     * The same instance is shared by all jobs from one executor, so limits count across jobs.
     */
    private PolicyFlowControl flowControl = null;

    PolicyJob(PolicyExtraValues parameter, PolicyFlowControl flowControl) {
        this.parameter = parameter;
        this.flowControl = flowControl;
    }

    @Override
    public void run() {
        // The unlock is in a finally block, so an exception from runWithLock does not skip it.
        WakeLockManager.lock("HwPolicyService_PolicyJob");
        try {
            runWithLock();
        } finally {
            WakeLockManager.unlock("HwPolicyService_PolicyJob");
        }
    }

    private void runWithLock() {
        Logger.i(TAG, "runWithLock enter. ");

        if (parameter == null) {
            Logger.e(TAG, "Empty policy job, omit");
            return;
        }

        Object data = parameter.get("policyData");
        PolicyData policyData = null;

        // A missing value, or a value of another type, ends the job without delivering anything.
        if (data == null || (!(data instanceof PolicyData))) {
            Logger.e(TAG, "Policy job parameter corrupt:policyData");

            return;
        }

        policyData = (PolicyData) data;

        ConditionData conditionData = policyData.getConditionData();
        ActionData actionData = policyData.getActionData();

        // Both parts are required; a policy with no conditions still needs a non-null
        // ConditionData.
        if (conditionData == null || actionData == null) {
            Logger.e(TAG, "Policy job got bad parameter");

            return;
        }

        ConditionEvaluator evaluator = new ConditionEvaluator(conditionData,
                parameter);
        boolean evaluateResult = evaluator.evaluate();

        // The evaluation happens once before the loop, so every action sees the same result. For
        // example, an action whose when is false runs only when the condition failed.
        for (Iterator iterator = actionData.iterator(); iterator.hasNext();) {
            ActionBody actionBody = (ActionBody) iterator.next();
            if (evaluateResult == actionBody.getWhen()) {
                ActionDeliver deliver = ActionDeliverFactory
                        .get(actionBody);

                // A failed lookup returns from the method, so the remaining actions are not
                // delivered either.
                if (deliver == null) {
                    Logger.e(TAG, "Create ActionDeliver error");
                    return;
                }

                if (deliver.isUserVisible()) {
                    if (!isLimited()) {
                        deliver.deliver(parameter);
                    }
                } else {
                    deliver.deliver(parameter);
                }
            }
        }
    }

    /**
     * Returns true, which suppresses a user-visible action, when "policyDataIndex" is missing (the
     * -1 default) or when flowControl reports the limit for that index.
     */
    private boolean isLimited() {
        int policyId = parameter.optInt("policyDataIndex", -1);
        if (-1 == policyId) {
            Logger.e(TAG, "PolicyJob.isLimited: policyId is invalid");
            return true;
        }

        if (flowControl.isLimited(policyId)) {
            Logger.w(TAG, "PolicyJob.isLimited: the number of policy(" + policyId + ") executed reached the "
                    + "upper limit");
            return true;
        }

        return false;
    }
}
