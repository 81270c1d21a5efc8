/*
 * Handles VSim, order, push, account and network events to keep the available-services cache and
 * travel queries current. handleEvent drops every event until privacy is agreed, then runs the
 * shared handling in handleGeneralEvent before the event-specific switch. Refreshes go through
 * updateAvailableServices, which runs on GlobalExecutor and returns a Promise<Boolean>; consumers
 * then delete cached entries on failure or reset the cache call type. needUpdateAvailableServices
 * carries a pending refresh from failed or skipped updates to the next network-connected event.
 * mVSimStatus holds the last VSim status so state changes can be detected as transitions.
 */
package com.huawei.android.vsim.cache;

import android.os.Bundle;
import android.util.SparseArray;

import androidx.annotation.NonNull;

import com.huawei.android.vsim.behaviour.record.AccountRecorder;
import com.huawei.android.vsim.core.VSimManager;
import com.huawei.android.vsim.core.VSimStatus;
import com.huawei.android.vsim.travel.TravelUtils;
import com.huawei.hive.core.Hive;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.framework.ability.concurrent.Consumer;
import com.huawei.skytone.framework.ability.concurrent.GlobalExecutor;
import com.huawei.skytone.framework.ability.concurrent.Promise;
import com.huawei.skytone.framework.ability.event.Dispatcher;
import com.huawei.skytone.framework.ability.event.Flow;
import com.huawei.skytone.framework.beans.annotation.Bean;
import com.huawei.skytone.framework.beans.annotation.OnEvent;
import com.huawei.skytone.framework.extend.bundle.SafeBundle;
import com.huawei.skytone.framework.utils.StringUtils;
import com.huawei.skytone.model.constant.VSimConstant;
import com.huawei.skytone.model.vsim.Event;
import com.huawei.skytone.service.region.RegionService;
import com.huawei.skytone.service.sysapi.SysApiService;
import com.huawei.skytone.service.ta.TaInterfaceService;
import com.huawei.skytone.service.vsim.VSimCoreService;
import com.huawei.skytone.support.constant.SupportConstant;
import com.huawei.skytone.support.data.cache.ArrivalServicesCache;
import com.huawei.skytone.support.data.cache.AvailableServicesCache;
import com.huawei.skytone.support.data.cache.AvailableServicesCacheData;
import com.huawei.skytone.support.data.model.GetAvailableServiceFromType;
import com.huawei.skytone.support.utils.policy.FlowControlPolicy;
import com.huawei.skytone.support.utils.privacy.PrivacyUtils;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 *  VSim行为事件处理类
 *
 */
@Bean(age = 300)
public class AvailableServicesFlow extends Flow implements Dispatcher.Handler {
    private static final String TAG = "AvailableServiceFlow";
    /**
     * These four codes are the only ones isNetworkError treats as network failures; any other
     * non-zero code counts as a business failure.
     */
    private static final int NETWORK_ERROR_CODE_1 = 90000;
    private static final int NETWORK_ERROR_CODE_2 = 90006;
    private static final int NETWORK_ERROR_CODE_3 = 90013;
    private static final int NETWORK_ERROR_CODE_4 = 90014;

    /**
     * Set when an update is skipped for an unsuitable network or fails with a network code or null
     * data; cleared on success, on a business failure or on VSim deactivation. It is read and
     * written on both the event thread and executor threads.
     */
    private final AtomicBoolean needUpdateAvailableServices = new AtomicBoolean(false);

    /**
     * Starts at 0 and is replaced on each state-changed event.
     */
    private int mVSimStatus = 0;

