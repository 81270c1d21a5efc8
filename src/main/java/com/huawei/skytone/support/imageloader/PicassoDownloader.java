/*
 * Fetches image bytes for Picasso through an OkHttp client with a bounded disk cache and a custom
 * TLS trust manager. The one-argument File constructor sizes the cache from the cache directory's
 * filesystem. The two-argument constructor builds the client, and the OkHttpClient constructor
 * keeps it as the call factory along with its cache. load maps Picasso's network-policy flags to
 * an OkHttp CacheControl, runs the call synchronously and buffers the whole body in memory;
 * shutdown closes the disk cache.
 */
package com.huawei.skytone.support.imageloader;

import android.net.Uri;
import android.os.StatFs;

import com.huawei.secure.android.common.ssl.SecureSSLSocketFactory;
import com.huawei.skytone.framework.ability.context.ContextUtils;
import com.huawei.skytone.framework.ability.log.Logger;
import com.squareup.picasso.Downloader;
import com.squareup.picasso.NetworkPolicy;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.security.SecureRandom;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

import okhttp3.Cache;
import okhttp3.CacheControl;
import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.ResponseBody;
import okhttp3.internal.Util;

import okio.BufferedSource;

/**
 * Implement a downloader based on OkHttp
 * 自定义图片框架下载流程
 */
public class PicassoDownloader implements Downloader {
    /**
     * 默认最小磁盘缓存大小
     */
    static final int MIN_DISK_CACHE_SIZE = 5 * 1024 * 1024; // 5M

    /**
     * 默认缓存大小的上限
     */
    static final int MAX_DISK_CACHE_SIZE = 200 * 1024 * 1024; // 200M

    /**
     * Issues every request made by load; it is the client passed to the OkHttpClient constructor.
     */
    private final Call.Factory callFactory;

    /**
     * The client's disk cache, closed by shutdown; it is null when the client has no cache.
     */
    private final Cache cache;

    private static final String TAG = "PicassoDownloader";

    /**
     * Takes 2% of the filesystem's total size (block count times block size), clamped to 5–200
     * MiB. Example: a 64 GiB volume gives about 1.28 GiB, which is cut to 200 MiB; a 100 MiB
     * volume gives 2 MiB, which is raised to 5 MiB. If StatFs or getCanonicalPath throws, the 5
     * MiB default is kept.
     */
    private static long calculateDiskCacheSize(File dir) {
        long size = MIN_DISK_CACHE_SIZE;
        try {
            StatFs statFs = new StatFs(dir.getCanonicalPath());
            // Casting the first factor to long keeps the int product from overflowing on large
            // volumes.
            long available = ((long) statFs.getBlockCount()) * statFs.getBlockSize();
            size = available / 50;
        } catch (IllegalArgumentException e) {
            Logger.error(TAG, "PicassoDownloader calculateDiskCacheSize ignored = IllegalArgumentException");
        } catch (IOException e) {
            Logger.error(TAG, "PicassoDownloader calculateDiskCacheSize IOException: ");
        }
        return Math.max(Math.min(size, MAX_DISK_CACHE_SIZE), MIN_DISK_CACHE_SIZE);
    }

