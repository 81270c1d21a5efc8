/*
 * Holds one parsed policy, made of a service name, a policy name and event, condition and action
 * parts, and reads it back from the translated policy store. load fetches the stored record whose
 * policyId equals the given index and passes its JSON text to build, which splits it into the
 * three parts. queryIdByCondition goes the other way, finding that id from the two names. traverse
 * lets a caller walk the condition and action parts with a callback. Both lookups log and return
 * null or INVALID_INDEX on failure.
 */
package com.huawei.hwpolicyservice.policydatamanager;

import android.text.TextUtils;

import com.huawei.hwpolicyservice.actiondeliver.ActionData;
import com.huawei.hwpolicyservice.eventmanager.EventData;
import com.huawei.hwpolicyservice.jobexecutor.ConditionData;
import com.huawei.hwpolicyservice.utils.DataBaseManager;
import com.huawei.hwpolicyservice.utils.DataBaseManagerFactory;
import com.huawei.nb.client.DataServiceProxy;
import com.huawei.nb.model.policy.TranslatedPolicyData;
import com.huawei.nb.query.Query;
import com.huawei.skytone.framework.ability.log.Logger;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PolicyData {
    private static final String TAG = "SkytonePolicyService, PolicyData";

    private static final String COLUMN_ID = "policyId";
    private static final String COLUMN_SERVICE_NAME = "serviceName";
    private static final String COLUMN_POLICY_NAME = "policyName";

    /**
     * Returned by queryIdByCondition when no usable record is found; ids written by
     * PolicyDataManagerImpl.reload start at zero, so -1 cannot match a stored one.
     */
    public static final int INVALID_INDEX = -1;

    /**
     * Top-level keys of the translated policy JSON; build requires each of the three to hold an
     * object.
     */
    static final class Names {
        static final String EVENT_DATA = "eventData";
        static final String CONDITION_DATA = "conditionData";
        static final String ACTION_DATA = "actionData";
    }

    /**
     * A null source leaves every field null. The event part is shared by reference with the
     * source, while the condition and action parts get new objects from their own constructors.
     */
    public PolicyData(PolicyData another) {
        if (another == null) {
            return;
        }

        this.serviceName = another.serviceName;
        this.policyName = another.policyName;
        this.eventData = another.eventData;

        // Deep copy
        this.conditionData = new ConditionData(another.conditionData);
        this.actionData = new ActionData(another.actionData);

    }

    private String serviceName = null;
    private String policyName = null;
    private EventData eventData = null;
    private ConditionData conditionData = null;
    private ActionData actionData = null;

    /**
     * Used only by build, which fills in the three parts afterwards through the private setters.
     */
    private PolicyData(String serviceName, String policyName) {
        this.serviceName = serviceName;
        this.policyName = policyName;
    }

    private void setEventData(EventData eventData) {
        this.eventData = eventData;
    }

    private void setActionData(ActionData actionData) {
        this.actionData = actionData;
    }

    private void setConditionData(ConditionData conditionData) {
        this.conditionData = conditionData;
    }

    public EventData getEventData() {
        return this.eventData;
    }

    public ActionData getActionData() {
        return this.actionData;
    }

    public ConditionData getConditionData() {
        return this.conditionData;
    }

    public String getServiceName() {
        return this.serviceName;
    }

    public String getPolicyName() {
        return this.policyName;
    }

    /**
     * Returns null if the text is null, is not valid JSON, or lacks any of the three objects;
     * getJSONObject throws for a missing key or a non-object value, so one catch covers every
     * case. For example {"eventData":{},"conditionData":{},"actionData":{}} passes, and each empty
     * object goes to its part's build method.
     */
    private static PolicyData build(String serviceName, String policyName, String policyFile) {
        JSONObject jPolicyFile;
        JSONObject jEvent;
        JSONObject jCondition;
        JSONObject jAction;

        if (policyFile == null) {
            return null;
        }

        try {
            jPolicyFile = new JSONObject(policyFile);
            jEvent = jPolicyFile.getJSONObject(Names.EVENT_DATA);
            jCondition = jPolicyFile.getJSONObject(Names.CONDITION_DATA);
            jAction = jPolicyFile.getJSONObject(Names.ACTION_DATA);
        } catch (JSONException e) {
            Logger.e(TAG, "Unqualified Json string");
            return null;
        }

        // The names are taken from the record as given and are not checked here.
        PolicyData policyData = new PolicyData(serviceName, policyName);
        policyData.setEventData(EventData.build(jEvent));
        policyData.setConditionData(ConditionData.build(jCondition));
        policyData.setActionData(ActionData.build(jAction));
        return policyData;
    }

    /**
     * Handed down to the condition and action parts; it takes a package name string, returns a
     * string, and may throw.
     */
    public interface TraverseCallback {
        String replace(String pkgName) throws Exception;
    }

    /**
     * Visits the condition part before the action part and skips a null one; the event part is
     * never visited. An exception from the callback propagates at once, so if it throws inside the
     * condition part the action part is not visited.
     */
    public void traverse(TraverseCallback callback) throws Exception {
        if (conditionData != null) {
            conditionData.traverse(callback);
        }

        if (actionData != null) {
            actionData.traverse(callback);
        }
    }

    /**
     * Loads the record whose policyId equals index, which reload assigns from 0 to
     * getPolicyCount() minus one. Returns null when the shared database, the query, the data
     * service proxy or a matching record is missing, or when build rejects the JSON. If several
     * records share the id, the first one returned is used after a warning.
     */
    public static PolicyData load(int index) {
        Logger.i(TAG, "load policyData enter. ");
        DataBaseManager dbManager = DataBaseManagerFactory.getSharedDb();
        if (dbManager == null) {
            Logger.e(TAG, "Get database failed, when load policy");
            return null;
        }

        Query query =
                Query.select(TranslatedPolicyData.class).equalTo(COLUMN_ID,
                        Integer.valueOf(index));
        if (query == null) {
            Logger.e(TAG, "Query TranslatedPolicyData.class error : return null!");
            return null;
        }

        DataServiceProxy odmfProxy = dbManager.getOdmf();
        if (odmfProxy == null) {
            Logger.e(TAG, "ODMF error, when load policy");
            return null;
        }

        List<TranslatedPolicyData> policys = odmfProxy.executeQuery(query);
        if (policys == null || policys.isEmpty()) {
            Logger.e(TAG, "Load policy at " + index + " return empty");
            return null;
        }

        if (policys.size() > 1) {
            Logger.w(TAG, "There are more than one policy for index " + index);
        }

        TranslatedPolicyData one = policys.get(0);
        if (one == null) {
            Logger.e(TAG, "ODMF return null for policy");
            return null;
        }

        return build(one.getServiceName(), one.getPolicyName(), one.getPolicyFile());
    }

    /**
     * Returns INVALID_INDEX without touching the database when either name is null or empty, and
     * also when the database, proxy, query or a match is missing. With duplicates the id of the
     * first row returned wins, so the result can go straight to load.
     */
    public static int queryIdByCondition(String serviceName, String policyName) {
        int index = PolicyData.INVALID_INDEX;
        String tag = "PolicyData.queryIdByCondition: ";

        Logger.i(TAG, "query policy id by condition, policyName: " + policyName);
        if (TextUtils.isEmpty(serviceName) || TextUtils.isEmpty(policyName)) {
            Logger.e(TAG, tag + "query condition error, service name is null"
                    + " or policy name is null");
            return index;
        }

        DataBaseManager dbManager = DataBaseManagerFactory.getSharedDb();
        if (dbManager == null) {
            Logger.e(TAG, tag + "Get database failed, when load policy");
            return index;
        }

        DataServiceProxy odmfProxy = dbManager.getOdmf();
        if (odmfProxy == null) {
            Logger.e(TAG, tag + "ODMF error, when load policy");
            return index;
        }

        Query query =
                Query.select(TranslatedPolicyData.class)
                        .equalTo(COLUMN_SERVICE_NAME, serviceName).
                        equalTo(COLUMN_POLICY_NAME, policyName);
        if (query == null) {
            Logger.e(TAG, "Query error, return invalid index!");
            return index;
        }

        List<TranslatedPolicyData> policys = odmfProxy.executeQuery(query);
        if (policys == null || policys.isEmpty()) {
            Logger.e(TAG, tag + "Load policy where serviceName is [" + serviceName
                    + "] and policyName is ["
                    + policyName + "] return empty");
            return index;
        }

        if (policys.size() > 1) {
            Logger.w(TAG, tag + "There are more than one policy where serviceName is ["
                    + serviceName
                    + "] and policyName is [" + policyName + "].");
        }

        TranslatedPolicyData one = policys.get(0);
        if (one == null) {
            Logger.e(TAG, tag + "record return null for policy");
            return index;
        }
        index = one.getPolicyId();

        return index;
    }
}
