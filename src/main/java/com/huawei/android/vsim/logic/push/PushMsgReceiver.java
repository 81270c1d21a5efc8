/*
 * Takes callbacks from the push service and acts only for the device owner's user. A non-empty
 * token from the three-argument onToken goes to the PushProcessor singleton. A non-empty message
 * payload is decoded as UTF-8 text and passed on, together with the consent and
 * intelligence-switch states read at that moment.
 */
package com.huawei.android.vsim.logic.push;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.huawei.hms.support.api.push.PushReceiver;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.framework.utils.SysUtils;
import com.huawei.skytone.support.utils.privacy.PrivacyUtils;

import java.io.UnsupportedEncodingException;

/**
 * 推送消息接收器
 */
public class PushMsgReceiver extends PushReceiver {

    private static final String TAG = "PushMsgReceiver";

    /**
     * Charset used to turn the raw payload bytes into message text.
     */
    public static final String ENCODE_TYPE = "UTF-8";

    /**
     * 两参数的token回调，仅记录日志
     */
    @Override
    public void onToken(Context context, String token) {
        LogX.i(TAG, "call onToken two params");
    }

    /**
     * 当token变化需要重新获取时的回调
     *
     * @param context context
     * @param token token
     * @param extras extras
     */
    @Override
    public void onToken(Context context, String token, Bundle extras) {
        // Non-owner users stop here, so the token is never hashed, stored or reported for them.
        if (!SysUtils.isOwner()) {
            LogX.e(TAG, "application does not support current user");
            return;
        }
        LogX.d(TAG, "onToken enter.");
        if (TextUtils.isEmpty(token)) {
            LogX.e(TAG, "token is empty or null.");
            return;
        }

        // The token is only queued on the token manager's executor, so this callback returns
        // before any hashing or server report happens.
        PushProcessor.getInstance().onNewToken(token);
    }

    /**
     * 当有检测推送服务处理数据时需进行此动作
     *
     * @param context context
     * @param msgData 消息内容
     * @param extra 扩展内容
     */
    @Override
    public void onPushMsg(Context context, byte[] msgData, String extra) {

        LogX.d(TAG, "onPushmsg enter");
        // The owner check comes first, so a secondary user's message is dropped just like an empty
        // payload or a missing context.
        if (!SysUtils.isOwner() || msgData == null || msgData.length == 0 || context == null) {
            LogX.e(TAG, "onPushMsg/context msgData is empty or null");
            return;
        }

        // Starts empty so that a decoding failure falls through to the empty-text check below and
        // the message is dropped.
        String text = "";
        try {
            text = new String(msgData, ENCODE_TYPE);
        } catch (UnsupportedEncodingException err) {
            LogX.e(TAG, "onPushMsg err: " + err.getMessage());
        }

        if (TextUtils.isEmpty(text)) {
            LogX.e(TAG, "onPushMsg msg is empty or null");
            return;
        }
        // allowPrivacy is true only when both the privacy agreement and background service are
        // allowed.
        boolean allowPrivacy = PrivacyUtils.isAllowPrivacy() && PrivacyUtils.isAllowBackgroundService();
        boolean intelliSwitch = PrivacyUtils.isIntelligenceSwitchOn();
        LogX.i(TAG, "push receiver, allowPrivacy: " + allowPrivacy + " |intelliSwitch: " + intelliSwitch);
        PushProcessor.getInstance().onNewPushMsg(text, allowPrivacy, intelliSwitch);
    }
}
