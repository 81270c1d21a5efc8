/*
 * Turns push callbacks delivered through the Hive service framework into local notifications,
 * dispatched events, content-provider calls or configuration changes. Most handlers first ask the
 * region service whether the region is China and drop the message otherwise; the OTA switch, log
 * report, master query, manage message and second-business handlers skip that check. Notification
 * handlers build a message object and pass it to NotifyManager.PushNotify or a marketing executor.
 * The back-to-China marketing path parses the message on the global executor, suppresses repeats
 * using a "mcc,timestamp" record in shared preferences, and reports the outcome of each attempt to
 * NotifyBehaviorRecorder.
 */
package com.huawei.android.vsim.logic.push;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.huawei.android.vsim.behaviour.record.Recorder;
import com.huawei.android.vsim.core.VSimManager;
import com.huawei.android.vsim.logic.businessnotifypolicy.NotifyControlPolicy;
import com.huawei.android.vsim.logic.superapp.SuperAppHelper;
import com.huawei.hive.anno.HiveService;
import com.huawei.hive.core.Hive;
import com.huawei.hms.network.networkkit.api.AppContextHolder;
import com.huawei.hms.network.networkkit.api.EmptyUtils;
import com.huawei.hms.network.networkkit.api.EventDispatcher;
import com.huawei.hms.network.networkkit.api.PayAfterUseInfoBody;
import com.huawei.hms.network.networkkit.api.UiDeepLink;
import com.huawei.hms.network.networkkit.api.LocalNotifyGrayTestPolicy;
import com.huawei.hms.network.networkkit.api.PushNotifyRules;
import com.huawei.hms.network.networkkit.api.PushLanguage;
import com.huawei.hms.network.networkkit.api.GrayNotifyContent;
import com.huawei.hms.network.networkkit.api.GrayNotifyText;
import com.huawei.hms.network.networkkit.api.GrayTestPushMessage;
import com.huawei.skytone.base.sp.VSimSpManager;
import com.huawei.skytone.framework.ability.concurrent.GlobalExecutor;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.utils.StringUtils;
import com.huawei.skytone.model.config.ota.OtaPolicy;
import com.huawei.skytone.model.vsim.EntranceType;
import com.huawei.skytone.push.serviceroutable.VSimPushService;
import com.huawei.skytone.service.config.ConfigurableService;
import com.huawei.skytone.service.region.RegionService;
import com.huawei.skytone.service.ta.TaInterfaceService;
import com.huawei.skytone.service.vsim.VSimUtilService;
import com.huawei.skytone.support.constant.SupportConstant;
import com.huawei.skytone.support.behaviorlog.NotifyBehaviorRecorder;
import com.huawei.skytone.support.controller.QueryDataProviderController;
import com.huawei.skytone.support.data.cache.RecommendProductSelector;
import com.huawei.skytone.support.data.model.RecommendProduct;
import com.huawei.skytone.support.notify.NotifyManager;
import com.huawei.skytone.support.notify.executor.BackCnReMarketingExecutor;
import com.huawei.skytone.support.notify.message.BackCnReMarketingMessage;
import com.huawei.skytone.support.notify.message.PushMessage;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * agent service. Deal with push message logic
 */
@Keep
@HiveService(name = "VSimPushService", authority = "com.huawei.skytone.main", from = VSimPushService.class,
        isAllowCreate = false)
public class VSimPushServiceImpl implements VSimPushService {
    private static final String TAG = "VSimPushServiceImpl";

    /**
     * 通过调用这个方法触发本地消息提醒
     */
    private static final String CALL_METHOD = "refreshUnreadMsg";

    /**
     * Status of notify business.
     */
    // 消息提醒成功
    private static final int NOTIFY_SUCCESS = 0;

    // 未开启隐私协议总开关
    private static final int NOTIFY_ERR_PRIVACY = 1;

    // 未开启虚拟sim卡总开关
    private static final int NOTIFY_ERR_MASTER = 2;

    // 未打开tell用户开关
    private static final int NOTIFY_ERR_TELLISWITCH = 3;

    /**
     * Set when NotifyControlPolicy reports a nonzero policy type; the type itself goes on the
     * message as the limit reason.
     */
    private static final int NOTIFY_POLICY_RESTRAIN = 6;

