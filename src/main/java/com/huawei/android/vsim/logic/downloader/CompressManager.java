/*
 * Turns a downloaded file path into the path of its processed file, choosing a
 * BaseCompressInterface implementation by CompressType. getInstance returns one lazily created
 * shared manager. onCompress looks up the class for the type and creates a fresh instance by
 * reflection for each call. It then returns that instance's result.
 */
package com.huawei.android.vsim.logic.downloader;

import com.huawei.android.vsim.logic.downloader.compress.NoneCompress;
import com.huawei.android.vsim.logic.downloader.compress.XZCompress;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.service.download.CompressType;

import java.util.HashMap;
import java.util.Map;

/**
 * compress manager
 *
 */
public class CompressManager {
    private static final String TAG = "CompressManager";

    /**
     * Holder idiom: the instance is created when getInstance first touches this class, and the
     * JVM's class initialization makes this thread-safe.
     */
    static class SingletonHolder {
        private static final CompressManager INSTANCE = new CompressManager();

        private SingletonHolder() {
        }
    }

    /**
     * default compressors by compress type
     */
    private static final Map<CompressType, Class<? extends BaseCompressInterface>> DEFAULT_COMPRESSOR =
            new HashMap<CompressType, Class<? extends BaseCompressInterface>>() {
                {
                    put(CompressType.XZ, XZCompress.class);
                    put(CompressType.NO_COMPRESS, NoneCompress.class);
                }
            };

    public static CompressManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * get file real path
     *
     * @param type compress type
     * @param sourcePath source path
     * @return file path
     */
    public String onCompress(CompressType type, String sourcePath) {
        LogX.d(TAG,"onCompress type:" + type);

        CompressType typeTemp = type;
        // Types without an entry, including null, fall back to NoneCompress, which returns the
        // source path unchanged.
        if (!DEFAULT_COMPRESSOR.containsKey(type)) {
            typeTemp = CompressType.NO_COMPRESS;
        }

        try {
            return DEFAULT_COMPRESSOR.get(typeTemp).newInstance().compress(sourcePath);
        } catch (InstantiationException e) {
            LogX.e(TAG,"InstantiationException:" + e.getMessage());
        } catch (IllegalAccessException e) {
            LogX.e(TAG,"IllegalAccessException:" + e.getMessage());
        }
        // Reached only when reflection fails; callers then get null instead of a path.
        return null;
    }
}
