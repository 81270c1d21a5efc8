/*
 * Handles a loop action by asking LoopEventManager to trigger a loop event by index for a service.
 * The service comes from the action data or, when absent, from the current policy's data.
 */
package com.huawei.hwpolicyservice.actiondeliver;

import com.huawei.hwpolicyservice.eventmanager.LoopEventManager;
import com.huawei.hwpolicyservice.policydatamanager.PolicyData;
import com.huawei.hwpolicyservice.utils.NamedValues;
import com.huawei.hwpolicyservice.utils.PolicyExtraValues;
import com.huawei.skytone.framework.ability.log.Logger;

/**
 * this class is for deal with loop action.
 */
class LoopActionDeliver extends ActionDeliver {
    /**
     * Used to identify LoopActionDeliver
     */
    static final String TYPE = "loop";
    /**
     * Data keys: the optional target service and the loop event index.
     */
    private static final String TAG = "SkytonePolicyService, LoopActionDeliver";

    private static final String TARGET_SERVICE = "service";
    private static final String TARGET_INDEX = "index";

    private ActionBody data = null;

    /**
     * Constructor of LoopActionDeliver
     * @param data ActionBody
     */
    public LoopActionDeliver(ActionBody data) {
        this.data = data;
    }

    @Override
    public boolean deliver(PolicyExtraValues extraValues) {
        if (null == data || null == extraValues) {
            Logger.e(TAG, "LoopActionDeliver gets null parameters");
            return false;
        }
        NamedValues namedValues = data.getData();
        // The index is passed to LoopEventManager.trigger without any range check here.
        int eventIndex = namedValues.getInt(TARGET_INDEX);
        String service = namedValues.getString(TARGET_SERVICE);
        // Without an explicit service the loop targets the policy that is running now; missing
        // policy data fails the action.
        if (service == null) {
            Logger.d(TAG, "Target service is not specified in loop action, use current");
            final Object obj = extraValues.get("policyData");
            if (obj == null || !(obj instanceof PolicyData)) {
                Logger.e(TAG, "Loop action parameter corrupt:" + "policyData");
                return false;
            }
            PolicyData policyData = (PolicyData) obj;
            service = policyData.getServiceName();
        }

        Logger.i(TAG, "    Loop trigger: " + service + "," + eventIndex);
        // The extra values are forwarded as they are, so the triggered event sees the same
        // context.
        LoopEventManager.trigger(service, eventIndex, extraValues);
        return true;
    }

    @Override
    public boolean isUserVisible() {
        return false;
    }
}
