/*
 * Decides whether any package from a list of app names is in the foreground, and reads a stored
 * flag for restraining a before-dialog. The list comes from shared preferences once
 * upDateSuperAppNames has stored a set and raised the update flag; until then the built-in default
 * set is used. isSuperAppInForeground fetches that list and asks SysUtils.isForeground about each
 * name, stopping at the first match.
 */
package com.huawei.android.vsim.logic.superapp;

import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.base.sp.VSimSpManager;
import com.huawei.skytone.framework.utils.SysUtils;

import java.util.HashSet;
import java.util.Set;

/**
 * Helper for checking whether one of the super apps is in the foreground
 *
 */
public final class SuperAppHelper {
    private static final String TAG = "SuperAppHelper";

    /**
     * Built-in fallback set, filled once in the static block with camera, video player, screen
     * mirroring and map packages; getSurperAppNames returns it directly, without copying, while
     * the stored update flag is false.
     */
    private static final HashSet<String> DEFAULT_APP_NAMES = new HashSet<String>();

    // 默认名单，未从服务端更新时使用
    static {
        // 相机
        DEFAULT_APP_NAMES.add("com.huawei.camera");

        // 视频播放
        DEFAULT_APP_NAMES.add("com.huawei.himovie");
        DEFAULT_APP_NAMES.add("com.huawei.himovie.overseas");

        // 镜像投屏
        DEFAULT_APP_NAMES.add("com.android.hwmirror");

        // 地图
        DEFAULT_APP_NAMES.add("com.google.android.apps.maps");
        DEFAULT_APP_NAMES.add("com.tencent.map");
        DEFAULT_APP_NAMES.add("com.sogou.map.android.maps");
        DEFAULT_APP_NAMES.add("com.autonavi.minimap");
        DEFAULT_APP_NAMES.add("com.baidu.BaiduMap");
        DEFAULT_APP_NAMES.add("com.baidu.BaiduMap.auto");
        DEFAULT_APP_NAMES.add("com.baidu.carlife");
    }

    /*
     * 入参：应用包名集合 说明：将应用包名集合保存到SP中，并标记名单已更新。
     */
    public static void upDateSuperAppNames(Set<String> appNames) {
        LogX.d(TAG, "upSuperAppNames enter. ");
        VSimSpManager.getInstance().setSuperApkList(appNames);
        // Nothing in this class clears the flag again, so every later lookup reads the stored list
        // instead of the defaults; an empty set stored here makes isSuperAppInForeground return
        // false.
        VSimSpManager.getInstance().setUpdateSuperApkListFlag(true);
    }

    /*
     * 获取应用包名集合：若更新标志已设置，则取SP中存储的名单，否则用本地缺省名单。
     */
    private static Set<String> getSurperAppNames() {
        boolean hasUpdateFromService = VSimSpManager.getInstance().getUpdateSuperApkListFlag();
        Set<String> appNames;
        if (hasUpdateFromService) {
            // The empty HashSet is the default handed to the preference read, so a flag that is
            // set with no stored list gives size 0 rather than the built-in names.
            appNames = VSimSpManager.getInstance().getSuperApkList(new HashSet<String>());
        } else {
            appNames = DEFAULT_APP_NAMES;
        }
        LogX.i(TAG, "getSuperAppNames from sp, num: " + appNames.size() + " |" + "hasUpdateFromService: " + hasUpdateFromService);
        return appNames;
    }

    public static boolean isSuperAppInForeground() {
        Set<String> appNames = getSurperAppNames();
        // An empty list, possible only from the stored set after an update, cannot match any app,
        // so the check ends false without querying the system.
        if (appNames.size() == 0) {
            LogX.i(TAG, "super appNames is null or zero. ");
            return false;
        }

        // HashSet iteration order is unspecified, so which app is checked first varies, but the
        // returned true or false does not depend on it.
        for (String appName : appNames) {
            boolean isForeground = SysUtils.isForeground(appName);
            if (isForeground) {
                LogX.i(TAG, "superApp in Foreground. ");
                return true;
            }
        }

        LogX.i(TAG, "no superApp in Foreground. ");
        return false;
    }

    public static boolean isOpenRestrainForBeforeDialog() {
        final int OPEN_RESTRAIN = 1;
        final int CLOSE_RESTRAIN = 0;
        // The stored value defaults to 0 when absent; only exactly 1 counts as open, so 0, 2 or
        // any other value returns false.
        int type = VSimSpManager.getInstance().getSuperAppForBeforeDialog(CLOSE_RESTRAIN);
        LogX.i(TAG, "no superApp for beforeDialog in Foreground. type：" + type);
        if (type == OPEN_RESTRAIN) {
            return true;
        } else {
            return false;
        }
    }
}
