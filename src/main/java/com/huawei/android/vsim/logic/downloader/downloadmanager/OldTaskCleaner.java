/*
 * Removes download records left by an older scheme, stored under a download directory in the app's
 * files. Each .info file is parsed as an OldTaskLoadInfo. When it carries a hver value, its
 * hash-version cache entry is cleared and the sibling .content and .xz files are deleted. The
 * .info file itself is deleted in every branch.
 */
package com.huawei.android.vsim.logic.downloader.downloadmanager;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.android.vsim.interfaces.model.ConfigData;
import com.huawei.skytone.framework.ability.context.ContextUtils;
import com.huawei.skytone.framework.ability.persistance.json.GsonWrapper;
import com.huawei.skytone.framework.utils.FileUtils;
import com.huawei.skytone.framework.utils.SysUtils;
import com.huawei.skytone.service.download.OldTaskLoadInfo;
import com.huawei.skytone.support.data.cache.HVerCache;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 清理旧的缓存下载任务
 */
public class OldTaskCleaner {
    /**
     * Computed once, when the class is first loaded.
     */
    private static final String PATH;
    private static final String INFO_POSTFIX = ".info";

    static {
        Context context = ContextUtils.getApplicationContext();
        // On N and later, device-protected storage is used because it can be read before the user
        // unlocks.
        if (SysUtils.isNOrLater()) {
            context = context.getApplicationContext().createDeviceProtectedStorageContext();
        }
        PATH = context.getFilesDir().getPath() + File.separator + "download";
    }

    private static List<String> getInfoFiles() {
        List<String> infoFiles = new ArrayList<>();

        // Only names ending in .info are collected, and each is turned into a full path under
        // PATH.
        for (String item : FileUtils.readFileList(PATH)) {
            if (!item.endsWith(INFO_POSTFIX)) {
                continue;
            }
            infoFiles.add(PATH + File.separator + item);
        }

        return infoFiles;
    }

    static void clearOldTasks() {
        for (String itemPath : getInfoFiles()) {
            String jsonStr = FileUtils.readFromFilePath(itemPath);
            // An empty record carries nothing to clear, so only the file itself is removed.
            if (TextUtils.isEmpty(jsonStr)) {
                FileUtils.deleteFile(itemPath);
                continue;
            }

            OldTaskLoadInfo loadInfo = GsonWrapper.parseObject(jsonStr, OldTaskLoadInfo.class);

            // Without a hver value there is no cache entry to clear, and the sibling files are
            // left as they are.
            if (loadInfo != null && !TextUtils.isEmpty(loadInfo.getHver())) {
                HVerCache.clearHashVersion(
                        ConfigData.getHVerKey(loadInfo.getDataType(), loadInfo.getDataExt(), loadInfo.getResourceExt()));
                FileUtils.deleteFile(itemPath);
                // 删除之前可能保存的文件
                FileUtils.deleteFile(String.format(Locale.ENGLISH, "%s.%s", getFilePrefix(itemPath), "content"));
                FileUtils.deleteFile(String.format(Locale.ENGLISH, "%s.%s", getFilePrefix(itemPath), "xz"));
            } else {
                FileUtils.deleteFile(itemPath);
            }
        }
    }

    /**
     * Cuts at the last dot anywhere in the path, and a path with no dot is returned whole. The
     * inputs here always end in ".info", so the cut falls on that extension.
     */
    private static String getFilePrefix(@NonNull String filePath) {
        int end = filePath.lastIndexOf(".");
        return (end >= 0) ? filePath.substring(0, end) : filePath;
    }
}
