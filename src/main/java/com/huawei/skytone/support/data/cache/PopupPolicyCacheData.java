/*
 * Holds popup policies of two kinds, as BeforeOverseaPolicy and AfterOverseaPolicy arrays,
 * together with a data version and an ability version, and converts them to and from JSON. The
 * constructor and both getters copy the arrays, so the held arrays are not shared with callers,
 * though the policy objects inside them are. store writes abilityVer, dataVer and each non-empty
 * array. restore reads abilityVer first and stops when it differs from ABILITY_VER, leaving the
 * rest unchanged so that PopupPolicyCache.getCacheData can reject the object.
 */
package com.huawei.skytone.support.data.cache;

import android.text.TextUtils;

import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.ability.persistance.Storable;
import com.huawei.skytone.framework.utils.ArrayUtils;
import com.huawei.skytone.support.data.model.AfterOverseaPolicy;
import com.huawei.skytone.support.data.model.BeforeOverseaPolicy;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 弹框策略缓存数据类。
 */
public class PopupPolicyCacheData implements Serializable, Storable {
    /**
     * 能力版本号。
     */
    public static final int ABILITY_VER = 4;

    /**
     * 服务器数据版本未知情况下的默认值，外部直接使用。
     */
    public static final String DEFAULT_SERVER_VER = "0";

    /**
     * 序列化版本识别码。
     */
    private static final long serialVersionUID = 7019905016708667183L;

    /**
     * 日志的TAG。
     */
    private static final String TAG = "PopupPolicyCacheData";

    /**
     * 能力版本号，为空比较的号。
     */
    private int abilityVer = ABILITY_VER;

    /**
     * 数据版本号，服务器根据这个号判别数据是否有更新。
     */
    private String dataVer;

    /**
     * 本地数据。
     */
    private BeforeOverseaPolicy[] beforeOverseaPolicies;

    /**
     * International rules; never null after construction, and empty when none were given.
     */
    private AfterOverseaPolicy[] afterOverseaPolicies;

    /**
     * 获取能力版本号。默认为{@link #ABILITY_VER}
     *
     * @return 能力版本号
     */
    public int getAbilityVer() {
        return abilityVer;
    }

    /**
     * 获取数据版本号。
     *
     * @return 数据版本号
     */
    public String getDataVer() {
        return dataVer;
    }

    /**
     * 构造方法。
     *
     * @param dataVer 数据版本信息
     * @param beforeOverseaPolicies 国内的弹框规则列表
     * @param afterOverseaPolicies 国际的弹框规则列表
     */
    public PopupPolicyCacheData(String dataVer,
                                BeforeOverseaPolicy[] beforeOverseaPolicies,
                                AfterOverseaPolicy[] afterOverseaPolicies) {
        this.dataVer = dataVer;

        if (null == beforeOverseaPolicies) {
            // A null argument becomes an empty array, so store and the getters can treat both
            // arrays as present.
            this.beforeOverseaPolicies = new BeforeOverseaPolicy[0];
        } else {
            // clone copies only the array, so the policy objects inside it are still the caller's.
            this.beforeOverseaPolicies = beforeOverseaPolicies.clone();
        }

        if (null == afterOverseaPolicies) {
            this.afterOverseaPolicies = new AfterOverseaPolicy[0];
        } else {
            this.afterOverseaPolicies = afterOverseaPolicies.clone();
        }
    }

    /**
     * 获取国际规则列表，不会返回null，如果需要，会返回一个长度为0的列表。
     *
     * @return 处理后的规则列表
     */
    public AfterOverseaPolicy[] getAfterOverseaPolicies() {
        // A fresh copy is returned on every call, so writing into the result leaves this object
        // unchanged.
        return null == afterOverseaPolicies ? new AfterOverseaPolicy[0] : afterOverseaPolicies.clone();
    }

    /**
     * 获取国内规则列表，不会返回null，如果需要，会返回一个长度为0的列表。
     *
     * @return 处理后的规则列表
     */
    public BeforeOverseaPolicy[] getBeforeOverseaPolicies() {
        return null == beforeOverseaPolicies ? new BeforeOverseaPolicy[0] : beforeOverseaPolicies.clone();
    }

