/*
 * Holds one parsed rule: its name, its condition lines in the order read, and a single action
 * line. DroolsRuleWrap treats the first condition line as the event.
 */
package com.huawei.hwpolicyservice.policydatamanager;

import android.text.TextUtils;

import com.huawei.skytone.framework.ability.log.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * drls rule
 */
public class DroolsRule {
    public static final String REX_NULL_CHAR = "\\s";

    public static final String ILLEGAL_CONTENT = "";

    private static final String TAG = "SkytonePolicyService, DroolsRule";

    private String mRuleName = "";

    private List<String> mConditionList = new ArrayList<>();

    private String mAction = "";

    /**
     * 是否是有效的rule
     *
     * @return true-是有效的，false-不是有效的
     */
    public boolean isValid() {
        // A rule needs a non-empty name, at least one condition and a non-empty action.
        // DroolsRuleWrap.toJsonString checks this before it reads the first condition.
        if (TextUtils.isEmpty(mRuleName)) {
            Logger.w(TAG, "DroolsRule.isValid: rule name is invalid");
            return false;
        }

        // condition不能为空
        if (mConditionList == null || mConditionList.size() == 0) {
            Logger.w(TAG, "DroolsRule.isValid: event is null");
            return false;
        }

        // action 不能为空
        if (TextUtils.isEmpty(mAction)) {
            Logger.w(TAG, "DroolsRule.isValid: action is null");
            return false;
        }

        return true;
    }

    public String getRuleName() {
        return mRuleName;
    }

    public void setRuleName(String ruleName) {
        mRuleName = ruleName;
    }

    public void addCondition(String condition) {
        mConditionList.add(condition);
    }

    public List<String> getConditionList() {
        // Returns the internal list itself, so changes made through it alter this rule.
        return mConditionList;
    }

    public String getAction() {
        return mAction;
    }

    public void setAction(String action) {
        mAction = action;
    }
}
