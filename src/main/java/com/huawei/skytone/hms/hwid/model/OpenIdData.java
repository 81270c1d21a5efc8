/*
 * Pairs an account's uid with its openId and persists the pair as Gson JSON. store writes both
 * fields through GsonWrapper, and restore parses JSON into a temporary object and copies both
 * fields back.
 */
package com.huawei.skytone.hms.hwid.model;

import com.google.gson.annotations.SerializedName;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.ability.persistance.Storable;
import com.huawei.skytone.framework.ability.persistance.json.GsonWrapper;

/**
 * 华为帐号OpenIdData
 */
public class OpenIdData implements Storable {

    private static final String TAG = "OpenIdData";

    /**
     * 用户id
     */
    @SerializedName("uid")
    private String uid;

    /**
     * openId
     */
    @SerializedName("openId")
    private String openId;

    /**
     * 设置openId
     *
     * @param openId
     *            openId
     * @return This object
     */
    public OpenIdData setOpenId(String openId) {
        this.openId = openId;
        return this;
    }

    /**
     * 设置uid
     *
     * @param uid
     *            uid
     * @return This object
     */
    public OpenIdData setUid(String uid) {
        this.uid = uid;
        return this;
    }

    /**
     * 获取uid
     *
     * @return uid
     */
    public String getUid() {
        return uid;
    }

    /**
     * 获取openId
     *
     * @return openId
     */
    public String getOpenId() {
        return openId;
    }

    @Override
    public String store() {
        return GsonWrapper.toJSONString(this);
    }

    @Override
    public void restore(String packed) {
        // A null parse result leaves both current fields untouched and only logs a warning under
        // TAG.
        final OpenIdData openIdData = GsonWrapper.parseObject(packed, OpenIdData.class);

        if (openIdData != null) {
            // Both fields are overwritten together, so a key missing from the JSON sets that field
            // to null rather than keeping the old value.
            this.uid = openIdData.uid;
            this.openId = openIdData.openId;
        } else {
            Logger.w(TAG, "restore() OpenIdData null");
        }
    }

}
