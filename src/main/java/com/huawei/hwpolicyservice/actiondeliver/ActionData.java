/*
 * Holds the ordered list of ActionBody items read from a policy's "actions" JSON array. build
 * turns each array element into an ActionBody in array order and returns null on null input or on
 * any JSON error, so a caller gets either the full list or nothing. The copy constructor wraps
 * each source body in a new ActionBody made by ActionBody's copy constructor. traverse hands the
 * callback to each body in list order so it can rewrite their string values.
 */
package com.huawei.hwpolicyservice.actiondeliver;

import com.huawei.hwpolicyservice.policydatamanager.PolicyData;
import com.huawei.skytone.framework.ability.log.Logger;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Action data
 *
 */

public class ActionData {
    private static final String TAG = "SkytonePolicyService, ActionData";

    /**
     * Hold all the actions
     */
    private static final String GROUP = "actions";

    /**
     * A list container for ActionBody items
     */
    private List<ActionBody> actionBodies = null;

    /**
     * Constructor, create an ActionData from source data
     *
     * @param src
     *            Source data
     */
    public ActionData(ActionData src) {
        // The list is created before the null check, so copying null gives an empty list rather
        // than a null field that traverse or iterator would fail on.
        actionBodies = new LinkedList<>();

        if (src == null)
            return;

        Iterator<ActionBody> iter = src.iterator();
        while (iter.hasNext()) {
            ActionBody action = iter.next();
            actionBodies.add(new ActionBody(action));
        }
    }

    /**
     * Default constructor
     */
    private ActionData() {
        // Passes null to get an empty list, which build then fills.
        this(null);
    }

    public void traverse(PolicyData.TraverseCallback callback) throws Exception {
        for (ActionBody data : actionBodies) {
            data.traverse(callback);
        }
    }

    public static ActionData build(JSONObject data) {
        if (data == null) {
            Logger.e(TAG, "ActionData builder gets null parameters");
            return null;
        }

        ActionData actions = new ActionData();

        try {
            // Get the group
            JSONArray actionsArray = data.getJSONArray(GROUP);
            int count = actionsArray.length();
            for (int index = 0; index < count; ++index) {
                // A non-object element also throws; for {"actions":[{"type":"save"},5]} the first
                // body is parsed, the second element throws, and the partly filled result is
                // dropped.
                JSONObject actionsObj = actionsArray.getJSONObject(index);
                ActionBody currAction = ActionBody.build(actionsObj);
                actions.actionBodies.add(currAction);
            }

        } catch (JSONException e) {
            Logger.e(TAG, "Json error, while build ActionData");
            return null;
        }

        return actions;
    }

    /**
     * Access this list with iterator
     *
     * @return Iterator for this object
     */
    public final Iterator<ActionBody> iterator() {
        // Iterator over the internal list itself, which the copy constructor uses to read another
        // instance's bodies.
        return actionBodies.iterator();
    }

}
