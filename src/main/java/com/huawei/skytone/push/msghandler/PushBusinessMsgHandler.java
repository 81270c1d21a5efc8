/*
 * Handles phone notification push messages by parsing a JSON body off the caller's thread. A
 * configx query parameter in the deeplink turns the message into an OTA switch update. Otherwise
 * the notification fields go to the UI routable or the VSim routable, depending on the rule's
 * from-UI flag. Unlike the other handlers, it adds no rules and does not call check.
 */
package com.huawei.skytone.push.msghandler;

import com.huawei.skytone.framework.ability.concurrent.GlobalExecutor;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.router.factory.RoutableManager;
import com.huawei.skytone.framework.secure.SafeUri;
import com.huawei.skytone.framework.utils.StringUtils;
import com.huawei.skytone.push.PushMsgHandler;
import com.huawei.skytone.push.PushRule;
import com.huawei.skytone.push.serviceroutable.VSimPushRoutable;
import com.huawei.skytone.push.uiroutable.UiPushRoutable;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 手机通知类消息
 *
 */
public class PushBusinessMsgHandler implements PushMsgHandler {
    private static final String TAG = "PushBusinessMsgHandler";

    private static final String SWITCH_OFF = "0";
    private static final String SWITCH_ON = "1";

    @Override
    public void handle(final String msg, final PushRule rule) {
        Logger.i(TAG, "handle notify push message.");
        // Parsing and routing run on the global executor, so handle returns at once, and any
        // result or failure shows only in the logs.
        GlobalExecutor.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                handleMsg(msg, rule);
            }
        });
    }

    private void handleMsg(String msgBody, PushRule rule) {
        // A null or empty body is dropped before JSON parsing is tried.
        if (StringUtils.isEmpty(msgBody)) {
            Logger.i(TAG, "handleMsg msgbody is empty");
            return;
        }
        try {
            // 随机生成的ID（去掉"-"）
            String familyId = UUID.randomUUID().toString().replace("-", "");
            JSONObject params = new JSONObject(msgBody);
            // optString gives an empty string for a missing key, so absent fields reach the
            // routable as "" and never as null.
            String title = params.optString("title");
            String activityPicUrl = params.optString("activityPicUrl");
            String content = params.optString("content");
            String deeplink = params.optString("deeplink");
            String config = SafeUri.parse(deeplink).getQueryParameter("configx");
            if (!StringUtils.isEmpty(config)) {
                // The value "0" turns the switch off, and any other non-empty value, such as "1"
                // or "2", turns it on. The notification itself is not shown in this case.
                RoutableManager.getInst().route(VSimPushRoutable.class).setOtaSwitch(!SWITCH_OFF.equals(config));
                Logger.d(TAG, "deeplink has configx ,return process");
                return;
            }
            // The flag on the rule picks the destination: true sends the fields to the UI
            // routable, and false sends them to the VSim routable.
            boolean isFromUI = rule.isMFromUI();
            if (isFromUI) {
                RoutableManager.getInst().route(UiPushRoutable.class).handleNotifyMsg(title, activityPicUrl,
                        content, deeplink, familyId, rule);
            } else {
                RoutableManager.getInst().route(VSimPushRoutable.class).handleNotifyMsg(title, activityPicUrl,
                        content, deeplink, familyId, rule);
            }
            Logger.d(TAG, "isFromUI: " + isFromUI + " title: " + title + " |activityPicUrl: " + activityPicUrl
                    + " |content: " + content + " |deeplink: " + deeplink);
        } catch (JSONException e) {
            Logger.e(TAG, "handleMsg err ");
            Logger.d(TAG, "Details: " + e.getMessage());
        }
    }
}