    // record's struct is " mcc,timeStamp"
    private static final String RECORD_SPLIT = ",";

    @Override
    public void handleVSimManageMsg() {
        Logger.d(TAG, "handleVSimManageMsg");
        // Hands the push-triggered master update to VSimManager, tagged with the push-message
        // entrance type.
        VSimManager.getInstance().updateMasterParams(false, 1, false, EntranceType.PUSH_MESSAGE_ENTRANCE);
    }

    /**
     * notifyRules must be non-null, because it is read without a check once the region is China.
     */
    @Override
    public void handleNotifyMsg(String content, String pictureUrl, String textContent, String href,
            String notifyEventId, PushNotifyRules notifyRules) {
        Logger.d(TAG, "handleNotifyMsg");
        final RegionService region = Hive.INST.route(RegionService.class);
        if (!region.isRegionChina()) {
            return;
        }
        final PushMessage message = new PushMessage();
        message.setTitle(content);
        message.setActivityPicUrl(pictureUrl);
        message.setContent(textContent);
        message.setDeepLink(href);
        message.setEventId(notifyEventId);
        // Starts at the privacy error so that, when privacy is not allowed, no later branch
        // changes it.
        int errCode = NOTIFY_ERR_PRIVACY;
        // A policy type of zero means no restriction; the type is only consulted after privacy,
        // master and switch all pass. For example, privacy allowed, master present, switch on and
        // type 3 give error code 6 with limit reason 3.
        int type = NotifyControlPolicy.getNoticationPolicyCapability(1);
        if (notifyRules.isAllowPrivacy()) {
            if (!notifyRules.isExistMaster()) {
                errCode = NOTIFY_ERR_MASTER;
            } else if (!notifyRules.isIntelliSwitch()) {
                errCode = NOTIFY_ERR_TELLISWITCH;
            } else if (type != 0) {
                Logger.d(TAG, "NotifyControlPolicy restrained. policyType: " + type);

                message.setNotifyLimitReason(type);
                errCode = NOTIFY_POLICY_RESTRAIN;
            } else {
                errCode = NOTIFY_SUCCESS;
            }
        }

        // The message goes to PushNotify.show whatever error code was chosen; the code travels
        // with the message.
        message.setErrorCode(errCode);
        message.setMcc(Hive.INST.route(VSimUtilService.class).getMccVSimFirst());
        message.setStatus(Recorder.getSkyToneStatus());
        boolean isShow = NotifyManager.PushNotify.show(message);
        // Only a notification that was actually shown is recorded with the current time for the
        // notify-control policy.
        if (isShow) {
            NotifyControlPolicy.saveNotifyData(System.currentTimeMillis());
        }
    }

    @Override
    public void handlePayAfterUseNotify(PayAfterUseInfoBody informationBody, PushNotifyRules notifyRules) {
    }

    @Override
    public void handleBackCnMarketMsg(String str) {
        Logger.d(TAG, "handleBackCnMarketMsg");
        // Uses routeLocal here, while the other handlers use route.
        final RegionService regionService = Hive.INST.routeLocal(RegionService.class);
        if (!regionService.isRegionChina()) {
            Logger.d(TAG, "handleBackCnMarketMsg ignore, the app is not china version");
            return;
        }
        // Parsing and notifying run on the global executor, so the push callback returns without
        // waiting for them.
        GlobalExecutor.getInstance().submit(() -> handleMsg(str));
    }

    @Override
    public void handleNewCouponMsg() {
        Logger.d(TAG, "handleNewCouponMsg");
        final RegionService regionService = Hive.INST.route(RegionService.class);
        if (!regionService.isRegionChina()) {
            return;
        }
        // Only sends event 35 with no payload; listeners on the dispatcher do the work.
        EventDispatcher.get().send(35, null);
    }

    @Override
    public void handleAutoExeOrderMsg() {
        Logger.d(TAG, "handleAutoExeOrderMsg");
        final RegionService regionService = Hive.INST.route(RegionService.class);
        if (!regionService.isRegionChina()) {
            return;
        }

        // Only sends event 36 with no payload, and only in the China region.
        EventDispatcher.get().send(36, null);
    }

