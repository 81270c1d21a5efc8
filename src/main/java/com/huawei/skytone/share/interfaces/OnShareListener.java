package com.huawei.skytone.share.interfaces;

/**
 * 分享事件回调.
 */
public interface OnShareListener {
    /**
     * 分享完成后回调.
     * @param channel 分享渠道，{@link ShareChannel}
     * @param resultCode 分享结果，{@link ShareStatus}
     */
    void onShare(int channel,int resultCode);
}
