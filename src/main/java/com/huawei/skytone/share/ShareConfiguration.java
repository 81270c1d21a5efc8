package com.huawei.skytone.share;

/**
 * 分享配置：分享内容没有图片时使用的默认图片
 */
public class ShareConfiguration {
    /**
     * Stays 0 until set, and 0 is never a valid Android resource id.
     */
    private int defaultImageId;

    public int getDefaultImageId() {
        return defaultImageId;
    }

    public void setDefaultImageId(int defaultImageId) {
        this.defaultImageId = defaultImageId;
    }
}