    /*
     *
     * 创建网络请求客户端对象，并设置其缓存和证书校验
     * */
    private static OkHttpClient createHttpClient(File cacheDir, long maxSize) {
        // A failure while building the trust manager, the TLS context or the cache is logged and
        // makes this method return null.
        try {
            PicassoX509TrustManager x509TrustManager = new PicassoX509TrustManager(ContextUtils.getContext());
            SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, new TrustManager[]{x509TrustManager}, new SecureRandom());
            Cache cache = new Cache(cacheDir, maxSize);
            // The socket factory and the same x509TrustManager instance are passed together, as
            // the OkHttp builder requires both.
            return new OkHttpClient.Builder()
                    .cache(cache)
                    .sslSocketFactory(sslContext.getSocketFactory(), x509TrustManager)
                    .hostnameVerifier(SecureSSLSocketFactory.ˏ)
                    .build();
        } catch (Exception e) {
            Logger.error(TAG, "Exception occurred while creating http client!");
            Logger.debug(TAG, "Details: " + e.getMessage());
        }
        return null;
    }

    /**
     * Create new instance with a cache size that is based on an estimate of available disk space.
     */
    public PicassoDownloader(File cacheDir) {
        this(cacheDir, calculateDiskCacheSize(cacheDir));
    }

    /**
     * Create the instance.
     */
    public PicassoDownloader(File cacheDir, long maxSize) {
        this(createHttpClient(cacheDir, maxSize));
    }

    /**
     * Create the instance using {@code client} as a {@link Call.Factory}.
     */
    public PicassoDownloader(OkHttpClient client) {
        this.callFactory = client;
        this.cache = client.cache();
    }

    /*
     * 通过url获取网络图片数据
     * */
    @Override
    public Response load(Uri url, int networkPolicy) throws IOException {
        CacheControl cacheControl = null;
        // A policy of 0 sets no flags: the disk cache is read and written, and maxAge
        // Integer.MAX_VALUE accepts a cached entry of any age.
        if (networkPolicy != 0) {
            // OFFLINE forces the cache; OkHttp answers 504 when nothing is cached, and the status
            // check below turns that into a ResponseException.
            if (NetworkPolicy.isOfflineOnly(networkPolicy)) {
                cacheControl = CacheControl.FORCE_CACHE;
            } else {
                CacheControl.Builder builder = new CacheControl.Builder();
                // Without NO_CACHE the cache is read and without NO_STORE it is written; setting
                // either flag adds the matching no-cache or no-store directive.
                if (!NetworkPolicy.shouldReadFromDiskCache(networkPolicy)) {
                    builder.noCache();
                }
                if (!NetworkPolicy.shouldWriteToDiskCache(networkPolicy)) {
                    builder.noStore();
                }
                builder.maxAge(Integer.MAX_VALUE, TimeUnit.SECONDS);
                cacheControl = builder.build();
            }
        } else {
            cacheControl = new CacheControl.Builder().maxAge(Integer.MAX_VALUE, TimeUnit.SECONDS).build();
        }

        Request.Builder builder = new Request.Builder().url(url.toString());
        if (cacheControl != null) {
            builder.cacheControl(cacheControl);
        }
        okhttp3.Response response = callFactory.newCall(builder.build()).execute();
        int responseCode = response.code();
        // Any status of 300 or above closes the body and throws ResponseException with the code,
        // the message and the policy.
        if (responseCode >= 300) {
            response.body().close();
            throw new ResponseException(responseCode + " " + response.message(), networkPolicy, responseCode);
        }

        // A non-null cacheResponse means the answer came from, or was revalidated against, the
        // disk cache; it is reported to Picasso as a cached load.
        boolean cached = response.cacheResponse() != null;

        ResponseBody responseBody = response.body();
        BufferedSource source = responseBody.source();
        try {
            // The whole body is read into memory, so the body and source can be closed in finally
            // before Picasso reads the returned stream. contentLength is -1 when the length is
            // unknown.
            byte[] contentBytes = source.readByteArray();
            return new Response(new ByteArrayInputStream(contentBytes), cached, responseBody.contentLength());
        } catch (IOException ex) {
            Logger.debug(TAG, "Execute with Exception: " + ex.getMessage() + " for url: " + url.toString());
            Logger.error(TAG, "PicassoDownloader Execute with IOException ");
        } finally {
            response.body().close();
            Util.closeQuietly(source);
        }
        return null;
    }

    /*
     * 关闭网络请求Cache实例
     * */
    @Override
    public void shutdown() {
        // cache is null when the client has no cache, in which case there is nothing to close.
        if (this.cache != null) {
            try {
                this.cache.close();
            } catch (IOException e) {
                Logger.error(TAG, "PicassoDownloader shutdown ignored = IOException");
            }
        }
    }

}