    @Override
    public boolean hasMaster() {
        Logger.d(TAG, "hasMaster");
        return Hive.INST.route(TaInterfaceService.class).hasMaster();
    }

    @Override
    public void setOtaSwitch(final boolean otaSwitch) {
        // Updates the stored OtaPolicy through ConfigurableService, with a callback that sets only
        // the OTA switch.
        Hive.INST.route(ConfigurableService.class).saveConfigurable(OtaPolicy.class, o -> {
            o.setOtaSwitch(otaSwitch);
        });
    }

    @Override
    public void handleLogReport() {
        Logger.d(TAG, "handleLogReport");
        // 日志上报是不区分地域的
        EventDispatcher.get().send(33, null);
    }

    @Override
    public void handleLocalNotifyGrayTest(String msgBody) {
        Logger.d(TAG, "GrayTest msg body enter" + msgBody);
        if (StringUtils.isEmpty(msgBody)) {
            Logger.w(TAG, "GrayTest msg body is empty");
            return;
        }

        LocalNotifyGrayTestPolicy information = null;
        try {
            // A parse failure leaves information null, which the next check handles.
            information = LocalNotifyGrayTestPolicy.fromJson(new JSONObject(msgBody));
        } catch (JSONException e) {
            Logger.e(TAG, "GrayTest msg body JSONException");
        }

        if (information == null) {
            Logger.w(TAG, "GrayTest policy is null");
            return;
        }

        final ArrayList<GrayNotifyContent> markets = information.getContents();
        if (EmptyUtils.isEmpty(markets)) {
            Logger.w(TAG, "GrayTest contents is null");
            return;
        }
        // Only the first non-null content entry is used; any later entries are ignored.
        GrayNotifyContent userMarket = null;
        for (final GrayNotifyContent market : markets) {
            if (market == null) {
                continue;
            }
            userMarket = market;
            break;
        }
        if (userMarket == null) {
            Logger.w(TAG, "GrayTest content is null");
            return;
        }

        // Chinese text is the default; when the system language is not Chinese the other text
        // replaces it, with no fallback to Chinese if that text is missing.
        GrayNotifyText popMessageContent = userMarket.getChinese();
        // 判断当前语言是否是中文
        if (!PushLanguage.isChinese()) {
            popMessageContent = userMarket.getOther();
        }

        if (popMessageContent == null) {
            Logger.w(TAG, "GrayTest content in current language invalid.");
            return;
        }

        // 发起一次消息通知
        GrayTestPushMessage pushMessage = new GrayTestPushMessage("", "", information.getDeepLink(), information.getPicUrl(),
                popMessageContent.getTitle(), popMessageContent.getContent(), popMessageContent.getButton());
        // The show result is ignored, and no notify-control timestamp is saved, unlike
        // handleNotifyMsg.
        NotifyManager.PushNotify.show(pushMessage);
    }

    /**
     * 处理运营消息推送
     *
     * @param mcc   mcc
     */
    private void doNotify(String mcc) {
        // Starts at -1 so that the finally block still logs and records a value if an exception
        // escapes before a reason is set. The codes are reused here: 1 for super app in the
        // foreground or not shown, 2 for no product, 3 for a repeat.
        int reason = -1;
        try {
            // No marketing notification is raised while the super app is in the foreground.
            if (SuperAppHelper.isSuperAppInForeground()) {
                Logger.d(TAG, "SuperAppHelper is inforeground.");
                reason = NOTIFY_ERR_PRIVACY;
                return;
            }
            String record = VSimSpManager.getInstance().getBackCnMarketingData();
            Logger.d(TAG, "lastRecord " + record);
            if (!TextUtils.isEmpty(record)) {
                final String[] lastMsg = record.split(RECORD_SPLIT);
                // A record that does not split into exactly two parts, or has a non-numeric time,
                // is treated as if no record existed.
                if (lastMsg.length == 2) {
                    try {
                        long lastTime = Long.parseLong(lastMsg[1]);
                        String lastMcc = lastMsg[0];
                        // mcc一致 并且距离上次上报时间小于1天
                        if (mcc.equals(lastMcc) && (System.currentTimeMillis() - lastTime <= 86400000L)) {
                            reason = NOTIFY_ERR_TELLISWITCH;
                            return;
                        }
                    } catch (NumberFormatException e) {
                        Logger.e(TAG, "catch NumberFormatException when getBackCnMarketingData");
                    }
                }
            }

            // Looks up the recommended product for this mcc under a fixed channel code; without a
            // product nothing is shown.
            final RecommendProduct product = RecommendProductSelector.getDataByChannelAndMcc("002022", mcc);
            if (product == null) {
                reason = NOTIFY_ERR_MASTER;
                return;
            }
            boolean isShow = BackCnReMarketingExecutor.getInstance().execute(new BackCnReMarketingMessage(product, mcc));
            if (isShow) {
                reason = NOTIFY_SUCCESS;
                // The record is written only after a successful show, so a failed attempt does not
                // start the one-day window.
                VSimSpManager.getInstance().setBackCnMarketingData(mcc + RECORD_SPLIT + System.currentTimeMillis());
            } else {
                reason = NOTIFY_ERR_PRIVACY;
            }
        } finally {
            Logger.i(TAG, "backCnNotifyCondition reason: " + reason);
            // Reports 1 as the success flag only for reason 0, and 0 for every other reason,
            // together with the reason code.
            NotifyBehaviorRecorder.backCnNotifyCondition(mcc, reason == NOTIFY_SUCCESS ? 1 : 0, reason);
        }
    }

