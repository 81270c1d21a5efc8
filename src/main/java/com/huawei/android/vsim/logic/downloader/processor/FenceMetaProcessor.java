/*
 * Commits a downloaded fence metadata file. After the shared validity check and canonical path
 * resolution, it loads the whole file through FenceCache.updateFenceMetaFromFile. It then sends
 * Dispatcher event 60 typed "AllFenceMeta" and clears the downloader task for the URL. Unlike the
 * per-fence processors, it needs no ConfigExtension or hver, and it overrides the charging check
 * so processing never waits for charging.
 */
package com.huawei.android.vsim.logic.downloader.processor;

import android.os.Bundle;

import com.huawei.android.vsim.location.fencedata.FenceCache;
import com.huawei.android.vsim.logic.downloader.downloadmanager.FileDownloader;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.framework.ability.event.Dispatcher;
import com.huawei.skytone.framework.utils.FileUtils;

/**
 * 围栏文件下载实现。模板方法实现类
 */
public class FenceMetaProcessor extends BaseFenceProcessor {
    private static final long serialVersionUID = 6214888011123874696L;

    private static final String TAG = "FenceMetaProcessor";

    @Override
    public Void commit() throws Exception {
        LogX.i(TAG, "Receive a new FenceMetaData file download event.");
        if (!isDataValid()) {
            LogX.e(TAG, "Process fence data failed! Invalid fence data.");
            throw new ProcessorRuntimeException("Invalid fence data.");
        }

        // 文件路径
        String path = FileUtils.getCanonicalPath(result.getFilePath());
        if (path == null) {
            LogX.e(TAG, "Process fence data failed! Invalid download file path.");
            throw new ProcessorRuntimeException("Invalid download file path.");
        }

        try {
            LogX.i(TAG, "Start to process fence meta file.");
            // Only the path is passed, with no fence id; failures are logged and rethrown.
            FenceCache.getInstance().updateFenceMetaFromFile(path);
        } catch (Exception e) {
            LogX.e(TAG, "Failed to process fence meta file.");
            LogX.d(TAG, "Detail:" + e);
            throw e;
        }
        LogX.d(TAG, "Succeed to insert fence meta to DB. Send a FenceDataUpdated event.");
        Bundle message = new Bundle();
        message.putString("type", "AllFenceMeta");
        Dispatcher.instance().send(60, message);

        FileDownloader.getInst().clearTaskForUrl(result.getUrl());

        return null;
    }

    /**
     * 围栏元数据始终忽略充电状态，立即处理
     */
    @Override
    protected boolean isIgnoreChargingState() {
        // Returning true makes process run doProcess right away on the executor, whatever the
        // charging state or forceUpdate flag.
        return true;
    }

}
