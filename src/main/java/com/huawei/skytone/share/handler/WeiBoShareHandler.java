/*
 * Shares plain text to Weibo by sending an explicit ACTION_SEND intent to the Weibo package,
 * building on the SimpleShareHandler flow. onShare goes ahead only when Weibo is installed and
 * otherwise reports PACKAGE_UNINSTALLED. getResCode first confirms that Weibo has an activity
 * accepting text/plain sends, returning LOW_VERSION if not, and then launches that activity.
 * COMPLETE here means the activity started, not that the post was published.
 */
package com.huawei.skytone.share.handler;

import static com.huawei.skytone.share.interfaces.ShareConstants.WEIBO_PACKAGE_NAME;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.utils.ActivityUtils;
import com.huawei.skytone.framework.utils.ArrayUtils;
import com.huawei.skytone.framework.utils.PackageUtils;
import com.huawei.skytone.framework.utils.StringUtils;
import com.huawei.skytone.share.ShareConfiguration;
import com.huawei.skytone.share.interfaces.OnShareListener;
import com.huawei.skytone.share.interfaces.ShareStatus;
import com.huawei.skytone.share.model.ShareEntity;

import java.util.List;

/**
 * 微博分享类.
 */
public class WeiBoShareHandler extends SimpleShareHandler {
    private static final String TAG = "WeiBoShareHandler";

    private static final String INTENT_TYPE = "text/plain";

    public WeiBoShareHandler(Context context, int channel) {
        super(context, channel);
    }

    @Override
    protected void onShare(ShareEntity shareEntity, OnShareListener listener, ShareConfiguration configuration) {
        // Only when the package exists does the parent's share flow run; otherwise the listener,
        // if any, is told PACKAGE_UNINSTALLED.
        if(PackageUtils.isTargetApkExist(context, WEIBO_PACKAGE_NAME)) {
            super.onShare(shareEntity, listener, configuration);
        } else {
            Logger.i(TAG, "onShare: weiBo is not install");

            if(listener != null) {
                listener.onShare(mChannel, ShareStatus.PACKAGE_UNINSTALLED);
            }
        }

    }

    @Override
    protected int getResCode(int resCode, String content) {
        // An installed Weibo that has no text/plain send target is reported as LOW_VERSION rather
        // than as a failure.
        if(!hasSupportWeiBoTextType()){
            return ShareStatus.LOW_VERSION;
        }

        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_TEXT, content);
        intent.setType(INTENT_TYPE);
        // Setting the package makes the intent explicit to Weibo, so no app chooser is involved.
        intent.setPackage(WEIBO_PACKAGE_NAME);

        boolean shareSuccess = ActivityUtils.startActivity(context, intent);

        // If the launch fails, the incoming resCode is returned unchanged, leaving the outcome to
        // the value the caller supplied.
        return shareSuccess ? ShareStatus.COMPLETE : resCode;
    }

    private boolean hasSupportWeiBoTextType() {
        Logger.i(TAG, "hasSupportWeiBoTextType");

        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(INTENT_TYPE);
        PackageManager pm = context.getPackageManager();
        // Lists every activity on the device that accepts a text/plain send; the 0 flag applies no
        // extra filtering.
        List<ResolveInfo> shareList = pm.queryIntentActivities(intent, 0);

        if (ArrayUtils.isEmpty(shareList)) {
            Logger.e(TAG, "hasSupportWeiBoTextType, Share failed, share list is empty or null.");

            return false;
        }

        // Entries with no activity info or an empty package name are skipped. The method returns
        // true as soon as one entry belongs to Weibo, and false if none does.
        for (ResolveInfo resolveInfo : shareList) {
            ActivityInfo activityInfo = resolveInfo.activityInfo;
            if (null == activityInfo) {
                Logger.w(TAG, "hasSupportWeiBoTextType, activityInfo is null");

                continue;
            }

            String packageName = activityInfo.packageName;
            if (StringUtils.isEmpty(packageName)) {
                Logger.w(TAG, "hasSupportWeiBoTextType, packageName is null");

                continue;
            }

            if (WEIBO_PACKAGE_NAME.equals(packageName)) {
                Logger.i(TAG, "hasSupportWeiBoTextType, is support!");

                return true;
            }
        }

        return false;
    }
}
