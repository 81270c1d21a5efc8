/*
 * Models a popup policy for after leaving overseas: a type code from the nested Type constants, an
 * on/off switch and an array of PopupPolicy entries. decode parses a server JSON string in which
 * each policy entry is an object, and decodes each entry with the parent's type. store and restore
 * persist the policy as a JSON string in which each entry is kept as that PopupPolicy's own stored
 * string. decode and restore both require the type and switch keys. getPolicy and setPolicy copy
 * the array, so callers never hold the same array instance as this object.
 */
package com.huawei.skytone.support.data.model;

import android.text.TextUtils;

import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.ability.persistance.Storable;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 海外离境后策略弹窗策略
 */
public class AfterOverseaPolicy implements Serializable, Storable {

    private static final String TAG = "AfterOverseaPolicy";

    /**
     * 海外离境后策略弹窗类型。
     */
    public interface Type {
        /** 新用户 */
        int NEW_USER = 1;

        /** 体验券到期后执行 */
        int EXPERIENCE_COUPON_ARRIVAL_EXEC = 2;

        /** 普通券到期后执行 */
        int NORMAL_COUPON_ARRIVAL_EXEC = 3;

        /** 海外离境灵犀弹窗 */
        int SMART_ALERT = 4;

        /** 体验券续费时 */
        int EXPERIENCE_COUPON_RENEWAL_USING = 5;

        /** 普通券续费时 */
        int NORMAL_RENEWAL_USING = 6;

        /** 试用券到期后执行 */
        int TRY_OUT_ARRIVAL_EXEC = 7;

        /** 试用券使用中 */
        int TRY_OUT_IN_USE = 8;

        /** 试用券用完后 */
        int TRY_OUT_AFTER_USE = 9;

        /** 灵犀弹窗。 */
        int OVER_SEA_SMART_ALERT = 10;
    }

    /**
     * 海外离境后策略弹窗开关打开状态。
     */
    public static final int POPUP_SWITCH_ON = 1;

    private static final long serialVersionUID = -3248223822466708563L;

    /** 类型 */
    private int type;

    /** 开关 */
    private int popupSwitch;

    /** 弹窗策略 */
    private PopupPolicy[] policy;

    /**
     * 获取 类型
     *
     * @return 类型。
     */
    public int getType() {
        return type;
    }

    /**
     * 设置 类型
     *
     * @param type type
     */
    public void setType(int type) {
        this.type = type;
    }

    /**
     * 获取开关
     *
     * @return 开关
     */
    public int getPopupSwitch() {
        return popupSwitch;
    }

    /**
     * 设置 popupSwitch开关值。
     *
     * @param popupSwitch 开关值
     */
    public void setPopupSwitch(int popupSwitch) {
        this.popupSwitch = popupSwitch;
    }

    /**
     * 字符串解码。
     *
     * @param str 待解码字符串
     * @return AfterOverseaPolicy
     */
    public static AfterOverseaPolicy decode(String str) throws JSONException {
        JSONObject info = new JSONObject(str);
        AfterOverseaPolicy afterOverseaPolicy = new AfterOverseaPolicy();
        // type is read first because each PopupPolicy.decode below is given it.
        afterOverseaPolicy.type = info.getInt("type");
        // The JSON key is switch, a Java keyword, so the field is named popupSwitch; a missing key
        // throws.
        afterOverseaPolicy.popupSwitch = info.getInt("switch");
        // Without a policy key the array stays null, which getPolicy turns into an empty array.
        if (info.has("policy")) {
            JSONArray infoArr = info.getJSONArray("policy");
            int policySize = infoArr.length();
            afterOverseaPolicy.policy = new PopupPolicy[policySize];
            for (int i = 0; i < policySize; i++) {
                afterOverseaPolicy.policy[i] = PopupPolicy.decode(afterOverseaPolicy.type, infoArr.getJSONObject(i));
            }
        }
        return afterOverseaPolicy;
    }

    @Override
    public String store() {
        JSONObject object = new JSONObject();
        try {
            object.put("type", this.type);
            object.put("switch", this.popupSwitch);
            // A null or empty array writes no policy key, so a later restore leaves policy as it
            // was.
            if (null != this.policy && policy.length > 0) {
                JSONArray array = new JSONArray();
                for (PopupPolicy popupPolicy : this.policy) {
                    // Each entry is put into the array as a string, which restore reads with
                    // getString(i) rather than decode's getJSONObject(i).
                    array.put(popupPolicy.store());
                }
                object.put("policy", array);
            }
        } catch (JSONException e) {
            Logger.e(TAG, "Store to JSONObject failed for JSONException");
            Logger.d(TAG, "Store to JSONObject failed for JSONException :" + e.getMessage());
            return null;
        }
        return object.toString();
    }

    @Override
    public void restore(String str) {
        if (TextUtils.isEmpty(str)) {
            Logger.e(TAG, "Restore AfterOverseaPolicy failed! For the store string is null or empty!");
            return;
        }
        try {
            JSONObject info = new JSONObject(str);
            // getInt makes type and switch required; if either is missing, the exception is only
            // logged and policy is not read.
            this.type = info.getInt("type");
            this.popupSwitch = info.getInt("switch");
            if (info.has("policy")) {
                JSONArray infoArr = info.getJSONArray("policy");
                int policySize = infoArr.length();
                this.policy = new PopupPolicy[policySize];
                for (int i = 0; i < policySize; i++) {
                    PopupPolicy policy = new PopupPolicy();
                    // An exception partway through leaves this.policy holding the new array, with
                    // the later slots still null.
                    policy.restore(infoArr.getString(i));
                    this.policy[i] = policy;
                }
            }

        } catch (JSONException e) {
            Logger.e(TAG, "Restore failed! For the JSONException.");
            Logger.d(TAG, "Restore failed! For the JSONException: " + e.getMessage());
        }
    }

    /**
     * 获取弹窗策略。
     *
     * @return 弹窗策略的副本，无策略时为空数组
     */
    public PopupPolicy[] getPolicy() {
        if (null == policy) {
            // Each call with no policy returns a new empty array.
            return new PopupPolicy[0];
        } else {
            return policy.clone();
        }
    }

    /**
     * setter方法。
     *
     * @param policy 弹窗策略
     */
    public void setPolicy(PopupPolicy[] policy) {
        if (null == policy) {
            // null is stored as an empty array, so store then omits the policy key.
            this.policy = new PopupPolicy[0];
        } else {
            this.policy = policy.clone();
        }
    }
}
