/*
 * Handles the second return-to-China marketing push. The body is parsed on GlobalExecutor, its mcc
 * is checked against the last recorded showing, and a RecommendProduct found for it is passed to
 * BackCnReMarketingExecutor. A successful showing is stored in VSimSpManager as "mcc,timestamp",
 * which suppresses a repeat for the same mcc within one day. A finally block logs and records a
 * reason code on every exit from handleMarketingMcc.
 */
package com.huawei.android.vsim.logic.push.msghandler;

import android.text.TextUtils;
import android.text.format.DateUtils;

import com.huawei.android.vsim.logic.push.PushMsgHandler;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.base.sp.VSimSpManager;
import com.huawei.skytone.framework.ability.concurrent.GlobalExecutor;
import com.huawei.skytone.support.behaviorlog.NotifyBehaviorRecorder;
import com.huawei.skytone.support.data.cache.RecommendProductSelector;
import com.huawei.skytone.support.data.model.RecommendProduct;
import com.huawei.skytone.support.notify.executor.BackCnReMarketingExecutor;
import com.huawei.skytone.support.notify.message.BackCnReMarketingMessage;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 回国购买第二次营销消息处理
 *
 */
public class BackCnMarketingMsgHandler implements PushMsgHandler {
    @Override
    public void handleMsg(final String msgData) {
        LogX.i("BackCnMarketingMsgHandler", "Handle back china second marketing msg.");
        // 放到异步线程中处理
        GlobalExecutor.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                // Parsing runs on the executor, so handleMsg returns at once, and JSON errors are
                // only logged there.
                processMsgBody(msgData);
            }
        });
    }

    private void processMsgBody(final String msgBody) {
        // Reached with "" when the push carried no body, since processPushMsg uses optString.
        if (TextUtils.isEmpty(msgBody)) {
            LogX.e("BackCnMarketingMsgHandler", "msg body is empty");
            return;
        }
        try {
            JSONObject json = new JSONObject(msgBody);
            String mcc = json.optString("mcc");
            if (TextUtils.isEmpty(mcc)) {
                LogX.e("BackCnMarketingMsgHandler", "mcc in msg body is empty");
                return;
            }
            // 处理回国营销逻辑
            handleMarketingMcc(mcc);
        } catch (JSONException e) {
            LogX.e("BackCnMarketingMsgHandler", "msg body JSONException");
        }
    }

    private void handleMarketingMcc(final String mcc) {
        // Reason codes set below: 3 means the same mcc was handled within a day, 2 means no config
        // item was found, 1 means the executor returned false, and 0 means it was shown and
        // recorded. The code stays -1 only if an exception escapes first. res is true only with
        // reason 0.
        int reason = -1;
        boolean res = false;
        boolean isDestroy;

        try {
            // mcc,timestamp
            String data = VSimSpManager.getInstance().getBackCnMarketingData();
            LogX.d("BackCnMarketingMsgHandler", "lastRecord " + data);
            if (!TextUtils.isEmpty(data)) {
                // A record of any other shape, or with a non-numeric time, is ignored, and
                // processing goes on as if no record existed.
                String[] strs = data.split(",");
                if (strs.length == 2) {
                    try {
                        String lastMcc = strs[0];
                        long timestamp = Long.parseLong(strs[1]);

                        // Example: the stored record is "A,t". A push for mcc A within 24 hours of
                        // t ends with reason 3. A push for a different mcc, or one more than a day
                        // after t, goes on.
                        if (mcc.equals(lastMcc) && !isBeyond(timestamp)) {
                            reason = 3;
                            return;
                        }
                    } catch (NumberFormatException e) {
                        LogX.e("BackCnMarketingMsgHandler", "catch NumberFormatException when getBackCnMarketingData");
                    }
                }
            }
            RecommendProduct cfgItem = RecommendProductSelector.getDataByChannelAndMcc("002012", mcc);
            if (cfgItem == null) {
                res = false;
                reason = 2;
                return;
            }
            // Only a true result overwrites the record. A false result leaves the previous record
            // in place.
            isDestroy = BackCnReMarketingExecutor.getInstance()
                    .execute(new BackCnReMarketingMessage(cfgItem, mcc));
            if (isDestroy) {
                reason = 0;
                res = true;
                VSimSpManager.getInstance().setBackCnMarketingData(mcc + "," + System.currentTimeMillis());
            } else {
                res = false;
                reason = 1;
            }
            return;
        } finally {
            LogX.i("BackCnMarketingMsgHandler", "backCnNotifyCondition reason: " + reason);
            // Runs after each return, so each call records exactly one result, with res mapped to
            // 1 or 0.
            NotifyBehaviorRecorder.backCnNotifyCondition(mcc, res ? 1 : 0, reason);
        }
    }

    /**
     * Returns true only when strictly more than 86,400,000 ms have passed. A future timestamp
     * gives a negative difference, and so gives false.
     */
    private boolean isBeyond(long timestamp) {
        long curTime = System.currentTimeMillis();
        long timeDiff = curTime - timestamp;
        if (timeDiff > DateUtils.DAY_IN_MILLIS) {
            return true;
        }
        return false;
    }
}
