/*
 * Dispatches incoming push messages to a handler chosen by their numeric type, and manages
 * refreshing and reporting the push token and the notification-center flag. processPushMsg parses
 * the JSON, reads msgType and body, and looks the type up in a SparseArray filled once in the
 * private constructor, falling back to a handler that only logs. The three token methods only
 * submit tasks to TokenManager, a ThreadExecutor, so their work runs off the caller's thread.
 * TokenManager holds the summary of the last reported token in a field and in VSimSpManager, along
 * with the report time, and these decide whether a refresh or a report is needed.
 */
package com.huawei.android.vsim.logic.push;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.SparseArray;

import com.huawei.android.pushagent.PushReceiver;
import com.huawei.android.vsim.interfaces.message.VSimResponse;
import com.huawei.android.vsim.interfaces.srv.ServerInterface;
import com.huawei.android.vsim.logic.push.msghandler.AutoExeOrderMsgHandler;
import com.huawei.android.vsim.logic.push.msghandler.BackCnMarketingMsgHandler;
import com.huawei.android.vsim.logic.push.msghandler.NewCouponMsgHandler;
import com.huawei.android.vsim.logic.push.msghandler.VSimManageMsgHandler;
import com.huawei.android.vsim.logic.push.pushutil.AES128_CBC;
import com.huawei.android.vsim.logic.push.pushutil.BaseUtil;
import com.huawei.secure.android.common.encrypt.hash.SHA;
import com.huawei.skytone.base.concurrent.ThreadExecutor;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.base.sp.VSimSpManager;
import com.huawei.skytone.framework.ability.context.ContextUtils;
import com.huawei.skytone.framework.router.factory.RoutableManager;
import com.huawei.skytone.service.ta.TaInterfaceRoutable;
import com.huawei.skytone.service.vsimcore.VSimManagerRoutable;
import com.huawei.skytone.support.utils.privacy.PrivacyUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <vsim推送消息处理类>
 *
 */
public final class PushMsgProcessor {
    /**
     * Created eagerly when the class loads, so the handler table and TokenManager exist before the
     * first getInstance call.
     */
    private static final PushMsgProcessor instance = new PushMsgProcessor();

    /**
     * Shared fallback for any msgType with no entry in handlers; after logging it drops the body.
     */
    private static final PushMsgHandler unknownTypeHandler = new PushMsgHandler() {
        @Override
        public void handleMsg(String msgData) {
            LogX.i("PushMsgProcessor", "Type not match! Do nothing!");
        }
    };

    // 具体的消息推送处理
    private final SparseArray<PushMsgHandler> handlers;

    private final TokenManager tokenManager;

    /**
     * Registers the four supported types. Any other value, for example 7, resolves to
     * unknownTypeHandler in processPushMsg.
     */
    private PushMsgProcessor() {
        handlers = new SparseArray<PushMsgHandler>();
        tokenManager = new TokenManager();
        handlers.put(MsgType.VSIM_MANAGE, new VSimManageMsgHandler());
        handlers.put(MsgType.NEW_COUPON, new NewCouponMsgHandler());
        handlers.put(MsgType.AUTO_EXEC_ORDER, new AutoExeOrderMsgHandler());
        handlers.put(MsgType.BACK_CN_NEW_MKT, new BackCnMarketingMsgHandler());
    }

    /**
     * @return PushMsgProcessor
     */
    public static PushMsgProcessor getInstance() {
        return instance;
    }

    /**
     * Token刷新操作，不一定会真实请求新Token
     */
    public void requestNewToken() {
        tokenManager.submit(new Runnable() {
            @Override
            public void run() {
                // The check and the refresh run together inside the submitted task. A call made
                // while a summary is held and the last report is under 24 hours old ends at the
                // check.
                if (tokenManager.isNeedGetNewToken()) {
                    tokenManager.refreshToken();
                }
            }
        });
    }

    /**
     * 收到新Token时上报
     * @param token
     */
    public void onNewToken(final String token) {
        tokenManager.submit(new Runnable() {
            @Override
            public void run() {
                tokenManager.onNewToken(token);
            }
        });
    }

    /**
     * 通知中心状态变化时调用
     * @param isEnable
     */
    public void enableReceiveNotifyMsg(final boolean isEnable) {
        tokenManager.submit(new Runnable() {
            @Override
            public void run() {
                tokenManager.enableReceiveNotifyMsg(isEnable);
            }
        });
    }

