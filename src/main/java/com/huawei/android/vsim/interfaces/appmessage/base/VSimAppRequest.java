/*
 * Carries the common fields of an outside app's request, namely method name, API version and app
 * id. It implements IValidInfo so that ParamValidator checks the rule on method during
 * MethodHandler.paramCheck.
 */
package com.huawei.android.vsim.interfaces.appmessage.base;

import com.huawei.common.validator.IValidInfo;
import com.huawei.common.validator.annotations.StringParam;

/**
 * 外部应用请求消息的基类
 *
 */
public class VSimAppRequest implements IValidInfo {
    /**
     * skytone应用
     */
    public static final int APPID_SKYTONE = 1;

    /**
     * 最小支持的api
     */
    public static final int API_VER_MIN = 14;

    /**
     * 当前api
     */
    public static final int API_VER_CURR = 14;

    /**
     * method
     */
    @StringParam(regex = "[0-9a-zA-Z]{1,64}", canEmpty = false, canNull = false)
    private String method;

    /**
     * the version of api
     */
    private int api;

    /**
     * the app's id
     */
    private int appid;

    /**
     * Leaves method null, which the StringParam rule rejects (canNull is false) until setMethod
     * supplies 1 to 64 ASCII letters or digits.
     */
    public VSimAppRequest() {
    }

    public VSimAppRequest(String method, int api, int appid) {
        this.method = method;
        this.api = api;
        this.appid = appid;
    }

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public int getApi() {
        return api;
    }

    public void setApi(int api) {
        this.api = api;
    }

    public int getAppid() {
        return appid;
    }

    public void setAppid(int appid) {
        this.appid = appid;
    }
}
