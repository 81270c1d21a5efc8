/*
 * Proxy executor for the OOBE scenario, created by HttpProxyExecutor.getInstance once privacy is
 * agreed and SysUtils.isNOrLater() holds. It always reports that a proxy exists and that it is the
 * OOBE proxy. It sends requests and configures device-id and version headers through the
 * HttpExecutor singleton, and it ignores the interface and package-name setters. getPrivateInfo
 * produces the JSON string that the PrivateInfo(String) constructor reads back.
 */
package com.huawei.skytone.base.http.executor;

import com.huawei.hive.core.Hive;
import com.huawei.secure.android.common.encrypt.hash.SHA;
import com.huawei.skytone.base.http.base.IExecuteInterface;
import com.huawei.skytone.base.http.base.IVSimHttpExecuteInterface;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.base.utils.PlatformUtils;
import com.huawei.skytone.framework.utils.LanguageUtils;
import com.huawei.skytone.framework.utils.UDIDGetter;
import com.huawei.skytone.model.exception.VSimException;
import com.huawei.skytone.service.ap.ApProxyService;

import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * OOBE场景代理执行能力
 */
class HttpProxyOOBEExecutor implements IVSimHttpExecuteInterface {
    /**
     * 日志对象
     */
    private static final String TAG = "HttpProxyOOBEExecutor";
    /**
     * 包名hash
     */
    private static final String PKG_NAME_HASH = SHA.sha256Encrypt("com.huawei.skytone");

    @Override
    public void setInterface(IExecuteInterface executeInterface) {
    }

    @Override
    public String request(final HttpClient client, final HttpPost post) throws VSimException {
        return HttpExecutor.getInstance().request(client, post);
    }

    @Override
    public String getPrivateInfo() throws VSimException {
        // The key names must match those PrivateInfo parses: "land" carries the language, "ver" is
        // a fixed version string and "Supportudid" is a boolean.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id", Hive.INST.route(ApProxyService.class).getDeviceId());
            jsonObject.put("land", LanguageUtils.getLangWithCase());
            jsonObject.put("ver", "11.0.3.301");
            jsonObject.put("udid", UDIDGetter.getUDID());
            jsonObject.put("Supportudid", PlatformUtils.isSupportUdid());
        } catch (JSONException e) {
            // On a JSONException the keys put so far are kept and the partial object is still
            // serialized, so this method never returns null.
            LogX.e(TAG, "getPrivateInfo JSONException");
        }
        return jsonObject.toString();
    }

    @Override
    public String getPkgName() {
        // Returns the SHA-256 hash computed once at class load from a fixed package-name string;
        // values passed to setPkgName are ignored.
        return PKG_NAME_HASH;
    }

    @Override
    public void setPkgName(final String pkgName) {
    }

    @Override
    public boolean isHasHttpProxy() {
        return true;
    }

    @Override
    public boolean isOOBEProxy() {
        return true;
    }

    @Override
    public void configHeaderWithDeviceIdAndVersion(HttpPost m) {
        HttpExecutor.getInstance().configHeaderWithDeviceIdAndVersion(m);
    }
}
