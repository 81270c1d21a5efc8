package com.huawei.skytone.service.upgrade;

/**
 * Upgrade callbacks: exactly one of the three is expected to report the outcome.
 */
public interface UpgradeResultListener {
    /**
     * 升级成功回调事件
     * */
    void onSuccess();

    /**
     * 升级取消回调
     * */
    void onCancel();

    /**
     * 升级失败回调
     * @param errorCode 失败码
     * */
    void onFailed(int errorCode);
}