    @Override
    @OnEvent({2, 8, 9, 19, 28, 29, 41, 43, 35, 36, 0, 37, 38, 39, 4, 53})
    public void handleEvent(int eventType, Bundle eventBundle) {
        // The gate sits before both switches, so without privacy consent even cache clearing on
        // deactivation does not run.
        if (!PrivacyUtils.isAllowPrivacy()) {
            LogX.w(TAG, "not agree privacy, exit update on net change.");
            return;
        }

        // Events 2, 8, 9, 0, 37, 38 and 39 are fully handled here and then fall to the default
        // branch below, which only logs a warning.
        handleGeneralEvent(eventType, eventBundle);

        switch (eventType) {
            // 订单变化
            case 19:
                LogX.i(TAG, "Update available services for ORDER_CHANGE");
                updateAvailableServices(GetAvailableServiceFromType.FROM_TYPE_ORDER_CHANGED.getValue());
                // Travel is queried only when the current order is a trial coupon.
                tryQueryTravel();
                break;
            case 4:
                onAutoExecuteEnd(eventBundle);
                break;
            case 28:
            case 29:
            case 41:
            case 43:
                LogX.i(TAG, "order change, update available cache for event:" + eventType);
                handleOrderChanged(eventType, eventBundle);
                break;
            case 35:
            case 36:
                LogX.i(TAG, "Update available services for received push event:" + eventType);
                // Call type 1 is set before the refresh; ForceUpdateConsumer sets it back to 0
                // once the promise completes, whatever the result.
                AvailableServicesCache.getInstance().setCallType(1);
                updateAvailableServices(GetAvailableServiceFromType.FROM_TYPE_NEW_COUPON_NEW_AUTO_ORDER.getValue())
                        .thenAcceptAsync(new ForceUpdateConsumer());
                break;
            // 到达执行变化
            case 53:
                LogX.i(TAG, "Update available services for ARRIVAL_EXECUTE_CHANGED");
                // A null bundle still refreshes; a bundle whose flag is false or missing skips,
                // because getBoolean defaults to false.
                if (eventBundle != null
                        && !eventBundle.getBoolean("needUpdateAvailableService")) {
                    break;
                }
                updateAvailableServices(GetAvailableServiceFromType.FROM_TYPE_ARRIVAL_EXECUTE_CHANGED.getValue());
                break;
            default:
                LogX.w(TAG, "update available service fail. event:" + eventType);
        }
    }

    private void handleGeneralEvent(int eventType, Bundle eventBundle) {
        LogX.d(TAG, "handleGeneralEvent event:" + eventType);
        switch (eventType) {
            case 9:
                onVSimDeactivated();
                break;
            case 8:
                onLangChanged();
                break;
            case 0:
                onVSimStateChanged(eventBundle);
                break;
            case 2:
                onNetworkConnected();
                TravelUtils.queryTravelAsync(false, false, false, "");
                break;
            case 37:
                onSignIn(eventBundle);
                break;
            case 38:
                onSigOut(eventBundle);
                break;
            case 39:
                onServiceTokenInvalid(eventBundle);
                break;
            default:
                LogX.w(TAG, "handleGeneralEvent. event:" + eventType);
                break;
        }
    }

    /**
     * Deactivation clears both caches and drops any pending refresh, so the next network-connected
     * event does not force an update.
     */
    private void onVSimDeactivated() {
        LogX.i(TAG, "deactivate VSim, cache clear.");

        // 如果去激活了，就把所有可用Service清空
        AvailableServicesCache.getInstance().clear();

        // 同时清空到达服务缓存
        ArrivalServicesCache.getInstance().clear();

        needUpdateAvailableServices.set(false);

        TravelUtils.queryTravelAsync(true, true, false, "");
    }

    private void onLangChanged() {
        LogX.i(TAG, "lang changed, invalid!");

        //语言变化之后，将所有缓存都设为 invalid, 下次使用缓存数据都需要刷新
        if (!AvailableServicesCache.getInstance().isLangValid()) {
            AvailableServicesCache.getInstance().invalidate();
            AvailableServicesCache.getInstance()
                    .requsetPreQueue(GetAvailableServiceFromType.FROM_TYPE_LANG_CHANGED.getValue());
            AvailableServicesCache.getInstance().update();
        }

        TravelUtils.queryTravelAsync(true, false, false, "");
    }

