/*
 * Holds three rebuy thresholds that are read from a nested "rebuyPolicy" JSON object and written
 * to shared preference storage through VSimSpManager. decode starts from an instance whose fields
 * are all -1 and overwrites them only when the nested object is present. save then persists the
 * three values, or -1 for each when it is given null. Setters return this, so calls can be
 * chained.
 */
package com.huawei.android.vsim.interfaces.model;

import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.base.sp.VSimSpManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 流量包购买策略
 *
 */
public class ReBuyPolicy {
    private static final String TAG = "ReBuyPolicy";

    /**
     * 触发购买的流量阈值
     */
    private int reBuyTraffic = -1;

    /**
     * 触发购买的时长阈值
     */
    private int reBuyTime = -1;

    /**
     * 限速通知阈值
     */
    private int limitNotifyThreshold = -1;

    public ReBuyPolicy() {
    }

    public static ReBuyPolicy decode(JSONObject jsonObject) throws JSONException {
        ReBuyPolicy reBuyPolicy = new ReBuyPolicy();
        // A missing or non-object "rebuyPolicy" entry skips the block, so the returned instance
        // keeps -1 in all three fields.
        JSONObject jsonObj = jsonObject.optJSONObject("rebuyPolicy");
        if (jsonObj != null) {
            reBuyPolicy.setReBuyTraffic(jsonObj.optInt("rebuyTraffic", -1));
            reBuyPolicy.setReBuyTime(jsonObj.optInt("rebuyTime", -1));
            // The key is read with the spelling "thorttlingNotifyThreshold", and the sender must
            // use that exact spelling.
            reBuyPolicy.setLimitNotifyThreshold(jsonObj.optInt("thorttlingNotifyThreshold", -1));
        }
        LogX.i(TAG, "reBuyPolicy:" + reBuyPolicy);
        return reBuyPolicy;
    }

    public int getReBuyTraffic() {
        return reBuyTraffic;
    }

    public ReBuyPolicy setReBuyTraffic(int reBuyTraffic) {
        this.reBuyTraffic = reBuyTraffic;
        return this;
    }

    public int getReBuyTime() {
        return reBuyTime;
    }

    public ReBuyPolicy setReBuyTime(int reBuyTime) {
        this.reBuyTime = reBuyTime;
        return this;
    }

    public int getLimitNotifyThreshold() {
        return limitNotifyThreshold;
    }

    public ReBuyPolicy setLimitNotifyThreshold(int limitNotifyThreshold) {
        this.limitNotifyThreshold = limitNotifyThreshold;
        return this;
    }

    /**
     * Passing null stores -1 for all three values, which overwrites any thresholds saved by an
     * earlier policy.
     */
    public static void save(ReBuyPolicy reBuyPolicy) {
        if (reBuyPolicy != null) {
            VSimSpManager.getInstance().saveRebuyTraffic(reBuyPolicy.getReBuyTraffic());
            VSimSpManager.getInstance().saveRebuyTime(reBuyPolicy.getReBuyTime());
            VSimSpManager.getInstance().saveThorttlingNotifyThreshold(reBuyPolicy.getLimitNotifyThreshold());
        } else {
            VSimSpManager.getInstance().saveRebuyTraffic(-1);
            VSimSpManager.getInstance().saveRebuyTime(-1);
            VSimSpManager.getInstance().saveThorttlingNotifyThreshold(-1);
        }
    }
    @Override
    public String toString() {
        return "ReBuyPolicy{" +
            "reBuyTraffic=" + reBuyTraffic +
            ", reBuyTime=" + reBuyTime +
            ", limitNotifyThreshold=" + limitNotifyThreshold +
            '}';
    }
}
