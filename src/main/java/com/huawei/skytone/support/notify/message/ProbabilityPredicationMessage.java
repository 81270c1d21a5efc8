/*
 * Holds one probability-predication notification record as an execution rule of type 3, keyed for
 * matching by policy id and mcc. The record is serialized as JSON on top of the JSON the base rule
 * produces, and it is read back the same way. The two time values and the order number are stored
 * and restored, but the policy object is not. As a result, a restored instance keeps whatever
 * policy it already had. equals and hashCode compare every field plus the base class state, so
 * they stay consistent with each other.
 */
package com.huawei.skytone.support.notify.message;

import android.text.TextUtils;

import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.utils.StringUtils;
import com.huawei.skytone.support.data.model.NotificationPolicy;
import com.huawei.skytone.support.notify.executor.rule.ExecuteRule;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This represents the Probability Predication Message.
 */

public class ProbabilityPredicationMessage extends ExecuteRule implements Serializable {
    private static final long serialVersionUID = 5958891260942495333L;
    private static final String TAG = "ProbabilityPredicationMessage";
    /**
     * policy id.
     */
    private String policyId;
    /**
     * policy mccId.
     */
    private String mcc;
    /**
     * notification id.
     */
    private String notifyId;
    /**
     * policy.
     */
    private NotificationPolicy policy;
    /**
     * Valid end time.
     */
    private long validEndTime;
    /**
     * Predict notify time.
     */
    private long predictNotifyTime;
    /**
     * Order.
     */
    private int order;

    /**
     * set mcc.
     *
     * @param mcc mcc
     */
    public void setMcc(String mcc) {
        this.mcc = mcc;
    }

    /**
     * set notifyId.
     *
     * @param notifyId notifyId
     */
    public void setNotifyId(String notifyId) {
        this.notifyId = notifyId;
    }

    /**
     * set order.
     *
     * @param order order
     */
    public void setOrder(int order) {
        this.order = order;
    }

    /**
     * set policy.
     *
     * @param policy NotificationPolicy
     */
    public void setPolicy(NotificationPolicy policy) {
        this.policy = policy;
    }

    /**
     * set policyId.
     *
     * @param policyId policyId
     */
    public void setPolicyId(String policyId) {
        this.policyId = policyId;
    }

    /**
     * set predict notify time.
     *
     * @param predictNotifyTime predict notify time
     */
    public void setPredictNotifyTime(long predictNotifyTime) {
        this.predictNotifyTime = predictNotifyTime;
    }

    /**
     * set valid end time.
     *
     * @param validEndTime valid end time
     */
    public void setValidEndTime(long validEndTime) {
        this.validEndTime = validEndTime;
    }

    /**
     * Reads through the getters, so a subclass that overrides them changes this text; the policy
     * is printed with its own toString.
     */
    @Override
    public String toString() {
        return "ProbabilityPredicationMessage(policyId=" + this.getPolicyId() + ", mcc=" + this.getMcc() + ", notifyId="
                + this.getNotifyId() + ", policy=" + this.getPolicy() + ", validEndTime=" + this.getValidEndTime()
                + ", predictNotifyTime=" + this.getPredictNotifyTime() + ", order=" + this.getOrder() + ")";
    }

