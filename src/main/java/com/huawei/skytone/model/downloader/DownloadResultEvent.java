/*
 * Carries the result of one download: success flag, result file, URL, tag and extra info. Code
 * outside the class creates instances through succ, which sets the file, and fail, which leaves it
 * null.
 */
package com.huawei.skytone.model.downloader;

import androidx.annotation.Keep;

import java.io.File;
import java.io.Serializable;

import lombok.Data;

/**
 * 下载结果通知，记录当前task的成功状态，以及相应的文件路径、url、tag信息
 *
 */
@Keep
@Data
public class DownloadResultEvent implements Serializable {
    private static final long serialVersionUID = 7170845252722987041L;

    /**
     * Determines whether it is successful
     */
    private boolean isSucc;

    /**
     * result file path
     */
    private File filePath;

    /**
     * download url
     */
    private String url;

    /**
     * label info
     */
    private String tag;

    private String extInfo;

    private DownloadResultEvent() {

    }

    private DownloadResultEvent(boolean isSucc, File filePath, String url, String tag, String extInfo) {
        this.isSucc = isSucc;
        this.filePath = filePath;
        this.url = url;
        this.tag = tag;
        this.extInfo = extInfo;
    }

    public static DownloadResultEvent succ(File filePath, String url, String tag, String extInfo) {
        return new DownloadResultEvent(true, filePath, url, tag, extInfo);
    }

    public static DownloadResultEvent fail(String url, String tag, String extInfo) {
        // A failure event starts with a null filePath, so readers should check isSucc before they
        // use the file.
        return new DownloadResultEvent(false, null, url, tag, extInfo);
    }
}
