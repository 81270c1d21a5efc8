package com.huawei.skytone.hms.hwid.model;

/**
 *  云侧返回
 */
public class CloudAccountRsp {

    /**
     * 错误码
     */
    private int code;

    /**
     * serviceToken
     */
    private String serviceToken;

    /**
     * 用户ID
     */
    private String userId;

    /**
     * 登录用户名
     */
    private String loginUserName;

    /**
     * 服务注册的国家码
     */
    private String serviceCountryCode;

    /**
     * 设备类型
     */
    private String deviceType;

    /**
     * 设备ID
     */
    private String deviceId;

    /**
     * 登录环境的国家码
     */
    private String countryCode;

    /**
     * ST的状态
     */
    private String stStatus;

    /**
     * 头像地址
     */
    private String headPictureUrl;

    /**
     * 设置错误码
     *
     * @param code
     *            返回码
     * @return This object
     */
    public CloudAccountRsp setCode(int code) {
        // code is a primitive int, so an unset response reports 0 and cannot be told apart from an
        // explicit 0.
        this.code = code;
        return this;
    }

    /**
     * 设置登录环境的国家码
     *
     * @param countryCode
     *            countryCode
     * @return This object
     */
    public CloudAccountRsp setCountryCode(String countryCode) {
        this.countryCode = countryCode;
        return this;
    }

    /**
     * 设置设备ID
     *
     * @param deviceId
     *            deviceId
     * @return This object
     */
    public CloudAccountRsp setDeviceId(String deviceId) {
        this.deviceId = deviceId;
        return this;
    }

    /**
     * 设置设备类型
     *
     * @param deviceType
     *            deviceType
     * @return This object
     */
    public CloudAccountRsp setDeviceType(String deviceType) {
        this.deviceType = deviceType;
        return this;
    }

    /**
     * 设置头像地址
     *
     * @param headPictureUrl
     *            headPictureUrl
     * @return This object
     */
    public CloudAccountRsp setHeadPictureUrl(String headPictureUrl) {
        this.headPictureUrl = headPictureUrl;
        return this;
    }

    /**
     * 设置登录用户名
     *
     * @param loginUserName
     *            loginUserName
     * @return This object
     */
    public CloudAccountRsp setLoginUserName(String loginUserName) {
        this.loginUserName = loginUserName;
        return this;
    }

    /**
     * 设置服务注册的国家码
     *
     * @param serviceCountryCode
     *            serviceCountryCode
     * @return This object
     */
    public CloudAccountRsp setServiceCountryCode(String serviceCountryCode) {
        this.serviceCountryCode = serviceCountryCode;
        return this;
    }

    /**
     * 设置serviceToken
     *
     * @param serviceToken
     *            serviceToken
     * @return This object
     */
    public CloudAccountRsp setServiceToken(String serviceToken) {
        // The token is stored as given; it goes through no masking or validation in this class.
        this.serviceToken = serviceToken;
        return this;
    }

    /**
     * 设置ST的状态
     *
     * @param stStatus
     *            stStatus
     * @return This object
     */
    public CloudAccountRsp setStStatus(String stStatus) {
        this.stStatus = stStatus;
        return this;
    }

    /**
     * 设置用户ID
     *
     * @param userId
     *            userId
     * @return This object
     */
    public CloudAccountRsp setUserId(String userId) {
        this.userId = userId;
        return this;
    }

    /**
     * 获取错误码
     *
     * @return 错误码
     */
    public int getCode() {
        // Returns 0 when setCode was never called.
        return code;
    }

    /**
     * 获取serviceToken
     *
     * @return serviceToken
     */
    public String getServiceToken() {
        return serviceToken;
    }

    /**
     * 获取用户ID
     *
     * @return userId
     */
    public String getUserId() {
        return userId;
    }

    /**
     * 获取登录用户名
     *
     * @return loginUserName
     */
    public String getLoginUserName() {
        return loginUserName;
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
     * 获取设备类型
     *
     * @return deviceType
     */
    public String getDeviceType() {
        return deviceType;
    }

    /**
     * 获取设备ID
     *
     * @return deviceId
     */
    public String getDeviceId() {
        return deviceId;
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
     * 获取ST的状态
     *
     * @return stStatus
     */
    public String getStStatus() {
        // stStatus is a free string; this class defines no set of valid values.
        return stStatus;
    }

    /**
     * 获取头像地址
     *
     * @return headPictureUrl
     */
    public String getHeadPictureUrl() {
        // Every String getter returns null until its setter is called; callers must handle null
        // for each field.
        return headPictureUrl;
    }

}