    /**
     * 消息处理转发逻辑
     * @param msgData
     */
    public void processPushMsg(String msgData) {
        // Null or empty input stops here, before the JSONObject constructor would throw.
        if (TextUtils.isEmpty(msgData)) {
            LogX.e("PushMsgProcessor", "Push msg invalid!");
            return;
        }
        try {
            // If the text is not JSON, or msgType is missing or not an int, a JSONException is
            // caught below and no handler runs.
            JSONObject msgJson = new JSONObject(msgData);
            // 推送消息type,
            // 4:VSIM服务管理消息 5:新领券通知 6:自动执行任务 8:回国营销第二次营销
            int type = msgJson.getInt("msgType");
            LogX.i("PushMsgProcessor", "type: " + type);
            // optString yields "" when body is absent, so handlers can receive an empty string.
            String msgBody = msgJson.optString("body");
            // The lookup with a default never yields null: type 5 gets NewCouponMsgHandler, and
            // type 9 gets unknownTypeHandler. The handler runs on the calling thread.
            handlers.get(type, unknownTypeHandler).handleMsg(msgBody);
        } catch (JSONException e) {
            LogX.e("PushMsgProcessor", "Resolve push type with JSONException!");
        }
    }

    /**
     * 上报推送token的频率限制
     *
     */
    static class TokenManager extends ThreadExecutor {

        /**
         * Summary of the last successfully reported token. It is loaded from preferences in the
         * constructor and changed afterwards only by a successful onNewToken. While it is empty,
         * isNeedGetNewToken asks for a token.
         */
        private String tokenSummary;

        TokenManager() {
            super(1, 1);
            tokenSummary = VSimSpManager.getInstance().getPushTokenSummary();
        }

        /**
         * Called only from the task in requestNewToken, after isNeedGetNewToken returned true.
         */
        void refreshToken() {
            LogX.d("TokenManager", "newToken enter.");
            PushReceiver.ˏ(ContextUtils.getContext());
        }

        /**
         * 对推送协议里的通知中心状态中进行加密
         * @param enable
         */
        void enableReceiveNotifyMsg(boolean enable) {
            // Example: enable true gives the plaintext "com.huawei.skytone#true", which is
            // encrypted and sent as the "enalbeFlag" extra.
            LogX.d("TokenManager", "enableReceiveNotifyMsg enter: " + enable);
            Context context = ContextUtils.getContext();
            if (context == null) {
                LogX.e("TokenManager", "enableReceiveNotifyMsg, context is null. ");
                return;
            }
            String plainData = "com.huawei.skytone#" + enable;
            String cipherData = encrypt(plainData);
            Intent intent = new Intent("com.huawei.intent.action.SELF_SHOW_FLAG").putExtra("enalbeFlag",
                    cipherData);
            // 广播到通知中心
            intent.setPackage("android");
            // setPackage limits delivery of this broadcast to the package named "android".
            context.sendBroadcast(intent);
        }

        /**
         * 加密动作
         * @param plainText
         * @return
         */
        String encrypt(String plainText) {
            // Null or empty input returns "" without reading the asset or deriving a key.
            String cipherText = "";
            if (!TextUtils.isEmpty(plainText)) {
                Context context = ContextUtils.getContext();
                // The key is derived on each call. The asset text is appended to a fixed prefix
                // and passed with a fixed string to TaInterfaceRoutable.decryptData. The result is
                // read as hex into key bytes for AES128_CBC.
                String rand = BaseUtil.readAssetText(context, "rand");
                LogX.d("TokenManager", "rand loaded.");
                // 密码
                String password = RoutableManager.getInstance().getRoutable(TaInterfaceRoutable.class)
                        .decryptData("TkawLXHPqJ51W4a33Qkj59uCnGLgqY5XtXCMmpLQJDoR7JPonfYO"
                                + "/b63N89u4SRnchyqm8qoWPLWUknWZgqnrg==", "0Ia57az6" + rand);
                byte[] passwordEncodeResult = BaseUtil.hexToBytes(password);
                cipherText = AES128_CBC.encrypt(plainText, passwordEncodeResult);
            }
            return cipherText;
        }

        /**
         * 判断是否需要向外部申请新的Token，如果不需要申请，则表示已处于正常的使用期，无需重复申请。
         * @return
         */
        boolean isNeedGetNewToken() {
            // Returns true only when privacy is agreed, background service is allowed, a master
            // card exists, and either no summary is held or the last report is over 24 hours old.
            // For example, a held summary reported 3 hours ago gives false, and one reported 25
            // hours ago gives true.
            LogX.d("TokenManager", "isNeedGetNewToken enter .");

            if (!PrivacyUtils.isPrivacyAgreed() || !PrivacyUtils.isBackgroundServiceAllowed()) {
                LogX.i("TokenManager", "Privacy/Background service not allowed!");
                return false;
            }

            if (!RoutableManager.getInstance().getRoutable(TaInterfaceRoutable.class).isMasterCardExist()) {
                LogX.i("TokenManager", "Master card not exist!");
                return false;
            }

            if (!TextUtils.isEmpty(tokenSummary) && !isTokenExpired()) {
                LogX.i("TokenManager", "Token not null and less than INTERVAL since last update.");
                return false;
            }

            return true;
        }

