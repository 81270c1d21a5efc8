/*
 * Models one notification policy and converts it between three forms: the server JSON read by
 * decode, a JSON string written by store and read back by restore, and Java serialization. decode
 * and restore build the nested period, enhanced period and per-language content objects through
 * those classes' own decode or restore, and a JSONException anywhere in the nested parsing aborts
 * the whole policy. The server form and the stored form use different key names ("probabilities",
 * "enhancedPeriod", "content" versus "probability", "enhancePeriod", "contents"), so decode input
 * cannot be passed to restore, or the reverse.
 */
package com.huawei.skytone.support.data.model;

import android.text.TextUtils;

import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.ability.persistance.Storable;
import com.huawei.skytone.framework.ability.persistance.json.GsonWrapper;
import com.huawei.skytone.framework.utils.ArrayUtils;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息策略.
 */
public class NotificationPolicy implements Serializable, Storable {
    private static final long serialVersionUID = -4162726127594221876L;

    private static final String TAG = "NotificationPolicy";

    /**
     * Values for the type field; decode and restore copy the integer without checking it against
     * these.
     */
    public static interface Type{
        int GENERAL = 0;

        int RESERVED_AIRTIKET = 1;

        int RESERVED_HOTEL = 2;
    }

    /**
     * 消息策略ID.
     */
    private String policyId;

    /**
     * 消息策略类型。
     * {Type}
     */
    private int type;

    /**
     * 消息下发概率.
     */
    private String probability;

    /**
     * 场合标识符
     */
    private int[] labels;

    /**
     * 生命周期.
     */
    private NotiPolicyPeriod period;

    /**
     * 紧急增强场合生命周期。
     */
    private NotiPolicyEnhancePeriod enhancePeriod;

    /**
     * 消息下发内容
     */
    private final ArrayList<NotificationPolicyContent> contents = new ArrayList<>();

    public String getPolicyId() {
        return policyId;
    }
    public int getType() {
        return type;
    }
    public String getProbability() {
        return probability;
    }
    public NotiPolicyPeriod getPeriod() {
        return period;
    }
    public NotiPolicyEnhancePeriod getEnhancePeriod() {
        return enhancePeriod;
    }
    public ArrayList<NotificationPolicyContent> getContents() {
        return contents;
    }
    /**
     * 解析策略描述策略.
     */
    public static NotificationPolicy decode(JSONObject data) {
        if(data == null)
            return null;
        NotificationPolicy policy;
        // policyId and type are required: getString and getInt throw when either key is missing,
        // and the catch turns that into a null result. Every other key is optional and leaves its
        // field null, or for contents empty.
        try {
            policy = new NotificationPolicy();
            policy.policyId = data.getString("policyId");
            policy.type = data.getInt("type");
            if (data.has("probabilities")) {
                policy.probability = data.getString("probabilities");
            }
            if (data.has("labels")) {
                policy.labels = decodeJSONArrayToInteger(data.getJSONArray("labels"));
            }
            if (data.has("period")) {
                policy.period = NotiPolicyPeriod.decode(data.getString("period"));
            }
            if (data.has("enhancedPeriod")) {
                policy.enhancePeriod = GsonWrapper.parseObject(data.getString("enhancedPeriod"),
                    NotiPolicyEnhancePeriod.class);
            }
            if (data.has("content")) {
                // The value is read with getString and parsed again, so it may arrive either as a
                // nested JSON array or as a string holding array text; each element is likewise
                // passed on as a string.
                JSONArray contentArray = new JSONArray(data.getString("content"));
                for (int i = 0, len = contentArray.length(); i < len; i++) {
                    // NotificationPolicyContent.decode throws for an empty element or one without
                    // "mccs", which drops the whole policy rather than skipping that entry.
                    policy.contents.add(NotificationPolicyContent.decode(contentArray.getString(i)));
                }
            }
            return policy;
        } catch (JSONException e) {
            Logger.e(TAG, "decode policy failed. JSONException");
            Logger.d(TAG, "decode policy failed. JSONException " + e.getMessage());
            return null;
        }
    }

