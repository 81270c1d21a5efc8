/*
 * Downloads files through the Android DownloadManager. Each enqueued request becomes a
 * DownloadTask keyed by its download id in taskMap, and the whole map is saved as one JSON string
 * in shared preferences. Callers waiting on a URL are kept only in memory, in callbackMap.
 * Completion is found two ways: by the ACTION_DOWNLOAD_COMPLETE broadcast, and by a 30-second
 * polling pass. Both run on the executor and lead to postDownloadProcess, which verifies the
 * checksum, decompresses, tells the callbacks and posts a DownloadResultEvent. download and the
 * clear methods run on the caller's thread and call checkInit first.
 */
package com.huawei.android.vsim.logic.downloader.downloadmanager;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.android.vsim.logic.downloader.CompressManager;
import com.huawei.hicloud.base.utils.CloseUtils;
import com.huawei.hive.codec.TypeToken;
import com.huawei.secure.android.common.encrypt.hash.FileSHA256;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.framework.ability.concurrent.Action0;
import com.huawei.skytone.framework.ability.concurrent.ThreadExecutor;
import com.huawei.skytone.framework.ability.context.ContextUtils;
import com.huawei.skytone.framework.ability.event.Dispatcher;
import com.huawei.skytone.framework.ability.persistance.json.GsonWrapper;
import com.huawei.skytone.framework.ability.persistance.sharedpreference.BaseSpManager;
import com.huawei.skytone.framework.extend.broadcast.SuperSafeBroadcastReceiver;
import com.huawei.skytone.framework.utils.BroadcastUtils;
import com.huawei.skytone.framework.utils.FileUtils;
import com.huawei.skytone.framework.utils.StringUtils;
import com.huawei.skytone.framework.utils.SysUtils;
import com.huawei.skytone.service.download.CompressType;
import com.huawei.skytone.service.download.DownloadCallback;
import com.huawei.skytone.service.download.DownloadOption;
import com.huawei.skytone.service.download.DownloadResultEvent;
import com.huawei.skytone.service.download.DownloadTask;

import java.io.File;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import org.greenrobot.eventbus.EventBus;

/**
 * 文件下载通过DownloadManager实现
 */
public class FileDownloader {
    /**
     * 参数无效，错误码：1
     */
    public static final int ERROR_INVALID_PARAM = 1;

    /**
     * 下载错误，错误码：2
     */
    public static final int ERROR_DOWNLOAD_ERROR = 2;

    /**
     * 摘要校验错误，错误码：3
     */
    public static final int ERROR_CHECK_SUM_FAIL = 3;

    /**
     * 解压错误，错误码：4
     */
    public static final int ERROR_COMPRESS_FAIL = 4;

    /**
     * 用户凭据加密存储区未解锁，错误码：5
     */
    public static final int ERROR_USER_UNLOCK = 5;

    private static final String TAG = "FileDownloader";

    /**
     * Delay between polling passes: 30000 ms, which is 30 seconds.
     */
    private static final long TIMER_INTERVAL = 30000L;

    /**
     * Key under which saveToSp rewrites the entire taskMap as JSON after each change.
     */
    private static final String TASK_SP_KEY = "download_tasks";

    /**
     * Assigned only by checkInit, once the system download service has been found.
     */
    private DownloadManager manager;

    /**
     * Set to true only after a DownloadManager was obtained and the completion receiver
     * registered. Until then, every checkInit call repeats its whole body.
     */
    private final AtomicBoolean isInited = new AtomicBoolean(false);

    /**
     * Runs the broadcast and polling work off the calling thread.
     */
    private final ThreadExecutor executor = new ThreadExecutor(1, 1, TAG, 500);

    private final BaseSpManager spManager = new DownloaderSpManager();

    private final DownloadCheckTimer timer = new DownloadCheckTimer();

    /**
     * Reacts to dispatcher event 5, which the inline comment marks as user unlock. It re-reads
     * every task's status, so downloads that ended while storage was locked still get handled.
     */
    private final Dispatcher.Handler UNLOCK_HANDLER = new Dispatcher.Handler() {
        @Override
        public void handleEvent(int eventId, Bundle bundle) {
            LogX.i(TAG, "handle event " + eventId);
            // 5：用户解锁事件
            if (eventId == 5) {
                refreshTask();
            }
        }
    };

