/*
 * Packs the feedback log files into a zip and hands back a content URI for it. handle lets only
 * one run at a time through the static isProducingLog flag, submits a FeedBackCallable to
 * GlobalExecutor and blocks on its result. The callable's constructor runs on the calling thread,
 * clears the logs directory and picks a timestamped zip name. call then zips the files, clears the
 * flag, and turns the zip path into a URI with read and write access granted to a fixed package.
 * The retcode is 0 for success, 1 for failure, or 2 when a run is already in progress.
 */
package com.huawei.android.vsim.aidlmessage;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import com.huawei.android.vsim.base.common.util.ZipUtils;
import com.huawei.android.vsim.interfaces.appmessage.base.MethodHandler;
import com.huawei.android.vsim.interfaces.appmessage.base.VSimAppRequest;
import com.huawei.android.vsim.interfaces.appmessage.base.VSimAppResponse;
import com.huawei.hicloud.base.utils.CloseUtils;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.base.log.printer.FilePrinter;
import com.huawei.skytone.framework.ability.concurrent.GlobalExecutor;
import com.huawei.skytone.framework.ability.context.ContextUtils;
import com.huawei.skytone.framework.ability.event.Dispatcher;
import com.huawei.skytone.framework.utils.FileUtils;
import com.huawei.skytone.model.exception.VSimException;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.zip.ZipOutputStream;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上报log
 *
 */
public class ReportLogs extends MethodHandler<VSimAppRequest> {
    /**
     * 上报成功
     */
    private static final int REPORTLOG_SECCESS = 0;

    /**
     * 上报失败
     */
    private static final int REPORTLOG_FAIL = 1;

    /**
     * 上报中
     */
    private static final int REPORTLOG_IN_PROGRESS = 2;

    /**
     * 是否正处于生成Log的过程
     */
    private static AtomicBoolean isProducingLog = new AtomicBoolean(false);

    @Override
    public VSimAppResponse handle(String pkg, int pid, int uid, String params) throws VSimException {
        LogX.d("MethodHandler", "ReportLogs() start");
        final long time = System.currentTimeMillis();
        VSimAppResponse response = null;
        try {
            VSimAppRequest request = new VSimAppRequest(pkg, pid, uid);
            response = paramCheck(request);
            if (response != null && response.getCode() != 0) {
                return response;
            }

            String path = "";
            int retCode = REPORTLOG_SECCESS;
            response = new VSimAppResponse(0, "success");
            // Only the thread that switches the flag from false to true produces logs. get() waits
            // for the callable, so this request thread is held until zipping and URI creation
            // finish.
            if (isProducingLog.compareAndSet(false, true)) {
                try {
                    path = (String) GlobalExecutor.getInstance().submit(new FeedBackCallable()).get();
                } catch (InterruptedException e) {
                    // If the wait is interrupted or the callable fails, path stays empty and
                    // retcode becomes 1.
                    LogX.e("MethodHandler", "ReportLogs() error" + e.getMessage());
                    retCode = REPORTLOG_FAIL;
                } catch (ExecutionException e) {
                    LogX.e("MethodHandler", "ReportLogs() error" + e.getMessage());
                    retCode = REPORTLOG_FAIL;
                }
            } else {
                retCode = REPORTLOG_IN_PROGRESS;
            }
            // Event 33 is sent on every path past paramCheck: when logs were produced, when
            // production failed, and when a run was already in progress.
            Dispatcher.instance().send(33, null);

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("retcode", retCode);
            // When produceLog returns null, because there were no log files or zipping failed,
            // retcode stays 0 but logPath is left out.
            if (retCode == REPORTLOG_SECCESS && !TextUtils.isEmpty(path)) {
                jsonObject.put("logPath", path);
            }
            response.setValue(jsonObject);
        } catch (JSONException e) {
            LogX.e("MethodHandler", "catch JSONException when handle ReportLogs: ");
            LogX.d("MethodHandler", "Details: " + e.getMessage());
            response = VSimAppResponse.VSIM_INNER_EXP_RES;
        } finally {
            LogX.d("MethodHandler", "ReportLogs() end");
            LogX.s("VSIM", "ReportLogs", time, System.currentTimeMillis(), 0);
        }
        return response;
    }

    @Override
    public VSimAppResponse check(VSimAppRequest request) {
        return null;
    }

