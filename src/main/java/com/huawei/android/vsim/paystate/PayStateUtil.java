package com.huawei.android.vsim.paystate;

import com.huawei.skytone.base.log.LogX;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * pay state util.
 */

public abstract class PayStateUtil {
    private static final String TAG = "PayStateUtil";

    /**
     * get pay state callback message to notify processor.
     *
     * @param curPayStatus  new pay state
     * @param lastPayStatus last pay state
     * @return callback message as json
     */
    public static String getPayStateCallbackMessage(int curPayStatus, int lastPayStatus) {
        // Putting ints under fixed keys does not throw in practice; on failure an empty or partial
        // object is still returned.
        JSONObject payStateJson = new JSONObject();
        try {
            payStateJson.put("new_pay_status", curPayStatus);
            payStateJson.put("last_pay_status", lastPayStatus);
        } catch (JSONException e) {
            LogX.e(TAG, "getPayStateCallbackMessage with exception: ");
            LogX.d(TAG, "Details: " + e.getMessage());
        }

        return payStateJson.toString();
    }
}
