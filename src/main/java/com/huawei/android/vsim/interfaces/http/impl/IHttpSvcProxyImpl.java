/*
 * Serves IHttpSvcProxyService through Hive by forwarding every call to one IHttpSvc instance.
 * start, stop and isStarted manage that instance's lifecycle. enqueue hands the request to it
 * along with the callback that receives the response, and execute returns the response directly.
 */
package com.huawei.android.vsim.interfaces.http.impl;

import androidx.annotation.NonNull;

import com.huawei.android.vsim.interfaces.http.interf.IHttpSvcProxyService;
import com.huawei.hive.anno.HiveService;
import com.huawei.hms.network.networkkit.api.HttpRequestEntity;
import com.huawei.hms.network.networkkit.api.HttpResponseCallback;
import com.huawei.hms.network.networkkit.api.HttpResponseEntity;
import com.huawei.hms.network.networkkit.api.IHttpSvc;

/**
 * IHttpSvcProxyService的实现类
 */
@HiveService(name = "IHttpSvcProxyService", authority = "com.huawei.skytone.service", from = IHttpSvcProxyService.class,
        process = "service")
public class IHttpSvcProxyImpl implements IHttpSvcProxyService {
    /**
     * Obtained once, when the proxy object is built, so all five methods act on this same service
     * and share its started state.
     */
    private final IHttpSvc server = IHttpSvc.get();

    @Override
    public void start() {
        server.start();
    }

    @Override
    public boolean isStarted() {
        return server.isStarted();
    }

    @Override
    public void stop() {
        server.stop();
    }

    @Override
    public void enqueue(@NonNull HttpRequestEntity requestEntity, @NonNull HttpResponseCallback callback) {
        server.enqueue(requestEntity, callback);
    }

    @Override
    public HttpResponseEntity execute(@NonNull HttpRequestEntity requestEntity) {
        return server.execute(requestEntity);
    }
}
