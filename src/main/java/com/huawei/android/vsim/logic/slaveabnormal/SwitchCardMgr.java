/*
 * Turns an abnormality type into a switch-card result code; types 1002, 1003, 1004 and any unknown
 * type give 2001. Only type 1001 goes through handleLimited, which reads the policy from
 * SwitchCardPolicyProcessor and checks the area policy first. It then picks a product policy by
 * the current strategy act, checks that policy's time rules, and otherwise falls back to
 * ProductPolicyHelper.handleBasePolicy. Each method is static and keeps no state, so calls need no
 * order.
 */
package com.huawei.android.vsim.logic.slaveabnormal;

import com.huawei.android.vsim.alert.utils.AlertUtils;
import com.huawei.android.vsim.logic.slaveabnormal.helper.AreaPolicyHelper;
import com.huawei.android.vsim.logic.slaveabnormal.helper.ProductPolicyHelper;
import com.huawei.android.vsim.logic.slaveabnormal.helper.TimePolicyHelper;
import com.huawei.android.vsim.logic.slaveabnormal.model.AreaPolicy;
import com.huawei.android.vsim.logic.slaveabnormal.model.BasePolicy;
import com.huawei.android.vsim.logic.slaveabnormal.model.ProductPolicy;
import com.huawei.android.vsim.logic.slaveabnormal.switchpolicy.SwitchCardPolicyProcessor;
import com.huawei.android.vsim.logic.slaveabnormal.utils.SwitchCardUtils;
import com.huawei.skytone.base.log.LogX;

import java.util.HashSet;

public final class SwitchCardMgr {
    private static final String TAG = "SwitchCardMgr";

    /**
     * 根据异常类型处理切卡策略.
     *
     * @param type type
     * @param chipSupportModelSet supportModels
     * @param slot slot
     * @return handleResult
     */
    public static int handleSwitchCardPolicy(int type, HashSet<String> chipSupportModelSet, int slot) {
        LogX.i(TAG, "handleSwitchCardPolicy, type: " + type);
        int result;
        // Only case 1001 computes a result; every other branch, the default included, returns the
        // fixed code 2001 after logging.
        switch (type) {
            case 1002:
                LogX.i(TAG, "handleSwitchCardPolicy, PS_TYPE. ");
                result = 2001;
                break;
            case 1003:
                LogX.i(TAG, "handleSwitchCardPolicy, UE_TYPE. ");
                result = 2001;
                break;
            case 1004:
                LogX.i(TAG, "handleSwitchCardPolicy, DISCONNECT_TYPE. ");
                result = 2001;
                break;
            case 1001:
                // 限制服务类型
                result = handleLimited(chipSupportModelSet, slot);
                break;
            default:
                LogX.e(TAG, "no type conform slaveabnormal type.");
                result = 2001;
                break;
        }
        LogX.i(TAG, "handleSwitchCardPolicy, result: " + result);
        return result;
    }

    /**
     * Resolves type 1001 in stages, each able to end early: an empty MCC model list, a missing
     * policy, a final area result, then the product stage chosen by act.
     */
    private static int handleLimited(HashSet<String> chipSupportModelSet, int slot) {
        // An empty MCC model list returns 2012 before any policy is read, so none of the helpers
        // run.
        if (SwitchCardUtils.getMccModels().size() == 0) {
            LogX.i(TAG, "has no modelid, handle for include.");
            return 2012;
        }

        // Stays 2001 when the policy has no area part and the act is not 1, 2 or 3.
        int resultPolicy = 2001;
        BasePolicy policy = SwitchCardPolicyProcessor.getInstance().getSwitchPolicy();
        // With no policy the base policy is still applied, but with no new-area service times
        // (null).
        if (policy == null) {
            LogX.e(TAG, "policy is null.");
            return ProductPolicyHelper.handleBasePolicy(chipSupportModelSet, null, slot);
        }

        int areaPolicyAct = AlertUtils.getCurrStrategyAct();
        LogX.i(TAG, "areaPolicy act: " + areaPolicyAct);
        AreaPolicy areaPolicy = policy.getArea();
        // 地区制式判断
        if (areaPolicy != null) {
            resultPolicy = AreaPolicyHelper.handleAreaPolicy(areaPolicy, chipSupportModelSet, areaPolicyAct, slot);
        }

        // The area results 2009, 2006 and 2003 are final; any other area result is overwritten by
        // the product stage when the act is valid.
        if (resultPolicy == 2009
                || resultPolicy == 2006
                || resultPolicy == 2003) {
            LogX.d(TAG, "areaPolicy policyType: " + resultPolicy);
            return resultPolicy;
        }

        // 根据产品策略判断网络状态
        if (1 == areaPolicyAct) {
            resultPolicy = handleProduct(policy.getManage(), chipSupportModelSet, slot);
        } else if (2 == areaPolicyAct || 3 == areaPolicyAct) {
            resultPolicy = handleProduct(policy.getService(), chipSupportModelSet, slot);
        } else {
            LogX.e(TAG, "illegal act.");
        }
        LogX.d(TAG, "act: " + areaPolicyAct + " |policyType: " + resultPolicy);
        return resultPolicy;
    }

    /**
     * Applies one product policy: its time rules first, then the base policy with that product's
     * new-area service times. A null product policy goes straight to the base policy with null
     * times.
     */
    private static int handleProduct(ProductPolicy productPolicy, HashSet<String> chipSupportModelSet, int slot) {
        if (productPolicy == null) {
            return ProductPolicyHelper.handleBasePolicy(chipSupportModelSet, null, slot);
        }

        int productPolicyRes = TimePolicyHelper.handleManageTimePolicy(
                productPolicy.getTimes(), chipSupportModelSet, slot);
        // The time results 2010, 2007 and 2004 end the check; every other time result is dropped
        // in favour of the base-policy result.
        if (productPolicyRes == 2010
                || productPolicyRes == 2007
                || productPolicyRes == 2004) {
            LogX.d(TAG, "areaPolicy policyType: " + productPolicyRes);
            return productPolicyRes;
        }

        // 产品策略模式判断
        return ProductPolicyHelper.handleBasePolicy(
                chipSupportModelSet, productPolicy.getNewAreaServiceTimes(), slot);
    }
}
