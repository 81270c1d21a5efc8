package com.huawei.skytone.upgrade.api;

import androidx.annotation.NonNull;

import com.huawei.hive.anno.Callback;
import com.huawei.hive.service.IBaseHiveService;
import com.huawei.skytone.service.upgrade.UpgradeConstants;
import com.huawei.skytone.service.upgrade.UpgradeResultListener;

/**
 * 升级管理器API接口
 */
public interface UpgradeService extends IBaseHiveService {
    /**
     * 触发升级包处理流程。
     *
     * 升级结果，不需要处理的话，可使用此接口
     * @param eventType 升级事件类型
     * @param upgradeType 触发升级包的类型
     */
    void doProcess(int eventType, UpgradeConstants.UpgradeType upgradeType);

    /**
     * 触发升级包处理流程。
     * 升级结果，需要用户自行处理的，可使用此接口
     * @param eventType 升级事件类型
     * @param upgradeType 触发升级包的类型
     * @param listener 升级包处理结果回调
     */
    void doProcessWithListener(int eventType, UpgradeConstants.UpgradeType upgradeType,
            @Callback @NonNull UpgradeResultListener listener);

    /**
     * 当前是否正有此类型的升级在执行
     *
     * @param type 升级包类型
     * @return true or false
     */
    boolean isProcessing(UpgradeConstants.UpgradeType type);

    /**
     * 检测Assets目录是否包含UI升级包
     * @return true：存在，false：不存在
     */
    boolean isAssetsContainUiApk();

    /**
     * 检测升级包与当前APP是否兼容
     * @param apkPath 安装包全路径
     * @return true：兼容，false：不兼容
     */
    boolean isApkCompatible(String apkPath);

    /**
     * 尝试触发静默升级流程
     */
    void trySlientUpgradeProcess();
}
