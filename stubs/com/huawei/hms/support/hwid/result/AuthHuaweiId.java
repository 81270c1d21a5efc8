// Stand-in for the HMS account kit (com.huawei.hms.support.hwid.result.AuthHuaweiId): a signed-in HUAWEI ID and
// what the app may read of it, to and from JSON. No account signs in on this device, so only a test (fromJson)
// makes one.
package com.huawei.hms.support.hwid.result;

import org.json.JSONException;
import org.json.JSONObject;

public class AuthHuaweiId {
    private String uid;

    private String openId;

    private String unionId;

    private String displayName;

    private String avatarUriString;

    private String accessToken;

    private String authorizationCode;

    private String countryCode;

    private String serviceCountryCode;

    private String ageRange;

    public static AuthHuaweiId fromJson(String json) throws JSONException {
        JSONObject object = new JSONObject(json);
        AuthHuaweiId id = new AuthHuaweiId();
        id.uid = object.optString("uid", null);
        id.openId = object.optString("openId", null);
        id.unionId = object.optString("unionId", null);
        id.displayName = object.optString("displayName", null);
        id.avatarUriString = object.optString("avatarUriString", null);
        id.accessToken = object.optString("accessToken", null);
        id.authorizationCode = object.optString("authorizationCode", null);
        id.countryCode = object.optString("countryCode", null);
        id.serviceCountryCode = object.optString("serviceCountryCode", null);
        id.ageRange = object.optString("ageRange", null);
        return id;
    }

    public String toJson() throws JSONException {
        JSONObject object = new JSONObject();
        object.putOpt("uid", uid);
        object.putOpt("openId", openId);
        object.putOpt("unionId", unionId);
        object.putOpt("displayName", displayName);
        object.putOpt("avatarUriString", avatarUriString);
        object.putOpt("accessToken", accessToken);
        object.putOpt("authorizationCode", authorizationCode);
        object.putOpt("countryCode", countryCode);
        object.putOpt("serviceCountryCode", serviceCountryCode);
        object.putOpt("ageRange", ageRange);
        return object.toString();
    }

    public String getUid() {
        return uid;
    }

    public String getOpenId() {
        return openId;
    }

    public String getUnionId() {
        return unionId;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getAvatarUriString() {
        return avatarUriString;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getAuthorizationCode() {
        return authorizationCode;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getServiceCountryCode() {
        return serviceCountryCode;
    }

    public String getAgeRange() {
        return ageRange;
    }
}
