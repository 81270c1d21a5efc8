package com.huawei.skytone.base.http.base;

import com.huawei.skytone.model.exception.VSimException;

import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;

/**
 * Interface class to parse http message.
 *
 */
public interface IVSimHttpExecuteInterface {
    /**
     * Set the callback interface.
     *
     * @param interfacer the callback interface.
     */
    void setInterface(IExecuteInterface interfacer);

    /**
     * Send post message.
     *
     * @param request        the http client.
     * @param requestContent the post request.
     * @return response message.
     * @throws VSimException the api except.
     */
    String request(HttpClient request, HttpPost requestContent) throws VSimException;

    /**
     * Whether the proxy is be supported.
     *
     * @return true means proxy is be supported, else not.
     */
    boolean isHasHttpProxy();

    /**
     * Add the device id and version headers to the post request.
     *
     * @param post the post request.
     */
    void configHeaderWithDeviceIdAndVersion(HttpPost post);

    /**
     * Set package name.
     *
     * @param pkgName the package name.
     */
    void setPkgName(String pkgName);


    /**
     * Get the private info.
     *
     * @return vsim full info.
     * @throws VSimException api exception.
     */
    String getPrivateInfo() throws VSimException;

    /**
     * Get package name.
     *
     * @return the package name.
     */
    public String getPkgName();

    /**
     * Whether proxy is OOBE.
     *
     * @return return true if proxy is OOBE, else false.
     */
    boolean isOOBEProxy();
}
