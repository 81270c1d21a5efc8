/*
 * Holds the state of one download tracked through Android's DownloadManager: its id, its option, a
 * status mirrored from the manager's status codes, and a start time used for timeouts. A task is
 * created by newTask in PENDING state. It moves along through refresh, which takes a manager
 * status code, or through complete, and counts as finished once it reaches SUCCESSFUL or FAILED.
 * Timeout checks only work after startRecord or setStartTime has stored a positive start time, and
 * only when the option carries a positive timeout.
 */
package com.huawei.skytone.service.download;

import android.app.DownloadManager;
import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

/**
 * 下载任务实体
 *
 */
@Keep
public class DownloadTask {

    private static final String TAG = "DownloadTask";

    private long downloadId;
    private Status status;
    private boolean isNotified = false;

    private DownloadOption option;

    /**
     * Zero means no start has been recorded; hasStartRecord and isDownloadTimeout treat only a
     * value above zero as a real start.
     */
    private long startTime = 0L;

    /**
     * 下载notify后是否需要更新下载超时信息
     */
    public void setNotified(boolean isNotified) {
        this.isNotified = isNotified;
    }

    /**
     * 设置下载起始时间
     */
    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setDownloadId(long downloadId) {
        this.downloadId = downloadId;
    }

    public void setOption(DownloadOption option) {
        this.option = option;
    }

    public void setStatus(Status status) {
        this.status = status;
    }

    /**
     * 是否是完成状态
     */
    public boolean isFinished() {
        return this.status == Status.FAILED || this.status == Status.SUCCESSFUL;
    }

    public long getDownloadId() {
        return downloadId;
    }

    public Status getStatus() {
        return status;
    }

    public DownloadOption getOption() {
        return option;
    }

    private DownloadTask() {
    }

    /**
     * 下载notify后是否需要更新下载超时信息
     */
    public boolean isNotified() {
        return isNotified;
    }

    /**
     * 获取下载起始时间
     */
    public long getStartTime() {
        return startTime;
    }

    /**
     * 创建下载任务实体
     */
    public static DownloadTask newTask(@NonNull DownloadOption option, long downloadId) {
        // The private constructor leaves startTime at 0, so a new task has no start record until
        // startRecord or setStartTime is called.
        DownloadTask task = new DownloadTask();
        task.option = option;
        task.downloadId = downloadId;
        task.status = Status.PENDING;
        return task;
    }

    /**
     * 是否需要启动计时器
     */
    public boolean needStartTimer() {
        return option != null && option.getDownloadTimeout() > 0L;
    }

    /**
     * 是否已经有了下载开始的记录
     */
    public boolean hasStartRecord() {
        return this.startTime > 0;
    }

    /**
     * 记录下载开始时间
     */
    public void startRecord() {
        startTime = System.currentTimeMillis();
    }

    /**
     * 下载是否超时
     */
    public boolean isDownloadTimeout() {
        if (option == null) {
            return false;
        }

        long timeout = option.getDownloadTimeout();
        // Example: with a timeout of 30000 ms, a start at 1000 and now at 32000, 31000 > 30000
        // gives true. While startTime is 0 the result stays false however long the download has
        // run.
        return timeout > 0L && hasStartRecord() && System.currentTimeMillis() - startTime > timeout;
    }

    /**
     * 获取下载URL
     */
    public String getDownloadUrl() {
        return option != null ? option.getUrl() : "";
    }

    /**
     * 下载状态过程中的信息刷新
     */
    public void refresh(int reason) {
        this.status = Status.from(reason);
    }

    /**
     * 下载成功
     */
    public void complete() {
        this.status = Status.SUCCESSFUL;
    }

    /**
     * 判断下载任务队列唯一标识是否匹配
     */
    public boolean isTagMatch(String tag) {
        // A null or empty tag never matches, even when the option's tag is also empty or null.
        return option != null && !TextUtils.isEmpty(tag) && tag.equals(option.getTag());
    }

    // 下载状态
    public enum Status {
        PENDING(DownloadManager.STATUS_PENDING),
        RUNNING(DownloadManager.STATUS_RUNNING),
        PAUSED(DownloadManager.STATUS_PAUSED),
        SUCCESSFUL(DownloadManager.STATUS_SUCCESSFUL),
        FAILED(DownloadManager.STATUS_FAILED);

        private int status;

        Status(int status) {
            this.status = status;
        }

        public int getStatus() {
            return status;
        }

        /**
         * This is a linear search over the constants. A code that matches none, such as 3, falls
         * back to FAILED, which isFinished then treats as done.
         */
        public static Status from(int reason) {
            Status[] enums = values();
            for (Status status : enums) {
                if (status.status == reason) {
                    return status;
                }
            }

            return FAILED;
        }
    }
}
