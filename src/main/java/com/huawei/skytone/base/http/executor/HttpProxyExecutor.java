/*
 * Picks and caches one process-wide IVSimHttpExecuteInterface for proxied VSim HTTP requests.
 * getInstance consults the routed OOBEService. Until OOBE privacy is agreed, it hands back the
 * no-op NOT_NULL_EXECUTOR without caching it, so each later call checks again. Once privacy is
 * agreed, it caches an HttpProxyOOBEExecutor when SysUtils.isNOrLater() returns true and the no-op
 * executor otherwise, and that choice then stays for the process. The overriding methods forward
 * each call to the cached sInstance.
 */
package com.huawei.skytone.base.http.executor;

import com.huawei.hive.core.Hive;
import com.huawei.skytone.base.http.base.IExecuteInterface;
import com.huawei.skytone.base.http.base.IVSimHttpExecuteInterface;
import com.huawei.skytone.framework.utils.SysUtils;
import com.huawei.skytone.model.exception.VSimException;
import com.huawei.skytone.service.privacy.OOBEService;

import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;

/**
 * 续核心代理请求功能
 */
public final class HttpProxyExecutor implements IVSimHttpExecuteInterface {
    /**
     * Cached executor; volatile so the unlocked null check in getInstance sees a fully published
     * object written under the class lock.
     */
    private static volatile IVSimHttpExecuteInterface sInstance;

    private HttpProxyExecutor() {
    }

    @Override
    public boolean isHasHttpProxy() {
        return sInstance.isHasHttpProxy();
    }

    @Override
    public void setInterface(IExecuteInterface executeInterface) {
        sInstance.setInterface(executeInterface);
    }

    /**
     * 单例获取实例对象
     *
     * @return 代理执行实例
     */
    public static IVSimHttpExecuteInterface getInstance() {
        // Double-checked locking: the outer check skips the lock once an executor is cached, and
        // the inner check stops two threads that both saw null from each creating one.
        if (sInstance == null) {
            synchronized (HttpProxyExecutor.class) {
                if (sInstance == null) {
                    if (!Hive.INST.route(OOBEService.class).agreeOOBEPrivacy()) {
                        // Returned without assigning sInstance, so if privacy consent is given
                        // later, a subsequent call can still install the real executor.
                        return NOT_NULL_EXECUTOR;
                    }
                    if (SysUtils.isNOrLater()) {
                        sInstance = new HttpProxyOOBEExecutor();
                    } else {
                        sInstance = NOT_NULL_EXECUTOR;
                    }
                }
            }
        }
        return sInstance;
    }

    @Override
    public String request(final HttpClient client, final HttpPost post) throws VSimException {
        return sInstance.request(client, post);
    }

    @Override
    public String getPrivateInfo() throws VSimException {
        return sInstance.getPrivateInfo();
    }

    @Override
    public String getPkgName() {
        return sInstance.getPkgName();
    }

    @Override
    public void setPkgName(String pkgName) {
        sInstance.setPkgName(pkgName);
    }

    @Override
    public boolean isOOBEProxy() {
        return sInstance.isOOBEProxy();
    }

    @Override
    public void configHeaderWithDeviceIdAndVersion(HttpPost method) {
        sInstance.configHeaderWithDeviceIdAndVersion(method);
    }

    /**
     * No-op executor for when proxying is unavailable: it reports no proxy and no OOBE mode,
     * ignores setters, returns null from request and getPrivateInfo, and returns the marker
     * "<NULL>" as package name, so callers get a non-null object but must handle null results.
     */
    private static final IVSimHttpExecuteInterface NOT_NULL_EXECUTOR = new IVSimHttpExecuteInterface() {

        @Override
        public boolean isHasHttpProxy() {
            return false;
        }

        @Override
        public void setInterface(IExecuteInterface executeInterface) {

        }

        @Override
        public String request(HttpClient client, HttpPost post) throws VSimException {
            return null;
        }

        @Override
        public String getPrivateInfo() throws VSimException {
            return null;
        }

        @Override
        public String getPkgName() {
            return "<NULL>";
        }

        @Override
        public void setPkgName(String pkgName) {
        }

        @Override
        public boolean isOOBEProxy() {
            return false;
        }

        @Override
        public void configHeaderWithDeviceIdAndVersion(HttpPost m) {

        }
    };
}
