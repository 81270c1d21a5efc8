package com.huawei.hwpolicyservice.actiondeliver;

import com.huawei.hwpolicyservice.policydatamanager.PolicyData;
import com.huawei.hwpolicyservice.utils.NamedValues;
import com.huawei.skytone.framework.ability.log.Logger;

import org.json.JSONObject;

/**
 * Action data object
 *
 */

public class ActionBody {
    /**
     * Wraps one sub-action's named values, read by "type" and "when".
     */
    private static final String TAG = "SkytonePolicyService, ActionBody";

    /**
     * Sub-action type key
     */
    private static final String TYPE = "type";

    /**
     * Valid data of this action, if the value is "false", means this action should be abandon
     */
    private static final String WHEN = "when";

    /**
     * Value of when as "false"
     */
    private static final String WHEN_FALSE = "false";

    /**
     * All the data of this action
     */
    private NamedValues values = null;

    /**
     * Constructor
     *
     * @param src
     *            Source object to the copy from
     */
    ActionBody(ActionBody src) {
        // A null source gives an empty value set; otherwise the values are copied from the source.
        if (src == null)
            values = new NamedValues();
        else
            values = new NamedValues(src.getData());
    }

    /**
     * Default constructor
     */
    private ActionBody() {
        this(null);
    }

    /**
     * Get all the data of current action, this method is used for internal use only
     *
     * @return The data
     */
    final NamedValues getData() {
        return values;
    }

    /**
     * Get current sub-action type
     *
     * @return Sub-action type
     */
    public String getType() {
        // Returns null when the key is missing; ActionDeliverFactory then rejects the action.
        String type = values.getString(TYPE);
        if (type == null)
            Logger.e(TAG, "Bad action data, type missing");

        return type;
    }

    /**
     * Whether current action should set as valid or not
     *
     * @return Valid result
     */
    public boolean getWhen() {
        // Only the exact string "false" disables the action; a missing key, "False" or any other
        // text counts as true.
        String when = values.getString(WHEN);
        if (when == null) {
            Logger.d(TAG, "Action has no when, default to true");
            return true;
        }

        if (when.equals(WHEN_FALSE)) {
            Logger.d(TAG, "Action has when:[" + when + "] as false");
            return false;
        }

        Logger.d(TAG, "Action has when:[" + when + "] as true");
        return true;
    }

    /**
     * Depth-first pass that replaces string values in place, recursing into nested NamedValues;
     * other value types are left alone.
     */
    private void traverse(PolicyData.TraverseCallback callback, NamedValues data) throws Exception {

        if (data == null)
            return;

        for (String key : data.keys()) {
            Object value = data.get(key);
            if (value != null && value instanceof String) {
                String replacedVal = callback.replace((String) value);
                // A null result from the callback keeps the original value.
                if (replacedVal != null) {
                    Logger.d(TAG, "Filtered data for actions:" + replacedVal);

                    data.put(key, replacedVal);
                }
            }
            if (value != null && value instanceof NamedValues) {
                traverse(callback, (NamedValues) value);
            }
        }
    }

    void traverse(PolicyData.TraverseCallback callback) throws Exception {
        traverse(callback, values);
    }

    /**
     * Build an action data from json data, this is an internal method.
     *
     * @param json
     *            Json data for a sub-action
     * @return Generated action data
     */
    static ActionBody build(JSONObject json) {
        // The values set by the constructor are replaced by those parsed from json.
        ActionBody data = new ActionBody();

        data.values = NamedValues.build(json);

        return data;
    }
}
