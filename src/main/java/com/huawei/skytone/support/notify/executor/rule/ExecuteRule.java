/*
 * Base class for stored decision rules. It holds a rule type and a predicate id, writes both to a
 * JSON string, and rebuilds concrete rules from JSON. restoreFromJson reads "ruleType" and picks a
 * message subclass through getExecuteRuleInstance: 1 flight, 2 gate, 3 probability prediction, 4
 * no tickets. It then lets that instance's restore parse the full string. Subclasses define
 * update, isValid and match.
 */
package com.huawei.skytone.support.notify.executor.rule;

import androidx.annotation.NonNull;

import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.ability.persistance.Storable;
import com.huawei.skytone.framework.utils.StringUtils;
import com.huawei.skytone.support.notify.message.DepartureBeforeFlightMessage;
import com.huawei.skytone.support.notify.message.DepartureBeforeGateMessage;
import com.huawei.skytone.support.notify.message.DepartureNoTicketsMessage;
import com.huawei.skytone.support.notify.message.ProbabilityPredicationMessage;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 决策规则字段父类
 */
public abstract class ExecuteRule implements Storable {
    private static final String TAG = "ExecuteRule";

    protected int ruleType;

    @NonNull
    protected String predicateId;

    @Override
    public String toString() {
        return "ExecuteRule(ruleType=" + this.getRuleType() + ", predicateId=" + this.getPredicateId() + ")";
    }

    public int getRuleType() {
        return this.ruleType;
    }

    @NonNull
    public String getPredicateId() {
        return this.predicateId;
    }

    public void setPredicateId(@NonNull String predicateId) {
        // The explicit check enforces the @NonNull contract at runtime by throwing instead of
        // storing null.
        if (predicateId == null) {
            throw new NullPointerException("predicateId is marked @NonNull but is null");
        } else {
            this.predicateId = predicateId;
        }
    }

    public ExecuteRule(int ruleType) {
        this.ruleType = ruleType;
    }

    /**
     * 解析规则json字符串
     * @param executePolicyJsonStr 规则json字段
     * @return 可以解析的规则冲浪
     */
    public static ExecuteRule restoreFromJson(String executePolicyJsonStr) {
        ExecuteRule executeRule = null;
        try {
            JSONObject jsonObject = new JSONObject(executePolicyJsonStr);
            // getInt throws if "ruleType" is missing or not numeric, so such input and malformed
            // JSON both return null after logging. Types outside 1 to 4, such as
            // HIGH_SPEED_TRAIN's 5, also return null.
            executeRule = ExecuteRule.getExecuteRuleInstance(jsonObject.getInt("ruleType"));
            if (executeRule != null) {
                // restore is called on the concrete instance, so any subclass override reads the
                // same string.
                executeRule.restore(executePolicyJsonStr);
            }
        } catch (JSONException e) {
            Logger.e(TAG, "restore executePolicy from json exception");
        }

        return executeRule;
    }

    private static ExecuteRule getExecuteRuleInstance(int ruleType) {
        switch (ruleType) {
            case 1:
                return new DepartureBeforeFlightMessage();

            case 2:
                return new DepartureBeforeGateMessage();

            case 3:
                return new ProbabilityPredicationMessage();

            case 4:
                return new DepartureNoTicketsMessage();

            default:
                return null;
        }
    }

    @Override
    public String store() {
        // Only the two base fields are written; if a put fails, the partly filled object is still
        // returned as text.
        JSONObject execRuleJson = new JSONObject();
        try {
            execRuleJson.put("ruleType", this.ruleType);
            execRuleJson.put("predicateId", this.predicateId);
        } catch (JSONException e) {
            Logger.e(TAG, "Store to JSONObject failed for JSONException");
        }

        return execRuleJson.toString();
    }

    @Override
    public void restore(String storeStr) {
        // Null or empty input leaves both fields unchanged and only logs.
        if (!StringUtils.isEmpty(storeStr)) {
            try {
                JSONObject jasonRef = new JSONObject(storeStr);
                // This overwrites the type set by the constructor, so the stored value wins; a
                // missing ruleType falls back to 3, and a missing predicateId becomes an empty
                // string.
                this.ruleType = jasonRef.optInt("ruleType", 3);
                this.predicateId = jasonRef.optString("predicateId");
            } catch (JSONException ex) {
                Logger.e(TAG, "Restore " + this.getClass().getSimpleName() + " failed!");
                Logger.d(TAG, "For the JSONException: " + ex.getMessage());
            }
        } else {
            Logger.e(TAG, "Restore " + this.getClass().getSimpleName() + " failed! For the store string is null or empty!");
        }

    }

    public abstract boolean update(ExecuteRule rule);

    public abstract boolean isValid();

    public abstract boolean match(ExecuteRule rule);

    /**
     * The factory above maps only values 1 to 4 to classes.
     */
    public interface ExecuteRuleType {
        int FLIGHT_SCENE = 1;
        int PORT_SCENE = 2;
        int NOTIFY_SCENE = 3;
        int NO_TICKET_SCENE = 4;
        int HIGH_SPEED_TRAIN = 5;
    }
}