    /**
     * Runs on the global executor. It extracts the "mcc" field and hands it to doNotify; an empty
     * body, malformed JSON or an empty mcc ends the call with only a log.
     */
    private void handleMsg(String msg) {
        if (TextUtils.isEmpty(msg)) {
            Logger.e(TAG, "msg body is empty");
            return;
        }

        String mcc = null;
        try {
            JSONObject jsonMsg = new JSONObject(msg);
            // optString yields an empty string when the field is absent, which the following empty
            // check rejects.
            mcc = jsonMsg.optString("mcc");
        } catch (JSONException e) {
            Logger.e(TAG, "msg body JSONException");
            return;
        }

        if (TextUtils.isEmpty(mcc)) {
            Logger.e(TAG, "mcc in msg body is empty");
            return;
        }
        doNotify(mcc);
    }

    /**
     * Shows a reminder only when the JSON carries a non-empty title; a missing title shows nothing
     * and malformed JSON is only logged.
     */
    @Override
    public void handleRealNameMsg(String msg) {
        final RegionService region = Hive.INST.route(RegionService.class);
        if (!region.isRegionChina()) {
            return;
        }
        final PushMessage message = new PushMessage();
        try {
            JSONObject jsonMsg = new JSONObject(msg);
            String title = jsonMsg.optString("title");
            if (!StringUtils.isEmpty(title)) {
                message.setTitle(title);
                // The deep link is built from the skytone scheme with activity type "21" and v
                // "1", and is attached to the message as a URI string.
                final UiDeepLink deepLinkBuilder = new UiDeepLink("skytone", "2");
                deepLinkBuilder.withActivityType("21");
                deepLinkBuilder.withV("1");
                message.setDeepLink(deepLinkBuilder.toUri().toString());
                // 提醒类消息
                message.setMarketing(false);
                boolean isShow = NotifyManager.PushNotify.show(message);
                Logger.i(TAG, "handleRealNameMsg isShow:" + isShow + " title:" + title);
            }
        } catch (JSONException e) {
            Logger.e(TAG, "handleRealNameMsg JSONException");
        }
    }

    @Override
    public void handleSecondBusinessMsg() {
        Logger.i(TAG, "handle RedPushMsgHandler");
        try {
            // The provider call is made only when QueryDataProviderController allows UI provider
            // queries. Any exception, including one from the provider, is logged and swallowed.
            if (QueryDataProviderController.canQueryProviderDataFromUI()) {
                AppContextHolder.getContext().getContentResolver()
                    .call(SupportConstant.PERSON_ALL_URI, CALL_METHOD, CALL_METHOD, new Bundle());
            }
        } catch (Exception exception) {
            Logger.d(TAG, "handle RedPushMsgHandler Exception :: " + exception.getMessage());
            Logger.e(TAG, "handle RedPushMsgHandler Exception :: ");
        }
    }
}
