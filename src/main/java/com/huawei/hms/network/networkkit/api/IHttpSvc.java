package com.huawei.hms.network.networkkit.api;

import androidx.annotation.NonNull;

import com.huawei.hive.core.Hive;
import com.huawei.skytone.framework.ability.concurrent.ThreadExecutor;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.utils.StringUtils;
import com.huawei.skytone.framework.xz.GzipUtils;
import com.huawei.skytone.http.link.schema.RequestType;
import com.huawei.skytone.http.protocol.exp.BadWifiException;
import com.huawei.skytone.http.protocol.exp.HttpException;
import com.huawei.skytone.http.protocol.exp.NetworkException;
import com.huawei.skytone.http.protocol.exp.NoNetworkException;
import com.huawei.skytone.http.protocol.exp.OtherException;
import com.huawei.skytone.http.svc.exp.NotServingException;
import com.huawei.skytone.service.http2.Http2Service;
import com.huawei.skytone.service.sysapi.SysApiService;

import java.io.IOException;

/**
 * HTTP service: runs requests ({@link HttpRequestEntity}) over its link ({@link HttpLink}) while it is started, at once
 * ({@link #execute}) or queued ({@link #enqueue}). A service that is not started serves nothing and
 * answers every request with {@link NotServingException}.
 */
public interface IHttpSvc {
    /**
     * Starts serving.
     */
    void start();

    /**
     * @return true while the service serves requests
     */
    boolean isStarted();

    /**
     * Stops serving; requests already queued still run.
     */
    void stop();

    /**
     * Queues the request; the callback receives its response on a worker thread.
     *
     * @param requestEntity the request
     * @param callback receives the response
     */
    void enqueue(@NonNull HttpRequestEntity requestEntity, @NonNull HttpResponseCallback callback);

    /**
     * Runs the request on the calling thread.
     *
     * @param requestEntity the request
     * @return the response
     */
    HttpResponseEntity execute(@NonNull HttpRequestEntity requestEntity);

    /**
     * @return the service of this process, over the app's HTTP client ({@link Http2Service})
     */
    static IHttpSvc get() {
        return HttpSvc.DEFAULT;
    }

    /**
     * @param link the link the new service sends its requests over
     * @return a new service over that link
     */
    static IHttpSvc get(HttpLink link) {
        return new HttpSvc(link);
    }

    /**
     * The service: a worker pool that lives from start to stop.
     */
    final class HttpSvc implements IHttpSvc {
        private static final String TAG = "HttpSvc";

        private static final IHttpSvc DEFAULT = new HttpSvc(HttpSvc::http2);

        private final HttpLink link;

        private ThreadExecutor executor;

        private HttpSvc(HttpLink link) {
            this.link = link;
        }

        @Override
        public synchronized void start() {
            if (executor == null) {
                executor = new ThreadExecutor(1, 5, "HttpSvc");
                Logger.i(TAG, "started");
            }
        }

        @Override
        public synchronized boolean isStarted() {
            return executor != null;
        }

        @Override
        public synchronized void stop() {
            if (executor != null) {
                executor.shutdown();
                executor = null;
                Logger.i(TAG, "stopped");
            }
        }

        @Override
        public void enqueue(@NonNull HttpRequestEntity requestEntity, @NonNull HttpResponseCallback callback) {
            synchronized (this) {
                if (executor != null) {
                    executor.execute(() -> callback.onResponse(send(requestEntity)));
                    return;
                }
            }
            callback.onResponse(notServing());
        }

        @Override
        public HttpResponseEntity execute(@NonNull HttpRequestEntity requestEntity) {
            if (!isStarted()) {
                return notServing();
            }
            return send(requestEntity);
        }

        private HttpResponseEntity send(HttpRequestEntity requestEntity) {
            try {
                return HttpResponseEntity.succeeded(link.send(requestEntity));
            } catch (HttpException e) {
                Logger.e(TAG, "execute failed: " + e.getClass().getSimpleName());
                return HttpResponseEntity.failed(e);
            }
        }

        private static HttpResponseEntity notServing() {
            Logger.w(TAG, "not started, request refused");
            return HttpResponseEntity.failed(new NotServingException("http service not started"));
        }

        /**
         * The default link: the request goes through Http2Service, gzip-packed both ways as HttpUtil
         * sends it.
         */
        private static String http2(HttpRequestEntity request) throws HttpException {
            if (!Hive.INST.route(SysApiService.class).isNetworkConnected()) {
                throw new NoNetworkException("Network not connected.");
            }
            try {
                Http2Service http2Service = Hive.INST.route(Http2Service.class);
                if (request.getRequestType() == RequestType.GET) {
                    return GzipUtils.decompressForGzip(http2Service.get(request.getUrl()));
                }
                String content = request.getContent();
                String data = StringUtils.isEmpty(content) ? "" : GzipUtils.compressForGzip(content);
                return GzipUtils.decompressForGzip(http2Service.post(request.getUrl(), data, false));
            } catch (IOException e) {
                if (Hive.INST.route(SysApiService.class).isWifiConnected()) {
                    throw new BadWifiException(e.getClass().getSimpleName(), e);
                }
                throw new NetworkException(e.getClass().getSimpleName(), e);
            } catch (Exception e) {
                throw new OtherException(e.getClass().getSimpleName(), e);
            }
        }
    }
}
