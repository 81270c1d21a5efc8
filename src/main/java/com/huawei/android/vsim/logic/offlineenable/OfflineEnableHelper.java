/*
 * Finishes an offline enable identified by an order id and a coupon id. On a background thread, it
 * waits for event 26 with a matching bundle, then reports success or notifies the UI of a failure
 * type and turns the VSim off. The pending ids are kept in VSimSpManager. This lets restoreEnable,
 * on event 6, resume the wait when the VSim status is 103, 104 or 305, or otherwise drop them.
 * Each finished path clears the stored ids.
 */
package com.huawei.android.vsim.logic.offlineenable;

import android.os.Bundle;
import android.text.TextUtils;

import com.huawei.android.vsim.core.VSimManager;
import com.huawei.android.vsim.core.VSimStatus;
import com.huawei.hive.core.Hive;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.base.sp.VSimSpManager;
import com.huawei.skytone.framework.ability.concurrent.GlobalExecutor;
import com.huawei.skytone.framework.ability.concurrent.Promise;
import com.huawei.skytone.framework.ability.context.ContextUtils;
import com.huawei.skytone.framework.ability.event.Dispatcher;
import com.huawei.skytone.framework.utils.NetworkUtils;
import com.huawei.skytone.service.vsim.VSimCoreService;
import com.huawei.skytone.support.notify.NotifyManager;
import com.huawei.skytone.support.utils.privacy.VSimPackageUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class OfflineEnableHelper {
    private static final String TAG = "OfflineEnableHelper";

    /**
     * Runs on GlobalExecutor because waitResult blocks for up to the configured offline-activate
     * timeout. With a valid slave already present, it fails only on status 202. A timeout counts
     * as success on status 203 or 204, and a null bundle or a coverage mismatch fails. Otherwise
     * the bundle's getSlaveSucc and resultCode decide, and every branch ends with clearOfflineID.
     */
    public static void waitGetSlaveResult(final String orderId, final String couponId) {
        GlobalExecutor.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                // 当前线路已有效，无需等待同步结果
                if (VSimStatus.isCurrSlaveValid()) {
                    LogX.d(TAG, "curr slave valid.");

                    // Even with a valid slave, status 202 is reported as SYNC_SLAVE_ERROR and the
                    // VSim is switched off before the ids are cleared.
                    if (Hive.INST.route(VSimCoreService.class).getService().getVSimStatus() == 202) {
                        LogX.e(TAG, "Current slave preload. enable failed.");
                        handleGetSlaveFailed(OfflineEnableHelper.NotifyType.SYNC_SLAVE_ERROR, false, 0);
                    }

                    clearOfflineID();
                    return;
                }

                // The handler registers for event 26 in its constructor, so it is already
                // listening before waitResult starts blocking.
                GetSlaveHandler handler = new GetSlaveHandler(orderId, couponId);
                Promise.Result<Bundle> result = handler.waitResult();

                // 是否超时
                if (result.getCode() == 2) {
                    LogX.e(TAG, "wait get slave timeout!");
                    int vsimState = Hive.INST.route(VSimCoreService.class).getService().getVSimStatus();
                    // On timeout, status 203 or 204 is passed on as success with no error code
                    // rather than as a failure.
                    if (vsimState == 203 || vsimState == 204) {
                        onGetSlaveResult(true, false, 0);
                        clearOfflineID();
                        return;
                    }

                    handleGetSlaveFailed(OfflineEnableHelper.NotifyType.TIMEOUT, false, 0);
                    clearOfflineID();
                    return;
                }

                //获取结果
                Bundle bd = result.getResult();
                if (bd == null) {
                    LogX.e(TAG, "bundle is null!");
                    handleGetSlaveFailed(OfflineEnableHelper.NotifyType.TIMEOUT, false, 0);
                    clearOfflineID();
                    return;
                }

                //判断覆盖范围
                boolean isMatchCoverage = bd.getBoolean("isMatchCoverage", true);
                if (!isMatchCoverage) {
                    LogX.e(TAG, "coverage not match");
                    handleGetSlaveFailed(OfflineEnableHelper.NotifyType.ORDER_NOT_MATCH_COVERAGE_ERROR, false, 0);
                    clearOfflineID();
                    return;
                }

                // Missing keys read as false and 0, and a resultCode of 0 attaches no error code.
                // For example, getSlaveSucc false with resultCode 10407 becomes a failure with
                // errCode 10407.
                boolean getSlaveSucc = bd.getBoolean("getSlaveSucc");
                int errorCode = bd.getInt("resultCode");
                onGetSlaveResult(getSlaveSucc, errorCode != 0, errorCode);
                clearOfflineID();
            }
        });
    }

    /**
     * Treats null and empty as equal, so (null, "") gives true and ("a", null) gives false.
     */
    private static boolean equalsIgnoreNull(String left, String right) {
        left = TextUtils.isEmpty(left) ? "" : left;
        right = TextUtils.isEmpty(right) ? "" : right;

        return left.equals(right);
    }

    private static String createNotifyJson(String type) {
        JSONObject jo = new JSONObject();

        try {
            jo.put("type", type);
        } catch (JSONException e) {
            LogX.e(TAG, "createNotifyJson with error");
        }

        return jo.toString();
    }

    /**
     * Adds errCode, plus the stored offline order and coupon ids when they are non-empty, so it
     * must run before clearOfflineID empties them. A JSONException is only logged, and whatever
     * was put so far is returned.
     */
    private static String createNotifyJson(String type, int errCode) {
        JSONObject jo = new JSONObject();

        try {
            jo.put("type", type);
            jo.put("errCode", errCode);
            String orderId = VSimSpManager.getInstance().getOfflineOrderId();
            if (!TextUtils.isEmpty(orderId)) {
                jo.put("orderId", orderId);
            }
            String couponId = VSimSpManager.getInstance().getOfflineCouponId();
            if (!TextUtils.isEmpty(couponId)) {
                jo.put("couponId", couponId);
            }
        } catch (JSONException e) {
            LogX.e(TAG, "createNotifyJson with error");
        }

        return jo.toString();
    }

    /**
     * The UI is notified first, while the offline ids are still stored, then an asynchronous VSim
     * disable starts; in waitGetSlaveResult the ids are cleared only after this returns.
     */
    public static void handleGetSlaveFailed(String notifyType, boolean isErrCode, int errCode) {
        handleNotifyUI(notifyType, isErrCode, errCode);
        switchOff();
    }

    private static void switchOff() {
        VSimManager.getInstance().disableVSimInnerAsync(true, 12);
    }

    public static void handleNotifyUI(String notifyType, boolean isErrCode, int errCode) {
        if (isErrCode) {
            // Codes 10407 and 10410 are handled as an invalid order. The available service for the
            // stored order and coupon ids is updated, and a notification is shown only when the UI
            // is not in the foreground.
            boolean isOrderInvalid = errCode == 10407 || errCode == 10410;
            if (isOrderInvalid) {
                VSimManager.getInstance().updateAvailableServiceForInvalidOrderIdOrCouponId(
                        VSimSpManager.getInstance().getOfflineOrderId(),
                        VSimSpManager.getInstance().getOfflineCouponId());
            }

            if (!VSimPackageUtils.isUiForeground() && isOrderInvalid) {
                NotifyManager.SlaveOverDue.showNotification();
            }

            Hive.INST.route(VSimCoreService.class).notifySpecifiedSyncSlaveFailed(
                    createNotifyJson(notifyType, errCode));
        } else {
            Hive.INST.route(VSimCoreService.class).notifySpecifiedSyncSlaveFailed(createNotifyJson(notifyType));
        }
    }

    /**
     * Returns true when there is no valid slave or its order id differs from orderId, and false
     * only when a valid slave belongs to this order.
     */
    public static boolean isNeedDeleteSlave(String orderId) {
        if (!VSimStatus.isCurrSlaveValid()) {
            LogX.i(TAG, "Current slave invalid!");
            return true;
        }

        if (!VSimStatus.getCurrentOrderID().equals(orderId)) {
            LogX.i(TAG, "Current order id not match!");
            return true;
        }

        return false;
    }

    public static void clearOfflineID() {
        // Empty strings mean no pending offline enable, which is what restoreEnable tests with
        // TextUtils.isEmpty.
        setOfflineID("", "");
    }

    /**
     * Argument order is coupon id first, then order id, the reverse of waitGetSlaveResult.
     */
    public static void setOfflineID(String couponId, String orderId) {
        VSimSpManager.getInstance().setOfflineCouponId(couponId);
        VSimSpManager.getInstance().setOfflineOrderId(orderId);
    }

    public static void restoreEnable() {
        // One-shot handler: after its first event 6 it unregisters itself, whether or not ids were
        // pending.
        Dispatcher.instance().register(new Dispatcher.Handler() {
            @Override
            public void handleEvent(int eventId, Bundle event) {
                LogX.i(TAG, "Handle event: " + eventId);

                if (eventId == 6) {
                    // 检查离线激活ID, 判断上次是否激活失败。
                    String couponId = VSimSpManager.getInstance().getOfflineCouponId();
                    String orderId = VSimSpManager.getInstance().getOfflineOrderId();
                    if (!TextUtils.isEmpty(couponId) || !TextUtils.isEmpty(orderId)) {
                        LogX.i(TAG, "Last offline enable failed!");
                        // 判断上次请求是否还在等待同步结果
                        int vsimState = Hive.INST.route(VSimCoreService.class).getService().getVSimStatus();
                        if (vsimState == 104
                                || vsimState == 103
                                || vsimState == 305) {
                            waitGetSlaveResult(orderId, couponId);
                        } else {
                            clearOfflineID();
                        }
                    }

                    Dispatcher.instance().unregister(this, 6);
                }
            }
        }, 6);
    }

    private static void onGetSlaveResult(boolean getSlaveSucc, boolean isErrCode, int errCode) {
        LogX.i(TAG, "getSlaveSucc: " + getSlaveSucc + " isSlaveStatusError: " + isErrCode);
        // No failure is reported while the network is suspended, but notifyMessage 80025 still
        // sends getSlaveSucc as text, for example "false".
        boolean networkSuspended = NetworkUtils.isNetWorkSuspended(ContextUtils.getApplicationContext());
        if (!getSlaveSucc && !networkSuspended) {
            handleGetSlaveFailed(OfflineEnableHelper.NotifyType.SYNC_SLAVE_ERROR, isErrCode, errCode);
        }

        //通知数据激活结果
        Hive.INST.route(VSimCoreService.class).notifyMessage(80025,
                String.valueOf(getSlaveSucc));
    }

    /**
     * Turns the Dispatcher event into a blocking wait: handleEvent completes the promise with the
     * first matching bundle, and waitResult reads it.
     */
    static class GetSlaveHandler implements Dispatcher.Handler {
        private final String orderId;
        private final String couponId;
        private final Promise<Bundle> promise;

        GetSlaveHandler(final String orderId, final String couponId) {
            this.orderId = orderId;
            this.couponId = couponId;
            this.promise = new Promise<>();
            Dispatcher.instance().register(this, 26);
        }

        @Override
        public void handleEvent(int eventId, Bundle event) {
            LogX.i(TAG, "Handle event: " + eventId);

            if (eventId == 26) {
                // Null bundles and bundles with mismatched ids are ignored without unregistering,
                // so the handler keeps waiting for the right one.
                if (event == null) {
                    LogX.e(TAG, "bundle is null!");
                    return;
                }

                String curOrderId = event.getString("orderId", "");
                String curCouponId = event.getString("couponId", "");
                if (!equalsIgnoreNull(curOrderId, orderId) || !equalsIgnoreNull(curCouponId, couponId)) {
                    LogX.e(TAG, "orderId and couponId not match!");
                    return;
                }

                // Completes with code 0 and unregisters, so later events 26 no longer reach this
                // handler.
                promise.complete(0, event);
                Dispatcher.instance().unregister(this, 26);
            } else {
                LogX.w(TAG, "unsupported event:" + eventId);
            }
        }

        Promise.Result<Bundle> waitResult() {
            // The stored timeout is multiplied by 1000 in long arithmetic, so 30 becomes 30000L
            // without int overflow.
            return this.promise.result(VSimSpManager.getInstance().getOfflineActivateTimeout() * 1000L);
        }
    }

    /**
     * String codes written as the type field of the JSON that handleNotifyUI sends.
     */
    public interface NotifyType {
        String UNAVAIBLE = "1";

        String FW_ENABLE_FAILED = "2";

        String TIMEOUT = "3";

        String SYNC_SLAVE_ERROR = "5";

        String ORDER_NOT_MATCH_COVERAGE_ERROR = "6";

    }
}