    private void onVSimStateChanged(Bundle eventBundle) {
        // -1 is stored when the bundle lacks the key.
        int status = eventBundle.getInt("vsimstatus", -1);
        // A change from 103 or 104 to 201 while the act value is 2 or 3 marks a forced refresh;
        // for example previous 104, new 201 and act 2 sets the flag true.
        if ((mVSimStatus == 104 || mVSimStatus == 103)
                && status == 201) {
            int act = Hive.INST.route(TaInterfaceService.class).getAct();
            if (2 == act || 3 == act) {
                LogX.i(TAG, "mNeedUpdate true.");
                needUpdateAvailableServices.set(true);
            }
        }
        List<Integer> noUpdateStatus = Arrays.asList(101, 0, 301, 302, 305);
        // Leaving status 101 queries travel unless the new status is one of the listed five; 101
        // to 201 queries, 101 to 301 does not.
        if (mVSimStatus == 101 && !noUpdateStatus.contains(status)) {
            LogX.i(TAG, "VSim active queryTravelAsync");
            TravelUtils.queryTravelAsync(true, false, false, "");
        }
        // Saved after both checks, so they compare against the previous status.
        mVSimStatus = status;
    }

    private void tryQueryTravel() {
        LogX.i(TAG, "try query travel. ");
        if (VSimStatus.getCurrentOrderType() != SupportConstant.OrderType.TRIAL_COUPON.value()) {
            LogX.i(TAG, "not try coupon");
            return;
        }
        TravelUtils.queryTravelAsync(true, false, false, "");
    }

    private void handleOrderChanged(int eventType, Bundle eventBundle) {
        String orderId = "";
        String couponId = "";
        if (eventBundle != null) {
            orderId = eventBundle.getString("orderId", "");
        }
        if (eventBundle != null) {
            couponId = eventBundle.getString("couponId", "");
        }
        // An event carrying neither an order id nor a coupon id triggers no refresh.
        if (StringUtils.isEmpty(orderId) && StringUtils.isEmpty(couponId)) {
            return;
        }
        // Maps each order-change event to the type passed to the refresh; any other event type
        // gets FROM_TYPE_DEFAULT.
        SparseArray<Integer> types = new SparseArray<Integer>() {
            {
                put(28, GetAvailableServiceFromType.FROM_TYPE_AIDL_CANCEL_ORDER.getValue());
                put(29, GetAvailableServiceFromType.FROM_TYPE_ORDER_EXPIRED.getValue());
                put(41, GetAvailableServiceFromType.FROM_TYPE_ORDER_OCCUPIED.getValue());
                put(43, GetAvailableServiceFromType.FROM_TYPE_INVALID_ORDER_OR_COUPON
                        .getValue());
            }
        };
        int eventModel = types.get(eventType, GetAvailableServiceFromType.FROM_TYPE_DEFAULT.getValue());
        updateAvailableServices(eventModel)
                .thenAcceptAsync(getHandleOrderChangedConsumer(eventType, orderId, couponId));
    }

    @NonNull
    private static Consumer<Promise.Result<Boolean>> getHandleOrderChangedConsumer(int eventType,
            String orderId, String couponId) {
        return new Consumer<Promise.Result<Boolean>>() {
            @Override
            public void accept(Promise.Result<Boolean> r) {
                onOrderChangedResult(r);
            }

            public void onOrderChangedResult(Promise.Result<Boolean> r) {
                // Cached entries are removed only when the refresh reports false; the expiry
                // notice for event 29 goes out whatever the result.
                if (!r.getResult()) {
                    // 订单被占用时只按券删除
                    String orderCli = eventType == 41 ? "" : orderId;
                    AvailableServicesCache.getInstance()
                            .deleteById(couponId, orderCli, null);
                }
                if (eventType == 29) {
                    Hive.INST.route(VSimCoreService.class)
                            .notifyAIDLListener("onProductExpired", orderId);
                    LogX.i(TAG, "notifyAIDLListener onProductExpired.");
                }
            }
        };
    }

