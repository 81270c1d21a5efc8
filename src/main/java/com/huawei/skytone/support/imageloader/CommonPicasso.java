/*
 * Builds one shared Picasso instance on first use and supplies the directory its disk cache lives
 * in. getPicasso wires a PicassoDownloader rooted at getPicassoCacheDir and a 5 MiB memory cache,
 * and every later call returns that same object.
 */
package com.huawei.skytone.support.imageloader;

import android.os.Environment;

import com.huawei.skytone.framework.ability.context.ContextUtils;
import com.huawei.skytone.framework.ability.log.Logger;
import com.squareup.picasso.LruCache;
import com.squareup.picasso.Picasso;

import java.io.File;

/**
 * 图片下载框架对象管理类
 */
public class CommonPicasso {
    /**
     * Guards the null check and creation of picasso, so concurrent first calls build only one
     * instance.
     */
    private static final Object lock = new Object();

    /**
     * 获取图片下载框架对象
     *
     * @return 图片下载框架对象
     */
    public static Picasso getPicasso() {
        synchronized (lock) {
            if (picasso != null) {
                return picasso;
            }

            // Picasso logging and debug indicators follow Logger.isSupportDebug at creation time
            // and are not changed later.
            boolean debug = Logger.isSupportDebug();
            picasso = new Picasso.Builder(ContextUtils.getContext())
                    .downloader(new PicassoDownloader(getPicassoCacheDir()))
                    .memoryCache(new LruCache(5 * 1024 * 1024))
                    .loggingEnabled(debug)
                    .debugging(debug)
                    .build();
        }
        return picasso;
    }

    /**
     * 获取图片下载框架缓存数据存放的绝对路径
     *
     * @return 图片下载框架缓存数据存放的绝对路径
     */
    public static File getPicassoCacheDir() {
        File file = null;
        // External storage is tried only when it is mounted; getExternalFilesDir can still return
        // null, so the internal files directory is the fallback.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            file = ContextUtils.getContext().getExternalFilesDir("picasso");
        }
        if (file == null) {
            file = new File(ContextUtils.getContext().getFilesDir(), "picasso");
        }
        return file;
    }

    private static Picasso picasso;

}
