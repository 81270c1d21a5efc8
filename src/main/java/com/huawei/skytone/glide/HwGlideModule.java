/*
 * Glide configuration module picked up through the GlideModule annotation. applyOptions sizes the
 * memory and disk caches. registerComponents swaps Glide's network loader for one backed by an
 * OkHttp client that uses TLSv1.3, GlideX509TrustManager, a strict hostname verifier and the
 * interceptor held by GlideEngine. Any failure while building that client leaves Glide's default
 * loader in place.
 */
package com.huawei.skytone.glide;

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

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.cert.CertificateException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

@GlideModule
public class HwGlideModule extends AppGlideModule {
    private static final String TAG = "HwGlideModule";
    /**
     * 本地缓存的目录
     */
    private static final String CACHE_DIR = "Glide";

    /**
     * 磁盘缓存大小：150M
     */
    private static final int MAX_DISK_SIZE = 150 * 1024 * 1024;

    /**
     * 内存缓存大小：100M
     */
    private static final int MAX_MEM_SIZE = 100 * 1024 * 1024;

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        super.applyOptions(context, builder);
        if (builder != null) {
            // The caches take byte counts: 100 MiB is 104,857,600 bytes in memory, and 150 MiB is
            // 157,286,400 bytes on disk.
            builder.setMemoryCache(new LruResourceCache(MAX_MEM_SIZE));
            // The disk cache lives under getCacheDir, in external app storage when it is mounted
            // and otherwise in internal files.
            builder.setDiskCache(new DiskLruCacheFactory(
                getCacheDir().getAbsolutePath(), MAX_DISK_SIZE));
        } else {
            Logger.e(TAG, "setDiskCache & setMemoryCache fail, GlideBuilder is null.");
        }
    }

    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
        Logger.i(TAG, "registerComponents");
        // getSafeOkHttpClient runs twice here, so two clients and two trust managers are built;
        // the first only decides whether a replacement happens. On null, Glide's default GlideUrl
        // loader stays registered.
        if (getSafeOkHttpClient() != null) {
            registry.replace(GlideUrl.class, InputStream.class, new OkHttpUrlLoader.Factory(getSafeOkHttpClient()));
        }
    }

    private OkHttpClient getSafeOkHttpClient() {
        Logger.i(TAG, "getSafeOkHttpClient");
        try {
            Context context = ContextUtils.getApplicationContext();
            if (context == null) {
                Logger.w(TAG, "getSafeOkHttpClient(), Context is null.");
                return null;
            }
            // The constructor can throw the checked exceptions caught below, which makes this
            // method return null.
            GlideX509TrustManager x509TrustManager = new GlideX509TrustManager(context);

            SSLContext sslContext = SSLContext.getInstance("TLSv1.3");
            // Only the custom trust manager is installed. The same instance is also handed to
            // OkHttp, which takes it alongside the socket factory.
            sslContext.init(null, new TrustManager[]{x509TrustManager}, new SecureRandom());
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            builder.sslSocketFactory(sslContext.getSocketFactory(), x509TrustManager);
            builder.hostnameVerifier(SecureSSLSocketFactory.STRICT_HOSTNAME_VERIFIER);
            // The interceptor is read once, when Glide registers components, so one set on
            // GlideEngine afterwards is not picked up by this client.
            Interceptor interceptor = GlideEngine.getInstance().getInterceptor();
            if(interceptor != null) {
                builder.addInterceptor(interceptor);
            }
            return builder.build();
        }  catch (IOException | NoSuchAlgorithmException | CertificateException |
                   KeyStoreException | IllegalArgumentException | KeyManagementException e) {
            Logger.w(TAG, "getSafeOkHttpClient(), catch e: " + e.getMessage());
        }  catch (Exception e) {
            Logger.w(TAG, "getSafeOkHttpClient(), catch e: " + e.getMessage());
        }
        return null;
    }

    private File getCacheDir() {
        File file = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            file = ContextUtils.getApplicationContext().getExternalFilesDir(CACHE_DIR);
        }
        // getExternalFilesDir can return null even when storage is mounted, so both cases fall
        // back to a Glide folder under internal files.
        return file == null ? new File(ContextUtils.getApplicationContext().getFilesDir(), CACHE_DIR) : file;
    }
}