    private void onAutoExecuteEnd(Bundle eventBundle) {
        LogX.i(TAG, "onAutoExecuteEnd");
        if (eventBundle == null) {
            return;
        }

        // A missing result reads as 0; only the DOWN_PRELOAD_STRATEGY failure code starts a
        // refresh.
        int failed = eventBundle.getInt("result", 0);
        if (VSimConstant.AutoExecFail.DOWN_PRELOAD_STRATEGY.value() == failed) {
            String mcc = eventBundle.getString("mcc");

            LogX.i(TAG, String.format(Locale.ENGLISH,
                    "auto execute failed, for there are no available services(mcc=%s)", mcc));
            updateAvailableServices(GetAvailableServiceFromType.FROM_TYPE_AUTO_EXECUTE_END.getValue())
                    .thenAcceptAsync(getOnAutoExecuteEndConsumer(mcc));
        }
    }

    @NonNull
    private static Consumer<Promise.Result<Boolean>> getOnAutoExecuteEndConsumer(String mcc) {
        return new Consumer<Promise.Result<Boolean>>() {
            @Override
            public void accept(Promise.Result<Boolean> r) {
                onAutoExecuteEndResult(r);
            }

            public void onAutoExecuteEndResult(Promise.Result<Boolean> r) {
                if (!r.getResult()) {
                    LogX.i(TAG, String.format(Locale.ENGLISH,
                            "auto execute & updateAvailableServices failed, resetAutoExecuteCacheItems(mcc=%s)", mcc));
                    // When the refresh also fails, the auto-execute items for that mcc are reset.
                    AvailableServicesCache.getInstance().resetAutoExecuteCacheItems(mcc);
                }
            }
        };
    }

    private void onSignIn(Bundle eventBundle) {
        LogX.i(TAG, "onSignIn");
        // isInit is true only with a non-null bundle whose is_init is true.
        boolean isInit = eventBundle != null && eventBundle.getBoolean("is_init", false);
        LogX.i(TAG, "isInit " + isInit);

        // A non-init sign-in queries travel and always refreshes; an init sign-in stops here
        // unless the flow-control check with 2 passes.
        if (!isInit) {
            TravelUtils.queryTravelAsync(true, false, false, "");
        }
        if (isInit) {
            if (!FlowControlPolicy.checkFlowControl(FlowControlPolicy.getFlowControlPolicy(), 2)) {
                LogX.i(TAG, "init signIn,checkFlowControl negative");
                return;
            } else {
                LogX.i(TAG, "init signIn,checkFlowControl pass, try update");
            }
        }

        AccountRecorder.onAccountLogined();
        updateAvailableServices(GetAvailableServiceFromType.FROM_TYPE_SIGN_IN.getValue())
                .thenAcceptAsync(getOnSignInConsumer(eventBundle));
    }

    @NonNull
    private static Consumer<Promise.Result<Boolean>> getOnSignInConsumer(Bundle loginBundle) {
        return new Consumer<Promise.Result<Boolean>>() {
            @Override
            public void accept(Promise.Result<Boolean> r) {
                onSignInResult(r);
            }

            public void onSignInResult(Promise.Result<Boolean> r) {
                // On success the strategy is re-sent with PreloadStateOnly only when the VSim
                // status is 202; on failure cached data of other accounts is deleted.
                if (r.getResult()) {
                    if (Hive.INST.route(VSimCoreService.class)
                            .getService().getVSimStatus() == 202) {
                        LogX.i(TAG, "slave preload state, update strategy");
                        SafeBundle bundle = new SafeBundle();
                        bundle.putBoolean("PreloadStateOnly", true);
                        VSimManager.getInstance().handleEventAsync(new Event(Event.TYPE.UPDATE_STRATEGY, bundle));
                    }
                } else {
                    String accountId = "";
                    if (loginBundle != null) {
                        // Bundle.getString returns null when user_id is absent, so accountId can
                        // be null here.
                        accountId = loginBundle.getString("user_id");
                    }
                    LogX.d(TAG, String.format(Locale.ENGLISH,
                            "delete local cached data by exclude accountId=%s", accountId));
                    AvailableServicesCache.getInstance().deleteExcludeAccountId(accountId);
                }
            }
        };
    }

