/*
 * Helpers shared by the cache classes: comparisons of an old and a new HwAccount that decide which
 * change events fire, and removal of stored account data. A null account is read as having
 * empty-string fields. clearAccountCache chooses what to wipe by the host package name, then
 * schedules deletion of a leftover accounts.xml on the global executor.
 */
package com.huawei.skytone.hms.hwid.data.cache;

import com.huawei.skytone.framework.ability.concurrent.GlobalExecutor;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.ability.persistance.sharedpreference.BaseSpManager;
import com.huawei.skytone.framework.config.model.PersistableSpImpl;
import com.huawei.skytone.framework.utils.ArrayUtils;
import com.huawei.skytone.framework.utils.FileUtils;
import com.huawei.skytone.hms.config.HmsServiceConfig;
import com.huawei.skytone.hms.hwid.model.HwAccount;

import java.io.File;
import java.util.List;
import java.util.Objects;

/**
 * 缓存工具。
 */
public class CacheUtil {
    private static final String TAG = "CacheUtil";

    CacheUtil() {
    }


    /**
     * 效验 头像、名称是否发生变化
     *
     * @param old 旧的HwID 帐号信息
     * @param ne  新的HwID 帐号信息
     * @return 是否发生Icon信息变化
     */
    static boolean isHeadPicOrNameChanged(HwAccount old, HwAccount ne) {
        if (old == ne) {
            return false;
        }
        // Example: old null and new with head picture URL "" and display name "" gives false; a
        // new account whose display name is null still counts as changed, because
        // Objects.equals("", null) is false.
        return !Objects.equals(headPicUrlOf(old), headPicUrlOf(ne))
                || !Objects.equals(displayNameOf(old), displayNameOf(ne));
    }

    /**
     * 效验ID是否发生变化
     *
     * @param old 旧的HwID 帐号信息
     * @param ne  新的HwID 帐号信息
     * @return ID 是否改变了
     */
    static boolean isUserChanged(HwAccount old, HwAccount ne) {
        if (old == ne) {
            return false;
        }
        return !Objects.equals(uidOf(old), uidOf(ne));
    }

    private static String headPicUrlOf(HwAccount hwAccount) {
        return (hwAccount == null) ? "" : hwAccount.getHeadPicUrl();
    }

    private static String displayNameOf(HwAccount hwAccount) {
        return (hwAccount == null) ? "" : hwAccount.getDisplayName();
    }

    private static String uidOf(HwAccount hwAccount) {
        return (hwAccount == null) ? "" : hwAccount.getUid();
    }

    /**
     * 清理账号及缓存中的Token等。
     */
    static void clearAccountCache() {
        // For the com.huawei.skytone package the whole HwIDInfo preference file and the HwidConfig
        // entry of the configurable store are cleared; any other package removes only the listed
        // keys from its accountiInfo preferences.
        if ("com.huawei.skytone".equals(HmsServiceConfig.getInstance().getPackageName())) {
            final BaseSpManager sp = new BaseSpManager("HwIDInfo", true);
            sp.clearAll();

            final PersistableSpImpl silentSp = new PersistableSpImpl("configurable");
            silentSp.clear("HwidConfig");
        } else {
            BaseSpManager accountSp = new BaseSpManager("accountiInfo", true);
            accountSp.remove("accountName", "serviceToken", "accessToken", "headPicUrl", "userId", "openId", "aID",
                    "randStr", "MAC", "deviceId", "serviceCountryCode", "deviceType", "anynomous_aID", "st_invalid");
        }

        // 异步删除历史遗留的accounts.xml文件。
        GlobalExecutor.getInstance().submit(CacheUtil::deleteAccountsFile);
    }

    /**
     * 删除历史遗留的accounts.xml文件。
     */
    public static void deleteAccountsFile() {
        // Called asynchronously by clearAccountCache; it scans the listing of the app files
        // directory and deletes accounts.xml only when that name appears, so nothing is touched
        // when the file is absent.
        File files = HmsServiceConfig.getInstance().getContext().getFilesDir();
        List<String> fileList = FileUtils.readFileList(files);
        // An empty listing ends here after a debug log.
        if (ArrayUtils.isEmpty(fileList)) {
            Logger.d(TAG, "No file in files dir.");
            return;
        }

        for (String file : fileList) {
            if ("accounts.xml".equals(file)) {
                Logger.d(TAG, "Delete account info file.");
                FileUtils.deleteFile(files.getPath() + File.separator + "accounts.xml");
            }
        }
    }
}
