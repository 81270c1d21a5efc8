/*
 * Detects a change in the structure version of the fence data by comparing the version stored in
 * LocationSpManager with a hard-coded constant. When the two differ, it resets the fence-data
 * state. fenceDataUpdate runs the check through the single inner FenceDataUpgradeImpl. Both
 * upgrade and downgrade clear the copy-success flag and the fence meta hash version. The check
 * never writes the version. Until updateFenceDataVer stores the new number, each check sees the
 * same mismatch and resets again.
 */
package com.huawei.android.vsim.base;

import com.huawei.android.vsim.cache.ConfigCache;
import com.huawei.android.vsim.location.fencedata.LocationSpManager;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.support.data.cache.HVerCache;

import java.util.Locale;

public class UpgradeDataMgr {
    private static final String TAG = "UpgradeDataMgr";

    private static final UpgradeDataMgr INST = new UpgradeDataMgr();

    /**
     * The only handler instance; every public method delegates to it.
     */
    private FenceDataUpgradeImpl impl = new FenceDataUpgradeImpl();

    /**
     * The names read from the new version's side: LARGER means the new version is above the old
     * one.
     */
    enum VersionCompareResult {
        /**
         * old < new
         */
        LARGER,

        /**
         * old == new
         */
        EQUAL,

        /**
         * old > new
         */
        LESS,
    }

    /**
     * A template: subclasses supply both version numbers and the two actions, and
     * checkVersionUpdate chooses between the actions.
     */
    abstract class BaseUpgradeDataImpl {
        /**
         * 获取数据原有版本号, old版本号
         */
        abstract int getOldVersion();

        /**
         * 获取数据最新的版本号, new版本号
         */
        abstract int getNewVersion();

        /**
         * 数据版本升级操作
         */
        abstract void onUpgrade();

        /**
         * 数据版本降级操作
         */
        abstract void onDowngrade();

        /**
         * 比较版本号
         */
        public VersionCompareResult compareVersion(int oldVersion, int newVersion) {
            // Example: stored 7 against constant 8 gives LARGER, so onUpgrade runs.
            if (oldVersion < newVersion) {
                return VersionCompareResult.LARGER;
            }

            if (oldVersion > newVersion) {
                return VersionCompareResult.LESS;
            }

            return VersionCompareResult.EQUAL;
        }

        /**
         * 进行版本检测，如果版本增加，调用 onUpgrade 方法; 如果版本减小，调用onDowngrade方法
         */
        public void checkVersionUpdate() {
            // The logs below call getOldVersion and getNewVersion again, so the old version is
            // read from storage more than once per check.
            VersionCompareResult result = compareVersion(getOldVersion(), getNewVersion());

            switch (result) {
                case LARGER:
                    LogX.i(TAG, "version changed larger, old: " + getOldVersion() + " new: " + getNewVersion());
                    onUpgrade();
                    break;
                case LESS:
                    LogX.i(TAG, "version changed less, old: " + getOldVersion() + " new: " + getNewVersion());
                    onDowngrade();
                    break;
                case EQUAL:
                    // 版本没有变化，不进行升降级操作
                    LogX.i(TAG, "version no change, do nothing.");
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 电子栅栏数据升级管理
     */
    class FenceDataUpgradeImpl extends BaseUpgradeDataImpl {

        @Override
        int getOldVersion() {
            // The version last saved by updateFenceDataVer.
            return LocationSpManager.getInstance().getFenceDataAbilityVersion();
        }

        /**
         * Returns 8. Compared with a stored 7 or a stored 9, this triggers a reset either way.
         */
        @Override
        int getNewVersion() {
            // 每次修改电子栅栏数据文件结构（比如增加表、增加字段等）都需要将此版本号累加一次
            return 8;
        }

        @Override
        void onUpgrade() {
            // Clears the copy-success flag and the fence meta hash version; the stored version
            // number is left untouched.
            LocationSpManager.getInstance().setCopyDBSucc(false);
            ConfigCache.getInstance().clearFenceMetaHver();
        }

        @Override
        void onDowngrade() {
            // Any mismatch, up or down, gets the same reset.
            onUpgrade();
        }

    }

    /**
     * 构造方法
     */
    private UpgradeDataMgr() {
    }

    /**
     * 获取本单例
     *
     * @return 本单例.
     */
    public static UpgradeDataMgr getInstance() {
        return INST;
    }

    /**
     * 电子栅栏数据版本升降级检测
     */
    public void fenceDataUpdate() {
        // Runs the reset when needed but does not record the new version.
        impl.checkVersionUpdate();
    }

    /**
     * 获取当前电子栅栏最新的版本号
     */
    public int getCurrentVer() {
        // The hard-coded constant, not the stored value.
        return impl.getNewVersion();
    }

    /**
     * 更新当前电子栅栏版本号
     */
    public void updateFenceDataVer() {
        // After this runs, the next fenceDataUpdate compares 8 with 8 and reports EQUAL.
        LocationSpManager.getInstance().setFenceDataAbilityVersion(impl.getNewVersion());
        LogX.i(TAG, "set fence data ability version : " + impl.getNewVersion());
        // 清除配置数据的哈希版本，更新之后重新计算
        HVerCache.clearHashVersionByPrefix(String.format(Locale.ENGLISH, "%s_%d_", "config_data",
            Integer.valueOf(4)));
        // The call above clears keys starting with "config_data_4_", and this one clears the exact
        // key "config_data_2". Locale.ENGLISH keeps the %d digits ASCII on any device locale.
        HVerCache.clearHashVersion(String.format(Locale.ENGLISH, "%s_%d", "config_data",
            Integer.valueOf(2)));
    }
}
