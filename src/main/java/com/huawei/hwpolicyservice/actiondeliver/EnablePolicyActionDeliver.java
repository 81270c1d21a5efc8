/*
 * Turns an enablePolicy action into a framework message. The service name, policy name and target
 * status must all be non-empty text. The policy id is looked up from the service name and policy
 * name, and the id and status are sent to the framework handler taken from the extra values.
 */
package com.huawei.hwpolicyservice.actiondeliver;

import android.os.Handler;
import android.text.TextUtils;

import com.huawei.hwpolicyservice.policydatamanager.PolicyData;
import com.huawei.hwpolicyservice.utils.NamedValues;
import com.huawei.hwpolicyservice.utils.PolicyExtraValues;
import com.huawei.skytone.framework.ability.log.Logger;

/**
 * this class is to deal with enablePolicy action
 */
class EnablePolicyActionDeliver extends ActionDeliver {
    /**
     * Used to identify EnablePolicyActionDeliver
     */
    static final String TYPE = "enablePolicy";

    private static final String TAG = "SkytonePolicyService, EnablePolicyActionDeliver";

    private static final String KEY_SERVICE_NAME = "serviceName";
    private static final String KEY_POLICY_NAME = "policyName";
    private static final String KEY_POLICY_STATUS = "policyStatus";

    private static final int PARAM_NO_USE = -1;

    private ActionBody data;

    /**
     * constructor of EnablePolicyActionDeliver
     * @param data action data
     */
    public EnablePolicyActionDeliver(final ActionBody data) {
        this.data = data;
    }

    @Override
    public boolean deliver(final PolicyExtraValues extraValues) {
        // Null action data or extra values fail the action at once.
        if (null == data || null == extraValues) {
            Logger.e(TAG, "EnablePolicyActionDeliver gets null parameters");
            return false;
        }

        final NamedValues namedValues = data.getData();
        final String serviceName = namedValues.getString(KEY_SERVICE_NAME);
        final String policyName = namedValues.getString(KEY_POLICY_NAME);
        final String policyStatus = namedValues.getString(KEY_POLICY_STATUS);

        if (TextUtils.isEmpty(serviceName) || TextUtils.isEmpty(policyName)
                || TextUtils.isEmpty(policyStatus)) {
            Logger.e(TAG, "EnablePolicy: parameters are invalid!");
            return false;
        }

        // -1 means no policy matches this service name and policy name, so there is nothing to
        // enable.
        final int policyId = PolicyData.queryIdByCondition(serviceName, policyName);
        if (-1 == policyId) {
            Logger.e(TAG, "EnablePolicy: policy id is invalid!");
            return false;
        }
        // When no handler is supplied the message is not sent, yet the action still reports
        // success.
        Object object = extraValues.get("frameworkHandler");
        if (null != object && object instanceof Handler) {
            Handler frameworkHandler = (Handler) object;
            // 8005: enable policy message for the framework handler
            frameworkHandler.sendMessage(frameworkHandler.obtainMessage(
                    8005, policyId,
                    PARAM_NO_USE, policyStatus));
            Logger.i(TAG, "EnablePolicy: [serviceName:" + serviceName + ", policyName:"
                    + policyName + ", policyStatus:" + policyStatus + "]");
        } else {
            Logger.w(TAG, "EnablePolicyActionDeliver.deliver: get handler error.");
        }
        return true;
    }

    @Override
    public boolean isUserVisible() {
        return false;
    }
}
