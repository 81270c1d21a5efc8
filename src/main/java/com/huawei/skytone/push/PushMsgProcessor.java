/*
 * Turns a raw push message in JSON into a call on one handler chosen by its integer msgType. The
 * single instance fills a type-to-handler map in its constructor. onNewPushMsg parses the text and
 * gathers environment facts (UI package installed, master card or active VSim, privacy and
 * intelligence switches) into a PushRule. It then passes the message body and that rule to the
 * handler, which picks the facts it requires. Types without an entry go to a handler that only
 * logs.
 */
package com.huawei.skytone.push;

import android.text.TextUtils;
import android.util.SparseArray;

import com.huawei.skytone.framework.ability.context.ContextUtils;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.router.factory.RoutableManager;
import com.huawei.skytone.framework.utils.PackageUtils;
import com.huawei.skytone.push.msghandler.AutoExeOrderMsgHandler;
import com.huawei.skytone.push.msghandler.BackCnMarketingMsgHandler;
import com.huawei.skytone.push.msghandler.LogReportImmediatelyHandler;
import com.huawei.skytone.push.msghandler.NewCouponMsgHandler;
import com.huawei.skytone.push.msghandler.NpsMsgHandler;
import com.huawei.skytone.push.msghandler.OrderRefundMsgHandler;
import com.huawei.skytone.push.msghandler.PushBusinessMsgHandler;
import com.huawei.skytone.push.msghandler.SecondBusinessMsgHandler;
import com.huawei.skytone.push.msghandler.VSimManageMsgHandler;
import com.huawei.skytone.push.msghandler.WlanMsgHandler;
import com.huawei.skytone.push.serviceroutable.VSimPushRoutable;
import com.huawei.skytone.push.uiroutable.UiPushRoutable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析推送消息类
 */
public class PushMsgProcessor {
    private static final String TAG = "PushMsgProcessor";
    /**
     * Created during static initialization before DEFAULT_HANDLER is assigned, so the constructor
     * must not use DEFAULT_HANDLER; it would still be null there.
     */
    private static final PushMsgProcessor INST = new PushMsgProcessor();
    private static final String VSIM_UI_PKG_NAME = "com.huawei.hiskytone";

    /**
     * KEY: msgType
     */
    private final SparseArray<PushMsgHandler> HANDLER_MAP = new SparseArray<>();
    /**
     * 默认处理实现
     * 不做任何处理
     */
    private static final PushMsgHandler DEFAULT_HANDLER = new PushMsgHandler() {
        @Override
        public void handle(String msg, PushRule rule) {
            Logger.i(TAG, "Type not match! Do nothing!");
        }
    };

    /**
     * Keys are msgType values; 2 and 3 have no entry, so they, like any number outside 1 and 4 to
     * 12, reach DEFAULT_HANDLER.
     */
    private PushMsgProcessor() {
        //wlan消息处理
        HANDLER_MAP.put(1, new WlanMsgHandler());
        //VSim管理消息
        HANDLER_MAP.put(4, new VSimManageMsgHandler());
        //领取优惠券
        HANDLER_MAP.put(5, new NewCouponMsgHandler());
        //套餐自动生效变更推送
        HANDLER_MAP.put(6, new AutoExeOrderMsgHandler());
        //国际漫游二次购买
        HANDLER_MAP.put(7, new SecondBusinessMsgHandler());
        //国内用户营销推送
        HANDLER_MAP.put(8, new BackCnMarketingMsgHandler());
        //NPS问卷推送
        HANDLER_MAP.put(9, new NpsMsgHandler());
        //业务推送
        HANDLER_MAP.put(10, new PushBusinessMsgHandler());
        //订单退款
        HANDLER_MAP.put(11, new OrderRefundMsgHandler());
        // 立即上报埋点
        HANDLER_MAP.put(12, new LogReportImmediatelyHandler());
    }

    public static PushMsgProcessor getInstance() {
        return INST;
    }

    /**
     * 新的推送消息
     *
     * <p>将推送过来的消息进行解析，按不同的消息类型进行处理</p>
     *
     * @param msg           推送消息
     * @param isFromUi      消息是否来自UI
     * @param allowPrivacy  隐私位
     * @param intelliSwitch 智能接入开关
     */
    public void onNewPushMsg(String msg, boolean isFromUi, boolean allowPrivacy, boolean intelliSwitch) {
        // Null or empty text stops here, before any JSON parsing.
        if (TextUtils.isEmpty(msg)) {
            Logger.e(TAG, "Push msg invalid!");
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(msg);
            // getInt throws JSONException when msgType is missing, which skips dispatch and ends
            // in the catch below with only a log line.
            int type = jsonObject.getInt("msgType");
            Logger.i(TAG, "type: " + type);
            boolean isUiExist = PackageUtils.isTargetApkExist(ContextUtils.getApplicationContext(), VSIM_UI_PKG_NAME);
            Logger.i(TAG, "isFromUi :" + isFromUi);
            // A message relayed from the UI is judged by whether the UI reports an active VSim;
            // one from HMS asks the service side whether a master card exists. Both results fill
            // the same hasMaster slot of the rule.
            boolean hasMaster = isFromUi ? RoutableManager.getInst().route(UiPushRoutable.class).isVSimActivate()
                    : RoutableManager.getInst().route(VSimPushRoutable.class).hasMaster();
            PushRule rule = new PushRule(allowPrivacy, intelliSwitch, isUiExist, hasMaster, isFromUi);
            // optString gives an empty string when body is absent, so handlers receive a non-null
            // string.
            String body = jsonObject.optString("body");
            // SparseArray.get with a default returns DEFAULT_HANDLER for any unregistered type.
            // Nothing here calls rule.check(); applying the rule is left to the chosen handler.
            HANDLER_MAP.get(type, DEFAULT_HANDLER).handle(body, rule);
        } catch (JSONException e) {
            // Only parse errors are caught here; a runtime exception from a handler propagates to
            // the caller.
            Logger.e(TAG, "Resolve push type with JSONException!");
        }
    }

    /**
     * 处理消息前的判断
     *
     * <p>类型7到11的消息需要有主套餐卡且含有UI包</p>
     *
     * @param type 消息类型
     * @return true 处理消息
     */
    private boolean canDisposeMsg(int type) {
        // Every type other than 7 to 11 passes without checks. For 7 to 11 the UI package is
        // checked first, so a missing UI skips the master-card query, and both must be present.
        if (type != 7 && type != 8 && type != 9 && type != 10 && type != 11) {
            return true;
        }
        boolean isUiExist = PackageUtils.isTargetApkExist(ContextUtils.getApplicationContext(), VSIM_UI_PKG_NAME);
        if (!isUiExist) {
            Logger.i(TAG, "ui apk is not exist.");
            return false;
        }
        boolean hasMaster = RoutableManager.getInst().route(VSimPushRoutable.class).hasMaster();
        if (!hasMaster) {
            Logger.i(TAG, "has not master card.");
            return false;
        }
        Logger.i(TAG, "has master card and exsit ui.");
        return true;
    }
}
