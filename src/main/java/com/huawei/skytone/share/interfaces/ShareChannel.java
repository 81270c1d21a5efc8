package com.huawei.skytone.share.interfaces;

/**
 * 分享渠道.
 */
public interface ShareChannel {
    /**
     * 未知渠道.
     */
    int UNKNOWN_CHANNEL = 0;

    /**
     * 微信.
     */
    int WEIXIN = 1;

    /**
     * 朋友圈.
     */
    int WEIXIN_CIRCLE = 2;

    /**
     * 信息.
     */
    int SMS = 3;

    /**
     * 微链.
     */
    int WELINK = 4;

    /**
     * 微博.
     */
    int WEIBO = 5;

    /**
     * 更多.
     */
    int MORE_SHARE = 6;
}
