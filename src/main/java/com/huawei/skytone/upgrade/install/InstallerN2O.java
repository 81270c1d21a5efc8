/*
 * Streams an APK file into a platform PackageInstaller session, commits it and returns the outcome
 * as a Promise result. Bad input paths fail early with FAIL_INSTALL_FAILED. Otherwise an
 * InstallHelper.AppInstallReceiver that shares the promise is registered before commit, so it can
 * complete the promise from the commit broadcast; that broadcast's action string is built from the
 * file name. A second receiver on the same action only logs the status extras.
 */
package com.huawei.skytone.upgrade.install;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInstaller;
import android.os.Build;

import androidx.annotation.RequiresApi;

import com.huawei.hicloud.base.utils.CloseUtils;
import com.huawei.hive.core.Hive;
import com.huawei.secure.android.common.intent.SafeBroadcastReceiver;
import com.huawei.skytone.framework.ability.concurrent.Promise;
import com.huawei.skytone.framework.ability.context.ContextUtils;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.utils.FileUtils;
import com.huawei.skytone.service.broadcast.BroadcastLocalService;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

public class InstallerN2O implements IInstaller {

    private static final String TAG = "InstallerN2O";

    /**
     * Maps PackageInstaller statuses to the 201–208 PI_* codes; STATUS_SUCCESS has no entry, so
     * looking it up returns null.
     */
    Map<Integer, Integer> errorCodeMap = new HashMap<>();

    public InstallerN2O() {
        errorCodeMap.put(android.content.pm.PackageInstaller.STATUS_FAILURE, UpgradeResultType.PI_STATUS_FAILURE);
        errorCodeMap.put(android.content.pm.PackageInstaller.STATUS_FAILURE_ABORTED, UpgradeResultType.PI_STATUS_FAILURE_ABORTED);
        errorCodeMap.put(android.content.pm.PackageInstaller.STATUS_FAILURE_BLOCKED, UpgradeResultType.PI_STATUS_FAILURE_BLOCKED);
        errorCodeMap.put(android.content.pm.PackageInstaller.STATUS_FAILURE_CONFLICT, UpgradeResultType.PI_STATUS_FAILURE_CONFLICT);
        errorCodeMap.put(android.content.pm.PackageInstaller.STATUS_FAILURE_STORAGE, UpgradeResultType.PI_STATUS_FAILURE_STORAGE);
        errorCodeMap.put(android.content.pm.PackageInstaller.STATUS_FAILURE_INVALID, UpgradeResultType.PI_STATUS_FAILURE_INVALID);
        errorCodeMap.put(android.content.pm.PackageInstaller.STATUS_FAILURE_INCOMPATIBLE, UpgradeResultType.PI_STATUS_FAILURE_INCOMPATIBLE);
        errorCodeMap.put(android.content.pm.PackageInstaller.STATUS_PENDING_USER_ACTION, UpgradeResultType.PI_STATUS_PENDING_USER_ACTION);
    }


    /**
     * Returns only after receiver.waitFinish() returns, so the result holds whatever the receiver
     * or an error path stored in the promise.
     */
    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public Promise.Result<Integer> install(final Context context, final String fileName, final String filePath) {
        Promise<Integer> promise = new Promise<>();
        File inputFile = new File(filePath);

        // Early returns here happen before any session exists and leave the file on disk.
        if (!inputFile.exists()) {
            Logger.e(TAG,"input file does not exist!");
            promise.complete(-1, UpgradeResultType.FAIL_INSTALL_FAILED);
            return promise.result();
        }
        if (!inputFile.isFile()) {
            Logger.e(TAG,"Input path is not a file!");
            promise.complete(-1, UpgradeResultType.FAIL_INSTALL_FAILED);
            return promise.result();
        }

        PackageInstaller.SessionParams params = new PackageInstaller.SessionParams(PackageInstaller.SessionParams.MODE_FULL_INSTALL);
        PackageInstaller packageInstaller = context.getPackageManager().getPackageInstaller();

        // With this 64 KiB buffer, a 200,000-byte APK copies as three 65,536-byte reads plus one
        // of 3,392 bytes.
        byte[] buf = new byte[1024 * 64];
        try {
            int sessionId = packageInstaller.createSession(params);
            PackageInstaller.Session session = packageInstaller.openSession(sessionId);
            InputStream in = new FileInputStream(inputFile);
            long sizeBytes = inputFile.length();
            OutputStream out = null;
            try {
                // The entry is named fileName and declared with the full file length, starting at
                // offset 0.
                out = session.openWrite(fileName, 0, sizeBytes);
                int n;
                while ((n = in.read(buf)) != -1) {
                    out.write(buf, 0, n);
                }
                session.fsync(out);
            } finally {
                // Closed in finally so a failed write still releases both streams.
                CloseUtils.close(in);
                CloseUtils.close(out);
            }

            InstallHelper.AppInstallReceiver receiver = new InstallHelper.AppInstallReceiver(fileName, promise);
            InstallHelper.registerInstallReceiver(receiver);
            // For "app.apk" the action is "app.apk.install.ACTION_INSTALL_COMMIT", so each file
            // name gets a distinct action.
            final String action = fileName + ".install.ACTION_INSTALL_COMMIT";
            // Using sessionId as the request code gives each session its own PendingIntent;
            // FLAG_UPDATE_CURRENT refreshes a matching one.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, sessionId,
                    new Intent(action), PendingIntent.FLAG_UPDATE_CURRENT);
            // This path closes the session without committing and returns before the file is
            // deleted.
            if (pendingIntent == null) {
                Logger.e(TAG,"Get pendingIntent is null!");
                promise.complete(-1, UpgradeResultType.FAIL_INSTALL_FAILED);
                session.close();
                return promise.result();
            }
            Hive.INST.route(BroadcastLocalService.class).registerReceiverNoPermission(new SafeBroadcastReceiver() {
                @Override
                public void onReceiveMsg(Context context, Intent intent) {
                    Logger.d(TAG,"statusCode: " + intent.getIntExtra(android.content.pm.PackageInstaller.EXTRA_STATUS,
                            android.content.pm.PackageInstaller.STATUS_FAILURE) +
                            " extraStatus" + intent.getStringExtra(android.content.pm.PackageInstaller.EXTRA_STATUS_MESSAGE) +
                            " otherPkgName" + intent.getStringExtra(android.content.pm.PackageInstaller.EXTRA_OTHER_PACKAGE_NAME) +
                            " storagePath" + intent.getStringExtra(android.content.pm.PackageInstaller.EXTRA_STORAGE_PATH));
                    // Unregisters after the first broadcast, so this receiver handles only one
                    // delivery for the action.
                    ContextUtils.getApplicationContext().unregisterReceiver(this);
                }
            }, action);
            // Commit returns at once; the status arrives later through the PendingIntent
            // broadcast.
            session.commit(pendingIntent.getIntentSender());
            session.close();
            receiver.waitFinish();
        } catch (IOException e) {
            Logger.e(TAG,"IOException occurred!");
            Logger.d(TAG, "Details: "+e.getMessage());
            promise.complete(-1, UpgradeResultType.FAIL_UNKNOWN);
        }

        FileUtils.deleteFile(filePath);
        return promise.result();
    }
}
