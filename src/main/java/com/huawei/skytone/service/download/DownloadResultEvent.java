package com.huawei.skytone.service.download;

import androidx.annotation.Keep;

import java.io.File;
import java.io.Serializable;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * @Description 下载结果通知
 * 
 */
@Data
@Keep
@AllArgsConstructor(access = AccessLevel.PRIVATE)
@NoArgsConstructor(access = AccessLevel.PRIVATE)
public class DownloadResultEvent implements Serializable {
    private static final long serialVersionUID = 7170845252722987041L;

    /**
     * 是否下载成功
     */
    private boolean isSucc;

    /**
     * 文件存储地址
     */
    private File filePath;

    /**
     * 文件下载地址
     */
    private String url;
    
    /**
     * 下载任务唯一标记
     */
    private String tag;
    
    /**
     * 扩展字段
     */
    private String extInfo;

    /**
     * 下载成功
     *
     * @param filePath 文件路径
     * @param url      文件下载地址
     * @param tag      下载任务唯一标记
     * @param extInfo  扩展字段
     * @return 下载结果对象
     */
    public static DownloadResultEvent succ(File filePath, String url, String tag, final String extInfo) {
        // Constructors are private, so results are built only through succ and fail.
        return new DownloadResultEvent(true, filePath, url, tag, extInfo);
    }

    /**
     * 下载失败
     *
     * @param url     文件下载地址
     * @param tag     下载任务唯一标记
     * @param extInfo 扩展字段
     * @return 下载结果对象
     */
    public static DownloadResultEvent fail(String url, String tag, final String extInfo) {
        // A failed result always carries a null filePath.
        return new DownloadResultEvent(false, null, url, tag, extInfo);
    }
}
