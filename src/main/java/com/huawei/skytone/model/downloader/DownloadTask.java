/*
 * Tracks one download: its DownloadOption, a download ID, a Status and a start time. newTask
 * creates the task as PENDING. refresh maps an integer code to a Status, complete marks success,
 * and isFinished reports SUCCESSFUL or FAILED. When the option's timeout is positive, startRecord
 * stamps the start time, and isDownloadTimeout later compares the elapsed milliseconds with that
 * timeout.
 */
package com.huawei.skytone.model.downloader;

import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.alibaba.fastjson.annotation.JSONField;

import lombok.Getter;
import lombok.Setter;

/**
 * 记录下载任务的信息，包括下载成功相关状态以及status、startTime、isNotified下载完成标志位等信息
 *
 */
@Keep
@Getter
@Setter
public class DownloadTask {
    private static final String TAG = "DownloadTask";
    private DownloadOption option;
    private long downloadId;
    private Status status;
    private long startTime;

    public enum Status {
        /**
         * Each status has its own bit, so from() matches only single-bit codes, such as 4 for
         * PAUSED.
         */
        PENDING(1 << 0),
        RUNNING(1 << 1),
        PAUSED(1 << 2),
        SUCCESSFUL(1 << 3),
        FAILED(1 << 4);

        private int status;

        public int getStatus() {
            return status;
        }

        private Status(int status) {
            this.status = status;
        }

        public static Status from(int nativeStatus) {
            for (Status status : Status.values()) {
                if (status.status == nativeStatus) {
                    return status;
                }
            }
            // Any code it does not know, 0 or a combined value such as 3 among them, maps to
            // FAILED.
            return FAILED;
        }
    }

    private boolean isNotified = false;

    private DownloadTask() {

    }

    public boolean isNotified() {
        return isNotified;
    }

    public long getStartTime() {
        return startTime;
    }

    public static DownloadTask newTask(@NonNull DownloadOption option, long downloadId) {
        DownloadTask task = new DownloadTask();
        task.option = option;
        task.downloadId = downloadId;
        task.status = Status.PENDING;
        return task;
    }

    @JSONField(serialize = false)
    public boolean isFinished() {
        return status == Status.FAILED || status == Status.SUCCESSFUL;
    }

    public boolean needStartTimer() {
        return option != null && option.getDownloadTimeout() > 0;
    }

    public boolean hasStartRecord() {
        // The field stays 0 until startRecord runs, so 0 means no start has been recorded yet.
        return startTime > 0;
    }

    /**
     * 记录下载开始时间
     */
    public void startRecord() {
        startTime = System.currentTimeMillis();
    }

    /**
     * 下载超时
     * 
     * @return true: isDownloadTimeout
     */
    @JSONField(serialize = false)
    public boolean isDownloadTimeout() {
        if (option == null) {
            return false;
        }
        long timeout = option.getDownloadTimeout();
        // With a timeout of 30000, a start at 1000 and a current time of 31500, 30500 > 30000
        // gives true. Without a start record it gives false.
        return timeout > 0 && hasStartRecord() && ((System.currentTimeMillis() - startTime) > timeout);
    }

    public String getDownloadUrl() {
        return option != null ? option.getUrl() : "";
    }

    /**
     * 根据状态码刷新下载状态
     * 
     * @param status status code
     */
    public void refresh(int status) {
        this.status = Status.from(status);
    }

    public void complete() {
        status = Status.SUCCESSFUL;
    }

    public boolean isTagMatch(String tag) {
        // A null or empty tag never matches, even when the option's tag is also empty.
        return option != null && !TextUtils.isEmpty(tag) && tag.equals(option.getTag());
    }
}