    /**
     * 下载状态查询条件
     */
    private final DownloadManager.Query query = new DownloadManager.Query();

    /**
     * Handles completion broadcasts on the executor. A missing id extra reads as -1, which has no
     * task, so the broadcast is ignored; the same happens for ids of tasks already cleared. When
     * post-processing succeeds, the task is marked complete and saved. Otherwise the task and its
     * file are removed and a failure event is posted here, because clearTask posts none.
     */
    private final SuperSafeBroadcastReceiver downloadReceiver = new SuperSafeBroadcastReceiver() {
        @Override
        public void handleBroadCastReceive(Context context, @NonNull final Intent intent, @NonNull String action) {
            FileDownloader.this.executor.submit(new Runnable() {
                @Override
                public void run() {
                    long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
                    LogX.i(TAG, "DownloadId: " + downloadId + " getResult!");
                    DownloadTask task = getTaskById(downloadId);
                    if (task == null) {
                        LogX.i(TAG, "No matched task!");
                        return;
                    }
                    Set<DownloadCallback> callbacks = getCallbackByUrl(task.getDownloadUrl());
                    if (postDownloadProcess(task, callbacks, task.getOption())) {
                        task.complete();
                        saveToSp();
                    } else {
                        // postDownloadProcess has already sent onFail to the callbacks before
                        // returning false. This cleanup then drops them from callbackMap.
                        clearTask(task);
                        DownloadOption option = task.getOption();
                        if (option != null) {
                            EventBus.getDefault()
                                    .post(DownloadResultEvent.fail(task.getDownloadUrl(), option.getTag(),
                                            option.getExtInfo()));
                        }
                    }
                }
            });
        }
    };

    /**
     * Maps each DownloadManager id to its task. The map is reloaded from preferences by checkInit,
     * so tasks outlive the process.
     */
    private final ConcurrentHashMap<Long, DownloadTask> taskMap = new ConcurrentHashMap<>();

    /**
     * Callbacks waiting on each URL. They are never persisted, so they are lost if the process
     * dies.
     */
    private final ConcurrentHashMap<String, Set<DownloadCallback>> callbackMap = new ConcurrentHashMap<>();

    /**
     * Polling pass over unfinished tasks that want the timer. The first active reading records a
     * start time; a later active reading past the timeout marks the task FAILED and posts a
     * failure event, without calling any callback. The timer re-arms only if at least one task was
     * checked, so polling stops by itself once nothing is pending.
     */
    private final Action0 CHECK_DOWNLOAD_ACTION = new Action0() {
        @Override
        public void call() {
            FileDownloader.this.executor.submit(new Runnable() {
                @Override
                public void run() {
                    boolean isNeedStartTimer = false;
                    for (Iterator<Map.Entry<Long, DownloadTask>> iterator = taskMap.entrySet().iterator();
                            iterator.hasNext();) {
                        Map.Entry<Long, DownloadTask> entry = iterator.next();
                        long downloadId = entry.getKey();
                        DownloadTask task = entry.getValue();
                        // Tasks skipped here do not keep the timer alive.
                        if (task == null || task.getOption() == null || task.isFinished()) {
                            continue;
                        }
                        if (!task.needStartTimer()) {
                            continue;
                        }
                        isNeedStartTimer = true;
                        // An id that DownloadManager no longer knows reads as STATUS_FAILED, which
                        // is not active, so such a task is neither started nor timed out here.
                        DownloadStatus status = queryTaskStatusById(downloadId);
                        task.refresh(status.getStatus());
                        if (status.isActive()) {
                            if (!task.hasStartRecord()) {
                                // 记录开始
                                LogX.d(TAG, "Has start for " + downloadId);
                                task.startRecord();
                                saveToSp();
                            } else if (task.isDownloadTimeout()) {
                                // 下载超时
                                LogX.i(TAG, "Timeout for " + downloadId);
                                // sendResult posts the failure only if the task was not yet
                                // notified, then sets the notified flag and saves it.
                                task.setStatus(DownloadTask.Status.FAILED);
                                sendResult(false, task);
                            }
                        }
                    }
                    LogX.d(TAG, "Call end. Is need start timer: " + isNeedStartTimer);
                    if (isNeedStartTimer) {
                        timer.startTimer(CHECK_DOWNLOAD_ACTION, TIMER_INTERVAL);
                    }
                }
            });
        }
    };