    /**
     * 返回对象的字符串描述，在当前场景下更显示数目。
     *
     * @return 字符串描述
     */
    @Override
    public String toString() {
        // Only array sizes are printed; for example, two domestic rules and no international rules
        // show as beforeOverseaPolicies=2, afterOverseaPolicies=0.
        return "PopupPolicyCacheData{" +
                "abilityVer=" + abilityVer +
                ", dataVer=" + dataVer +
                ", beforeOverseaPolicies=" + ArrayUtils.size(beforeOverseaPolicies) +
                ", afterOverseaPolicies=" + ArrayUtils.size(afterOverseaPolicies) +
                "}";
    }

    /**
     * 将缓存数据的json序列。
     *
     * @return 如果序列化成功，返回json串，否则返回null
     */
    @Override
    public String store() {
        JSONObject json = new JSONObject();
        try {
            json.put("abilityVer", abilityVer);
            json.put("dataVer", dataVer);

            // Empty arrays are left out of the JSON, and for a missing key restore keeps whatever
            // array the object already held.
            if (null != afterOverseaPolicies && afterOverseaPolicies.length > 0) {
                JSONArray array = new JSONArray();
                for (AfterOverseaPolicy afterOverseaCmd : afterOverseaPolicies) {
                    // restore reads each element back with getString and hands it to that
                    // element's restore, so whatever each element's store writes must be readable
                    // that way.
                    array.put(afterOverseaCmd.store());
                }
                json.put("afterOverseaPolicies", array);
            }
            if (null != beforeOverseaPolicies && beforeOverseaPolicies.length > 0) {
                JSONArray array = new JSONArray();
                for (BeforeOverseaPolicy beforeOverseaCmd : beforeOverseaPolicies) {
                    array.put(beforeOverseaCmd.store());
                }
                json.put("beforeOverseaPolicies", array);
            }
            Logger.i(TAG, "PopupPolicyCacheData store:");
        } catch (JSONException e) {
            Logger.e(TAG, "Store to JSONObject failed for JSONException");
            Logger.d(TAG, "Store to JSONObject failed for JSONException:" + e.getMessage());
            // null tells the caller that serialization failed, rather than giving back a partial
            // string.
            return null;
        }
        return json.toString();
    }

    /**
     * 根据json对缓存数据数据进行反序列化
     *
     * @param storeString json串
     */
    @Override
    public void restore(String storeString) {
        if (TextUtils.isEmpty(storeString)) {
            Logger.e(TAG, "Restore PopupPolicyCacheData failed! For the store string is null or empty!");
            return;
        }
        try {
            JSONObject json = new JSONObject(storeString);
            abilityVer = json.getInt("abilityVer");
            // abilityVer has already been overwritten at this point, so a rejected string still
            // leaves its version on the object, where the cache can detect it.
            if (abilityVer != ABILITY_VER) {
                Logger.e(TAG, "Restore PopupPolicyCacheData failed! ability ver incompatible");
                return;
            }
            // A missing dataVer throws JSONException, which ends the restore with both arrays
            // unchanged.
            dataVer = json.getString("dataVer");

            if (json.has("beforeOverseaPolicies")) {
                JSONArray policyArray = json.getJSONArray("beforeOverseaPolicies");
                int policyNum = policyArray.length();
                // The new array is sized from the JSON and replaces the old one; a parse error
                // partway through leaves the later slots null.
                beforeOverseaPolicies = new BeforeOverseaPolicy[policyNum];

                for (int i = 0; i < policyNum; i++) {
                    BeforeOverseaPolicy beforeOverseaPolicy = new BeforeOverseaPolicy();
                    beforeOverseaPolicy.restore(policyArray.getString(i));
                    beforeOverseaPolicies[i] = beforeOverseaPolicy;
                }
            }

            if (json.has("afterOverseaPolicies")) {
                JSONArray policyArray = json.getJSONArray("afterOverseaPolicies");
                int policyNum = policyArray.length();
                afterOverseaPolicies = new AfterOverseaPolicy[policyNum];

                for (int i = 0; i < policyNum; i++) {
                    AfterOverseaPolicy afterOverseaPolicy = new AfterOverseaPolicy();
                    afterOverseaPolicy.restore(policyArray.getString(i));
                    afterOverseaPolicies[i] = afterOverseaPolicy;
                }
            }
            Logger.i(TAG, "PopupPolicyCacheData restore:");
        } catch (JSONException e) {
            Logger.e(TAG, "Restore failed! For the JSONException");
            // Failures are only logged; the object keeps whatever fields were set before the
            // exception.
            Logger.d(TAG, "Restore failed! For the JSONException: " + e.getMessage());
        }
    }
}
