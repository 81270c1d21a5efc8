/*
 * Stores three MCC strings for marketing alerts as one JSON value in the marketing_alert_cache
 * preferences and reloads them on construction. switchCountry moves to a new current MCC and
 * resets the last alerted and last judged MCC; alert and judge each record one MCC; every change
 * is written back at once. canAlert allows an alert when nothing has been alerted yet, or when a
 * non-empty MCC differs from the last alerted one.
 */
package com.huawei.android.vsim.alert;

import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.framework.ability.persistance.Storable;
import com.huawei.skytone.framework.ability.persistance.sharedpreference.BaseSpManager;
import com.huawei.skytone.framework.utils.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 智能营销缓存类
 *
 */
public class MarketingAlertCache extends BaseSpManager implements Storable {
    private static final String TAG = "MarketingAlertCache";

    private static final String KEY = "marketing_alert_info";

    private String lastJudgeMcc = "";
    private String lastAlertMcc = "";
    private String currentMcc = "";

    public MarketingAlertCache() {
        super("marketing_alert_cache", true);
        // An empty stored value fails JSON parsing in restorePrivate, which logs the error and
        // leaves all three fields at their empty defaults.
        String content = getString(KEY, "");
        restorePrivate(content);
    }

    public String getLastJudgeMcc() {
        return lastJudgeMcc;
    }

    public String getLastAlertMcc() {
        return lastAlertMcc;
    }

    public String getCurrentMcc() {
        return currentMcc;
    }

    public boolean canAlert(String mcc) {
        // Example: after switchCountry("460") the last alert MCC is empty, so any MCC may alert;
        // after alert("460"), canAlert("460") is false and canAlert("310") is true.
        if (StringUtils.isEmpty(lastAlertMcc)) {
            LogX.i(TAG, "canAlert lastAlertMcc is empty");
            return true;
        }
        if (StringUtils.isEmpty(mcc)) {
            LogX.i(TAG, "canAlert mcc is empty");
            return false;
        }
        boolean isCanAlert = !lastAlertMcc.equals(mcc);
        if (!isCanAlert) {
            LogX.i(TAG, "canAlert lastAlertMcc is same with mcc");
            return false;
        }
        return true;
    }

    public void switchCountry(String mcc) {
        if (StringUtils.isEmpty(mcc)) {
            LogX.i(TAG, "switchCountry mcc is empty");
            return;
        }
        // Repeating the current MCC does nothing, so the alert and judge history lasts until the
        // country actually changes.
        if (mcc.equals(currentMcc)) {
            LogX.i(TAG, "switchCountry mcc is same");
            return;
        }
        currentMcc = mcc;
        lastAlertMcc = "";
        lastJudgeMcc = "";
        store();
    }

    public void alert(String mcc) {
        lastAlertMcc = mcc;
        store();
    }

    public void judge(String mcc) {
        lastJudgeMcc = mcc;
        store();
    }

    @Override
    public synchronized String store() {
        JSONObject json = new JSONObject();
        try {
            json.put("lastAlertMcc", lastAlertMcc);
            json.put("currentMcc", currentMcc);
            json.put("lastJudgeMcc", lastJudgeMcc);
        } catch (JSONException e) {
            LogX.e(TAG, "store JSONException");
        }
        putString(KEY, json.toString());
        return json.toString();
    }

    @Override
    public synchronized void restore(String content) {
        restorePrivate(content);
    }

    private synchronized void restorePrivate(String content) {
        try {
            JSONObject json = new JSONObject(content);
            // Missing keys become empty strings; on a parse error the fields keep their previous
            // values.
            lastAlertMcc = json.optString("lastAlertMcc", "");
            currentMcc = json.optString("currentMcc", "");
            lastJudgeMcc = json.optString("lastJudgeMcc", "");
        } catch (JSONException e) {
            LogX.e(TAG, "restore JSONException");
        }
    }
}
