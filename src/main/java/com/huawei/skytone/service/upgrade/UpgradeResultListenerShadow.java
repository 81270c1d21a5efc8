package com.huawei.skytone.service.upgrade;

/**
 * 升级结果监听器的空实现，具体监听器可继承此类并只重写需要的方法
 *
 */
public class UpgradeResultListenerShadow implements UpgradeResultListener {
    /**
     * 升级成功回调事件
     * */
    @Override
    public void onSuccess() {
    }

    /**
     * 升级取消回调
     * */
    @Override
    public void onCancel() {
    }

    /**
     * 升级失败回调
     * @param errorCode 失败码
     * */
    @Override
    public void onFailed(int errorCode) {
    }
}
