package com.huawei.skytone.share.interfaces;

import com.huawei.skytone.share.ShareConfiguration;
import com.huawei.skytone.share.error.ShareException;
import com.huawei.skytone.share.model.ShareEntity;

/**
 * 封装分享逻辑的接口.
 */
public interface ShareHandler {
    /**
     * 分享处理函数.
     *
     * @param shareEntity   分享内容
     * @param shareListener 事件处理
     * @param configuration 一些配置
     * @throws ShareException 分享失败时抛出一些自定义错误
     */
    void share(ShareEntity shareEntity, OnShareListener shareListener, ShareConfiguration configuration)
            throws ShareException;
}
