package o;

import com.huawei.android.vsim.logic.downloader.downloadmanager.FileDownloader;

/**
 * Starts the app's file downloader for the download service (restores the stored tasks and
 * refreshes them).
 */
public final class DownloadController {
    /**
     * Eager singleton created at class load, so getInstance needs no locking and never returns
     * null.
     */
    private static final DownloadController INSTANCE = new DownloadController();

    private DownloadController() {
    }

    public static DownloadController getInstance() {
        return INSTANCE;
    }

    public void start() {
        FileDownloader.getInst().checkInitAsync();
    }
}
