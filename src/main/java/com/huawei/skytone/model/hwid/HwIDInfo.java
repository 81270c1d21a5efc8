/*
 * Keeps the signed-in account's details in one static instance that every static getter and setter
 * reads and writes, so callers never create objects of this class. Only the user id is persisted:
 * the static block reloads it through SecureUtils.internalDecode from a shared-preference store
 * when the class loads, and setUserId writes it back encoded. Every other field lives in memory
 * only and starts at its default (null or false) after a restart. clearHwIDInfo resets the fields,
 * encode serializes the cache to JSON, and isInfoChanged and isInfoEmpty test values through
 * isChanged; readAndSetFirstCacheVersion keeps a separate one-time flag in the same store.
 */
package com.huawei.skytone.model.hwid;

import android.text.TextUtils;

import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.ability.persistance.sharedpreference.BaseSpManager;
import com.huawei.skytone.support.utils.secure.SecureUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录华为账号的用户的信息
 */
public class HwIDInfo {
    private static final String TAG = "HwIDInfo";
    /**
     * The single instance behind every accessor; all methods are static and reach its fields
     * directly, so there is exactly one account state per process.
     */
    private static final HwIDInfo CACHE = new HwIDInfo();
    /**
     * The static block below reads both CACHE and this store, so it must stay after these two
     * declarations for both to be assigned when it runs.
     */
    private static final BaseSpManager HWID_SP = new BaseSpManager(TAG, true) {};
    static {
        // Runs once at class load, before any accessor can be used, so getUserId returns the
        // persisted id even if setUserId was never called in this process; a missing key passes ""
        // to internalDecode.
        CACHE.userId = SecureUtils.internalDecode(HWID_SP.getString("userId", ""));
    }

    /**
     * 头像地址是否已经更改
     */
    private boolean isHeadPicUrlChanged;

    /**
     * Service Token
     */
    private String serviceToken;

    /**
     * 头像地址
     */
    private String headPicUrl;

    /**
     * OpenId-华为账号单向映射身份标识
     */
    private String userId;

    /**
     * 账号名称
     */
    private String accountName;

    /**
     * 设备类型
     */
    private String deviceType;

    /**
     * 设备唯一标识符
     */
    private String deviceId;

    /**
     * ST是否无效
     */
    private boolean isStInvalid;

    /**
     * 业务国家码, servicecountrycode
     */
    private String serviceCountryCode;

    /**
     * 位置国家码, countrycode
     */
    private String countryCode;

    /**
     * 是否头像地址已经变更
     *
     * @return 已经变更返回true
     */
    public static boolean isHeadPicUrlChanged() {
        return CACHE.isHeadPicUrlChanged;
    }

    /**
     * 设置头像地址是否已经变更
     *
     * @param headPicUrlChanged 已经变更为true
     */
    public static void setHeadPicUrlChanged(final boolean headPicUrlChanged) {
        CACHE.isHeadPicUrlChanged = headPicUrlChanged;
    }

    /**
     * 获取Service Token
     * @return Service Token
     */
    public static String getServiceToken() {
        return CACHE.serviceToken;
    }

    /**
     * 设置Service Token
     * @param serviceToken Service Token值
     */
    public static void setServiceToken(final String serviceToken) {
        CACHE.serviceToken = serviceToken;
    }

    /**
     * 获取头像URL
     * @return 头像URL
     */
    public static String getHeadPicUrl() {
        return CACHE.headPicUrl;
    }

    /**
     * 设置头像URL
     * @param headPicUrl 头像URL
     */
    public static void setHeadPicUrl(final String headPicUrl) {
        CACHE.headPicUrl = headPicUrl;
    }

    /**
     * 获取OpenId-华为账号单向映射身份标识
     * @return OpenId-华为账号单向映射身份标识
     */
    public static String getUserId() {
        return CACHE.userId;
    }

