/*
 * Holds one account's profile and tokens and moves them between three forms: Gson JSON through
 * store and restore, a Bundle through toBundle and fromBundle, and a plain copy. The seven profile
 * fields go through every form. accessToken and authorizationCode are skipped by restore and copy
 * and travel only in the Bundle. equals and hashCode cover all nine fields, and toString shows
 * them only when debug logging is supported.
 */
package com.huawei.skytone.hms.hwid.model;

import android.os.Bundle;

import androidx.annotation.Keep;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.ability.persistance.Storable;
import com.huawei.skytone.framework.ability.persistance.json.GsonWrapper;

/**
 *  hiSkytone对外账号信息
 */
@Keep
public class HwAccount implements Storable {

    /**
     * Log tag for the warning restore writes when parsing gives null.
     */
    private static final String TAG = "HwAccount";

    /**
     * 用户ID
     */
    @SerializedName("uid")
    private String uid;

    /**
     * 头像地址
     */
    @SerializedName("headPicUrl")
    private String headPicUrl;

    /**
     * 用户显示名
     */
    @SerializedName("displayName")
    private String displayName;

    /**
     * 服务注册的国家码
     */
    @SerializedName("serviceCountryCode")
    private String serviceCountryCode;

    /**
     * 登录环境的国家码
     */
    @SerializedName("countryCode")
    private String countryCode;

    /**
     * openId
     */
    @SerializedName("openId")
    private String openId;

    /**
     * 年龄段
     */
    @SerializedName("ageRange")
    private String ageRange;

    /**
     * AccessToken
     */
    @Expose(serialize = false, deserialize = false)
    private String accessToken;

    /**
     * authorizationCode
     */
    @Expose(serialize = false, deserialize = false)
    private String authorizationCode;

    /**
     * 设置accessToken
     *
     * @param accessToken
     *            accessToken
     * @return This object
     */
    public HwAccount setAccessToken(String accessToken) {
        // Tokens set here live only in memory and in the Bundle form; restore and copy do not
        // carry them.
        this.accessToken = accessToken;
        return this;
    }

    /**
     * 设置年龄段
     *
     * @param ageRange
     *            ageRange
     * @return This object
     */
    public HwAccount setAgeRange(String ageRange) {
        // isChild treats the value "2" as a child account; any other value, including null, is
        // not.
        this.ageRange = ageRange;
        return this;
    }

    /**
     * 设置authorizationCode
     *
     * @param authorizationCode
     *            authorizationCode
     * @return This object
     */
    public HwAccount setAuthorizationCode(String authorizationCode) {
        this.authorizationCode = authorizationCode;
        return this;
    }

    /**
     * 设置登录环境的国家码
     *
     * @param countryCode
     *            countryCode
     * @return This object
     */
    public HwAccount setCountryCode(String countryCode) {
        this.countryCode = countryCode;
        return this;
    }

    /**
     * 设置用户显示名
     *
     * @param displayName
     *            displayName
     * @return This object
     */
    public HwAccount setDisplayName(String displayName) {
        this.displayName = displayName;
        return this;
    }

    /**
     * 设置头像地址
     *
     * @param headPicUrl
     *            headPicUrl
     * @return This object
     */
    public HwAccount setHeadPicUrl(String headPicUrl) {
        this.headPicUrl = headPicUrl;
        return this;
    }

    /**
     * 设置openId
     *
     * @param openId
     *            openId
     * @return This object
     */
    public HwAccount setOpenId(String openId) {
        this.openId = openId;
        return this;
    }

    /**
     * 设置服务注册的国家码
     *
     * @param serviceCountryCode
     *            serviceCountryCode
     * @return This object
     */
    public HwAccount setServiceCountryCode(String serviceCountryCode) {
        this.serviceCountryCode = serviceCountryCode;
        return this;
    }

    /**
     * 设置用户ID
     *
     * @param uid
     *            uid
     * @return This object
     */
    public HwAccount setUid(String uid) {
        this.uid = uid;
        return this;
    }

    /**
     * equals calls this on the other object. So a subclass that overrides it to require its own
     * type stays unequal to a plain HwAccount in both directions, keeping equals symmetric.
     */
    protected boolean canEqual(final Object other) {
        return other instanceof HwAccount;
    }

