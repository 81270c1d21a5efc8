/*
 * Shares a web page to WeChat through the WeChat OpenSDK, either to a chat or to the timeline
 * depending on the channel number. onShare confirms that WeChat is present and builds a webpage
 * message. The message's thumbnail is picked from the entity or the configuration and scaled to
 * fit a 150 pixel square, and the request goes out with a time-based transaction id. The outcome
 * comes back later as a local broadcast. registerWeiXinReceiver installs the inner receiver, which
 * unregisters itself on the first callback, maps the WeChat error code to a ShareStatus and
 * reports it to the listener saved by the latest onShare call.
 */
package com.huawei.skytone.share.handler;

import static com.huawei.skytone.share.interfaces.ShareConstants.ACTION_WEIXIN_CALLBACK;
import static com.huawei.skytone.share.interfaces.ShareConstants.EXTRA_WEIXIN_RESULT;
import static com.huawei.skytone.share.interfaces.ShareConstants.WEIXIN_ACOUNT;
import static com.huawei.skytone.share.interfaces.ShareConstants.WEIXIN_PACKAGE_NAME;
import static com.huawei.skytone.share.interfaces.ShareConstants.WEIXIN_TRANSACTION_PREFIX;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.huawei.skytone.framework.ability.context.ContextUtils;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.extend.broadcast.SuperSafeBroadcastReceiver;
import com.huawei.skytone.framework.utils.PackageUtils;
import com.huawei.skytone.framework.utils.ResUtils;
import com.huawei.skytone.share.ShareConfiguration;
import com.huawei.skytone.share.error.ShareException;
import com.huawei.skytone.share.interfaces.OnShareListener;
import com.huawei.skytone.share.interfaces.ShareChannel;
import com.huawei.skytone.share.interfaces.ShareStatus;
import com.huawei.skytone.share.model.ShareEntity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信分享处理.
 */
public class WeXinShareHandler extends BaseShareHandler {
    private static final String TAG = "WeXinShareHandler";

    /**
     * Side length in pixels of the square that convert2WxShareBitmap fits thumbnails into.
     */
    private static final int SHARE_BITMAP_WIDTH = 150;


    /**
     * Receiver installed by registerWeiXinReceiver; it is null when none is registered, which is
     * what the registration guard tests.
     */
    private SuperSafeBroadcastReceiver receiver;

    /**
     * Listener from the latest onShare call; the receiver reads it when the callback broadcast
     * arrives, so a newer share replaces the target of a pending result.
     */
    private OnShareListener listener;

    /**
     * 构造函数.
     *
     * @param context context
     * @param channel channel
     * @see BaseShareHandler
     */
    public WeXinShareHandler(Context context, int channel) {
        super(context, channel);
    }


    @Override
    protected void onShare(ShareEntity shareEntity, OnShareListener listener, ShareConfiguration configuration)
            throws ShareException {
        // A fresh API object is made for each share, using the app id from ShareConstants; the
        // false argument turns off the SDK's signature check.
        IWXAPI wxapi = WXAPIFactory.createWXAPI(context, WEIXIN_ACOUNT, false);
        // Stored first so that the later callback broadcast can be routed to this caller.
        this.listener = listener;

        // When WeChat is missing, the listener gets PACKAGE_UNINSTALLED at once and no request is
        // sent.
        if (!isWeixinInstalled(wxapi)) {
            Logger.w(TAG, "onShare: wexin is not installed");

            if (listener != null) {
                listener.onShare(mChannel, ShareStatus.PACKAGE_UNINSTALLED);
            }

            return;
        }


        // A ShareException from building the message propagates out of onShare before anything is
        // sent.
        send(wxapi, buildWxMediaMessage(shareEntity, configuration));
    }

    @Override
    protected boolean check(ShareEntity shareEntity, ShareConfiguration configuration) {
        // Adds to the base checks the requirement that the WeChat package is installed; if either
        // part fails, the check is false.
        return super.check(shareEntity, configuration) && PackageUtils.isTargetApkExist(context, WEIXIN_PACKAGE_NAME);
    }