    /**
     * 设置OpenId-华为账号单向映射身份标识并加密保存
     * @param userId OpenId-华为账号单向映射身份标识
     */
    public static void setUserId(final String userId) {
        // The in-memory copy is assigned before the store write, so getUserId already returns the
        // new value when the write happens.
        CACHE.userId = userId;
        // Only this setter persists its value; the id is stored through internalEncode and read
        // back through internalDecode by the static block.
        HWID_SP.putStringSync("userId", SecureUtils.internalEncode(userId));
    }

    /**
     * 获取账号名称
     * @return 账号名称
     */
    public static String getAccountName() {
        return CACHE.accountName;
    }

    /**
     * 设置账号名
     * @param accountName 账号名称
     */
    public static void setAccountName(final String accountName) {
        CACHE.accountName = accountName;
    }

    /**
     * 获取设备类型
     * @return 设备类型
     */
    public static String getDeviceType() {
        return CACHE.deviceType;
    }

    /**
     * 设置设备类型
     * @param deviceType 设备类型
     */
    public static void setDeviceType(final String deviceType) {
        CACHE.deviceType = deviceType;
    }

    /**
     * 获取设备唯一标识符
     * @return 设备唯一标识符
     */
    public static String getDeviceId() {
        return CACHE.deviceId;
    }

    /**
     * 设置设备唯一标识符
     * @param deviceId 设备唯一标识符
     */
    public static void setDeviceId(final String deviceId) {
        CACHE.deviceId = deviceId;
    }

    /**
     * ST是否失效
     * @return ST是否失效
     */
    public static boolean isStInvalid() {
        return CACHE.isStInvalid;
    }

    /**
     * 设置ST是否失效
     * @param stInvalid 设置ST是否失效
     */
    public static void setStInvalid(boolean stInvalid) {
        CACHE.isStInvalid = stInvalid;
    }

    /**
     * 获取业务码国家码
     * @return 业务码国家码
     */
    public static String getServiceCountryCode() {
        return CACHE.serviceCountryCode;
    }

    /**
     * 设置业务码国家码
     *
     * @param serviceCountryCode 业务码国家码
     */
    public static void setServiceCountryCode(String serviceCountryCode) {
        CACHE.serviceCountryCode = serviceCountryCode;
    }

    /**
     * 获取国家码
     * @return 国家码
     */
    public static String getCountryCode() {
        return CACHE.countryCode;
    }

    /**
     * 设置位置国家码
     *
     * @param countryCode 位置国家码
     */
    public static void setCountryCode(String countryCode) {
        CACHE.countryCode = countryCode;
    }

    /**
     * 读取并且更改8.4.1版本标志位
     *
     * @return 如果是首次读取该标志位，则返回true
     */
    public static boolean readAndSetFirstCacheVersion() {
        // A missing key defaults to true, so the first call against a fresh store returns true and
        // every later call returns false once the flag below is written.
        final boolean value = HWID_SP.getBoolean("is_first_cache_version", true);
        if (value) {
            Logger.d(TAG, "8.4.1 first cache version");
            // Writing false here is what makes the true result happen only once; the value read
            // before the write is still returned.
            HWID_SP.putBooleanSync("is_first_cache_version", false);
        }
        return value;
    }

    /**
     * 清空HwID关联信息
     */
    public static void clearHwIDInfo() {
        // Fields are reset to "" rather than null; isInfoEmpty and isChanged treat both alike, so
        // after this call isInfoEmpty returns true.
        setServiceToken("");
        setHeadPicUrl("");
        // Unlike the other resets, this one also overwrites the persisted id, so the cleared id
        // survives a restart.
        setUserId("");
        setAccountName("");
        setDeviceType("");
        setDeviceId("");
        setStInvalid(false);
        setServiceCountryCode("");
        setHeadPicUrlChanged(false);
        setCountryCode("");
    }