    private void onSigOut(Bundle eventBundle) {
        LogX.i(TAG, "onSigOut");
        AccountRecorder.onAccountLogouted();
        String accountId = "";
        if (eventBundle != null) {
            accountId = eventBundle.getString("user_id");
        }
        // Without a user id the sign-out does nothing beyond recording the logout.
        if (StringUtils.isEmpty(accountId)) {
            LogX.i(TAG, "invalid uid");
            return;
        }
        TravelUtils.queryTravelAsync(true, false, true, accountId);
        // The refresh and its failure cleanup run only in the China region.
        if (!Hive.INST.route(RegionService.class).isRegionChina()) {
            return;
        }
        updateAvailableServices(GetAvailableServiceFromType.FROM_TYPE_SIGN_OUT.getValue())
                .thenAcceptAsync(getOnSignOutConsumer(accountId));
    }

    @NonNull
    private static Consumer<Promise.Result<Boolean>> getOnSignOutConsumer(String accountId) {
        return new Consumer<Promise.Result<Boolean>>() {
            @Override
            public void accept(Promise.Result<Boolean> r) {
                onSignOutResult(r);
            }

            public void onSignOutResult(Promise.Result<Boolean> r) {
                if (!r.getResult()) {
                    LogX.d(TAG, String.format(Locale.ENGLISH,
                            "delete local cached data by accountId=%s", accountId));
                    AvailableServicesCache.getInstance().deleteById("", "", accountId);
                }
            }
        };
    }

    private void onServiceTokenInvalid(Bundle serviceBundle) {
        LogX.i(TAG, "onServiceTokenInvalid");
        AccountRecorder.onAccountSTExpired();
        String accountId = serviceBundle != null ? serviceBundle.getString("user_id") : "";
        // Here only the travel query depends on region; the refresh below runs in every region.
        if (Hive.INST.route(RegionService.class).isRegionChina()) {
            TravelUtils.queryTravelAsync(true, false, true, accountId);
        }
        updateAvailableServices(GetAvailableServiceFromType.FROM_TYPE_ST_INVALID.getValue())
                .thenAcceptAsync(getOnServiceTokenInvalidConsumer(serviceBundle));
    }

    @NonNull
    private static Consumer<Promise.Result<Boolean>> getOnServiceTokenInvalidConsumer(Bundle serviceBundle) {
        return new Consumer<Promise.Result<Boolean>>() {
            @Override
            public void accept(Promise.Result<Boolean> r) {
                onServiceTokenInvalidResult(r);
            }

            public void onServiceTokenInvalidResult(Promise.Result<Boolean> r) {
                if (!r.getResult()) {
                    String accountId = "";
                    if (serviceBundle != null) {
                        // The user id is read again from the bundle, which the consumer captured.
                        accountId = serviceBundle.getString("user_id");
                    }
                    LogX.d(TAG, String.format(Locale.ENGLISH,
                            "delete local cached data by accountId=%s", accountId));
                    AvailableServicesCache.getInstance().deleteById("", "", accountId);
                }
            }
        };
    }


    private void onNetworkConnected() {
        // A pending refresh wins over the flow-control path, so a flag left by an earlier failure
        // always forces an update.
        if (needUpdateAvailableServices.get()) {
            LogX.i(TAG, "onNetworkConnected force update.");
            AvailableServicesCache.getInstance().setCallType(1);
            updateAvailableServices(GetAvailableServiceFromType.FROM_TYPE_NETWORK_CONNECTED.getValue())
                    .thenAcceptAsync(new ForceUpdateConsumer());
        } else if (FlowControlPolicy.checkFlowControl(FlowControlPolicy.getFlowControlPolicy(), 2)) {
            LogX.i(TAG, "onNetworkConnected try update");
            AvailableServicesCache.getInstance().setCallType(1);
            // The cycle type is queued only when the cache is no longer valid; update is then
            // called directly, which skips the network precheck and leaves the pending flag
            // untouched.
            if (!AvailableServicesCache.getInstance().isValid()) {
                AvailableServicesCache.getInstance()
                        .requsetPreQueue(GetAvailableServiceFromType.FROM_TYPE_CYCLE.getValue());
            }
            AvailableServicesCache.getInstance().update().thenAcceptAsync(new TryUpdateConsumer());
        } else {
            LogX.i(TAG, "checkFlowControl negative");
        }
    }