    @Override
    public String store() {
        JSONObject result = new JSONObject();
        try {
            result.put("policyId", this.policyId);
            result.put("type", this.type);
            // JSONObject.put with a null value removes the key, so a null probability is simply
            // absent and restore's has check keeps the field null.
            result.put("probability", this.probability);
            // A null labels array is not written; restore() reads "labels" only when
            // the key is present.
            if (this.labels != null) {
                result.put("labels", new JSONArray(this.labels));
            }
            if (period != null) {
                result.put("period", period.store());
            }
            if (enhancePeriod != null) {
                result.put("enhancePeriod", enhancePeriod.store());
            }
            // When contents counts as empty here the key is left out, and restore then leaves
            // contents cleared.
            if (!ArrayUtils.isEmpty(contents)) {
                JSONArray arr = new JSONArray();
                for (NotificationPolicyContent content : contents) {
                    arr.put(content.store());
                }
                result.put("contents", arr);
            }
        } catch (JSONException e) {
            Logger.d(TAG, "Store to JSONObject failed for JSONException: " + e.getMessage());
            Logger.e(TAG, "Store to JSONObject failed for JSONException");
            result = null;
        }
        // A JSONException yields null instead of a partial string.
        return result == null ? null : result.toString();
    }


    @Override
    public void restore(String store) {
        if(TextUtils.isEmpty(store)) {
            Logger.e(TAG, "Restore NotificationPolicy failed! For the store string is null or empty!");
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(store);
            // policyId and type are read first and are required; if either is missing the catch
            // logs and returns, leaving any field assigned before the failure changed and the rest
            // untouched.
            this.policyId = jsonObject.getString("policyId");
            this.type = jsonObject.getInt("type");
            if(jsonObject.has("probability")) {
                this.probability = jsonObject.getString("probability");
            }
            if (jsonObject.has("labels")) {
                this.labels = decodeJSONArrayToInteger(jsonObject.getJSONArray("labels"));
            }
            if (jsonObject.has("period")) {
                this.period = new NotiPolicyPeriod();
                this.period.restore(jsonObject.getString("period"));
            }
            if (jsonObject.has("enhancePeriod")) {
                this.enhancePeriod = new NotiPolicyEnhancePeriod();
                this.enhancePeriod.restore(jsonObject.getString("enhancePeriod"));
            }
            // Clearing first keeps repeated restores on the same instance from appending duplicate
            // contents.
            this.contents.clear();
            if(jsonObject.has("contents")) {
                JSONArray array = jsonObject.getJSONArray("contents");
                for(int i = 0, len = array.length(); i < len; i++) {
                    // A fresh content object per element matters because
                    // NotificationPolicyContent.restore appends to its mcc list instead of
                    // replacing it.
                    NotificationPolicyContent content = new NotificationPolicyContent();
                    content.restore(array.getString(i));
                    this.contents.add(content);
                }
            }
        }  catch (JSONException e) {
            Logger.e(TAG, "Restore " + this.getClass().getSimpleName()
                + " failed! For the JSONException");
            Logger.d(TAG, "Restore " + this.getClass().getSimpleName()
                + " failed! For the JSONException: " + e.getMessage());
        }
    }

    /**
     * getInt also accepts numeric strings such as "3"; any other element throws, which fails the
     * caller's whole decode or restore. A null array gives an empty array.
     */
    private static int[] decodeJSONArrayToInteger(JSONArray data) throws JSONException {
        if (data == null) {
            return new int[0];
        }
        int[] result = new int[data.length()];
        for (int i = 0; i < result.length; i++) {
            result[i] = data.getInt(i);
        }
        return result;
    }

    /**
     * Returns a copy so callers cannot change the stored labels, and an empty array instead of
     * null when no labels were read.
     */
    public int[] getLabels() {
        if (labels == null) {
            return new int[0];
        }
        return labels.clone();
    }
}
