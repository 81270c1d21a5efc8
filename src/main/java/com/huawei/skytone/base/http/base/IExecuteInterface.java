package com.huawei.skytone.base.http.base;

/**
 * Interface to return requested message back.
 *
 */
public interface IExecuteInterface {
    /**
     * Execute http request action.
     *
     * @param url     request url.
     * @param data    post data.
     * @param pkgName the package name of service.
     * @return response message.
     */
    String executeHttpRequest(String url, String data, String pkgName);

    /**
     * Get data from SDK.
     *
     * @param url        request url.
     * @param strForward forward context.
     * @param fwdPkgName forward package name.
     * @return response message.
     */
    String getDataFromSdk(String url, String strForward, String fwdPkgName);
}