        /**
         * 时间超过1个自然日(24小时)时，视为过时
         * @return
         */
        private boolean isTokenExpired() {
            // The difference is taken as an absolute value, so a stored time more than 24 hours in
            // the future also counts as expired. 24*60*60*1000 is 86,400,000 ms.
            long lastUpdateTime = VSimSpManager.getInstance().getPushTokenReportTime();
            long nowTime = System.currentTimeMillis();

            long timeDiff = Math.abs(nowTime - lastUpdateTime);
            return timeDiff > (24 * 60 * 60 * 1000);
        }

        /**
         * 收到新的Token需要判断当前Token是否需要上报到服务器
         * @param token
         */
        void onNewToken(String token) {
            // Runs these checks in order: non-empty token, non-empty summary, summary differs from
            // the held one, privacy and background service allowed, master card present, and
            // keyAgreement(4) returns 0. If the summary is unchanged, it returns before any
            // privacy or server work.
            LogX.d("TokenManager", "onNewToken enter.");
            if (TextUtils.isEmpty(token)) {
                LogX.i("TokenManager", "Invalid token.");
                return;
            }

            String summary = summarizeToken(token);
            if (TextUtils.isEmpty(summary)) {
                LogX.i("TokenManager", "Invalid summary.");
                return;
            }

            // tokenSummary 初始化时，会根据SP中的值进行赋值，所以可以保证准确性。
            if (!TextUtils.isEmpty(tokenSummary) && tokenSummary.equals(summary)) {
                LogX.i("TokenManager", "Token summary not changed. No need to report.");
                return;
            }

            // 用户数据和权限校验
            if (!PrivacyUtils.isPrivacyAgreed() || !PrivacyUtils.isBackgroundServiceAllowed()) {
                LogX.i("TokenManager", "Privacy/Background service not allowed!");
                return;
            }

            if (!RoutableManager.getInstance().getRoutable(TaInterfaceRoutable.class).isMasterCardExist()) {
                LogX.i("TokenManager", "Master card not exist!");
                return;
            }

            LogX.i("TokenManager", "Token summary null or changed!");

            if (RoutableManager.getInstance().getRoutable(VSimManagerRoutable.class)
                    .keyAgreement(4) != 0) {
                LogX.e("TokenManager", "Report device token device dh is not vailed");
                return;
            }

            // 向服务器上报Token
            VSimResponse rsp = ServerInterface.getInstance().reportPushToken(token);
            // A null or failed response leaves tokenSummary and both preference entries unchanged,
            // so the next onNewToken with the same token tries again.
            if (rsp == null) {
                LogX.e("TokenManager", "Report deviceToken rsp is null!");
                return;
            }

            LogX.i("TokenManager", "Report token result: " + rsp.getCode());

            if (!rsp.isSuccess()) {
                return;
            }

            // 成功后更新SP中的时间戳，以及内存和SP中的Token摘要
            VSimSpManager.getInstance().setPushTokenReportTime(System.currentTimeMillis());
            // After success, the saved time and summary make isNeedGetNewToken return false for 24
            // hours, and they make a repeat of the same token skip reporting.
            tokenSummary = summary;
            VSimSpManager.getInstance().setPushTokenSummary(tokenSummary);
        }

        /**
         * 对Token做摘要的方法
         * @param token
         * @return
         */
        String summarizeToken(String token) {
            // The result is stored and compared with equals against later summaries, so the same
            // token must yield the same string.
            return SHA.ˋ(token);
        }
    }

    /**
     * 推送消息类型
     *
     */
    interface MsgType {
        /**
         * vsim管理消息
         */
        int VSIM_MANAGE = 4;

        /**
         * 新领券通知
         */
        int NEW_COUPON = 5;

        /**
         * auto exec order
         */
        int AUTO_EXEC_ORDER = 6;

        /**
         * 回国购买第二次营销
         */
        int BACK_CN_NEW_MKT = 8;
    }

    /**
     * 推送消息解析相关参数名
     *
     */
    interface ParamName {

        /**
         * 消息类型
         */
        String MSG_TYPE = "msgType";

        /**
         * 消息内容
         */
        String BODY = "body";
    }
}
