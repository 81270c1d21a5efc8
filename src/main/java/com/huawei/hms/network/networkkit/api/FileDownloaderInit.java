package com.huawei.hms.network.networkkit.api;

import com.huawei.android.vsim.logic.downloader.downloadmanager.FileDownloader;
import com.huawei.skytone.vsim.init.VSimInitItem;

/**
 * Holder of the file downloader's init item for the service hub.
 */
public final class FileDownloaderInit {
    private FileDownloaderInit() {
    }

    /**
     * Init item FILE_DOWNLOADER: checks the file downloader's state, asynchronously.
     */
    public static class Initializer implements VSimInitialer {
        @Override
        public VSimInitItem initItem() {
            return VSimInitItem.FILE_DOWNLOADER;
        }

        @Override
        public void initialize() {
            FileDownloader.getInst().checkInitAsync();
        }
    }
}
