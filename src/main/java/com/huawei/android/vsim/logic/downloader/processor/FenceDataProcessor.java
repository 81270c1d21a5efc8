/*
 * Commits one downloaded fence data file. After the shared validity check it resolves the file's
 * canonical path, requires a ConfigExtension and a non-empty hver, and loads the file into
 * FenceCache for that fence id. On success it sends Dispatcher event 60 typed
 * "OneFenceWifeAndCell" and clears the downloader task for the URL. Any failure throws, so neither
 * of these steps runs.
 */
package com.huawei.android.vsim.logic.downloader.processor;

import android.os.Bundle;

import com.huawei.android.vsim.location.fencedata.FenceCache;
import com.huawei.android.vsim.logic.downloader.downloadmanager.FileDownloader;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.framework.ability.event.Dispatcher;
import com.huawei.skytone.framework.utils.FileUtils;
import com.huawei.skytone.framework.utils.StringUtils;
import com.huawei.skytone.service.download.ConfigExtension;

/**
 * 围栏文件下载实现。模板方法实现类
 */
public class FenceDataProcessor extends BaseFenceProcessor {
    private static final long serialVersionUID = -3369139098213853929L;

    private static final String TAG = "FenceDataProcessor";

    @Override
    public Void commit() {
        if (!isDataValid()) {
            LogX.e(TAG, "Process fence data failed! Invalid fence data.");
            // Thrown rather than returned, so the caller sees the commit as failed.
            throw new ProcessorRuntimeException("Invalid fence data.");
        }

        // 文件路径
        String path = FileUtils.getCanonicalPath(result.getFilePath());
        if (path == null) {
            LogX.e(TAG, "Process fence data failed! Invalid download file path.");
            throw new ProcessorRuntimeException("Invalid download file path.");
        }

        ConfigExtension configExtension = info.getDataExt();
        if (configExtension == null) {
            LogX.e(TAG, "Process fence data failed! Invalid ConfigExtension.");
            throw new ProcessorRuntimeException("Invalid ConfigExtension.");
        }

        String hVer = info.getHver();
        if (StringUtils.isEmpty(hVer)) {
            LogX.e(TAG, "Process fence data failed! HVer is null or empty.");
            throw new ProcessorRuntimeException("HVer is null or empty.");
        }

        try {
            LogX.d(TAG, "Start to process fence data from file. fenceId:" + configExtension.getFenceId());
            // The hver is passed along with the fence id and path; errors are logged and rethrown
            // unchanged.
            FenceCache.getInstance().updateFenceDataFromFile(configExtension.getFenceId(), path, hVer);
        } catch (Exception e) {
            LogX.e(TAG, "Failed to process fence data from file. fenceId:" + configExtension.getFenceId());
            LogX.d(TAG, "Detail:" + e);
            throw e;
        }
        LogX.d(TAG, "Succeed to insert one fence data to DB. Send a FenceDataUpdated event.");
        Bundle message = new Bundle();
        message.putString("type", "OneFenceWifeAndCell");
        Dispatcher.instance().send(60, message);

        // Cleared only after the cache update and the event have succeeded.
        FileDownloader.getInst().clearTaskForUrl(result.getUrl());

        return null;
    }
}