    /**
     * 以Json格式返回HwIDInfo缓存的字符串
     *
     * @return 以Json格式返回HwIDInfo缓存的字符串
     */
    public static String encode() {
        // Builds a fresh JSON object from the current cache on each call, using key names that
        // differ from some field names (headPicUrlChanged for isHeadPicUrlChanged).
        final JSONObject object = new JSONObject();
        try {
            object.put("serviceToken", CACHE.serviceToken);
            object.put("headPicUrl", CACHE.headPicUrl);
            object.put("userId", CACHE.userId);
            object.put("accountName", CACHE.accountName);
            object.put("deviceType", CACHE.deviceType);
            object.put("deviceId", CACHE.deviceId);
            object.put("isStInvalid", CACHE.isStInvalid);
            object.put("serviceCountryCode", CACHE.serviceCountryCode);
            object.put("headPicUrlChanged", CACHE.isHeadPicUrlChanged);
            object.put("countryCode", CACHE.countryCode);
        } catch (JSONException e) {
            // On failure the exception is only logged and whatever keys were put so far are still
            // returned.
            Logger.e(TAG, "Encode with JSONException!");
        }
        return object.toString();
    }

    /**
     * 判断传入的信息和本地是否有改动
     *
     * @return <tt>true</tt>-如果有修改, <tt>false</tt>-如果没有任何修改
     */
    public static boolean isInfoChanged(String serviceToken, String userid, String headPortrait, String accountName,
            String deviceType, String deviceId, String serviceCountryCode) {
        // The || chain stops at the first differing field. countryCode and the two boolean flags
        // are not compared, so input that differs only in countryCode returns false.
        final boolean changed = isChanged(CACHE.serviceToken, serviceToken) || isChanged(CACHE.userId, userid)
                || isChanged(CACHE.headPicUrl, headPortrait) || isChanged(CACHE.accountName, accountName)
                || isChanged(CACHE.deviceType, deviceType) || isChanged(CACHE.deviceId, deviceId)
                || isChanged(CACHE.serviceCountryCode, serviceCountryCode);
        Logger.i(TAG, "HwIDInfo changed: " + changed);
        return changed;
    }

    /**
     * 判断cache是否为空
     *
     * @return <tt>true</tt>-如果cache为空, <tt>false</tt>-如果cache不为空
     */
    public static boolean isInfoEmpty() {
        // The non-short-circuit & evaluates all seven checks; the result is true only when every
        // one of these seven fields is null or empty, while countryCode and the boolean flags are
        // ignored.
        final boolean isEmpty = TextUtils.isEmpty(CACHE.serviceToken) & TextUtils.isEmpty(CACHE.userId)
                & TextUtils.isEmpty(CACHE.headPicUrl) & TextUtils.isEmpty(CACHE.accountName)
                & TextUtils.isEmpty(CACHE.deviceType) & TextUtils.isEmpty(CACHE.deviceId)
                & TextUtils.isEmpty(CACHE.serviceCountryCode);
        Logger.d(TAG, "HwIDInfo isEmpty: " + isEmpty);
        return isEmpty;
    }

    /**
     * 判断单个属性是否发生修改
     *
     * @param oldInfo
     *            旧的属性信息
     * @param newInfo
     *            新的属性信息
     * @return <tt>true</tt>-修改, <tt>false</tt>-未做任何修改
     */
    public static boolean isChanged(String oldInfo, String newInfo) {
        // Starts at true and clears only for the two "same" cases. Tracing: old null, new "" gives
        // false; old "", new "a" gives true; old "a", new "a" gives false; old "a", new null gives
        // true because "a".equals(null) is false.
        boolean isChanged = true;
        if (TextUtils.isEmpty(oldInfo)) {
            if (TextUtils.isEmpty(newInfo)) {
                isChanged = false;
            }
        } else if (oldInfo.equals(newInfo)) {
            isChanged = false;
        }
        return isChanged;
    }
}
