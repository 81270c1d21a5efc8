/*
 * Parses the JSON string produced by HttpProxyOOBEExecutor.getPrivateInfo into device id,
 * language, version, UDID and a UDID-support flag, which are exposed through getters and a few
 * setters. Fields whose keys are absent stay null, and the flag stays false.
 */
package com.huawei.skytone.base.http.model;

import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.framework.utils.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 隐私信息，主要是终端ID和语言信息
 */
public final class PrivateInfo {
    /**
     * LOG TAG
     */
    private static final String TAG = "PrivateInfo";
    /**
     * 终端ID
     */
    private String pid;
    /**
     * 语言信息
     */
    private String lan;
    /**
     * 版本信息
     */
    private String ver;

    private String udid;

    /**
     * Defaults to false, so a missing or unparsable "Supportudid" key reads as no UDID support.
     */
    private boolean isSupportUdid = false;

    /**
     * 禁止外部对此类进行实例化
     */
    private PrivateInfo() {
    }

    /**
     * PrivateInfo
     * @param data json data
     */
    public PrivateInfo(String data) {
        try {
            // Empty input leaves every field at its default instead of failing.
            if (StringUtils.isEmpty(data)) {
                LogX.e(TAG, "data is empty !");
                return;
            }
            JSONObject jsonObject = new JSONObject(data);
            // Each key is read only if present; the key "id" fills pid and "land" fills lan.
            if (jsonObject.has("id")) {
                pid = jsonObject.getString("id");
            }
            if (jsonObject.has("land")) {
                lan = jsonObject.getString("land");
            }
            if (jsonObject.has("ver")) {
                ver = jsonObject.getString("ver");
            }
            if (jsonObject.has("udid")) {
                udid = jsonObject.getString("udid");
            }
            if (jsonObject.has("Supportudid")) {
                isSupportUdid = jsonObject.getBoolean("Supportudid");
            }
        } catch (JSONException e) {
            // A type mismatch stops parsing midway: for {"id":"a","Supportudid":"x"}, pid becomes
            // "a" but getBoolean throws on "x", so isSupportUdid stays false; malformed JSON
            // leaves every field unset.
            LogX.d(TAG, "PrivateInfo exception: " + e.getMessage());
        }
    }

    /**
     * 获取终端ID
     *
     * @return 终端ID
     */
    public String getPid() {
        return pid;
    }

    /**
     * 设置终端ID
     *
     * @param pid 终端ID
     */
    public void setPid(final String pid) {
        this.pid = pid;
    }

    /**
     * 获取语言信息
     *
     * @return 语言信息
     */
    public String getLan() {
        return lan;
    }

    /**
     * 设置语言信息
     *
     * @param lan 语言信息
     */
    public void setLan(final String lan) {
        this.lan = lan;
    }

    public String getVer() {
        return ver;
    }

    public void setVer(String ver) {
        this.ver = ver;
    }

    public String getUdid() {
        return udid;
    }

    public boolean isSupportUdid() {
        return isSupportUdid;
    }
}
