package com.huawei.skytone.share.handler;

import android.content.Context;
import android.content.Intent;

import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.utils.ActivityUtils;
import com.huawei.skytone.framework.utils.StringUtils;
import com.huawei.skytone.share.ShareConfiguration;
import com.huawei.skytone.share.interfaces.OnShareListener;
import com.huawei.skytone.share.interfaces.ShareStatus;
import com.huawei.skytone.share.model.ShareEntity;

/**
 * 以纯文本（标题、内容和链接）分享，通过系统分享界面发出.
 */
public class SimpleShareHandler extends BaseShareHandler {
    private static final String TAG = "SimpleShareHandler";

    private static final String INTENT_TYPE = "text/plain";

    public SimpleShareHandler(Context context, int channel) {
        super(context, channel);
    }

    @Override
    protected void onShare(ShareEntity shareEntity, OnShareListener listener, ShareConfiguration configuration) {
        // FAILED is returned only when the chooser cannot be started. COMPLETE means the chooser
        // was started, not that the user finished sharing.
        int resCode = getResCode(ShareStatus.FAILED, buildContent(shareEntity));
        Logger.i(TAG, "onShare: channel: " + mChannel + " resCode: " + resCode);

        if (listener != null) {
            listener.onShare(mChannel, resCode);
        }
    }

    /**
     * 发出分享，返回结果码.
     *
     * @param resCode 分享未能发出时返回的结果码
     * @param content 分享的文本
     * @return 分享结果码，见ShareStatus
     */
    protected int getResCode(int resCode, String content) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_TEXT, content);
        intent.setType(INTENT_TYPE);
        Intent chooser = Intent.createChooser(intent, null);
        // The context may not be an Activity, and starting an activity from a non-Activity context
        // needs FLAG_ACTIVITY_NEW_TASK.
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        return ActivityUtils.startActivity(context, chooser) ? ShareStatus.COMPLETE : resCode;
    }

    /**
     * Joins the non-empty title, content and url with '\n', with no leading or trailing newline.
     * For example, title "A", empty content and url "u" give "A\nu"; all three empty give "".
     */
    private static String buildContent(ShareEntity shareEntity) {
        StringBuilder builder = new StringBuilder();
        for (String part : new String[] {shareEntity.getTitle(), shareEntity.getContent(), shareEntity.getUrl()}) {
            if (StringUtils.isEmpty(part)) {
                continue;
            }
            if (builder.length() > 0) {
                builder.append('\n');
            }
            builder.append(part);
        }
        return builder.toString();
    }
}
