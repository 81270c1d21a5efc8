package com.huawei.hwpolicyservice.utils;

import com.huawei.skytone.framework.ability.log.Logger;

/**
 * Extended params of policy.
 */
public class PolicyExtraValues extends NamedValues {
    /** Name for runtime data */
    private static final String RUNTIME_DATA = "runtimeData";

    /** Name for policy data */
    public static final String POLICY_DATA = "policyData";

    /** Name for policy data index */
    public static final String POLICY_DATA_INDEX = "policyDataIndex";

    /** Name for policy handler */
    public static final String FRAMEWORK_HANDLER = "frameworkHandler";

    /** Name for service context */
    public static final String SERVICE_CONTEXT = "serviceContext";

    private static final String TAG = "SkytonePolicyService, PolicyExtraValues";

    /**
     * Creates a new empty input param set.
     */
    public PolicyExtraValues() {
        // The cast picks the NamedValues-copying constructor over any other single-argument
        // overload; null here means the set starts empty.
        super((NamedValues) null);
    }

    /**
     * Creates a new NamedValues and fill it with the name-value pairs from another NamedValues object.
     *
     * @param initValues the name-value pairs to initialize the new Namedvalues.
     */
    public PolicyExtraValues(NamedValues initValues) {
        super(initValues);
    }

    /**
     * Put runtime data to object.
     *
     * @param runtimeData runtime data
     * @return the previous value associated with `RUNTIME_DATA` or null.
     */
    public Object putRuntimeData(NamedValues runtimeData) {
        // A fresh NamedValues is stored rather than the caller's object, so later changes the
        // caller makes to its own instance go through a different reference.
        NamedValues temp = new NamedValues(runtimeData);
        // The old value is read before the put so it can be returned; it may be of any type, not
        // only NamedValues.
        Object ret = this.get(RUNTIME_DATA);
        this.put(RUNTIME_DATA, temp);

        return ret;
    }

    /**
     * Save runtime data of per policy. If runtime data is not NamedValues, a new NamedValues will be created.
     *
     * @param name runtime data name
     * @param value runtime data value
     * @return previous runtime data value, null if not exist
     */
    public String putRuntimeData(String name, String value) {
        // A null name or value stores nothing and returns null, the same result as a first-time
        // put, so callers cannot tell the two apart.
        if ((name == null) || (value == null)) {
            Logger.e(TAG, "Save local runtime with null parameters");
            return null;
        }

        // Only the value length is logged, not the value itself.
        Logger.d(TAG, "Save local runtime:" + name + "[" + value.length() + "]");

        String ret = null;
        Object obj = this.get(RUNTIME_DATA);

        if (obj == null) {
            this.put(RUNTIME_DATA, new NamedValues());
            obj = this.get(RUNTIME_DATA);
        }

        // If RUNTIME_DATA holds something other than NamedValues, it is left untouched and nothing
        // is saved.
        if ((obj != null) && (obj instanceof NamedValues)) {
            Object temp = ((NamedValues) obj).put(name, value);

            // A previous non-String value under the same name is overwritten but reported as null.
            if ((temp != null) && (temp instanceof String)) {
                ret = (String) temp;
            }
        } else {
            Logger.e(TAG, "save per policy runtime data " + name + " failed");
        }

        return ret;
    }

    /**
     * Get runtime data.
     *
     * @return per policy runtime data, null if not exist
     */
    public NamedValues getRuntimeData() {
        Object obj = this.get(RUNTIME_DATA);

        if ((obj == null) || (!(obj instanceof NamedValues))) {
            return null;
        }

        return (NamedValues) obj;
    }

    /**
     * Get runtime data by key.
     *
     * @param name runtime data name
     * @return per policy runtime data, null if not exist
     */
    public String getRuntimeData(String name) {
        Object obj = this.get(RUNTIME_DATA);

        // Returns null both when the name is absent and when its value is not a String.
        if ((obj != null) && (obj instanceof NamedValues)) {
            Object temp = ((NamedValues) obj).get(name);

            if ((temp != null) && (temp instanceof String)) {
                return (String) temp;
            }
        }
        Logger.d(TAG, "getRuntimeData as per policy data fail:");
        if(name != null) {
            Logger.d(TAG, "name: " + name);
        }

        return null;
    }
}