    @Override
    public boolean equals(final Object other) {
        // The same reference returns true at once, before any field is read.
        if (other == this) {
            return true;
        }
        // Rejects null and unrelated types, which also guards the cast below.
        if (!(other instanceof HwAccount)) {
            return false;
        }
        final HwAccount other1 = (HwAccount) other;
        if (!other1.canEqual((Object) this)) {
            return false;
        }
        final Object this$uid = getUid();
        final Object other$uid = other1.getUid();
        // Each field check treats two nulls as equal and a null against a non-null as unequal, and
        // returns false at the first mismatch.
        if (this$uid == null ? other$uid != null : !this$uid.equals(other$uid)) {
            return false;
        }
        final Object this$headPicUrl = getHeadPicUrl();
        final Object other$headPicUrl = other1.getHeadPicUrl();
        if (this$headPicUrl == null ? other$headPicUrl != null : !this$headPicUrl.equals(other$headPicUrl)) {
            return false;
        }
        final Object this$displayName = getDisplayName();
        final Object other$displayName = other1.getDisplayName();
        if (this$displayName == null ? other$displayName != null : !this$displayName.equals(other$displayName)) {
            return false;
        }
        final Object this$serviceCountryCode = getServiceCountryCode();
        final Object other$serviceCountryCode = other1.getServiceCountryCode();
        if (this$serviceCountryCode == null ? other$serviceCountryCode != null
                : !this$serviceCountryCode.equals(other$serviceCountryCode)) {
            return false;
        }
        final Object this$countryCode = getCountryCode();
        final Object other$countryCode = other1.getCountryCode();
        if (this$countryCode == null ? other$countryCode != null : !this$countryCode.equals(other$countryCode)) {
            return false;
        }
        final Object this$openId = getOpenId();
        final Object other$openId = other1.getOpenId();
        if (this$openId == null ? other$openId != null : !this$openId.equals(other$openId)) {
            return false;
        }
        final Object this$ageRange = getAgeRange();
        final Object other$ageRange = other1.getAgeRange();
        if (this$ageRange == null ? other$ageRange != null : !this$ageRange.equals(other$ageRange)) {
            return false;
        }
        final Object this$accessToken = getAccessToken();
        final Object other$accessToken = other1.getAccessToken();
        // The token fields count too. So an account made by copy, or by restore into a new object,
        // has null tokens and is unequal to a source that held a token, even when all seven
        // profile fields match.
        if (this$accessToken == null ? other$accessToken != null : !this$accessToken.equals(other$accessToken)) {
            return false;
        }
        final Object this$authorizationCode = getAuthorizationCode();
        final Object other$authorizationCode = other1.getAuthorizationCode();
        if (this$authorizationCode == null ? other$authorizationCode != null
                : !this$authorizationCode.equals(other$authorizationCode)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Uses the same nine fields as equals, so equal accounts hash alike. Each step multiplies
        // by 59 and adds the field hash, or 43 for null, with int overflow wrapping. With every
        // field null, the first two steps give 1*59+43=102 and 102*59+43=6061.
        final int PRIME = 59;
        int result = 1;
        final Object $uid = getUid();
        result = result * PRIME + ($uid == null ? 43 : $uid.hashCode());
        final Object $headPicUrl = getHeadPicUrl();
        result = result * PRIME + ($headPicUrl == null ? 43 : $headPicUrl.hashCode());
        final Object $displayName = getDisplayName();
        result = result * PRIME + ($displayName == null ? 43 : $displayName.hashCode());
        final Object $serviceCountryCode = getServiceCountryCode();
        result = result * PRIME + ($serviceCountryCode == null ? 43 : $serviceCountryCode.hashCode());
        final Object $countryCode = getCountryCode();
        result = result * PRIME + ($countryCode == null ? 43 : $countryCode.hashCode());
        final Object $openId = getOpenId();
        result = result * PRIME + ($openId == null ? 43 : $openId.hashCode());
        final Object $ageRange = getAgeRange();
        result = result * PRIME + ($ageRange == null ? 43 : $ageRange.hashCode());
        final Object $accessToken = getAccessToken();
        result = result * PRIME + ($accessToken == null ? 43 : $accessToken.hashCode());
        final Object $authorizationCode = getAuthorizationCode();
        result = result * PRIME + ($authorizationCode == null ? 43 : $authorizationCode.hashCode());
        return result;
    }

    /**
     * 获取用户ID
     *
     * @return uid
     */
    public String getUid() {
        return uid;
    }

    /**
     * 获取头像地址
     *
     * @return headPicUrl
     */
    public String getHeadPicUrl() {
        return headPicUrl;
    }

    /**
     * 获取用户显示名
     *
     * @return displayName
     */
    public String getDisplayName() {
        return displayName;
    }

    /**
     * 获取服务注册的国家码
     *
     * @return serviceCountryCode
     */
    public String getServiceCountryCode() {
        return serviceCountryCode;
    }

    /**
     * 获取登录环境的国家码
     *
     * @return countryCode
     */
    public String getCountryCode() {
        return countryCode;
    }

    /**
     * 获取openId
     *
     * @return openId
     */
    public String getOpenId() {
        return openId;
    }

    /**
     * 获取年龄段 2：儿童账号
     *
     * @return ageRange
     */
    public String getAgeRange() {
        return ageRange;
    }

    /**
     * 获取accessToken
     *
     * @return accessToken
     */
    public String getAccessToken() {
        return accessToken;
    }

    /**
     * 获取authorizationCode
     *
     * @return authorizationCode
     */
    public String getAuthorizationCode() {
        return authorizationCode;
    }


    @Override
    public String store() {
        // Delegates to GsonWrapper with the names given by @SerializedName; restore is its
        // counterpart and reads back only the seven profile fields, whatever the JSON holds.
        return GsonWrapper.toJSONString(this);
    }

    @Override
    public void restore(final String packed) {
        // Parses into a temporary object first, so a null result leaves every field of this object
        // as it was and only logs a warning.
        final HwAccount hwAccount = GsonWrapper.parseObject(packed, HwAccount.class);

        if (hwAccount != null) {
            // Existing values are overwritten even with null when the JSON lacks a key. This
            // object's own accessToken and authorizationCode are neither set nor cleared, so they
            // keep whatever they held before.
            this.uid = hwAccount.getUid();
            this.displayName = hwAccount.displayName;
            this.serviceCountryCode = hwAccount.serviceCountryCode;
            this.countryCode = hwAccount.countryCode;
            this.headPicUrl = hwAccount.headPicUrl;
            this.openId = hwAccount.openId;
            this.ageRange = hwAccount.ageRange;
            // 此处不用恢复 非持久字段：accessToken authorizationCode
        } else {
            Logger.w(TAG, "restore HwAccount null");
        }
    }

    /**
     * 是否是儿童账号
     *
     * @return 儿童账号时返回true，否则返回false
     */
    public boolean isChild() {
        // Calls equals on the constant, so a null ageRange returns false instead of throwing.
        return "2".equals(this.ageRange);
    }

    /**
     * 复制持久字段，不含accessToken和authorizationCode
     *
     * @return HwAccount对象
     */
    public HwAccount copy() {
        // The new object's tokens stay null, and its String fields are shared references to
        // immutable Strings.
        HwAccount copy = new HwAccount();
        copy.uid = this.uid;
        copy.displayName = this.displayName;
        copy.serviceCountryCode = this.serviceCountryCode;
        copy.countryCode = this.countryCode;
        copy.headPicUrl = this.headPicUrl;
        copy.openId = this.openId;
        copy.ageRange = this.ageRange;
        return copy;
    }

    /**
     * @return 调试模式下返回详细信息，否则返回掩码
     */
    @Override
    public String toString() {
        // When debug is supported the text includes both tokens in full; otherwise only "***" is
        // returned, so no field value appears.
        if (Logger.isSupportDebug()) {
            return "HwAccount{" +
                    "uid='" + uid + '\'' +
                    ", headPicUrl='" + headPicUrl + '\'' +
                    ", displayName='" + displayName + '\'' +
                    ", serviceCountryCode='" + serviceCountryCode + '\'' +
                    ", countryCode='" + countryCode + '\'' +
                    ", openId='" + openId + '\'' +
                    ", ageRange='" + ageRange + '\'' +
                    ", accessToken='" + accessToken + '\''+
                    ".,authorizationCode=" + authorizationCode +
                    '}';
        }
        return "***";
    }

    /**
     * 将HwAccount 转化为Bundle
     *
     * @return Bundle
     */
    public Bundle toBundle() {
        // Puts all nine fields under keys equal to the field names; null fields are stored as null
        // entries, which fromBundle treats as absent.
        Bundle bundle = new Bundle();
        bundle.putString("uid", uid);
        bundle.putString("headPicUrl", headPicUrl);
        bundle.putString("displayName", displayName);
        bundle.putString("serviceCountryCode", serviceCountryCode);
        bundle.putString("countryCode", countryCode);
        bundle.putString("openId", openId);
        bundle.putString("ageRange", ageRange);
        // Unlike copy and restore, this form carries both tokens, so fromBundle on the receiving
        // side gets them back.
        bundle.putString("accessToken", accessToken);
        bundle.putString("authorizationCode", authorizationCode);

        return bundle;
    }

    /**
     * 解析Bundle构建HwAccount
     *
     * @param bundle 缓存
     * @return HwAccount
     */
    public HwAccount fromBundle(Bundle bundle) {
        // getString(key, default) returns the current value when the key is missing or mapped to
        // null, so a Bundle can overwrite fields but never clear them. For example, a Bundle whose
        // accessToken is null leaves an existing token "x" in place.
        if (bundle != null) {
            this.uid = bundle.getString("uid", uid);
            this.headPicUrl = bundle.getString("headPicUrl", headPicUrl);
            this.displayName = bundle.getString("displayName", displayName);
            this.serviceCountryCode = bundle.getString("serviceCountryCode", serviceCountryCode);
            this.countryCode = bundle.getString("countryCode", countryCode);
            this.openId = bundle.getString("openId", openId);
            this.ageRange = bundle.getString("ageRange", ageRange);
            this.accessToken = bundle.getString("accessToken", accessToken);
            this.authorizationCode = bundle.getString("authorizationCode", authorizationCode);
        }
        // Fills this object in place and returns it; a null bundle changes nothing.
        return this;
    }
}