    /**
     * 静态内部类单例实现
     */
    static class SingletonHolder {
        /**
         * Holder class is initialised on the first getInst call, and the JVM makes that creation
         * thread-safe.
         */
        private static final FileDownloader INSTANCE = new FileDownloader();

        private SingletonHolder() {
        }
    }

    private FileDownloader() {
    }

    /**
     * 获取FileDownloader单例实例
     *
     * @return FileDownloader单例
     */
    public static FileDownloader getInst() {
        return FileDownloader.SingletonHolder.INSTANCE;
    }

    /**
     * 下载文件
     *
     * @param option   下载文件的参数
     * @param callback 下载结果回调
     */
    public void download(@NonNull DownloadOption option, @Nullable DownloadCallback callback) {

        // Fails with ERROR_USER_UNLOCK when credential storage is locked or external storage is
        // not writable. checkInit is not reached in that case.
        if (!SysUtils.isUserUnlocked() || !SysUtils.isExternalStorageWritable()) {
            LogX.i(TAG, "User unlocked! Do not download!");
            if (callback != null) {
                callback.onFail(ERROR_USER_UNLOCK);
            }
            return;

        }
        // Must come before any use of manager below.
        checkInit();
        String url = option.getUrl();
        // 检查是否重复下载一个资源
        DownloadTask task = getTaskByUrl(url);
        if (task != null) {
            // The live DownloadManager status overrides the stored one. An id the manager has
            // dropped reads as FAILED, so the stale task is cleared and downloaded again.
            DownloadStatus status = queryTaskStatusById(task.getDownloadId());
            task.refresh(status.getStatus());
            // For running, paused or pending downloads the caller only joins the existing
            // callbacks, and the result arrives through the receiver.
            switch (task.getStatus()) {
                case RUNNING:
                case PAUSED:
                case PENDING:
                    // 不重复下载
                    addCallback(url, callback);
                    return;
                case FAILED:
                    // 清除失败任务
                    clearTaskForUrl(url);
                    break;
                // The callback is added first so it receives the final path together with any
                // other waiters. After a first success the saved option has checksum NONE and
                // NO_COMPRESS, so this pass skips hashing. If it fails anyway, the caller hears
                // onFail here, is removed by clearTaskForUrl, and is then re-added for the fresh
                // download, so it can be told twice.
                case SUCCESSFUL:
                    // 不重复下载
                    addCallback(url, callback);
                    if (postDownloadProcess(task, getCallbackByUrl(task.getDownloadUrl()), task.getOption())) {
                        return;
                    } else {
                        clearTaskForUrl(url);
                    }
                    break;
                default:
                    break;
            }
        }

        // 添加下载任务
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        // The file goes into the app's external files directory under DownloadOption.DIR_TYPE with
        // the option's file name. No system notification is shown.
        request.setDestinationInExternalFilesDir(ContextUtils.getApplicationContext(), DownloadOption.DIR_TYPE,
                option.getFileName());
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_HIDDEN);
        request.setAllowedNetworkTypes(option.getNetworkType().getType());
        // The returned id becomes the taskMap key and is the id that completion broadcasts carry.
        long id = this.manager.enqueue(request);
        addTask(id, DownloadTask.newTask(option, id));
        // The callback is attached after the task is stored, so a completion handled on the
        // executor can find both.
        addCallback(url, callback);
        // 启动超时检查Timer
        timer.startTimer(CHECK_DOWNLOAD_ACTION, TIMER_INTERVAL);
    }

    /**
     * 下载后处理
     */
    private boolean postDownloadProcess(@NonNull DownloadTask task, @NonNull Set<DownloadCallback> callbacks,
            @NonNull DownloadOption option) {
        // Returns true only after all of these steps: the checksum matched, decompression produced
        // an existing regular file, the option was rewritten and saved, the success event was
        // sent, and every callback got the final path. On each failure the callbacks get onFail
        // with the matching code, but they stay in callbackMap.
        File file = new File(option.getDownloadFilePath());
        if (!checkSum(option, file)) {
            LogX.e(TAG, "Check sum failed!");
            batchCallback(callbacks, ERROR_CHECK_SUM_FAIL);
            return false;
        }
        // CompressManager returns the path of the usable file; an empty result means decompression
        // failed.
        String finalFilePath = CompressManager.getInstance()
                .onCompress(option.getCompressType(), FileUtils.getCanonicalPath(file));
        if (TextUtils.isEmpty(finalFilePath)) {
            LogX.e(TAG, "File not exist after compress!");
            batchCallback(callbacks, ERROR_COMPRESS_FAIL);
            return false;
        }
        File finalFile = new File(finalFilePath);
        if (!finalFile.exists() || !finalFile.isFile()) {
            LogX.e(TAG, "Final file not exist or not a file!");
            batchCallback(callbacks, ERROR_COMPRESS_FAIL);
            return false;
        }
        // 成功写回文件
        if (option.isNeedDeleteSourceFile()) {
            // The source is deleted only after the final file is confirmed, so a failed decompress
            // leaves it on disk.
            FileUtils.deleteFile(file);
        }
        option.setFinalFilePath(finalFilePath);
        // Marking checksum and compression as done lets a later postDownloadProcess on this task
        // pass straight through.
        option.setCheckSumType(DownloadOption.CheckSumType.NONE);
        option.setCompressType(CompressType.NO_COMPRESS);
        task.setOption(option);
        saveToSp();
        // 发送下载完成消息
        sendResult(true, task);
        // Callbacks get finalFilePath, and the set is dropped so
        // each callback is told once.
        for (DownloadCallback callback : callbacks) {
            callback.onSuccess(finalFilePath);
        }
        callbackMap.remove(option.getUrl());
        return true;
    }

    private void batchCallback(@NonNull Set<DownloadCallback> callbacks, int errorCode) {
        for (DownloadCallback callback : callbacks) {
            callback.onFail(errorCode);
        }
    }

    /**
     * Only SHA256 is compared against the file's digest; any other checksum type passes without
     * reading the file.
     */
    private boolean checkSum(DownloadOption option, File file) {
        if ((option == null) || file == null) {
            LogX.e(TAG, "checkSum failed: option/file is null!");
            return false;
        }
        switch (option.getCheckSumType()) {
            case SHA256:
                return StringUtils.equals(option.getCheckSum(), FileSHA256.fileSHA256Encrypt(file));
            default:
                return true;
        }
    }

    /**
     * 异步触发初始化
     */
    public void checkInitAsync() {
        // Lets startup code trigger initialisation without blocking its own thread.
        this.executor.submit(new Runnable() {
            @Override
            public void run() {
                checkInit();
            }
        });
    }

    /**
     * 检测初始化，同步调用
     */
    private void checkInit() {
        if (this.isInited.get()) {
            LogX.d(TAG, "Already inited!");
            return;
        }
        LogX.i(TAG, "Begin init!");

        // Old-scheme records are cleared on every pass through here, including repeat passes while
        // isInited stays false.
        OldTaskCleaner.clearOldTasks();
        // 获取DownloadManager
        Context context = ContextUtils.getApplicationContext();
        DownloadManager tmpManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        // If the service is unavailable, isInited stays false, yet the steps below still run, and
        // the next call repeats them.
        if (tmpManager != null) {
            this.manager = tmpManager;
            // 注册下载完成广播接口
            BroadcastUtils.registerReceiverNoPermission(this.downloadReceiver, DownloadManager.ACTION_DOWNLOAD_COMPLETE);
            this.isInited.set(true);
        }
        // 添加解锁监听
        Dispatcher.instance().register(5, this.UNLOCK_HANDLER);
        // A null parse result leaves the in-memory map untouched; otherwise the saved map fully
        // replaces it.
        restoreFromSp();
        // 解锁后刷新任务
        refreshTask();
        // The polling pass stops re-arming on its own when no task needs checking.
        timer.startTimer(CHECK_DOWNLOAD_ACTION, TIMER_INTERVAL);
    }

    private void saveToSp() {
        // The full map is serialised on every save, so each change rewrites every task.
        this.spManager.putString(TASK_SP_KEY, GsonWrapper.toJSONString(this.taskMap));
    }

    private void restoreFromSp() {
        @SuppressWarnings("unchecked")
        Map<Long, DownloadTask> map = (Map<Long, DownloadTask>) GsonWrapper
                .parseComplexObject(this.spManager.getString(TASK_SP_KEY, ""),
                new TypeToken<Map<Long, DownloadTask>>() {
                }.getType());
        if (map != null) {
            this.taskMap.clear();
            this.taskMap.putAll(map);
        }
    }

    /**
     * Reconciles each stored task with DownloadManager. FAILED, which includes ids the manager no
     * longer has, posts a failure event. SUCCESSFUL runs post-processing and posts a failure if
     * that fails. Other states are left to the receiver and the timer. Tasks are not removed here.
     * Because sendResult checks the notified flag, running this again does not repost events for
     * the same task.
     */
    private void refreshTask() {
        if (!SysUtils.isUserUnlocked()) {
            LogX.i(TAG, "User unlocked. Do nothing!");
            return;
        }
        for (Map.Entry<Long, DownloadTask> entry : this.taskMap.entrySet()) {
            final long downloadId = entry.getKey();
            DownloadTask task = entry.getValue();
            if (task == null) {
                continue;
            }
            DownloadOption option = task.getOption();
            if (option == null) {
                continue;
            }
            DownloadStatus downloadStatus = queryTaskStatusById(downloadId);
            task.refresh(downloadStatus.getStatus());
            switch (DownloadTask.Status.from(downloadStatus.getStatus())) {
                case FAILED:
                    sendResult(false, task);
                    break;
                case SUCCESSFUL:
                    if (!postDownloadProcess(task, getCallbackByUrl(option.getUrl()), option)) {
                        sendResult(false, task);
                    }
                    break;
                default:
                    break;
            }

            // Saves after each task, so progress already made survives if a later task throws.
            saveToSp();
        }
    }

    /**
     * 发送下载结果
     *
     * @param isSucc 下载结果
     */
    private void sendResult(boolean isSucc, @NonNull DownloadTask task) {
        // Each task's result event is posted at most once. The flag is persisted, so this also
        // holds after the process restarts.
        if (task.isNotified()) {
            return;
        }
        DownloadOption option = task.getOption();
        if (option == null) {
            LogX.e(TAG, "DownloadOption is null!");
            return;
        }
        DownloadResultEvent event = isSucc
                ? DownloadResultEvent.succ(new File(option.getDownloadFilePath()), option.getUrl(), option.getTag(),
                        option.getExtInfo())
                : DownloadResultEvent.fail(option.getUrl(), option.getTag(), option.getExtInfo());
        EventBus.getDefault().post(event);
        task.setNotified(true);
        saveToSp();
    }

    /**
     * 查询下载任务的状态
     */
    private DownloadStatus queryTaskStatusById(long downloadId) {
        // A null or empty cursor is reported as STATUS_FAILED with ERROR_UNKNOWN, so every caller
        // treats an unknown id as a failed download.
        Cursor cursor = null;
        try {
            this.query.setFilterById(downloadId);
            cursor = this.manager.query(this.query);
            if (cursor != null && cursor.moveToFirst()) {
                int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
                int reason = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_REASON));
                return new DownloadStatus(status, reason);
            }
        } finally {
            CloseUtils.close(cursor);
        }
        // 任务不存在
        return new DownloadStatus(DownloadManager.STATUS_FAILED, DownloadManager.ERROR_UNKNOWN);
    }

    /**
     * Returns the first task, in map iteration order, whose option accepts the URL. An empty URL
     * gives null.
     */
    private DownloadTask getTaskByUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        for (Map.Entry<Long, DownloadTask> entry : this.taskMap.entrySet()) {
            DownloadTask task = entry.getValue();
            if (task == null) {
                continue;
            }
            DownloadOption option = task.getOption();
            if (option == null) {
                continue;
            }
            if (option.isUrlMatch(url)) {
                return task;
            }
        }
        return null;
    }

    private DownloadTask getTaskById(long downloadId) {
        return this.taskMap.get(downloadId);
    }

    /**
     * Never returns null. The fresh set given for an unknown URL is not stored, so additions to it
     * are lost unless they are put back, as addCallback does.
     */
    @NonNull
    private Set<DownloadCallback> getCallbackByUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return new HashSet<>();
        }
        Set<DownloadCallback> tmpSet = this.callbackMap.get(url);
        return (tmpSet == null) ? new HashSet<>() : tmpSet;
    }

    /**
     * Null callbacks and empty URLs are ignored. The set drops a callback that is equal to one
     * already present.
     */
    private void addCallback(String url, DownloadCallback callback) {
        if (TextUtils.isEmpty(url) || callback == null) {
            return;
        }
        Set<DownloadCallback> callbackSet = getCallbackByUrl(url);
        callbackSet.add(callback);
        this.callbackMap.put(url, callbackSet);
    }

    /**
     * A null task is ignored; a new task is persisted at once.
     */
    private void addTask(long downloadId, DownloadTask task) {
        if (task == null) {
            return;
        }
        this.taskMap.put(downloadId, task);
        saveToSp();
    }

    /**
     * The URL is standardised before lookup, and only the first matching task is cleared. Only the
     * URL's hash is logged.
     */
    public void clearTaskForUrl(String url) {
        checkInit();
        if (TextUtils.isEmpty(url)) {
            return;
        }
        url = DownloadOption.Builder.urlStandardize(url);
        DownloadTask task = getTaskByUrl(url);
        if (task == null) {
            LogX.i(TAG, "DownloadTask for url: " + url.hashCode() + " is null!");
            return;
        }
        clearTask(task);
    }

    /**
     * Removing entries while iterating a ConcurrentHashMap's values is allowed, and its values are
     * never null.
     */
    public void clearTaskForTag(String tag) {
        checkInit();
        LogX.i(TAG, "Begin clearTaskForTag " + tag);
        int num = 0;
        for (DownloadTask task : this.taskMap.values()) {
            if (task.isTagMatch(tag)) {
                clearTask(task);
                num++;
            }
        }
        LogX.i(TAG, "End clearTaskForTag. " + num + " tasks cleared.");
    }

    /**
     * 清理一个下载任务
     *
     * @param task 下载任务
     */
    private void clearTask(@NonNull DownloadTask task) {
        // Removal from DownloadManager is best effort: on an exception it logs and goes on. It
        // then drops the map entry, saves, discards the URL's callbacks without calling them, and
        // deletes the downloaded file.
        LogX.i(TAG, "Clear task begin.");
        try {
            this.manager.remove(task.getDownloadId());
        } catch (Exception e) {
            LogX.e(TAG, "Failed to remove download task from DownloadManager.");
            LogX.d(TAG, "Detail: " + e.getMessage());
        }
        this.taskMap.remove(task.getDownloadId());
        saveToSp();
        this.callbackMap.remove(task.getDownloadUrl());
        DownloadOption option = task.getOption();
        if (option == null) {
            LogX.i(TAG, "DownloadOption is null!");
            return;
        }
        FileUtils.deleteFile(option.getDownloadFilePath());
        LogX.i(TAG, "Clear task end.");
    }

    /**
     * Status and reason read from one DownloadManager row.
     */
    static class DownloadStatus {
        private static final Set<Integer> WAIT_REASONS = new HashSet<>();
        static {
            WAIT_REASONS.add(DownloadManager.PAUSED_WAITING_FOR_NETWORK);
            WAIT_REASONS.add(DownloadManager.PAUSED_QUEUED_FOR_WIFI);
        }
        int status;
        int reason;

        public void setReason(int reason) {
            this.reason = reason;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public int getStatus() {
            return status;
        }

        public int getReason() {
            return reason;
        }

        DownloadStatus(int status, int reason) {
            this.status = status;
            this.reason = reason;
        }

        /**
         * Running counts as active, and so does paused unless the reason is waiting for a network
         * or queued for Wi-Fi. For example, STATUS_PAUSED with PAUSED_QUEUED_FOR_WIFI is not
         * active, so polling neither starts its timeout clock nor times it out.
         */
        boolean isActive() {
            return (this.status == DownloadManager.STATUS_RUNNING) ||
                    ((this.status == DownloadManager.STATUS_PAUSED) && (!WAIT_REASONS.contains(reason)));
        }
    }

    /**
     * Preference store named fileDownloadTask that holds the saved task map.
     */
    static class DownloaderSpManager extends BaseSpManager {
        protected DownloaderSpManager() {
            super("fileDownloadTask", true);
        }
    }
}
