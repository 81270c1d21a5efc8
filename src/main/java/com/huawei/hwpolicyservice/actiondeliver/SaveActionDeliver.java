/*
 * Carries out a "save" policy action by reading a name, a value and an optional operation from the
 * action body, then writing to RuntimeDataStore together with the service name taken from the
 * PolicyData in the extras. deliver validates every input and fills the name, value and
 * serviceName fields. appendString and removeString then read those fields, so they give
 * meaningful results only after deliver has set them. Replace stores a single string, append adds
 * the value to a stored list unless it is already there, and remove deletes every matching list
 * entry. Missing input or an unknown operation makes deliver return false.
 */
package com.huawei.hwpolicyservice.actiondeliver;

import com.huawei.hwpolicyservice.framework.RuntimeDataStore;
import com.huawei.hwpolicyservice.policydatamanager.PolicyData;
import com.huawei.hwpolicyservice.utils.NamedValues;
import com.huawei.hwpolicyservice.utils.PolicyExtraValues;
import com.huawei.skytone.framework.ability.log.Logger;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

class SaveActionDeliver extends ActionDeliver {
    static final String TYPE = "save";
    private static final String TAG = "SkytonePolicyService, SaveActionDeliver";

    private static final String KEY_NAME = "name";
    private static final String KEY_VALUE = "value";
    private static final String KEY_OPERATION = "operation";

    private static final String VALUE_OPERATION_REPLACE = "replace";
    private static final String VALUE_OPERATION_APPEND = "append";
    private static final String VALUE_OPERATION_REMOVE = "remove";

    /**
     * Body given at construction; deliver reads its NamedValues again on each call.
     */
    private ActionBody data;

    /*
     * Constructor of SaveActionDeliver
     * @param data Body of the save action.
     */
    public SaveActionDeliver(ActionBody data) {
        this.data = data;
    }

    /**
     * name, value and serviceName are overwritten by each deliver call and shared with the append
     * and remove helpers, which take no parameters.
     */
    private String name = null;

    private String value = null;
    private String serviceName = null;

    @Override
    public boolean deliver(PolicyExtraValues extra) {
        if (data == null || extra == null) {
            Logger.e(TAG, "SaveAction gets null parameters");
            return false;
        }
        NamedValues nv = data.getData();
        if (nv == null) {
            Logger.e(TAG, "Get action data error, in SaveActionDeliver");
            return false;
        }
        name = nv.getString(KEY_NAME);
        value = nv.getString(KEY_VALUE);
        if (name == null || value == null) {
            Logger.e(TAG, "Try to save null information, in SaveActionDeliver");
            return false;
        }
        // The PolicyData must be stored under the key "policyData"; the instanceof test also
        // rejects a value of any other type.
        Object tmp = extra.get("policyData");
        if (tmp == null || !(tmp instanceof PolicyData)) {
            Logger.e(TAG, "Internal error, miss PolicyData");
            return false;
        }
        serviceName = ((PolicyData) tmp).getServiceName();
        if (serviceName == null) {
            Logger.e(TAG, "Internal error, unknown service name");
            return false;
        }
        // Without an operation key the action behaves as replace, so a body holding only name and
        // value overwrites the stored string.
        String operation = nv.getString(KEY_OPERATION);
        if (operation == null) {
            operation = VALUE_OPERATION_REPLACE;
        }
        // Only the length of the value is logged, not its content.
        Logger.i(TAG, "SaveAction:" + operation + "," + name + ",[" + value.length() + "]");
        // operation is never null here because of the default above. Any other string, such as
        // "prepend", falls to default and fails the action.
        switch (operation) {
            case VALUE_OPERATION_REPLACE:
                RuntimeDataStore.put(name, value, serviceName);
                break;
            case VALUE_OPERATION_APPEND:
                return appendString();
            case VALUE_OPERATION_REMOVE:
                return removeString();
            default:
                Logger.e(TAG, "Unsupported save operation");
                return false;
        }
        return true;
    }

    /**
     * Reads the stored list and drops every entry equal to value, duplicates included. It then
     * writes the list back even when nothing matched. Example: ["a","b","a"] with value "a"
     * becomes ["b"]. If no list was stored, an empty list is written. The method returns true in
     * each of these cases.
     */
    private boolean removeString() {
        if (value == null) {
            return true;
        }
        List<String> valueList = RuntimeDataStore.getList(name, serviceName);
        if (valueList == null) {
            valueList = new LinkedList<>();
        }
        // Removal goes through the iterator so that the list can be changed while it is being
        // walked.
        for (Iterator<String> it = valueList.iterator(); it.hasNext(); ) {
            String v = it.next();
            if (v != null && v.equals(value)) {
                it.remove();
                Logger.d(TAG, "value removed");
            }
        }
        RuntimeDataStore.putList(name, valueList, serviceName);
        return true;
    }

    /**
     * Keeps the stored list free of duplicates. ["a"] plus "b" becomes ["a","b"]. Appending "a"
     * again returns true without writing anything. A missing list starts as an empty LinkedList.
     */
    private boolean appendString() {
        if (value == null) {
            return true;
        }
        List<String> v = RuntimeDataStore.getList(name, serviceName);
        if (v == null) {
            v = new LinkedList<>();
        }
        for (String s : v) {
            if (s != null && s.equals(value)) {
                Logger.d(TAG, "Repeated data");
                return true;
            }
        }
        v.add(value);
        RuntimeDataStore.putList(name, v, serviceName);
        return true;
    }

    @Override
    public boolean isUserVisible() {
        return false;
    }
}