    /**
     * Lets a subclass that overrides this refuse equality with plain instances, keeping equals
     * symmetric across the class hierarchy.
     */
    protected boolean canEqual(Object other) {
        return other instanceof ProbabilityPredicationMessage;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        } else if (!(other instanceof ProbabilityPredicationMessage)) {
            return false;
        } else {
            ProbabilityPredicationMessage message = (ProbabilityPredicationMessage) other;
            // Calls canEqual on the other object rather than on this one, so a subclass on either
            // side can veto the match.
            if (!message.canEqual(this)) {
                return false;
            } else if (!super.equals(other)) {
                return false;
            } else {
                // Each labeled block breaks out when both values are null or equal, and falls
                // through to return false otherwise.
                policyIdCheck:
                {
                    String thisPolicyId = this.getPolicyId();
                    String otherPolicyId = message.getPolicyId();
                    if (thisPolicyId == null) {
                        if (otherPolicyId == null) {
                            break policyIdCheck;
                        }
                    } else if (thisPolicyId.equals(otherPolicyId)) {
                        break policyIdCheck;
                    }
                    return false;
                }

                // The mcc check reaches the same result as the labeled blocks, written as early
                // returns.
                String thisValue = this.getMcc();
                String otherValue = message.getMcc();
                if (thisValue == null) {
                    if (otherValue != null) {
                        return false;
                    }
                } else if (!thisValue.equals(otherValue)) {
                    return false;
                }

                notifyIdCheck:
                {
                    thisValue = this.getNotifyId();
                    otherValue = message.getNotifyId();
                    if (thisValue == null) {
                        if (otherValue == null) {
                            break notifyIdCheck;
                        }
                    } else if (thisValue.equals(otherValue)) {
                        break notifyIdCheck;
                    }

                    return false;
                }

                NotificationPolicy thisPolicy = this.getPolicy();
                NotificationPolicy otherPolicy = message.getPolicy();
                if (thisPolicy == null) {
                    if (otherPolicy != null) {
                        return false;
                    }
                } else if (!thisPolicy.equals(otherPolicy)) {
                    return false;
                }

                // Primitive fields are compared last with ==, and order decides the final result.
                if (this.getValidEndTime() != message.getValidEndTime()) {
                    return false;
                } else if (this.getPredictNotifyTime() != message.getPredictNotifyTime()) {
                    return false;
                } else {
                    return this.getOrder() == message.getOrder();
                }
            }
        }
    }

    @Override
    public int hashCode() {
        // Starts from the base hash so that equal objects, which also pass super.equals, hash
        // alike.
        int result = super.hashCode();
        String text = this.getPolicyId();
        // Each field is mixed in as result * 59 plus its hash, with 43 standing in for null; a
        // null policyId therefore adds 43.
        result = result * 59 + (text == null ? 43 : text.hashCode());
        text = this.getMcc();
        result = result * 59 + (text == null ? 43 : text.hashCode());
        text = this.getNotifyId();
        result = result * 59 + (text == null ? 43 : text.hashCode());
        NotificationPolicy notificationPolicy = this.getPolicy();
        result = result * 59 + (notificationPolicy == null ? 43 : notificationPolicy.hashCode());
        long time = this.getValidEndTime();
        // Folds the long into an int by XOR-ing its high and low 32 bits; for 0x100000002 this
        // gives 1 ^ 2 = 3.
        result = result * 59 + (int) (time ^ time >>> 32);
        time = this.getPredictNotifyTime();
        result = result * 59 + (int) (time ^ time >>> 32);
        result = result * 59 + this.getOrder();
        return result;
    }

    /**
     * get policyId.
     *
     * @return policyId
     */
    public String getPolicyId() {
        return this.policyId;
    }

    /**
     * get mcc.
     *
     * @return mcc
     */
    public String getMcc() {
        return this.mcc;
    }

    /**
     * get notifyId.
     *
     * @return notifyId
     */
    public String getNotifyId() {
        return this.notifyId;
    }

    /**
     * get policy.
     *
     * @return policy
     */
    public NotificationPolicy getPolicy() {
        return this.policy;
    }

    /**
     * get valid end time.
     *
     * @return valid end time
     */
    public long getValidEndTime() {
        return this.validEndTime;
    }

    /**
     * get predict notify time.
     *
     * @return predict notify time
     */
    public long getPredictNotifyTime() {
        return this.predictNotifyTime;
    }

    /**
     * get order.
     *
     * @return order
     */
    public int getOrder() {
        return this.order;
    }

    public ProbabilityPredicationMessage() {
        // Fixes the rule type at 3, which is the value match and update compare against
        // getRuleType of the other rule.
        super(3);
    }

    @Override
    public boolean match(ExecuteRule executeRule) {
        // The rule-type check runs before the instanceof check, but the cast is only reached when
        // both hold.
        if (executeRule != null && this.ruleType == executeRule.getRuleType() && executeRule instanceof ProbabilityPredicationMessage) {
            ProbabilityPredicationMessage message = (ProbabilityPredicationMessage) executeRule;
            // Only policyId and mcc decide a match; notifyId, the times, the order and the policy
            // are ignored.
            return StringUtils.equals(this.policyId, message.policyId) && StringUtils.equals(this.mcc, message.mcc);
        } else {
            return false;
        }
    }

    @Override
    public boolean isValid() {
        // Always reports valid, whatever the stored end time is.
        return true;
    }

    @Override
    public boolean update(ExecuteRule executeRule) {
        // Accepts any non-null rule of the same type and class without copying any of its fields
        // into this instance.
        return executeRule != null && this.ruleType == executeRule.getRuleType() && executeRule instanceof ProbabilityPredicationMessage;
    }

    @Override
    public String store() {
        try {
            // Builds on the base class JSON so that base fields and these fields share one object;
            // a JSONException from either step leads to the null return.
            JSONObject json = new JSONObject(super.store());
            json.put("policyId", this.policyId);
            json.put("mcc", this.mcc);
            json.put("notifyId", this.notifyId);
            // The times are stored as raw longs, with the same numbers restore reads back with
            // getLong.
            json.put("validEndTime", this.validEndTime);
            json.put("predictNotifyTime", this.predictNotifyTime);
            json.put("order", this.order);
            return json.toString();
        } catch (JSONException e) {
            Logger.e("ProbabilityPredicationMessage", "Store to JSONObject failed for JSONException");
            // A null return means no stored text; callers must handle it.
            return null;
        }
    }

    @Override
    public void restore(String storeString) {
        // An empty or null string leaves this instance untouched, including the base class state.
        if (TextUtils.isEmpty(storeString)) {
            Logger.i("ProbabilityPredicationMessage", "Restore " + this.getClass().getSimpleName() + " failed! For the store string is null or empty!");
        } else {
            // Base state is restored before the fields of this class, so it stays restored even if
            // parsing below fails.
            super.restore(storeString);

            try {
                JSONObject json = new JSONObject(storeString);
                // policyId, validEndTime and predictNotifyTime are required: getString and getLong
                // throw when a key is absent. Because fields are assigned in order, an absent
                // validEndTime leaves policyId, mcc and notifyId already set.
                this.policyId = json.getString("policyId");
                // optString yields an empty string, not null, when the key is missing.
                this.mcc = json.optString("mcc");
                this.notifyId = json.optString("notifyId");
                this.validEndTime = json.getLong("validEndTime");
                this.predictNotifyTime = json.getLong("predictNotifyTime");
                // A missing order falls back to 0.
                this.order = json.optInt("order");
            } catch (JSONException e) {
                // The failure is only logged, so fields assigned before the exception keep their
                // new values.
                Logger.e("ProbabilityPredicationMessage", "Restore " + this.getClass().getSimpleName() + " failed! For the JSONException");
            }
        }

    }
}