    private boolean preCheckUpdateAvailableServices() {
        if (!isSuitableNetwork()) {
            // Marking the flag lets the next network-connected event retry this refresh.
            needUpdateAvailableServices.compareAndSet(false, true);
            LogX.i(TAG, "pre check update available services , network state not pass");
            return false;
        }
        return true;
    }

    private boolean isSuitableNetwork() {
        // Wi-Fi always passes; mobile data passes only outside master state, so mobile-only in
        // master state is rejected.
        return Hive.INST.route(SysApiService.class).isWifiConnected()
                || (Hive.INST.route(SysApiService.class).isMobileConnected() && !VSimManager.isMasterState());
    }

    private Promise<Boolean> updateAvailableServices(int type) {
        LogX.d(TAG, "begin update available services type:" + type);
        // The whole check, fetch and flag update runs on GlobalExecutor; the promise completes
        // with true only when the fetch returns code 0.
        return Promise.supplyAsync(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return doUpdateAvailableServices(type);
            }

            public Boolean doUpdateAvailableServices(int type) throws Exception {
                if (!preCheckUpdateAvailableServices()) {
                    return false;
                }
                LogX.i(TAG, "begin update available services");
                // The source type is queued before the fetch so it goes with this request.
                AvailableServicesCache.getInstance().requsetPreQueue(type);

                // Fetched here on the executor thread, not the thread that delivered the event.
                AvailableServicesCacheData info =
                        AvailableServicesCache.getInstance().getWithoutCacheSync();

                //更新成功时候，将 needUpdate 标识为 false
                if (info != null && info.getCode() == 0) {
                    LogX.i(TAG, "update available services success");
                    needUpdateAvailableServices.compareAndSet(true, false);
                    return true;
                }
                //更新失败时候，如果是网络原因导致，将 needUpdate 标识为 true, 等待下次网络变化再次寻找机会发起更新
                //如果是业务原因导致，将 needUpdate 标识为 false, 标识位错误则下次由缓存到期或者其他变化去更新
                if (info != null && !isNetworkError(info.getCode())) {
                    needUpdateAvailableServices.compareAndSet(true, false);
                } else {
                    needUpdateAvailableServices.compareAndSet(false, true);
                }

                return false;
            }
        }, GlobalExecutor.getInstance());
    }

    private boolean isNetworkError(int code) {
        return code == NETWORK_ERROR_CODE_1 || code == NETWORK_ERROR_CODE_2
                || code == NETWORK_ERROR_CODE_3 || code == NETWORK_ERROR_CODE_4;
    }

    /**
     * Sets the call type back to 0 after the direct update from onNetworkConnected finishes,
     * whatever its result; the private constructor limits creation to this class.
     */
    static class TryUpdateConsumer implements Consumer<Promise.Result<AvailableServicesCacheData>> {
        private TryUpdateConsumer() {}

        @Override
        public void accept(Promise.Result<AvailableServicesCacheData> r) {
            onTryUpdateResult(r);
        }

        public void onTryUpdateResult(Promise.Result<AvailableServicesCacheData> r) {
            AvailableServicesCache.getInstance().setCallType(0);
        }
    }

    /**
     * Pairs with the setCallType(1) calls before forced refreshes and resets the call type to 0 on
     * completion, whether the refresh succeeded or not.
     */
    static class ForceUpdateConsumer implements Consumer<Promise.Result<Boolean>> {
        private ForceUpdateConsumer() {}

        @Override
        public void accept(Promise.Result<Boolean> r) {
            onForceUpdateResult(r);
        }

        public void onForceUpdateResult(Promise.Result<Boolean> r) {
            AvailableServicesCache.getInstance().setCallType(0);
        }
    }
}
