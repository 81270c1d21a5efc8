/*
 * Configures Glide for the app with a 100 MB memory cache and a 150 MB disk cache in a "Glide"
 * directory. GlideUrl requests go through an OkHttp client that uses TLSv1.3,
 * GlideX509TrustManager and a strict hostname verifier. The client picks up whatever interceptor
 * GlideEngine holds when registerComponents runs, so an interceptor added later is not used. If
 * the client cannot be built, no loader replacement happens and Glide keeps its default URL
 * loader.
 */
package com.huawei.skytone.imageloader;

import android.content.Context;
import android.os.Environment;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.bumptech.glide.load.engine.cache.DiskLruCacheFactory;
import com.bumptech.glide.load.engine.cache.LruResourceCache;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.module.AppGlideModule;
import com.huawei.secure.android.common.ssl.SecureSSLSocketFactory;
import com.huawei.skytone.framework.ability.context.ContextUtils;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.secure.SafeRandom;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

/**
 * HW glide module
 *
 */
@GlideModule
public class HwGlideModule extends AppGlideModule {

    // 100MB
    private static final int MAX_MEM_SIZE = 100 * 1024 * 1024;

    // 150MB
    private static final int MAX_DISK_SIZE = 150 * 1024 * 1024;

    // cache dir name
    private static final String CACHE_DIR = "Glide";

    private static final String TAG = "HwGlideModule";

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        super.applyOptions(context, builder);
        // With a null builder, neither cache size is applied.
        if (builder != null) {
            builder.setMemoryCache(new LruResourceCache(MAX_MEM_SIZE));
            builder.setDiskCache(new DiskLruCacheFactory(getCacheDir().getAbsolutePath(), MAX_DISK_SIZE));
        } else {
            Logger.e(TAG, "setDiskCache & setMemoryCache fail, GlideBuilder is null.");
        }
    }

    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
        Logger.i(TAG, "registerComponents");
        if (getSafeOkHttpClient() != null) {
            // Replacing the GlideUrl-to-InputStream loader routes every URL image fetch through
            // the OkHttp client.
            registry.replace(GlideUrl.class, InputStream.class, new OkHttpUrlLoader.Factory(getSafeOkHttpClient()));
        }
    }

    /**
     * Get Safe OkHttpClient
     *
     * @return OkHttpClient
     */
    private OkHttpClient getSafeOkHttpClient() {
        Logger.i(TAG, "getSafeOkHttpClient");
        try {
            Context context = ContextUtils.getApplicationContext();
            if (context == null) {
                Logger.w(TAG, "getSafeOkHttpClient(), Context is null.");
                return null;
            }

            GlideX509TrustManager x509TrustManager = new GlideX509TrustManager(context);
            // Only TLSv1.3 is requested. A platform without it makes getInstance throw
            // NoSuchAlgorithmException, which is caught below and yields null.
            SSLContext sslContext = SSLContext.getInstance("TLSv1.3");
            sslContext.init(null, new TrustManager[] {x509TrustManager}, SafeRandom.getRandom());
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            SSLSocketFactory sslSocketFactory = sslContext.getSocketFactory();
            // OkHttp is given the same GlideX509TrustManager that built the socket factory, so its
            // certificate handling matches the checks made during the handshake.
            builder.sslSocketFactory(sslSocketFactory, x509TrustManager);
            builder.hostnameVerifier(SecureSSLSocketFactory.STRICT_HOSTNAME_VERIFIER);

            Interceptor interceptor = GlideEngine.getInstance().getInterceptor();
            if (interceptor != null) {
                builder.addInterceptor(interceptor);
            }

            return builder.build();
        } catch (IOException | NoSuchAlgorithmException | CertificateException | KeyStoreException
                 | IllegalArgumentException | KeyManagementException e) {
            // Every failure, checked or runtime, ends in a null return and is logged only at debug
            // level.
            Logger.d(TAG, "getSafeOkHttpClient(), catch e: " + e.getMessage());
        } catch (Exception e) {
            Logger.d(TAG, "getSafeOkHttpClient(), catch e: " + e.getMessage());
        }
        return null;
    }

    private File getCacheDir() {
        File cacheDir = null;
        // App-specific external storage is preferred when media is mounted. getExternalFilesDir
        // can still return null; in that case the directory falls back to Glide under the internal
        // files directory.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            cacheDir = ContextUtils.getApplicationContext().getExternalFilesDir(CACHE_DIR);
        }
        if (cacheDir == null) {
            cacheDir = new File(ContextUtils.getApplicationContext().getFilesDir(), CACHE_DIR);
        }
        return cacheDir;
    }
}
