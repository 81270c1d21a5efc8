package com.huawei.android.vsim.interfaces.http.schema;

import com.huawei.hive.core.Hive;
import com.huawei.skytone.framework.utils.StringUtils;
import com.huawei.skytone.service.grs.GrsVSimService;

/**
 * 配置Server地址信息，格式为SERVER_URL_N
 *
 */
public enum ServerType {
    SERVER01("SERVER_URL_1"),
    SERVER02("SERVER_URL_2"),
    SERVER03("SERVER_URL_3"),
    SERVER04("SERVER_URL_4"),
    SERVER05("SERVER_URL_5"),
    SERVER06("SERVER_URL_6");

    /**
     * StringKey for making a request in query GRS
     */
    private final String serverKey;

    /**
     * url address
     */
    private volatile String url;
    /**
     * One lock per constant, so fetching one server's URL never blocks the other constants.
     */
    private final Object syncLock = new Object();

    ServerType(String serverKey) {
        this.serverKey = serverKey;
    }

    /**
     * Retrieves the URL from GRS.
     *
     * @return the URL returned by GRS
     */
    public String url() {
        // Double-checked: the outer test skips locking once StringUtils.isEmpty(url) is false, and the inner
        // test stops a thread that waited from fetching again. The volatile field publishes the
        // write. If the fetched value still satisfies StringUtils.isEmpty, the next call asks GRS again.
        if (StringUtils.isEmpty(url)) {
            synchronized (syncLock) {
                if (StringUtils.isEmpty(url)) {
                    // Retrieves the server address from the GRS.
                    url = Hive.INST.route(GrsVSimService.class).getUrl(serverKey);
                }
            }
        }
        return url;
    }
}
