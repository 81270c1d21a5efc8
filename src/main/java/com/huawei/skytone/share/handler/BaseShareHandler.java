package com.huawei.skytone.share.handler;

import android.content.Context;

import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.share.ShareConfiguration;
import com.huawei.skytone.share.error.ShareException;
import com.huawei.skytone.share.interfaces.OnShareListener;
import com.huawei.skytone.share.interfaces.ShareHandler;
import com.huawei.skytone.share.interfaces.ShareStatus;
import com.huawei.skytone.share.model.ShareEntity;

/**
 * 分享处理基类：先校验，校验通过才交给具体渠道分享，否则以失败通知监听者.
 */
public abstract class BaseShareHandler implements ShareHandler {
    private static final String TAG = "BaseShareHandler";

    protected final Context context;

    protected final int mChannel;

    /**
     * 构造函数.
     *
     * @param context context
     * @param channel 分享渠道，见ShareChannel
     */
    public BaseShareHandler(Context context, int channel) {
        this.context = context;
        this.mChannel = channel;
    }

    @Override
    public void share(ShareEntity shareEntity, OnShareListener shareListener, ShareConfiguration configuration)
            throws ShareException {
        // Validation runs before the channel code, so onShare is only reached with inputs that
        // passed check(). On failure the listener gets FAILED once and onShare is never called.
        if (!check(shareEntity, configuration)) {
            Logger.w(TAG, "share: check failed, channel: " + mChannel);

            if (shareListener != null) {
                shareListener.onShare(mChannel, ShareStatus.FAILED);
            }

            return;
        }

        onShare(shareEntity, shareListener, configuration);
    }

    /**
     * 分享前的校验.
     *
     * @param shareEntity   分享的信息
     * @param configuration 配置信息
     * @return true 可以分享
     */
    protected boolean check(ShareEntity shareEntity, ShareConfiguration configuration) {
        // onShare implementations read the entity without a null check, so an override of check()
        // should keep these three conditions.
        return context != null && shareEntity != null && configuration != null;
    }

    /**
     * 具体渠道的分享.
     *
     * @param shareEntity   分享的信息
     * @param listener      分享结果监听
     * @param configuration 配置信息
     * @throws ShareException 分享失败
     */
    protected abstract void onShare(ShareEntity shareEntity, OnShareListener listener,
            ShareConfiguration configuration) throws ShareException;
}