    /**
     * Produces the zip on an executor thread. Each instance serves one request and writes to its
     * own timestamped path.
     */
    static class FeedBackCallable implements Callable {
        /**
         * 文件名称分隔符
         */
        private static final char nameSeparator = '_';

        private String logZipPath;

        @Override
        public Object call() throws Exception {
            return produceLog();
        }

        /**
         * Builds a name of the form CoreService_<current millis>.zip inside the logs directory.
         * Because prepareLogDir runs here on the caller's thread, earlier files in that directory
         * are deleted before the zip task is even submitted.
         */
        FeedBackCallable() {
            StringBuilder builder = new StringBuilder();
            builder.append("CoreService");
            builder.append(nameSeparator);
            builder.append(System.currentTimeMillis());
            builder.append(".zip");
            String file = prepareLogDir() + File.separator + builder.toString();
            logZipPath = file;
            LogX.d("MethodHandler", "file:" + logZipPath);
        }

        /**
         * Resolves the canonical path of the FileProvider directory, appends /logs, and empties
         * that directory. Returns null when the provider directory is unavailable.
         */
        private String prepareLogDir() {
            File f = FileUtils.getFileProviderFile();
            if (f == null) {
                LogX.e("MethodHandler", "Get path for FileProvider is null!");
                return null;
            }

            String path = FileUtils.getCanonicalPath(f) + "/logs";

            if (TextUtils.isEmpty(path)) {
                return null;
            }
            FileUtils.deleteFilesInDirectory(path);
            return path;
        }

        /**
         * Returns false without writing anything when there are no feedback log files or the zip's
         * parent path cannot be created. Otherwise each file is added through ZipUtils, and the
         * stream is closed in finally even after an IOException.
         */
        private boolean zipLogFiles() {
            boolean result = false;
            List<File> fileLst = FilePrinter.getFeedbackLogFileLst();
            if (fileLst == null || fileLst.isEmpty()) {
                LogX.i("MethodHandler", "log file lst is empty");
                return false;
            }

            if (!FileUtils.createFilePath(logZipPath)) {
                LogX.e("MethodHandler", "create log file err");
                return false;
            }

            ZipOutputStream zipoc = null;
            try {
                zipoc = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(logZipPath)));
                for (File file : fileLst) {
                    ZipUtils.zipFile(file, zipoc);
                }
                result = true;
            } catch (FileNotFoundException e) {
                LogX.e("MethodHandler", "zip log exception");
            } catch (IOException e) {
                LogX.e("MethodHandler", "zip log io exception");
            } finally {
                CloseUtils.close(zipoc);
            }
            LogX.d("MethodHandler", "zipLogFiles ret:" + result);
            return result;
        }

        /**
         * 生成LOG
         *
         * @return 返回共享URI
         * @throws Exception 异常
         */
        public String produceLog() throws Exception {
            long time = System.currentTimeMillis();

            boolean ret = this.zipLogFiles();
            long et = System.currentTimeMillis() - time;
            // The flag is cleared as soon as zipping ends, before the URI is built. A new request
            // can therefore start while this one is still creating and granting the URI.
            isProducingLog.set(false);
            LogX.d("MethodHandler", "produce log et:" + et + ", ret:" + ret);

            if (!ret) {
                return null;
            }
            return this.createLogUri();
        }

        private String createLogUri() {
            Uri uri = null;
            Context context = ContextUtils.getApplicationContext();
            if (TextUtils.isEmpty(logZipPath)) {
                LogX.e("MethodHandler", "gen uri is null");
                return null;
            }
            File file = new File(logZipPath);
            // From API 22 (LOLLIPOP_MR1) the zip is exposed through the app's FileProvider
            // authority. Older releases get a plain file URI.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                uri = FileProvider.getUriForFile(context, "com.huawei.skytone.fileprovider", file);
            } else {
                uri = Uri.fromFile(file);
            }

            if (uri == null) {
                LogX.e("MethodHandler", "gen uri failed");
                return null;
            }

            LogX.d("MethodHandler", "genUri=" + uri.toString());
            String pkg = "com.huawei.hiskytone";
            // Grants read and write access on the URI to the hard-coded package so that it can
            // open the zip.
            context.grantUriPermission(pkg, uri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            return uri.toString();
        }

    }
}
