package com.huawei.skytone.share.interfaces;

/**
 * 分享状态.
 */
public interface ShareStatus {
    /**
     * 分享完成.
     */
    int COMPLETE = 0;

    /**
     * 分享失败.
     */
    int FAILED = -1;

    /**
     * 用户取消分享.
     */
    int CANCEL = 1;

    /**
     * 分享的渠道包未安装.
     */
    int PACKAGE_UNINSTALLED = 2;

    /**
     * 分享的渠道版本过低不支持.
     */
    int LOW_VERSION = 3;
}
