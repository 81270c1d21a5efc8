/*
 * Commits one downloaded fence feature file the same way as fence data, and also passes the info's
 * forceUpdate flag to FenceCache.updateFenceFeatureFromFile. The checks run in a fixed order
 * (validity, canonical path, ConfigExtension, non-empty hver), and the first failure throws
 * ProcessorRuntimeException. After a successful load it sends Dispatcher event 60 typed
 * "OneFenceWifeAndCell". It then records the current time for the fence id in
 * FeatureDataUpdateTsConfig and clears the downloader task for the URL.
 */
package com.huawei.android.vsim.logic.downloader.processor;

import android.os.Bundle;

import com.huawei.android.vsim.location.fencedata.FenceCache;
import com.huawei.android.vsim.location.schema.FeatureDataUpdateTsConfig;
import com.huawei.android.vsim.logic.downloader.downloadmanager.FileDownloader;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.framework.ability.event.Dispatcher;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.config.factory.ConfigurableFactory;
import com.huawei.skytone.framework.config.interf.IConfigurable;
import com.huawei.skytone.framework.config.interf.SaveAction;
import com.huawei.skytone.framework.utils.FileUtils;
import com.huawei.skytone.framework.utils.StringUtils;
import com.huawei.skytone.service.download.ConfigExtension;

/**
 * 围栏文件下载实现。模板方法实现类
 */
public class FenceFeatureProcessor extends BaseFenceProcessor {
    private static final long serialVersionUID = 2634456439139547429L;

    private static final String TAG = "FenceFeatureProcessor";

    @Override
    public Void commit() throws Exception {
        if (!isDataValid()) {
            Logger.e(TAG, "Process fence feature failed! Invalid fence data.");
            throw new ProcessorRuntimeException("Invalid fence data.");
        }

        // 文件路径
        String path = FileUtils.getCanonicalPath(result.getFilePath());
        if (path == null) {
            Logger.e(TAG, "Process fence feature failed! Invalid download file path.");
            throw new ProcessorRuntimeException("Invalid download file path.");
        }

        // Final so that the SaveAction below can read the fence id.
        final ConfigExtension extension = info.getDataExt();
        if (extension == null) {
            LogX.e(TAG, "Process fence feature failed! Extension is null.");
            throw new ProcessorRuntimeException("Extension is null.");
        }

        String hVer = info.getHver();
        if (StringUtils.isEmpty(hVer)) {
            LogX.e(TAG, "Process fence feature failed! HVer is null or empty.");
            throw new ProcessorRuntimeException("HVer is null or empty.");
        }

        // Read here from info rather than from isIgnoreChargingState, so a subclass override of
        // that method does not change it.
        boolean isForceUpdate = info.isForceUpdate();
        LogX.i(TAG, "ForceUpdate: " + isForceUpdate);

        try
        {
            LogX.d(TAG, "Start to process fence feature from file. fenceId:" + extension.getFenceId());
            // An exception here is rethrown after logging, so the event, timestamp and task
            // cleanup below are all skipped.
            FenceCache.getInstance().updateFenceFeatureFromFile(extension.getFenceId(), path, hVer, isForceUpdate);
        }
        catch (Exception e)
        {
            LogX.e(TAG, "Failed to process fence feature from file. fenceId:" + extension.getFenceId());
            LogX.d(TAG, "Detail:" + e);
            throw e;
        }

        LogX.d(TAG,"Succeed to insert one fence feature to DB. Send a FenceDataUpdated event.");
        Bundle message = new Bundle();
        message.putString("type", "OneFenceWifeAndCell");
        Dispatcher.instance().send(60, message);

        // The timestamp is written only after the cache update has succeeded; an existing entry
        // for the same fence id is overwritten with the newer time.
        ConfigurableFactory.getInst().saveConfigurable(FeatureDataUpdateTsConfig.class, new SaveAction() {
            @Override
            public void onSaveAction(IConfigurable configurable) {
                putUpdateTs((FeatureDataUpdateTsConfig)configurable);
            }

            public void putUpdateTs(FeatureDataUpdateTsConfig config) {
                config.getUpdateTsMap().put(extension.getFenceId(), System.currentTimeMillis());
            }
        });

        // Runs last, so a failure in any earlier step leaves the download task in place.
        FileDownloader.getInst().clearTaskForUrl(result.getUrl());

        return null;
    }
}