    /**
     * 构建微信网页消息.
     *
     * @param shareEntity     分享的信息
     * @param configuration   配置信息
     * @return 需要微信转发的消息
     * @throws ShareException 分享异常
     * @see WXMediaMessage
     */
    private WXMediaMessage buildWxMediaMessage(ShareEntity shareEntity, ShareConfiguration configuration)
            throws ShareException {
        WXWebpageObject webpage = new WXWebpageObject();

        // The entity's URL, title and content become the link, heading and summary of the WeChat
        // message.
        webpage.webpageUrl = shareEntity.getUrl();
        WXMediaMessage msg = new WXMediaMessage(webpage);

        msg.title = shareEntity.getTitle();

        msg.description = shareEntity.getContent();

        // The thumbnail is null when no image source applies.
        msg.setThumbImage(getSharePic(shareEntity, configuration));

        // The message text is built only when debug logging is supported, which skips the string
        // work otherwise.
        if (Logger.isSupportDebug()) {
            Logger.d(TAG, "WXMediaMessage:  " + msg.toString());
        }

        return msg;
    }

    @SuppressWarnings("deprecation")
    private void send(IWXAPI wxapi, WXMediaMessage wxMediaMessage) {
        // A null API or message ends the send with only a log line, so the listener never receives
        // a result in that case.
        if (wxapi == null || wxMediaMessage == null) {
            Logger.w(TAG, "send: api or msg is null");

            return;
        }

        SendMessageToWX.Req req = new SendMessageToWX.Req();

        // Appending the current time in milliseconds gives each request a distinct transaction id.
        req.transaction = WEIXIN_TRANSACTION_PREFIX + System.currentTimeMillis();
        req.message = wxMediaMessage;

        // WEIXIN goes to a chat session and WEIXIN_CIRCLE to the timeline; any other channel
        // leaves scene at the request's default.
        if (mChannel == ShareChannel.WEIXIN) {
            req.scene = SendMessageToWX.Req.WXSceneSession;
        } else if (mChannel == ShareChannel.WEIXIN_CIRCLE) {
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
        }

        wxapi.sendReq(req);
    }

    /**
     * 获取分享图片.
     *
     * @param shareEntity   分享信息
     * @param configuration 配置信息
     * @return 需要被分享的图片
     * @see ShareConfiguration
     * @see ShareEntity
     */
    private Bitmap getSharePic(ShareEntity shareEntity, ShareConfiguration configuration) {
        Bitmap bitmap = null;

        // Sources are tried in order: a live, unrecycled thumbnail bitmap from the entity, then
        // its drawable id, then the configuration's default image id. A zero id counts as absent,
        // and if none applies the result is null.
        if (shareEntity.getThumbImage() != null && !shareEntity.getThumbImage().isRecycled()) {
            Logger.i(TAG, "getSharePic: use img url");

            bitmap = shareEntity.getThumbImage();
        } else if (shareEntity.getDrawableId() != 0) {
            Logger.i(TAG, "getSharePic: use img drawableId");

            bitmap = drawableToBitamp(ResUtils.getDrawable(shareEntity.getDrawableId()));
        } else if (configuration.getDefaultImageId() != 0) {
            Logger.i(TAG, "getSharePic: use default image id");

            bitmap = BitmapFactory.decodeResource(context.getResources(), configuration.getDefaultImageId());
        }

        return convert2WxShareBitmap(bitmap);
    }

    /**
     * Renders a drawable at its intrinsic size onto a new bitmap.
     */
    private static Bitmap drawableToBitamp(Drawable drawable) {
        if (drawable == null) {
            Logger.w(TAG, "drawableToBitamp: drawable is null");

            return null;
        }

        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();

        // Non-opaque drawables keep an alpha channel with ARGB_8888; opaque ones use RGB_565,
        // which stores each pixel in 2 bytes instead of 4.
        Bitmap.Config config = drawable.getOpacity() != PixelFormat.OPAQUE
                ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565;

        Bitmap bitmap = Bitmap.createBitmap(width, height, config);

        Canvas canvas = new Canvas(bitmap);

        // The bounds must cover the whole bitmap, or draw would use whatever bounds the drawable
        // had before.
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);

