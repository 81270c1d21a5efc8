/*
 * Tracks the fence data version. The current version is a constant in FenceDataUpgradeImpl, and
 * the previous one is stored through LocationSpService. fenceDataUpdate compares the two and, when
 * they differ in either direction, resets the copy-success flag without storing the new version.
 * updateFenceDataVer writes the current version and clears related cached hash versions.
 * getCurrentVer also supplies the number used in the preset database file name.
 */
package com.huawei.skytone.outbound.database;

import com.huawei.hive.core.Hive;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.service.outbound.location.LocationSpService;
import com.huawei.skytone.support.data.cache.HVerCache;

import java.util.Locale;

public class UpgradeDataMgr {

    private static final String TAG = "UpgradeDataMgr";

    /**
     * Created eagerly. FenceDataProvider's static name field reads it during class loading.
     */
    private static final UpgradeDataMgr INST = new UpgradeDataMgr();

    //版本数据变化升级策略
    private FenceDataUpgradeImpl impl = new FenceDataUpgradeImpl();

    private UpgradeDataMgr() {
    }

    public static UpgradeDataMgr getInstance() {
        return INST;
    }

    /**
     * 围栏数据升级
     */
    public void fenceDataUpdate() {
        // checkAndUpgrade does not write the stored version itself, so each call keeps reporting a
        // change until updateFenceDataVer stores it.
        impl.checkAndUpgrade();
    }

    /**
     * 升级之后的版本号
     * @return 新版本号
     */
    public int getCurrentVer() {
        // Returns the constant 8, so the preset database name is fencedata_8.db.
        return impl.getNewVersion();
    }

    /**
     * 更新版本号
     */
    public void updateFenceDataVer() {
        int ver = impl.getNewVersion();
        Hive.INST.route(LocationSpService.class).setFenceDataAbilityVersion(ver);
        LogX.i(TAG, "set fence data ability version : " + ver);
        // These format to the prefix config_data_4_ and the single key config_data_2.
        // Locale.ENGLISH keeps the digits ASCII whatever the device locale.
        HVerCache.clearHashVersionByPrefix(String.format(Locale.ENGLISH, "%s_%d_", "config_data", 4));
        HVerCache.clearHashVersion(String.format(Locale.ENGLISH, "%s_%d", "config_data", 2));
    }

    /**
     * 更新策略的抽象定义
     */
    abstract class BaseUpgradeDataImpl {

        /**
         * 获取老版本号
         * @return 老版本号
         */
        abstract int getOldVersion();

        /**
         * 获取新版本号
         * @return 新版本号
         */
        abstract int getNewVersion();

        /**
         * 新版本大于老版本的处理
         */
        abstract void onVersionLarger();

        /**
         * 新版本小于老版本的处理
         */
        abstract void onVersionLess();

        /**
         * 比较新老版本的大小
         * @param oldVer - 老版本
         * @param newVer - 新版本
         * @return 比较结果
         */
        public VersionCompareResult compareVersion(int oldVer, int newVer) {
            // LARGER means the new version is the greater one: old 7 with new 8 gives LARGER, and
            // old 9 with new 8 gives LESS.
            if (oldVer < newVer) {
                return VersionCompareResult.LARGER;
            } else if (oldVer > newVer) {
                return VersionCompareResult.LESS;
            } else {
                return VersionCompareResult.EQUAL;
            }
        }

        /**
         * 比较版本，进行更新
         */
        public void checkAndUpgrade() {
            // The log lines call both version getters again, so the stored version is read more
            // than once per check.
            VersionCompareResult result = compareVersion(getOldVersion(), getNewVersion());
            switch (result) {
                case LARGER:
                    LogX.i(TAG, "version changed larger, old: " + getOldVersion() + " new: " + getNewVersion());
                    onVersionLarger();
                    break;
                case LESS:
                    LogX.i(TAG, "version changed less, old: " + getOldVersion() + " new: " + getNewVersion());
                    onVersionLess();
                    break;
                case EQUAL:
                    LogX.i(TAG, "version no change, do nothing.");
                    break;
                default:
                    break;
            }
        }

    }

    /**
     * 围栏数据升级
     */
    class FenceDataUpgradeImpl extends BaseUpgradeDataImpl {

        /**
         * 指纹
         */
        final static String VERSION_HASH = "71ae1363b3fe4d265db534ad73cfaa36939125afe2ae00b16d60e1bb099aa21f";

        @Override
        int getNewVersion() {
            // Raising this value makes the next check report a change and makes the provider
            // delete the presets numbered below it.
            return 8;
        }

        @Override
        int getOldVersion() {
            return Hive.INST.route(LocationSpService.class).getFenceDataAbilityVersion();
        }

        @Override
        void onVersionLarger() {
            //重置数据库拷贝成功标志
            Hive.INST.route(LocationSpService.class).setCopyDBSucc(false);
        }

        @Override
        void onVersionLess() {
            // A downgrade gets the same handling as an upgrade.
            onVersionLarger();
        }
    }

    enum VersionCompareResult {
        LARGER,
        EQUAL,
        LESS
    }
}
