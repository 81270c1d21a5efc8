/*
 * Holds a pre-departure recommendation: a trigger type, a probability level and an on/off switch,
 * each stored as an int. decode builds a policy from a JSON string and passes errors on. restore
 * fills an existing policy and only logs errors. store writes the format that both of them read.
 */
package com.huawei.skytone.support.data.model;

import android.text.TextUtils;

import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.ability.persistance.Storable;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 出境前推荐信息
 *
 */
public class BeforeOverseaPolicy implements Serializable, Storable {
    private static final long serialVersionUID = -7830417330685753468L;

    /**
     * 高概率
     */
    public static final int PROBABILITY_HIGH = 1;

    /**
     * 中概率
     */
    public static final int PROBABILITY_MID = 2;

    /**
     * 低概率
     */
    public static final int PROBABILITY_LOW = 3;

    /**
     * 航班类型
     */
    public static final int FLIGHT_TYPE = 1;

    /**
     * 登机口类型
     */
    public static final int GATE_TYPE = 2;

    /**
     * 预约无登机牌类型
     */
    public static final int NO_TICKET_TYPE = 3;

    /**
     * 预约高铁类型
     */
    public static final int HIGH_SPEED_TRAIN_TYPE = 4;

    /**
     * 开关打开
     */
    public static final int SWITCH_ON = 1;

    /**
     * 开关关闭
     */
    public static final int SWITCH_OFF = 0;

    private static final String TAG = "BeforeOverseaPolicy";

    /**
     * The expected values are the *_TYPE constants, 1 to 4. Nothing here checks the range, so
     * decode accepts any int.
     */
    private int type;

    /**
     * Takes one of PROBABILITY_HIGH, PROBABILITY_MID or PROBABILITY_LOW, where a smaller number
     * means a higher probability.
     */
    private int probability;

    /**
     * Stored under the JSON key "switch". SWITCH_ON is 1 and SWITCH_OFF is 0, which is also the
     * value of a new instance.
     */
    private int recommendSwitch;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getProbability() {
        return probability;
    }

    public void setProbability(int probability) {
        this.probability = probability;
    }

    public int getRecommendSwitch() {
        return recommendSwitch;
    }

    public void setRecommendSwitch(int recommendSwitch) {
        this.recommendSwitch = recommendSwitch;
    }

    /**
     * 解码 BeforeOverseaPolicy
     *
     * @param store 字符串
     * @return 出境前推荐信息
     */
    public static BeforeOverseaPolicy decode(String store) throws JSONException {
        // All three keys are required, and getInt throws JSONException when one is missing or not
        // numeric, so {"type":1,"probability":2} fails on switch.
        JSONObject object = new JSONObject(store);
        BeforeOverseaPolicy policy = new BeforeOverseaPolicy();
        policy.type = object.getInt("type");
        policy.probability = object.getInt("probability");
        policy.recommendSwitch = object.getInt("switch");
        return policy;
    }

    @Override
    public String store() {
        JSONObject object = new JSONObject();
        try {
            object.put("type", type);
            object.put("probability", probability);
            object.put("switch", recommendSwitch);
        } catch (JSONException e) {
            Logger.d(TAG, "Store to JSONObject failed for JSONException: " + e.getMessage());
            Logger.e(TAG, "Store to JSONObject failed for JSONException");
            return null;
        }
        return object.toString();
    }

    @Override
    public void restore(String store) {
        if (TextUtils.isEmpty(store)) {
            Logger.e(TAG, "Restore BeforeOverseaPolicy failed! For the store string is null or empty!");
            return;
        }
        try {
            JSONObject object = new JSONObject(store);
            // Fields are set in order, so a missing probability leaves type already updated and
            // the switch value unchanged.
            type = object.getInt("type");
            probability = object.getInt("probability");
            recommendSwitch = object.getInt("switch");
        } catch (JSONException e) {
            Logger.e(TAG, "Restore failed! For the JSONException");
            Logger.d(TAG, "Restore failed! For the JSONException: " + e.getMessage());
        }
    }
}
