/*
 * Installs an APK through the PackageInstaller session API and reports the outcome through a
 * Promise. install checks the file and streams it into a new full-install session. It then
 * registers an InstallHelper.AppInstallReceiver holding the promise and commits the session with a
 * PendingIntent broadcast on an action built from the package name. Finally it blocks in
 * receiver.waitFinish and deletes the APK.
 */
package com.huawei.skytone.base.install;

import static com.huawei.skytone.base.install.UpgradeResultType.*;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInstaller;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.base.receiver.VSimBaseBroadcastReceiver;
import com.huawei.skytone.framework.ability.concurrent.Promise;
import com.huawei.skytone.framework.utils.CloseUtils;
import com.huawei.skytone.framework.utils.FileUtils;
import com.huawei.skytone.support.utils.common.BroadcastUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Define installer for from N to O.
 * This class used for install.
 *
 */
public class InstallerN2O implements IInstaller {
    private static final String TAG = "InstallerN2O";

    /**
     * Pairs each PackageInstaller status code with its 2xx PI_STATUS_* value.
     */
    Map<Integer, Integer> errorCodeMap = new HashMap<Integer, Integer>();

    public InstallerN2O() {
        errorCodeMap.put(PackageInstaller.STATUS_FAILURE, PI_STATUS_FAILURE);
        errorCodeMap.put(PackageInstaller.STATUS_FAILURE_ABORTED, PI_STATUS_FAILURE_ABORTED);
        errorCodeMap.put(PackageInstaller.STATUS_FAILURE_BLOCKED, PI_STATUS_FAILURE_BLOCKED);
        errorCodeMap.put(PackageInstaller.STATUS_FAILURE_CONFLICT, PI_STATUS_FAILURE_CONFLICT);
        errorCodeMap.put(PackageInstaller.STATUS_FAILURE_INCOMPATIBLE, PI_STATUS_FAILURE_INCOMPATIBLE);
        errorCodeMap.put(PackageInstaller.STATUS_FAILURE_INVALID, PI_STATUS_FAILURE_INVALID);
        errorCodeMap.put(PackageInstaller.STATUS_FAILURE_STORAGE, PI_STATUS_FAILURE_STORAGE);
        errorCodeMap.put(PackageInstaller.STATUS_PENDING_USER_ACTION, PI_STATUS_PENDING_USER_ACTION);
    }

    /**
     * A missing path or a directory completes the promise with FAIL_INSTALL_FAILED and returns
     * without deleting anything. An IOException while creating, writing or committing the session
     * completes it with FAIL_UNKNOWN and falls through to the file deletion.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public Promise.Result<Integer> install(final Context c, final String packageName, final String filePath) {
        final Promise<Integer> promise = new Promise<Integer>();

        // start install
        File file = new File(filePath);

        if (!file.exists()) {
            LogX.e(TAG, "input file does not exist!");
            promise.complete(-1, UpgradeResultType.FAIL_INSTALL_FAILED);
            return promise.result();
        } else if (!file.isFile()) {
            LogX.e(TAG, "Input path is not a file!");
            promise.complete(-1, UpgradeResultType.FAIL_INSTALL_FAILED);
            return promise.result();
        }

        PackageInstaller.SessionParams params
                = new PackageInstaller.SessionParams(PackageInstaller.SessionParams.MODE_FULL_INSTALL);
        PackageManager packageManager = c.getPackageManager();
        PackageInstaller installer = packageManager.getPackageInstaller();
        PackageInstaller.Session session = null;
        // The file is copied in chunks of at most 64 KiB, so a 150000-byte APK needs at least
        // three reads, for example 65536, 65536 and 18928 bytes.
        byte[] buffer = new byte[65536];

        try {
            int sessionId = installer.createSession(params);
            session = installer.openSession(sessionId);
            InputStream in = new FileInputStream(file);
            long sizeBytes = file.length();
            OutputStream out = null;
            try {
                // The session stream is named after packageName and declared with the exact file
                // length, starting at offset 0.
                out = session.openWrite(packageName, 0, sizeBytes);
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                }
                session.fsync(out);
            } finally {
                CloseUtils.close(in);
                CloseUtils.close(out);
            }

            final InstallHelper.AppInstallReceiver receiver = new InstallHelper.AppInstallReceiver(packageName, promise);

            // The receiver is registered before commit so that it is in place before the install
            // can finish.
            InstallHelper.registerInstallReceiver(receiver);

            // For package a.b this gives a.b.install.ACTION_INSTALL_COMMIT. The same action is
            // used by the PendingIntent and by the status receiver below.
            final String action = packageName + ".install.ACTION_INSTALL_COMMIT";

            Intent intent = new Intent(action);
            // Using sessionId as the request code gives each session its own PendingIntent.
            // FLAG_UPDATE_CURRENT refreshes an existing one with the same id.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(
                    c, sessionId, intent, PendingIntent.FLAG_UPDATE_CURRENT);

            // Without a PendingIntent the session cannot be committed, so it is closed and the
            // call fails with FAIL_INSTALL_FAILED. The APK file is left in place on this path.
            if (pendingIntent == null) {
                LogX.e(TAG, "Get pendingIntent is null!");
                promise.complete(-1, UpgradeResultType.FAIL_INSTALL_FAILED);
                session.close();
                return promise.result();
            }
            // This receiver only logs the commit status and unregisters itself after the first
            // broadcast; completing the promise is left to the AppInstallReceiver. A missing
            // EXTRA_STATUS reads as STATUS_FAILURE.
            BroadcastUtils.registerReceiverNoPermission(new VSimBaseBroadcastReceiver() {
                @Override
                public void handleBroadCastReceive(Context context, @NonNull Intent intent, @NonNull String action) {
                    int statusCode = intent.getIntExtra(PackageInstaller.EXTRA_STATUS, PackageInstaller.STATUS_FAILURE);
                    String extraStatus = intent.getStringExtra(PackageInstaller.EXTRA_STATUS_MESSAGE);
                    String otherPkgName = intent.getStringExtra(PackageInstaller.EXTRA_OTHER_PACKAGE_NAME);
                    String storagePath = intent.getStringExtra(PackageInstaller.EXTRA_STORAGE_PATH);
                    LogX.d(TAG, "statusCode: " + statusCode + " extraStatus" + extraStatus
                            + " otherPkgName" + otherPkgName + " storagePath" + storagePath);
                    BroadcastUtils.unregisterReceiver(this);
                }
            }, action);
            // Commit hands the session to the system, which reports back through the
            // PendingIntent; close then releases this process's handle.
            session.commit(pendingIntent.getIntentSender());
            session.close();
            //wait upgrade complete broadcast
            receiver.waitFinish();
        } catch (IOException e) {
            LogX.e(TAG, "IOException occurred!");
            LogX.d(TAG, "Details: " + e.getMessage());
            promise.complete(-1, UpgradeResultType.FAIL_UNKNOWN);
        }
        // This line is reached after waitFinish or after an IOException, so the APK is removed
        // once the install has reported back or has failed.
        FileUtils.deleteFile(filePath);
        return promise.result();
    }

}
