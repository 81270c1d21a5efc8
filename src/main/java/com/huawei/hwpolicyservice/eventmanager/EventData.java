/*
 * Holds one event definition as NamedValues parsed from JSON, plus a PolicyExtraValues attached
 * separately through setExtra. EventManagerImpl uses getType to choose a receiver and
 * getPolicyStatus to decide whether to register the event. Receivers match events by the
 * "policyDataIndex" in the extras. A copy made with the copy constructor keeps only the data, so
 * its extras stay null until setExtra is called.
 */
package com.huawei.hwpolicyservice.eventmanager;

import com.huawei.hwpolicyservice.utils.NamedValues;
import com.huawei.hwpolicyservice.utils.PolicyExtraValues;
import com.huawei.skytone.framework.ability.log.Logger;

import org.json.JSONObject;

public class EventData {
    public static final String STR_POLICY_STATUS_ON = "on";
    public static final String STR_POLICY_STATUS_OFF = "off";

    private static final String TAG = "SkytonePolicyService, EventData";
    private static final String EVENT_TYPE = "type";
    private static final String KEY_POLICY_STATUS = "policyStatus";

    private NamedValues data = null;
    private PolicyExtraValues extra = null;

    /**
     * Copies only the data through the NamedValues copy constructor; extra is not carried over. A
     * null argument gives empty data.
     */
    public EventData(EventData other) {
        if (other == null) {
            data = new NamedValues();
        } else {
            data = new NamedValues(other.getData());
        }
    }

    public EventData() {
        this(null);
    }

    final NamedValues getData() {
        return data;
    }

    /**
     * build
     *
     * @param jsonObj jsonObj
     * @return EventData
     */
    public static EventData build(JSONObject jsonObj) {
        EventData ret = new EventData();
        if (jsonObj == null) {
            return ret;
        }
        // Replaces the empty default data with values parsed from the JSON. A null JSON object
        // yields an event whose getType returns null.
        ret.data = NamedValues.build(jsonObj);
        return ret;
    }

    String getType() {
        if (data == null) {
            Logger.e(TAG, "Data missing, when get event type");
            return null;
        }
        String ret = data.getString(EVENT_TYPE);
        if (ret == null) {
            Logger.e(TAG, "Event type missing");
        }
        return ret;
    }

    PolicyExtraValues getExtra() {
        return extra;
    }

    /**
     * setExtra
     *
     * @param extra extra
     * @return PolicyExtraValues
     */
    public PolicyExtraValues setExtra(PolicyExtraValues extra) {
        // Returns the previous extras so that a caller can restore them afterwards.
        PolicyExtraValues backup = this.extra;
        this.extra = extra;
        return backup;
    }

    /**
     * getPolicyStatus
     *
     * @return STR_POLICY_STATUS_ON or STR_POLICY_STATUS_OFF
     */
    public String getPolicyStatus() {
        // An event with no "policyStatus" key counts as "on". addEvent rejects only the exact
        // string "off".
        return data == null ? STR_POLICY_STATUS_ON
                : data.optString(KEY_POLICY_STATUS, STR_POLICY_STATUS_ON);
    }
}