        return bitmap;
    }

    /**
     * 需要把图片转为一定的宽高尺寸的.
     *
     * @param target 需要微信分享的目标图片
     * @return 转为符合微信要求的图片
     */
    private Bitmap convert2WxShareBitmap(Bitmap target) {
        if (target == null) {
            return null;
        }

        // An image that is already 150 by 150 is returned unchanged.
        if (target.getWidth() == SHARE_BITMAP_WIDTH && target.getHeight() == SHARE_BITMAP_WIDTH) {
            Logger.i(TAG, "convert2WxShareBitmap: no need scaled");

            return target;
        }

        // The smaller of the two ratios fits the image inside the square while keeping its aspect
        // ratio. For 300 by 200 the ratios are 0.5 and 0.75, so the result is 150 by 100; a 100 by
        // 50 image scales up by 1.5 to 150 by 75.
        final float widthScale = (float) SHARE_BITMAP_WIDTH / target.getWidth();
        final float heightScale = (float) SHARE_BITMAP_WIDTH / target.getHeight();
        final float scale = Math.min(widthScale, heightScale);

        Bitmap bitmap = Bitmap.createScaledBitmap(target,
                (int) (target.getWidth() * scale), (int) (target.getHeight() * scale), true);

        // createScaledBitmap may hand back the source itself when the size is unchanged
        if (bitmap != target) {
            // The source is recycled once a separate copy exists, so callers must not reuse the
            // bitmap they passed in.
            target.recycle();
        }

        return bitmap;
    }

    private boolean isWeixinInstalled(IWXAPI wxapi) {
        // The SDK's own check is tried first; if it says no, or the API is null, the package
        // manager lookup decides.
        if (wxapi != null && wxapi.isWXAppInstalled()) {
            return true;
        }

        return PackageUtils.isTargetApkExist(context, WEIXIN_PACKAGE_NAME);
    }

    /**
     * 注册微信回调监听.
     */
    public void registerWeiXinReceiver() {
        // A second call while a receiver exists does nothing, so repeated registration is
        // harmless.
        if (this.receiver != null) {
            Logger.i(TAG, "registerWeiXinReceiver: has registered");

            return;
        }

        this.receiver = new WeiXinShareReceiver();
        IntentFilter filter = new IntentFilter(ACTION_WEIXIN_CALLBACK);
        // Registration uses the application context, so it does not depend on the context passed
        // to the constructor.
        LocalBroadcastManager.getInstance(ContextUtils.getApplicationContext()).registerReceiver(receiver,
                filter);
    }

    /**
     * 释放微信广播.
     */
    public void unregisterWeiXinReceiver() {
        Logger.i(TAG, "unregisterWeiXinReceiver:");

        try {
            LocalBroadcastManager.getInstance(ContextUtils.getApplicationContext()).unregisterReceiver(receiver);

            // The field is cleared only after a successful unregister, so a later register call
            // creates a new receiver; if the call throws, the field keeps its old value.
            this.receiver = null;
        } catch (IllegalArgumentException e) {
            Logger.e(TAG, "IllegalArgumentException:" + e.getMessage());
        }
    }

    /**
     * 微信分享的广播接收者，只负责分发结果.
     *
     * @see ShareConstants
     * @see SuperSafeBroadcastReceiver
     */
    class WeiXinShareReceiver extends SuperSafeBroadcastReceiver {
        private WeiXinShareReceiver() {
        }

        @Override
        public void handleBroadCastReceive(Context context, @NonNull Intent intent, @NonNull String action) {
            if (!ACTION_WEIXIN_CALLBACK.equals(action)) {
                Logger.w(TAG, "handleBroadCastReceive: not wx broadcast");

                return;
            }

            // The receiver removes itself on the first matching broadcast, even one without a
            // result extra, so each share needs a new registerWeiXinReceiver call to receive its
            // result.
            unregisterWeiXinReceiver();

            if (!intent.hasExtra(EXTRA_WEIXIN_RESULT)) {
                Logger.w(TAG, "handleBroadCastReceive: no wx result");

                return;
            }

            int weixinRt = intent.getIntExtra(EXTRA_WEIXIN_RESULT, -2);
            final int resCode;

            // ERR_OK maps to COMPLETE and ERR_USER_CANCEL maps to CANCEL; every other code,
            // including unknown ones, maps to FAILED.
            switch (weixinRt) {
                case BaseResp.ErrCode.ERR_OK:
                    resCode = ShareStatus.COMPLETE;

                    break;

                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    resCode = ShareStatus.CANCEL;

                    break;

                default:
                    resCode = ShareStatus.FAILED;

                    Logger.i(TAG, "handleBroadCastReceive: wx share callback failed");

                    break;
            }

            Logger.i(TAG, "handleBroadCastReceive: resCode: " + resCode);

            // The listener is read when the result is delivered; if it is null, the result is only
            // logged.
            if (WeXinShareHandler.this.listener != null) {
                Logger.i(TAG, "handleBroadCastReceive: listener handle");

                WeXinShareHandler.this.listener.onShare(mChannel, resCode);
            }
        }
    }
}
