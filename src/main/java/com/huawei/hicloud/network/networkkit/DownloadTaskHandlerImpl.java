/*
 * Receives the download framework's callbacks for one task and turns the outcome into a single
 * Pair of status and message, delivered through the Promise given at construction. Progress and
 * bean updates are ignored. On completion the bean, its response, the HTTP status and the
 * downloaded size are checked in that order. On an exception the framework's error message is
 * reported. A bad status or an oversized download also deletes the file at the saved path; the
 * exception path leaves the file alone.
 */
package com.huawei.hicloud.network.networkkit;

import android.util.Pair;

import androidx.annotation.NonNull;

import com.huawei.hicloud.base.concurrent.Promise;
import com.huawei.hicloud.base.log.Logger;
import com.huawei.hicloud.base.utils.StringUtils;
import com.huawei.hicloud.network.http.HttpUtil;
import com.huawei.hms.framework.network.download.DownloadException;
import com.huawei.hms.framework.network.download.DownloadResponse;
import com.huawei.hms.framework.network.download.DownloadTaskBean;
import com.huawei.hms.framework.network.download.DownloadTaskHandler;

import java.io.File;
import java.net.HttpURLConnection;

public class DownloadTaskHandlerImpl implements DownloadTaskHandler {
    private static final String TAG = "DownloadTaskHandlerImpl";
    /**
     * The limit is 10 * 1024 * 1024 = 10,485,760 bytes. It is checked only after the download has
     * finished.
     */
    private static final int MAX_FILE_SIZE = 10 * 1024 * 1024;// 10M

    /**
     * Every path completes this with promise code 0, so the promise itself always succeeds and the
     * outcome is carried in the Pair. NetworkKitFacade.downloadFile reads it and rejects any
     * non-zero promise code.
     */
    @NonNull
    private Promise<Pair<Integer, String>> mPromiseResultPair;
    /**
     * Local path the task writes to. It is used only to delete the file on a bad status or
     * oversized result.
     */
    private String mSaveFileName;


    DownloadTaskHandlerImpl(@NonNull Promise<Pair<Integer, String>> promiseResultPair, String fileName) {
        mPromiseResultPair = promiseResultPair;
        mSaveFileName = fileName;
    }

    @Override
    public void updateTaskBean(DownloadTaskBean taskBean) {
        // nothing to do
    }

    @Override
    public void onProgress(DownloadTaskBean taskBean) {
        // nothing to do
    }

    @Override
    public void onCompleted(DownloadTaskBean taskBean) {
        getDownloadResultPair(taskBean, mPromiseResultPair, mSaveFileName);
    }

    @Override
    public void onException(DownloadTaskBean taskBean, DownloadException exception) {
        String errMsg = exception.getErrorMessage();
        Logger.e(TAG, "onException while requesting: " + errMsg);
        // Reports status 13 with the framework's message. Unlike the failure branches in
        // getDownloadResultPair, this path does not delete the partial file.
        mPromiseResultPair.complete(0, new Pair<>(13, errMsg));
    }

    /**
     * Checks are made in order: null bean, null response, status, then size. The first that fails
     * completes the promise with status -2 and returns, so each call completes the promise once.
     */
    private void getDownloadResultPair(DownloadTaskBean downloadTaskBean, Promise<Pair<Integer, String>> promise,
        String localFile) {
        Logger.i(TAG, "getDownloadResultPair");
        if (downloadTaskBean == null) {
            Logger.i(TAG, "downloadTaskBean is null");
            // download fail
            promise.complete(0, new Pair<>(-2, "download file failed"));
            return;
        }

        DownloadResponse downloadResponse = downloadTaskBean.getResponse();
        if (downloadResponse == null) {
            Logger.i(TAG, "downloadResponse is null");
            promise.complete(0, new Pair<>(-2, "download file failed"));
            return;
        }
        // The header hook runs before the status check, so headers of failed responses reach
        // HttpUtil too.
        HttpUtil.onResponseHeaderHook(downloadResponse.getHeaders());
        int respCode = downloadResponse.getStatus();
        Logger.i(TAG, "resp code: " + respCode);
        // Only 200 and 206 (partial content) pass. For example, a 404 completes with "download
        // file failed: 404" and then deletes the file.
        if (HttpURLConnection.HTTP_OK != respCode && HttpURLConnection.HTTP_PARTIAL != respCode) {
            Logger.e(TAG, "download file failed");
            promise.complete(0,
                    new Pair<>(-2, "download file failed: " + respCode));
            handleDownloadFailFile(localFile);
            return;
        }

        // The size comes from the bytes the framework counted as downloaded, not from a response
        // header.
        long fileSize = downloadTaskBean.getAlreadyDownloadSize();
        // For example, 10,485,761 bytes is one over the limit: the file is deleted and the result
        // is "very big file: 10485761". Exactly 10,485,760 bytes passes.
        if (fileSize > MAX_FILE_SIZE) {
            Logger.i(TAG, "very big file: " + fileSize);
            handleDownloadFailFile(localFile);
            promise.complete(0,
                new Pair<>(-2, "very big file: " + fileSize));
            return;
        }
        Logger.i(TAG, "download file ok: " + fileSize);
        promise.complete(0, new Pair<>(0, "download file ok"));
    }

    private void handleDownloadFailFile(String localFile) {
        // StringUtils.isEmpty guards both null and "" before a File is built from the path.
        if (StringUtils.isEmpty(localFile)) {
            Logger.e(TAG, "file name is empty");
            return;
        }
        File file = new File(localFile);
        if (file.exists()) {
            // A delete that fails is only logged. The caller's result is already decided and does
            // not change.
            boolean executeResult = file.delete();
            if (!executeResult) {
                Logger.e(TAG, "Delete file failed");
            } else {
                Logger.i(TAG, "Delete file ok");
            }
        }
    }
}
