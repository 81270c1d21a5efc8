/*
 * Holds the condition list of a policy as an array of elements, each carrying a SQL string and a
 * reverse flag. build parses it from the policy JSON, the copy constructor duplicates it, and
 * traverse rewrites each SQL string through a callback. ConditionEvaluator later reads the array
 * through getConditions.
 */
package com.huawei.hwpolicyservice.jobexecutor;

import com.huawei.hwpolicyservice.policydatamanager.PolicyData;
import com.huawei.skytone.framework.ability.log.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Save & Construct condition data.
 *
 */
public class ConditionData {
    private static final String TAG = "SkytonePolicyService, ConditionData";
    private static final String GROUP = "conditions";
    private static final String BODY = "sql";
    private static final String REVERSE = "reverse";

    /**
     * Stays null until build or the copy constructor sets it; an empty JSON array gives a
     * zero-length array instead.
     */
    private ConditionElement[] conditions = null;

    public ConditionData() {
    }

    /**
     * A null source, or a source without conditions, leaves this copy with null conditions.
     * Otherwise every element is recreated, so changing the reverse flag or data of the copy does
     * not affect the source.
     */
    public ConditionData(ConditionData other) {
        if (other == null) {
            return;
        }

        ConditionElement[] oldSet = other.getConditions();

        if (oldSet == null) {
            return;
        }

        int count = oldSet.length;
        ConditionElement[] newSet = new ConditionElement[count];

        for (int index = 0; index < count; index++) {
            newSet[index] = new ConditionElement();
            newSet[index].setReverse(oldSet[index].getReverse());
            newSet[index].setData(oldSet[index].getData());
        }

        this.setConditions(newSet);
    }

    /**
     * Each setter returns the value it replaced.
     */
    static class ConditionElement {
        private boolean reverse = false;
        private String data = null;

        boolean setReverse(boolean reverse) {
            boolean old = this.reverse;
            this.reverse = reverse;

            return old;
        }

        boolean getReverse() {
            return reverse;
        }

        String setData(String data) {
            String old = this.data;
            this.data = data;

            return old;
        }

        String getData() {
            return data;
        }
    }

    final ConditionElement[] getConditions() {
        return conditions;
    }

    private ConditionElement[] setConditions(ConditionElement[] conditions) {
        ConditionElement[] old = this.conditions;
        this.conditions = conditions;

        return old;
    }

    /**
     * conditions must be non-null, which holds for objects from build. A null return from the
     * callback keeps the old SQL, and exceptions from the callback propagate to the caller.
     */
    public void traverse(PolicyData.TraverseCallback callback) throws Exception {
        int size = this.conditions.length;

        for (int i = 0; i < size; i++) {
            String filtered = callback.replace(this.conditions[i].getData());

            if (filtered != null) {
                Logger.d(TAG, "Filtered data for conditions:" + filtered);
                this.conditions[i].setData(filtered);
            }
        }
    }

    /**
     * Expects input such as {"conditions":[{"sql":"select ...","reverse":true}]}. A missing
     * "reverse" defaults to false through optBoolean. A missing "conditions" array or "sql" string
     * throws a JSONException, which is caught here and returns null.
     */
    public static ConditionData build(JSONObject primaryData) {
        if (primaryData == null) {
            Logger.e(TAG, "ConditionData builder gets null parameter");
            return null;
        }

        ConditionElement[] conditions = null;

        try {
            JSONArray group = primaryData.getJSONArray(GROUP);
            int size = group.length();
            conditions = new ConditionElement[size];
            JSONObject sqlEntry = null;

            for (int i = 0; i < size; i++) {
                sqlEntry = group.getJSONObject(i);
                conditions[i] = new ConditionElement();
                conditions[i].setReverse(sqlEntry.optBoolean(REVERSE));
                conditions[i].setData(sqlEntry.getString(BODY));
            }
        } catch (JSONException e) {
            Logger.e(TAG, "JSON error, while decomposeConditions");
            return null;
        }

        ConditionData result = new ConditionData();
        result.setConditions(conditions);

        return result;
    }
}
