/*
 * Tracks free-trial products per mcc and drives the trial notifications, reacting both to
 * dispatcher events and to public calls from other components. Trial and notification state is
 * changed inside tasks queued on one ThreadExecutor: each public entry point wraps a private
 * ...Inner method in executeAsync or executeSync, and most of those tasks end with store(), which
 * writes the current product, the mcc map and the tracked notification to shared preferences.
 * init() registers the event handler and queues restore(), which reloads that state. The judge
 * methods combine a master check with TrialPolicyCache verdicts. All show and dismiss requests
 * pass through showNotification and dismissNotification, which keep a single tracked notification.
 */
package com.huawei.android.vsim.logic.freetrial;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.android.vsim.cache.TrialPolicyCache;
import com.huawei.android.vsim.core.CurrStrategy;
import com.huawei.android.vsim.core.VSimManager;
import com.huawei.android.vsim.core.VSimStatus;
import com.huawei.android.vsim.interfaces.model.strategy.Strategy;
import com.huawei.android.vsim.logic.freetrial.schema.SingletonList;
import com.huawei.android.vsim.logic.freetrial.schema.TrialNotificationInfo;
import com.huawei.android.vsim.logic.freetrial.schema.TrialProductInfo;
import com.huawei.hive.codec.TypeToken;
import com.huawei.hive.core.Hive;
import com.huawei.hms.network.networkkit.api.DataCleaner;
import com.huawei.hms.network.networkkit.api.VSimInitialer;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.base.utils.PlmnUtils;
import com.huawei.skytone.framework.ability.concurrent.ThreadExecutor;
import com.huawei.skytone.framework.ability.event.Dispatcher;
import com.huawei.skytone.framework.ability.persistance.json.GsonWrapper;
import com.huawei.skytone.framework.ability.persistance.json.JSONPair;
import com.huawei.skytone.framework.ability.persistance.sharedpreference.BaseSpManager;
import com.huawei.skytone.model.vsim.Event;
import com.huawei.skytone.notify.NotifyMessage;
import com.huawei.skytone.scaffold.log.model.common.TrialJudgeResultType;
import com.huawei.skytone.service.outbound.location.LocalLocationService;
import com.huawei.skytone.service.region.RegionService;
import com.huawei.skytone.service.ta.TaInterfaceService;
import com.huawei.skytone.service.vsim.VSimCoreService;
import com.huawei.skytone.service.vsim.VSimUtilService;
import com.huawei.skytone.support.data.model.DiscountInfo;
import com.huawei.skytone.support.data.model.OrderInfo;
import com.huawei.skytone.support.data.model.RecommendProduct;
import com.huawei.skytone.support.data.model.TrialJudgeResult;
import com.huawei.skytone.support.notify.NotifyManager;
import com.huawei.skytone.support.notify.message.DepartureBeforeDialogMessage;
import com.huawei.skytone.support.notify.message.TryOutInUseMessage;
import com.huawei.skytone.support.notify.message.TryOutStartUsingMessage;
import com.huawei.skytone.vsim.init.VSimInitItem;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;

/**
 * 限免管理 以及 删除限免的结果通知显示
 *
 */
public class FreeTrialManager {
    private static final String TAG = "FreeTrialManager";

    /**
     * 常量定义
     */
    public static class Constants {
        /**
         * 被动删协议栈变更UI显示
         */
        public static class NotifyUI {
            /**
             * 被动删协议栈变更提示
             */
            public static final String TYPE = "5";
        }

        /**
         * 首通知 关闭类型
         *
         */
        public static class DismissType {
            /**
             * Values passed as the dismissType argument when the PREPARE_TO_START notification is
             * dismissed; AUTO_EXEC is what handleBeginTrialNotificationInner sends before it shows
             * or hides the begin-trial notification.
             */
            public static class PrepareToStartNotification {
                /**
                 * 自动执行限免
                 */
                public static final int AUTO_EXEC = 0;

                /**
                 * 当前不允许限免
                 */
                public static final int NOT_ALLOW = 4;
            }
        }
    }

    /**
     * Lazy holder: the manager is built when getInst() first touches this class, and JVM class
     * initialisation makes that construction happen once even if several threads call getInst()
     * together.
     */
    static class Holder {
        private static FreeTrialManager instance = new FreeTrialManager();

        private Holder() {
        }
    }

    /**
     * Backing store for store()/restore() and for the travel-trial switch; FreeTrialCleaner wipes
     * it through clearAllSync.
     */
    private final FreeTrialSpManager spManager = new FreeTrialSpManager();

    /**
     * Queue for all trial tasks. executeAsync only submits, while executeSync blocks the caller
     * until its task has run.
     */
    private final ThreadExecutor executor;

    /**
     * Receives dispatcher events and immediately re-queues them on the executor, so event handling
     * never runs on the dispatcher's thread.
     */
    private final Dispatcher.Handler handler;

    /**
     * One TrialProductInfo per target mcc. store() re-inserts the current product under its target
     * mcc, so the current product always has an entry after a store.
     */
    private final Map<String, TrialProductInfo> currTrialProductMap;

    /**
     * The trial currently being acted on; isInTrial() is true only when this is non-null and
     * reports itself valid, and it is the product used to build every trial notification.
     */
    private TrialProductInfo currTrialProductInfo;

    /**
     * Result of the latest preOutboundTrialJudge, held until getAndClearLastPreTrialResult reads
     * and resets it.
     */
    private TrialJudgeResult lastPreTrialJudgeResult;

    /**
     * Result of the latest postOutboundTrialJudge, held until getAndClearLastPostTrialResult reads
     * and resets it.
     */
    private TrialJudgeResult lastPostTrialJudgeResult;

    /**
     * The one notification whose show/dismiss state is tracked and persisted; showNotification
     * replaces it only by a higher-priority message.
     */
    private final SingletonList<TrialNotificationInfo> currTrialNotification;

    private FreeTrialManager() {
        executor = new ThreadExecutor(1, 1, "freeTrial", 50);
        // Event ids map to handlers: 26 to the slave result, 15 and 16 to
        // onStrategyEnabled(false), 6 to init complete, 0 to VSIM status change, 5 to user unlock;
        // any other id is ignored. Each handler queues its own task as well, so the real work runs
        // as a second executor task after this one.
        handler = new Dispatcher.Handler() {
            @Override
            public void handleEvent(final int eventId, final Bundle bundle) {
                LogX.i(TAG, "Handle event: " + eventId);
                executeAsync(new Runnable() {
                    @Override
                    public void run() {
                        switch (eventId) {
                            case 26:
                                onGetSlaveResult(bundle);
                                break;
                            case 15:
                            case 16:
                                onStrategyEnabled(false);
                                break;
                            case 6:
                                onInitComplete(bundle);
                                break;
                            case 0:
                                onVSimStatusChange(bundle);
                                break;
                            case 5:
                                onUserUnlock();
                                break;
                            default:
                                break;
                        }
                    }
                });
            }
        };
        // Key: mcc Value: TrialProductInfo: 试用产品信息
        currTrialProductMap = new HashMap<String, TrialProductInfo>();
        currTrialProductInfo = null;
        lastPreTrialJudgeResult = null;
        lastPostTrialJudgeResult = null;
        currTrialNotification = new SingletonList<TrialNotificationInfo>();
    }

    /**
     * 获取 FreeTrialManager 单例
     *
     * @return instance of FreeTrialManager
     */
    public static FreeTrialManager getInst() {
        // Returns the same instance on every call; init() must be called once before events reach
        // it.
        return Holder.instance;
    }

    /**
     * 初始化
     */
    public void init() {
        // In the Southeast Asia region the manager stays inert: no events are registered and
        // nothing is restored.
        if (Hive.INST.route(RegionService.class).isRegionSoutheastAsia()) {
            LogX.d(TAG, "region southeast asia, return.");
            return;
        }

        // The registered ids must match the cases handled in the handler's switch; an id added
        // here without a case is received and silently dropped.
        Dispatcher.instance().register(handler, 26, 16, 15, 6, 0, 5);
        // Restoring runs on the executor, so tasks queued after it see the persisted map, current
        // product and notification.
        executeAsync(new Runnable() {
            @Override
            public void run() {
                restore();
            }
        });
    }

    /**
     * 获取拆分达成的结果
     *
     * @param bundle bundle
     */
    private void onGetSlaveResult(final Bundle bundle) {
        // Queued again from inside the handler's task; store() runs right after so any result flag
        // set in onTrialResult is persisted.
        executeAsync(new Runnable() {
            @Override
            public void run() {
                onGetSlaveResultInner(bundle);
                store();
            }
        });
    }

    private void onGetSlaveResultInner(Bundle bundle) {
        LogX.d(TAG, "onGetSlaveResultInner begin.");
        // Slave results are only meaningful while a valid current trial exists; otherwise the
        // bundle is not even read.
        if (!isInTrial()) {
            LogX.i(TAG, "onGetSlaveResultInner: not in trial, ignore.");
            return;
        }

        if (bundle == null) {
            LogX.e(TAG, "Bundle is null!");
            return;
        }

        // A missing resultCode reads as -1, which onTrialResult handles in its default branch as a
        // failed trial.
        final int resultCode = bundle.getInt("resultCode", -1);
        LogX.i(TAG, "Get slave result: " + resultCode);
        onTrialResult(resultCode);
    }

    /**
     * 触发限免结果处理
     *
     * @param resultCode int
     */
    private void onTrialResult(int resultCode) {
        LogX.i(TAG, "onTrialResult: " + resultCode);
        // Also guards the later getFrom() call; isInTrial() was checked by the caller, but this
        // keeps onTrialResult usable on its own.
        if (currTrialProductInfo == null) {
            LogX.e(TAG, "currTrialProductInfo is null!");
            return;
        }

        // 限免达成与否 处理
        switch (resultCode) {
            // Code 0 is the only success: the policy cache records it and the product is marked
            // successful. The other branches all mark failure and differ only in how they update
            // TrialPolicyCache.
            case 0:
                TrialPolicyCache.getInstance().onTrialSuccess();
                currTrialProductInfo.setTrialResult(true);
                break;
            // 10411 removes the current trial policy and blocks trials for today; 10412 only
            // blocks trials for today.
            case 10411:
                TrialPolicyCache.getInstance().deleteCurrTryPolicy();
                TrialPolicyCache.getInstance().noTrialToday();
                currTrialProductInfo.setTrialResult(false);
                break;
            case 10412:
                TrialPolicyCache.getInstance().noTrialToday();
                currTrialProductInfo.setTrialResult(false);
                break;
            default:
                currTrialProductInfo.setTrialResult(false);
                break;
        }

        // 未达成限免 关闭VSIM 处理
        if ((currTrialProductInfo.getFrom() == 1) && (resultCode != 0)) {
            // 尚未处理拆分结果时 通知UI
            if (!currTrialProductInfo.isGetSlaveResult()) {
                // Only products started with isChannelOnly true (from == 1) get here. The UI is
                // told once per product: isGetSlaveResult is set after the first failure
                // notification, so a repeated failure result does not notify again.
                notifyUI(resultCode);
                currTrialProductInfo.setGetSlaveResult(true);
            }

            // VSIM is disabled on every non-zero result for such a product, even when the UI was
            // already notified earlier.
            VSimManager.getInstance().disableVSimInnerAsync(true, 19);
        }
    }

    /**
     * notify UI to show something
     *
     * @param resultCode int
     */
    private void notifyUI(int resultCode) {
        // Maps the result code to the UI error code, e.g. 10412 gives 90045 while -1 or any other
        // failure gives 90046.
        final int notifyErrCode;
        if (resultCode == 10411 || resultCode == 10412) {
            // 特定错误码导致拆分达成失败
            notifyErrCode = 90045;
        } else {
            // 普通失败
            notifyErrCode = 90046;
        }

        // Sends a JSON object with "type" set to Constants.NotifyUI.TYPE and "errCode" set to the
        // mapped code.
        Hive.INST.route(VSimCoreService.class).notifySpecifiedSyncSlaveFailed(GsonWrapper.batchJoin(JSONPair
                .newPair("type", Constants.NotifyUI.TYPE), JSONPair.newPair("errCode", notifyErrCode)));
    }

    /**
     * 限免策略 启用/关闭 事件
     */
    public void onStrategyEnabled(final boolean isUpdateTime) {
        // isUpdateTime true forces a fresh TrialProductInfo and re-shows the in-trial notification
        // even when the mcc already has an entry; the dispatcher path always passes false.
        executeAsync(new Runnable() {
            @Override
            public void run() {
                onStrategyEnabledInner(isUpdateTime);
                store();
            }
        });
    }

    /**
     * Reads the active strategy and either ends the trial or syncs the current product with it;
     * any missing strategy, order or pid leaves state untouched.
     */
    private void onStrategyEnabledInner(boolean isUpdateTime) {
        LogX.d(TAG, "onStrategyEnabledInner begin.");
        // 获取策略
        CurrStrategy currStrategy = VSimStatus.getCurrStrategy();
        if (currStrategy == null) {
            LogX.i(TAG, "CurrStrategy is null!");
            return;
        }

        Strategy currStrategyDetails = currStrategy.getStrategy();
        if (currStrategyDetails == null) {
            LogX.i(TAG, "Strategy is null!");
            return;
        }

        // 获取下发策略订单信息
        final OrderInfo orderInfo = currStrategyDetails.getOrderInfo();
        // Without a pid no TrialProductInfo can be built, so the event is ignored.
        if ((orderInfo == null) || TextUtils.isEmpty(orderInfo.getPid())) {
            LogX.i(TAG, "OrderInfo/pid is null!");
            return;
        }

        // 策略类型检测
        final int act = currStrategyDetails.getAct();
        final int orderType = orderInfo.getOrderType();
        LogX.i(TAG, "Act: " + act + " orderType: " + orderType);
        // Only act values 3 and 2 are acted on; any other act leaves trial state unchanged.
        if (act == 3 || act == 2) {
            if (orderType != 8) {
                // 当前订单不是限免, 结束限免
                LogX.i(TAG, "Current order is not trial. End trial.");
                // An active order of any type other than 8 means the VSIM is not on a trial order,
                // so the current trial and all its notifications are dropped.
                endTrialInner();
            } else {
                // 当前订单为限免, 更新限免信息
                String currMcc = Hive.INST.route(VSimUtilService.class).getVSimMcc();
                // The map is keyed by mcc, so without the VSIM mcc there is nothing to look up or
                // insert.
                if (TextUtils.isEmpty(currMcc)) {
                    LogX.e(TAG, "VSim mcc is empty!");
                    return;
                }

                // Measured before the insert below, so it is true only when no trial was known at
                // all, for example after data was cleared or nothing was restored.
                boolean isServiceJustStart = currTrialProductMap.isEmpty();
                // Reuses the stored record for this mcc so flags such as the slave-result and
                // renewal state survive; isUpdateTime true skips reuse and overwrites the entry.
                if (currTrialProductMap.containsKey(currMcc) && !isUpdateTime) {
                    // 限免数据在内存中存在, 切换为对应限免信息
                    currTrialProductInfo = currTrialProductMap.get(currMcc);
                } else {
                    // 限免数据不存在, 当前限免处于中, 新增限免
                    LogX.i(TAG, "Current in trial and no trial record!");
                    String mcc = currMcc;
                    String pid = orderInfo.getPid();
                    RecommendProduct product = new RecommendProduct();
                    product.setPid(pid);
                    product.setProductName(orderInfo.getProductName());
                    // from is -1 here, distinguishing a product rebuilt from the strategy from one
                    // started by beginTrial (0 or 1); onTrialResult therefore never disables VSIM
                    // for it.
                    currTrialProductInfo = new TrialProductInfo(pid, mcc, product, -1);
                    // The strategy already shows a trial order, so the trial is recorded as
                    // achieved.
                    currTrialProductInfo.setTrialResult(true);
                    currTrialProductMap.put(currMcc, currTrialProductInfo);

                    // 如果当前Service重启或需要刷新, 则弹出提示
                    if (isServiceJustStart || isUpdateTime) {
                        // Example: first strategy event after restart with an empty map, so the
                        // resident notification and the begin-trial notification are removed and
                        // the in-trial notification is shown.
                        LogX.i(TAG, "Recover from cleared data. Show notification.");
                        NotifyManager.ResidentNotification.dismiss();
                        // 限免被动达成情况下, 清除通知
                        handleBeginTrialNotificationInner(TrialNotificationInfo.ShowAction.DISMISS);
                        // 显示通知
                        handleInTrialNotificationInner(TrialNotificationInfo.ShowAction.SHOW);
                    }
                }
            }
        }
        LogX.d(TAG, "onStrategyEnabledInner end.");
    }

    private void onInitComplete(final Bundle bundle) {
        executeAsync(new Runnable() {
            @Override
            public void run() {
                onInitCompleteInner(bundle);
                store();
            }
        });
    }

    private void onInitCompleteInner(Bundle bundle) {
        LogX.d(TAG, "onInitCompleteInner begin.");
        if (bundle == null) {
            LogX.d(TAG, "Bundle is null!");
            return;
        }

        // Notifications are recovered only when the bundle flags state-machine initialisation; a
        // missing flag counts as false.
        boolean isInitSM = bundle.getBoolean("isInitStateMachine", false);
        LogX.i(TAG, "isInitSM: " + isInitSM);
        if (!isInitSM) {
            return;
        }

        // 尝试恢复当前通知 显示
        recoverNotification();
    }

    private void onVSimStatusChange(final Bundle bundle) {
        executeAsync(new Runnable() {
            @Override
            public void run() {
                onVSimStatusChangeInner(bundle);
                store();
            }
        });
    }

    private void onVSimStatusChangeInner(Bundle bundle) {
        LogX.d(TAG, "onVSimStatusChangeInner begin.");
        if (bundle == null) {
            LogX.d(TAG, "Bundle is null!");
            return;
        }

        // Missing keys read as 0, which is neither 203, 204 nor 105, so such a bundle changes
        // nothing.
        int currStatus = bundle.getInt("vsimstatus");
        int oldStatus = bundle.getInt("vsimoldstatus");

        // Statuses 203 and 204 are grouped as "using VSIM"; only a move from outside this group
        // into it shows the in-trial notification, so switching between 203 and 204 does nothing.
        boolean oldUsingVsim = oldStatus == 203 || oldStatus == 204;
        boolean currUsingVsim = currStatus == 203 || currStatus == 204;
        LogX.i(TAG, "oldStatus " + oldStatus + " currStatus " + currStatus);

        if (!oldUsingVsim && currUsingVsim) {
            if (isInTrial()) {
                // 状态变迁到使用中
                handleInTrialNotificationInner(TrialNotificationInfo.ShowAction.SHOW);
            }
        } else if (currStatus == 105) {
            // 状态变迁到初始化
            handleBeginTrialNotificationInner(TrialNotificationInfo.ShowAction.DISMISS);
            // Reaching status 105 hides the begin, in-trial and renewal notifications, but trial
            // records and the current product are kept.
            handleInTrialNotificationInner(TrialNotificationInfo.ShowAction.DISMISS);
            handleInRenewalNotificationInner(TrialNotificationInfo.ShowAction.DISMISS);
        }
    }

    private void onUserUnlock() {
        executeAsync(new Runnable() {
            @Override
            public void run() {
                onUserUnlockInner();
                store();
            }
        });
    }

    private void onUserUnlockInner() {
        LogX.d(TAG, "onUserUnlockInner begin.");
        if (!isInTrial()) {
            endTrialInner();
        }
    }

    /**
     * 开始限免
     *
     * @param product        推荐产品信息
     * @param isChannelOnly  是否立即显示开始限免通知并开启VSIM
     * @param recommendedMcc 目标mcc
     * @param canMatchHisMcc mcc 不合法时是否使用历史稳定位置的mcc
     */
    public void beginTrial(final RecommendProduct product, final boolean isChannelOnly, final String recommendedMcc,
            final boolean canMatchHisMcc) {
        // Fire-and-forget: the caller returns before the product is recorded, and a later
        // executeSync call from another thread runs after it.
        executeAsync(new Runnable() {
            @Override
            public void run() {
                beginTrialInner(product, isChannelOnly, recommendedMcc, canMatchHisMcc);
                store();
            }
        });
    }

    private void beginTrialInner(RecommendProduct product, boolean isChannelOnly, String recommendedMcc,
            boolean canMatchHisMcc) {
        LogX.d(TAG, "beginTrialInner begin.");
        // The history fallback applies only when the given mcc is illegal and canMatchHisMcc is
        // true; a legal mcc is always used as given.
        String mcc = recommendedMcc;

        // mcc 有效性判断
        if (!PlmnUtils.isLegalMcc(mcc) && canMatchHisMcc) {
            // mcc 不合法, 使用历史稳定位置的mcc
            mcc = Hive.INST.routeLocal(LocalLocationService.class).getLastStableMcc();
            LogX.i(TAG, "Mcc from location history: " + mcc);

        }

        // 入参有效性判断
        if ((product == null) || TextUtils.isEmpty(product.getPid()) || TextUtils.isEmpty(mcc)) {
            // Validation happens after the fallback, so an illegal mcc that falls back to a
            // non-empty historical mcc is accepted.
            LogX.e(TAG, "Input product/pid/mcc is null");
            return;
        }

        // 更新限免product
        String pid = product.getPid();
        // from is 1 for channel-only trials and 0 otherwise; onTrialResult disables VSIM on
        // failure only for 1, and autoExecTrialJudge accepts only 0.
        currTrialProductInfo = new TrialProductInfo(pid, mcc, product, isChannelOnly ? 1 : 0);
        // Overwrites any earlier product for the same mcc, including its result and renewal flags.
        currTrialProductMap.put(mcc, currTrialProductInfo);

        // Channel-only trials show the begin-trial notification at once, which also removes the
        // prepare notification.
        if (isChannelOnly) {
            handleBeginTrialNotificationInner(TrialNotificationInfo.ShowAction.SHOW);
        }

        // 删除副卡, 按需开启VSIM
        VSimManager.getInstance().handleEventSync(new Event(Event.TYPE.DELETE_SLAVE, Hive.INST.route(VSimUtilService.class).createEnableReason(
                "111")));
        // The slave is deleted synchronously first, so the switch-on event is only queued after
        // deletion has been handled.
        if (isChannelOnly) {
            VSimManager.getInstance().handleEventAsync(new Event(Event.TYPE.SWITCH_ON, Hive.INST.route(VSimUtilService.class).createEnableReason(
                    "111")));
        }
    }

    /**
     * 标记进入限免续费状态
     */
    public void inToRenewal() {
        executeAsync(new Runnable() {
            @Override
            public void run() {
                intoRenewalInner();
                store();
            }
        });
    }

    private void intoRenewalInner() {
        LogX.d(TAG, "intoRenewalInner begin.");
        // Renewal needs a valid current trial and a VSIM status of 203 or 204; otherwise the call
        // is a no-op.
        if (!isUsingTrial()) {
            LogX.i(TAG, "Not using trial!");
            return;
        }

        // setInRenewal is persisted by the store() that follows in inToRenewal.
        if (currTrialProductInfo != null) {
            currTrialProductInfo.setInRenewal(true);
            handleInRenewalNotificationInner(TrialNotificationInfo.ShowAction.SHOW);
        }
    }

    /**
     * 恢复限免通知
     */
    private void recoverNotification() {
        LogX.d(TAG, "recoverNotification begin");
        // 获取之前显示/关闭的通知
        TrialNotificationInfo currNotification = currTrialNotification.get();
        if (currNotification == null) {
            LogX.d(TAG, "No notification");
            return;
        }

        if (currNotification.getAction() == TrialNotificationInfo.ShowAction.DISMISS) {
            LogX.d(TAG, "Curr notification is already dismissed.");
            return;
        }

        // 检测提示类型与当前VSIM状态的有效性
        int vsimStatus = Hive.INST.route(VSimCoreService.class).getService().getVSimStatus();
        // A notification whose type does not fit the current VSIM status is marked DISMISS instead
        // of shown, and the next store() persists that.
        if (!currNotification.getType().supportCurrentState(vsimStatus)) {
            LogX.d(TAG, "Curr notification does not support current vsim state");
            currNotification.setAction(TrialNotificationInfo.ShowAction.DISMISS);
            return;
        }

        showNotification(currNotification.getMessage());
    }

    /**
     * Only messages that map to a MessageType can be shown; the priority rule below keeps a lower
     * or equal priority message from replacing a shown one.
     */
    private void showNotification(NotifyMessage newNotification) {
        // 获取INFO类型
        TrialNotificationInfo.MessageType newNotificationType = TrialNotificationInfo.MessageType
                .getMessageTypeByMessage(newNotification);
        // An unrecognised message type is dropped without touching the tracked notification.
        if (newNotificationType == null) {
            return;
        }

        // 对比通知有效性
        TrialNotificationInfo currNotification = currTrialNotification.get();
        // A missing, invalid or already-dismissed tracked notification never blocks: the new
        // message simply becomes the tracked one.
        if ((currNotification == null) || !currNotification.isValid()
                || (currNotification.getAction() == TrialNotificationInfo.ShowAction.DISMISS)) {
            // 老通知 无效状态
            LogX.i(TAG, "Old notification invalid!");
            currNotification = new TrialNotificationInfo(newNotification, newNotificationType);
        } else if (currNotification.getType().getPriority() >= newNotificationType.getPriority()) {
            // 通知优先级 老通知 高或相等
            LogX.i(TAG, "Show a lower priority notification. Discard.");
            // Equal priority also discards, so asking to show a second message of the tracked type
            // while it is showing does nothing.
            return;
        } else {
            // 通知优先级 新通知 更高
            LogX.i(TAG, "Show a higher priority notification.");
            // The lower-priority notification on screen is hidden before the new one replaces it.
            currNotification.getType().callDismiss();
            currNotification = new TrialNotificationInfo(newNotification, newNotificationType);
        }

        // Tracked state is updated before the system calls so store() records SHOW even if showing
        // the message fails afterwards.
        currNotification.setAction(TrialNotificationInfo.ShowAction.SHOW);
        currTrialNotification.add(currNotification);

        // Dismissing first removes any older on-screen instance of the same type before the new
        // message is shown.
        newNotificationType.callDismiss();
        newNotificationType.callShow(newNotification);
    }

    /**
     * 隐藏通知
     *
     * @param notificationType 通知类型
     * @param dismissType      关闭类型, 可以为null
     */
    private void dismissNotification(TrialNotificationInfo.MessageType notificationType, Integer dismissType) {
        // 关闭通知. 未传入关闭类型时直接关闭
        if (dismissType == null) {
            // The system notification is dismissed whether or not it is the tracked one; only the
            // tracked-state update below depends on the match.
            notificationType.callDismiss();
        } else {
            notificationType.callDismiss(dismissType);
        }

        // 设置关闭状态
        TrialNotificationInfo currNotification = currTrialNotification.get();
        // Nothing is tracked, so there is no state to update after the dismiss call.
        if (currNotification == null) {
            LogX.i(TAG, "Origin notification is null!");
            return;
        }

        // 老通知不是当前通知. 不进行状态设置
        if (!currNotification.isTypeMatch(notificationType)) {
            LogX.i(TAG, "Not same notification with origin. Discard.");
            return;
        }

        // The action is set to DISMISS before the list is cleared, so the entry carries that state
        // if any other holder still has it.
        currNotification.setAction(TrialNotificationInfo.ShowAction.DISMISS);
        currTrialNotification.clear();
    }

    /**
     * 处理限免前通知显示/隐藏
     *
     * @param notifyMessage 通知类型
     * @param action        显示状态
     * @param dismissType   dismissNotification的类型 可能为null
     */
    public void handlePrepareTrialNotification(final DepartureBeforeDialogMessage notifyMessage,
            final TrialNotificationInfo.ShowAction action, final Integer dismissType) {
        // Asynchronous, unlike handleBeginTrialNotification; notifyMessage is only read on SHOW,
        // and dismissType only on DISMISS.
        executeAsync(new Runnable() {
            @Override
            public void run() {
                handlePrepareTrialNotificationInner(notifyMessage, action, dismissType);
                store();
            }
        });
    }

    private void handlePrepareTrialNotificationInner(DepartureBeforeDialogMessage notifyMessage,
            TrialNotificationInfo.ShowAction action, Integer dismissType) {
        LogX.d(TAG, "handlePrepareTrialNotificationInner begin with action: " + action);
        // step 1: 显示&关闭 通知, 变更通知状态
        switch (action) {
            case SHOW:
                // 显示通知
                showNotification(notifyMessage);
                break;
            case DISMISS:
                dismissNotification(TrialNotificationInfo.MessageType.PREPARE_TO_START, dismissType);
                break;
            default:
                break;
        }
    }

    /**
     * 处理 开始限免 通知展示/隐藏 <br/>
     * 包含去掉首通知功能
     *
     * @param action 是否显示状态
     */
    public void handleBeginTrialNotification(final TrialNotificationInfo.ShowAction action) {
        // Runs synchronously, so when this returns the notification change is done and stored; if
        // the task fails it just returns.
        executeSync(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                handleBeginTrialNotificationInner(action);
                store();
                return null;
            }
        });
    }

    private void handleBeginTrialNotificationInner(TrialNotificationInfo.ShowAction action) {
        // Before either action the prepare notification is dismissed with AUTO_EXEC, so the
        // begin-trial flow always closes it with that dismiss type.
        LogX.d(TAG, "handleBeginTrialNotificationInner begin with action:" + action);
        // 删除 首通知
        handlePrepareTrialNotificationInner(null, TrialNotificationInfo.ShowAction.DISMISS,
                Constants.DismissType.PrepareToStartNotification.AUTO_EXEC);

        switch (action) {
            case SHOW:
                // 显示通知
                if (currTrialProductInfo == null) {
                    LogX.e(TAG, "TrialProductInfo is null!");
                    return;
                }

                RecommendProduct product = currTrialProductInfo.getRecommendProduct();
                if (product == null) {
                    LogX.e(TAG, "Product is null!");
                    return;
                }

                // 构建请求
                TryOutStartUsingMessage startUseMessage = new TryOutStartUsingMessage();
                // 通知样式
                startUseMessage.setNotifyType(1);
                // notifyType 1 is the begin-trial style; the in-trial method builds the same
                // message class with notifyType 2.
                startUseMessage.setMcc(currTrialProductInfo.getTargetMcc());
                startUseMessage.setPid(currTrialProductInfo.getTryProductId());
                DiscountInfo discountInfo = product.getInfo();
                if (discountInfo != null) {
                    startUseMessage.setCampaignId(discountInfo.getCampaignId());
                }
                startUseMessage.setMcc(currTrialProductInfo.getTargetMcc());
                startUseMessage.setRecommendProduct(currTrialProductInfo.getRecommendProduct());
                // 显示通知
                showNotification(startUseMessage);
                break;
            case DISMISS:
                // 关闭通知
                dismissNotification(TrialNotificationInfo.MessageType.STARTING, null);
                break;
            default:
                break;
        }
    }

    /**
     * 处理 正在使用限免 通知展示/隐藏
     *
     * @param action 是否显示状态
     */
    private void handleInTrialNotificationInner(TrialNotificationInfo.ShowAction action) {
        LogX.d(TAG, "handleInTrialNotificationInner begin with action:" + action);
        switch (action) {
            case SHOW:
                // 显示通知
                if (currTrialProductInfo == null) {
                    LogX.e(TAG, "TrialProductInfo is null!");
                    return;
                }

                RecommendProduct product = currTrialProductInfo.getRecommendProduct();
                if (product == null) {
                    LogX.e(TAG, "Product is null!");
                    return;
                }

                TryOutStartUsingMessage startUseMessage = new TryOutStartUsingMessage();
                // notifyType 2 selects the in-trial style of TryOutStartUsingMessage, built
                // otherwise from the same product fields as the begin notification.
                startUseMessage.setNotifyType(2);
                startUseMessage.setMcc(currTrialProductInfo.getTargetMcc());
                startUseMessage.setPid(currTrialProductInfo.getTryProductId());
                DiscountInfo discountInfo = product.getInfo();
                if (discountInfo != null) {
                    startUseMessage.setCampaignId(discountInfo.getCampaignId());
                }
                startUseMessage.setMcc(currTrialProductInfo.getTargetMcc());
                startUseMessage.setRecommendProduct(currTrialProductInfo.getRecommendProduct());
                showNotification(startUseMessage);
                break;
            case DISMISS:
                // 关闭通知
                dismissNotification(TrialNotificationInfo.MessageType.STARTED, null);
                break;
            default:
                break;
        }
    }

    /**
     * 处理 限免续费 状态通知展示/隐藏
     *
     * @param action 是否显示状态
     */
    private void handleInRenewalNotificationInner(TrialNotificationInfo.ShowAction action) {
        LogX.d(TAG, "handleInRenewalNotificationInner begin with action:" + action);
        switch (action) {
            case SHOW:
                // 显示会员续费
                if (currTrialProductInfo == null) {
                    LogX.e(TAG, "TrialProductInfo is null!");
                    return;
                }

                RecommendProduct product = currTrialProductInfo.getRecommendProduct();
                if (product == null) {
                    LogX.e(TAG, "Product is null!");
                    return;
                }

                // 删除 正在使用限免 通知
                dismissNotification(TrialNotificationInfo.MessageType.STARTED, null);

                // The in-trial (STARTED) notification has just been dismissed, so the renewal
                // message replaces it on screen.
                TryOutInUseMessage message = new TryOutInUseMessage();
                message.setPid(currTrialProductInfo.getTryProductId());
                message.setProductName(product.getProductName());
                message.setMcc(currTrialProductInfo.getTargetMcc());
                message.setChannel("002008");
                DiscountInfo discountInfo = product.getInfo();
                if (discountInfo != null) {
                    message.setCampaignId(discountInfo.getCampaignId());
                }
                showNotification(message);
                break;
            case DISMISS:
                // 取消会员续费
                dismissNotification(TrialNotificationInfo.MessageType.RENEWAL, null);
                break;
            default:
                break;
        }
    }


    /**
     * 关闭通知
     */
    private void dismissAllNotification() {
        // The prepare notification is dismissed first with no dismiss type, then again with
        // AUTO_EXEC inside the begin-trial handler.
        handlePrepareTrialNotificationInner(null, TrialNotificationInfo.ShowAction.DISMISS, null);
        handleBeginTrialNotificationInner(TrialNotificationInfo.ShowAction.DISMISS);
        handleInTrialNotificationInner(TrialNotificationInfo.ShowAction.DISMISS);
        handleInRenewalNotificationInner(TrialNotificationInfo.ShowAction.DISMISS);
        // Clears the user-present listeners held by NotifyManager, then empties the tracked
        // notification.
        NotifyManager.clearUserPresentListener();
        currTrialNotification.clear();
    }

    /**
     * 结束限免
     */
    public void endTrial() {
        // Synchronous so the caller can rely on the trial having ended and been stored when this
        // returns.
        executeSync(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                endTrialInner();
                store();
                return null;
            }
        });
    }

    /**
     * 结束限免
     *
     * @param recommendMcc 期望结束的mcc
     */
    public void endTrial(final String recommendMcc) {
        // Asynchronous, unlike endTrial(); the mcc is removed from the map even when it is not the
        // current trial's mcc.
        executeAsync(new Runnable() {
            @Override
            public void run() {
                endTrialInner(recommendMcc);
                store();
            }
        });
    }

    private void endTrialInner() {
        LogX.d(TAG, "endTrialInner begin.");
        // A null mcc makes endTrialInner(String) end the current trial.
        endTrialInner(null);
    }

    private void endTrialInner(String mcc) {
        LogX.d(TAG, "endTrialInner begin for mcc: " + mcc);
        // Nothing happens unless a valid current trial exists, even if the given mcc still has a
        // map entry.
        if (!isInTrial()) {
            LogX.d(TAG, "Not in trial.");
            return;
        }

        if (!TextUtils.isEmpty(mcc)) {
            currTrialProductMap.remove(mcc);
            // currTrialProductInfo is non-null here because isInTrial() passed; it is cleared only
            // when its target mcc matches.
            if (mcc.equals(currTrialProductInfo.getTargetMcc())) {
                currTrialProductInfo = null;
            }
        } else {
            // Removes the current product's own map entry so store() does not write it back.
            if (currTrialProductInfo != null) {
                currTrialProductMap.remove(currTrialProductInfo.getTargetMcc());
                currTrialProductInfo = null;
            }
        }

        // Notifications are dropped even when only a non-current mcc was ended, because they are
        // not tied to a specific mcc.
        dismissAllNotification();
    }

    /**
     * 附着达成前判断 是否允许 自动执行限免
     *
     * @param mcc 期望抵达的运营商
     * @return trial judge result
     */
    public TrialJudgeResult preOutboundTrialJudge(final String mcc) {
        // Returns null if the task is interrupted or throws; the result is saved for
        // getAndClearLastPreTrialResult only after store() succeeds.
        return executeSync(new Callable<TrialJudgeResult>() {
            @Override
            public TrialJudgeResult call() throws Exception {
                TrialJudgeResult result = preOutboundTrialJudgeInner(mcc);
                store();
                lastPreTrialJudgeResult = result;
                return result;
            }
        });
    }

    private TrialJudgeResult preOutboundTrialJudgeInner(String mcc) {
        LogX.d(TAG, "preOutboundTrialJudgeInner begin");
        if (TextUtils.isEmpty(mcc)) {
            LogX.e(TAG, "Input toMcc/recommendChannelId is empty!");
            return TrialJudgeResult.MCC_INVALID;
        }

        // step 1: SIM卡上现网master卡判断
        if (!Hive.INST.route(TaInterfaceService.class).hasMaster()) {
            LogX.i(TAG, "Master not exist! Do not allow trial!");
            return TrialJudgeResult.NOT_ACTIVE;
        }

        // step 2: 策略缓存达成判断
        // 检查是否可以自动执行限免
        TrialJudgeResult trialResult = TrialPolicyCache.getInstance().allowTrial(mcc, true);
        // A quick allowTrial(mcc, true) check runs first; if it succeeds or reports NO_POLICY, the
        // cache is forced to refresh and allowTrial(mcc, false) decides. Any other failure is
        // returned without the refresh.
        if (trialResult.isSuccess() || (trialResult.getType() == TrialJudgeResultType.NO_POLICY)) {

            // step 3: 强制更新策略缓存, 获得准确结论
            TrialPolicyCache.getInstance().getDataAccurate();
            trialResult = TrialPolicyCache.getInstance().allowTrial(mcc, false);
        }

        if (!trialResult.isSuccess()) {
            // 条件不符合
            LogX.i(TAG, "Trial not allowed!");
        } else {
            LogX.i(TAG, "preOutbound trial allowed!");
            LogX.d(TAG, "preOutboundTrialJudgeInner end");
        }

        // MCC_INVALID and NOT_ACTIVE are returned before the policy cache is consulted.
        return trialResult;
    }

    /**
     * 自动执行限免前判断
     *
     * @param mcc 期望抵达地
     * @return boolean true 允许自动执行限免
     */
    public boolean autoExecTrialJudge(final String mcc) {
        // Maps a null result (interrupted or failed task) to false.
        Boolean result = executeSync(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                boolean ret = autoExecTrialJudgeInner(mcc);
                store();
                return ret;
            }
        });

        // The Boolean is unboxed only after the null check, so a failed task cannot throw here.
        return result == null ? false : result;
    }

    private boolean autoExecTrialJudgeInner(String mcc) {
        LogX.d(TAG, "autoExecTrialJudgeInner begin");
        // Requires an entry for this mcc in the map and a current product started with from == 0,
        // i.e. beginTrial with isChannelOnly false.
        if (!isInTrial(mcc) || (currTrialProductInfo.getFrom() != 0)) {
            // 不是预拆分限免 或 不是目标国家的限免 直接返回false
            LogX.i(TAG, "Not in trial. Or curr trial type is not pre-outbound");
            return false;
        }

        // step 1: 检查是否可以自动执行限免
        TrialJudgeResult trialResult = TrialPolicyCache.getInstance().allowTrial(mcc, false);
        if (!trialResult.isSuccess()) {
            // 条件不符合
            LogX.i(TAG, "Trial not allowed!");
            return false;
        }

        // step 2: 尝试更新为对应国家限免信息
        if (!currTrialProductMap.containsKey(mcc)) {
            LogX.i(TAG, "No trial product for mcc: " + mcc);
            return false;
        } else {
            // On success the current product is switched to this mcc's entry, so later
            // notifications and results use it.
            currTrialProductInfo = currTrialProductMap.get(mcc);

            LogX.i(TAG, "autoExecTrialJudge trial allowed!");
            LogX.d(TAG, "autoExecTrialJudge end");
            return true;
        }
    }

    /**
     * 附着达成成功后判断
     *
     * @param mcc 期望抵达的运营商
     * @return TrialJudgeResult: 结果的原因
     * @see TrialJudgeResult
     */
    public TrialJudgeResult postOutboundTrialJudge(final String mcc) {
        // As with the pre judge, null is returned on failure and the result is saved only after
        // store().
        return executeSync(new Callable<TrialJudgeResult>() {
            @Override
            public TrialJudgeResult call() throws Exception {
                TrialJudgeResult result = postOutboundTrialJudgeInner(mcc);
                store();
                lastPostTrialJudgeResult = result;
                return result;
            }
        });
    }

    private TrialJudgeResult postOutboundTrialJudgeInner(String mcc) {
        LogX.d(TAG, "postOutboundTrialJudgeInner begin");

        // step 1: 参数判空
        if (TextUtils.isEmpty(mcc)) {
            LogX.e(TAG, "Input toMcc/recommendChannelId is empty!");
            return TrialJudgeResult.MCC_INVALID;
        }

        // step 2: SIM卡上有没有master卡
        if (!Hive.INST.route(TaInterfaceService.class).hasMaster()) {
            LogX.i(TAG, "Master not exist! Do not allow trial!");
            return TrialJudgeResult.NOT_ACTIVE;
        }

        // step 3: 策略缓存达成判断
        // 检查是否可以自动执行限免
        TrialJudgeResult trialResult = TrialPolicyCache.getInstance().allowTrial(mcc, false);
        // Unlike the pre-outbound judge, the cache is used as is with allowTrial(mcc, false) and
        // no forced refresh.
        if (!trialResult.isSuccess()) {
            // 条件不符合
            LogX.i(TAG, "Trial not allowed!");
        } else {
            LogX.i(TAG, "postOutbound trial allowed!");
            LogX.d(TAG, "postOutboundTrialJudgeInner end");
        }
        return trialResult;
    }

    /**
     * 要去出境/要乐游限免前的判断
     *
     * @param recommendMcc 目标recommendMcc
     * @return TrialJudgeResult: 结果的原因
     */
    public TrialJudgeResult trialJudgeForTravels(final String recommendMcc) {
        return executeSync(new Callable<TrialJudgeResult>() {
            @Override
            public TrialJudgeResult call() throws Exception {
                TrialJudgeResult result = trialJudgeForTravelsInner(recommendMcc);
                store();
                return result;
            }
        });
    }

    private TrialJudgeResult trialJudgeForTravelsInner(String recommendMcc) {
        // step 1: 是否允许使用出境/乐游限免
        if (!isAllowTravelFreeTrial()) {
            LogX.i(TAG, "Free trial for travels not allowed!");
            return TrialJudgeResult.NOT_ALLOWED_FOR_TRAVELS;
        }

        // Once the travel switch is on, the decision is the same as postOutboundTrialJudgeInner
        // but without recording lastPostTrialJudgeResult.
        return postOutboundTrialJudgeInner(recommendMcc);
    }

    /**
     * 判断当前是否处于 限免 状态 <br/>
     * Note: 当前试用产品存在且有效
     */
    public boolean isInTrial() {
        // Validity is delegated to TrialProductInfo.isValid, so a stored product can stop counting
        // as a trial without being removed.
        return (currTrialProductInfo != null) && currTrialProductInfo.isValid();
    }

    /**
     * 判断对应mcc是否处于 限免 状态 <br/>
     * Note: 1, 判断当前mcc对应试用产品 存在
     */
    public boolean isInTrial(String mcc) {
        // Only map membership is checked: neither validity nor whether this mcc is the current
        // trial.
        return currTrialProductMap.containsKey(mcc);
    }

    /**
     * 判断是否处于限免使用状态
     *
     * @return true, 正在使用限免
     */
    public boolean isUsingTrial() {
        int vsimStatus = Hive.INST.route(VSimCoreService.class).getService().getVSimStatus();
        // Statuses 204 and 203 are the same pair onVSimStatusChangeInner treats as using VSIM.
        return isInTrial() && (vsimStatus == 204 || vsimStatus == 203);
    }

    /**
     * 获取对应mcc的 限免产品 信息
     *
     * @param mcc mcc
     */
    public TrialProductInfo getTrialProduct(String mcc) {
        // Returns getClone() of the entry instead of the map's own instance; null when the mcc has
        // no entry.
        if (!currTrialProductMap.containsKey(mcc)) {
            LogX.i(TAG, "No trial product for mcc: " + mcc);
            return null;
        }
        return currTrialProductMap.get(mcc).getClone();
    }

    /**
     * 获取并清除最后一次限免前判断结果
     */
    public TrialJudgeResult getAndClearLastPreTrialResult() {
        // Read and reset happen in one executor task, so a judge result cannot be lost between
        // them; null when no judge ran since the last call or the task failed.
        return executeSync(new Callable<TrialJudgeResult>() {
            @Override
            public TrialJudgeResult call() throws Exception {
                TrialJudgeResult lastResult = lastPreTrialJudgeResult;
                lastPreTrialJudgeResult = null;
                return lastResult;
            }
        });
    }

    /**
     * 获取并清除最后一次限免后判断结果
     */
    public TrialJudgeResult getAndClearLastPostTrialResult() {
        return executeSync(new Callable<TrialJudgeResult>() {
            @Override
            public TrialJudgeResult call() throws Exception {
                TrialJudgeResult lastResult = lastPostTrialJudgeResult;
                lastPostTrialJudgeResult = null;
                return lastResult;
            }
        });
    }

    /**
     * Returns getClone() of the current product, or null when no trial is current.
     */
    public TrialProductInfo getTrialProduct() {
        return (currTrialProductInfo == null) ? null : currTrialProductInfo.getClone();
    }

    /**
     * Defaults to true when the preference was never written; trialJudgeForTravels returns
     * NOT_ALLOWED_FOR_TRAVELS when it is false.
     */
    public boolean isAllowTravelFreeTrial() {
        return spManager.getAllowTravelFreeTrial();
    }

    public void setAllowTravelFreeTrial(boolean isAllow) {
        spManager.setAllowTravelFreeTrial(isAllow);
    }

    /**
     * Blocks until the task completes. An interrupt or an exception thrown by the task is logged
     * and turned into null, so every caller must handle null.
     */
    private <T> T executeSync(Callable<T> call) {
        try {
            return executor.submit(call).get();
        } catch (InterruptedException e) {
            LogX.e(TAG, "InterruptedException occurred!");
            LogX.d(TAG, "Details: " + e.getMessage());
        } catch (ExecutionException e) {
            LogX.e(TAG, "ExecutionException occurred!");
            LogX.d(TAG, "Details: " + e.getMessage());
        }
        return null;
    }

    private void executeAsync(Runnable task) {
        // The returned future is dropped, so an exception thrown by the task is not reported
        // anywhere in this class.
        executor.submit(task);
    }

    private void store() {
        // 写入当前限免产品信息
        spManager.putString(FreeTrialSpManager.CURR_TRIAL_PRODUCT_INFO_KEY, GsonWrapper.toJSONString(currTrialProductInfo));
        // A null current product is serialized as JSON null, and restore() then reads it back as
        // no current trial.
        if (currTrialProductInfo != null) {
            // Writes the current product into the map before serializing it, keeping the two
            // preference entries consistent.
            currTrialProductMap.put(currTrialProductInfo.getTargetMcc(), currTrialProductInfo);
        }
        spManager.putString(FreeTrialSpManager.TRIAL_PRODUCT_INFO_KEY, GsonWrapper.toJSONString(currTrialProductMap));
        // 写入当前NOTIFICATION信息
        TrialNotificationInfo currNotification = currTrialNotification.get();
        // With no tracked notification all three keys are removed, so restore() finds no stored
        // notification.
        if (currNotification == null) {
            spManager.remove(FreeTrialSpManager.TRIAL_NOTIFICATION_INFO_KEY);
            spManager.remove(FreeTrialSpManager.TRIAL_NOTIFICATION_TYPE_KEY);
            spManager.remove(FreeTrialSpManager.TRIAL_NOTIFICATION_ACTION_KEY);
        } else {
            // The message serializes itself; type and action are saved as enum names so restore()
            // can rebuild them with valueOf.
            spManager.putString(FreeTrialSpManager.TRIAL_NOTIFICATION_INFO_KEY, currNotification.getMessage().store());
            spManager.putString(FreeTrialSpManager.TRIAL_NOTIFICATION_TYPE_KEY, currNotification.getType().name());
            spManager.putString(FreeTrialSpManager.TRIAL_NOTIFICATION_ACTION_KEY, currNotification.getAction().name());
        }
    }

    /**
     * Reloads state saved by store(): the map, the current product and the tracked notification,
     * in that order.
     */
    private void restore() {
        // 读取TrialProductInfo
        Map<String, TrialProductInfo> map = (Map<String, TrialProductInfo>) GsonWrapper.parseComplexObject(
                spManager.getString(FreeTrialSpManager.TRIAL_PRODUCT_INFO_KEY, ""),
                new TypeToken<Map<String, TrialProductInfo>>() {
                }.getType());
        if (map != null) {
            for (Map.Entry<String, TrialProductInfo> entry : map.entrySet()) {
                // Entries whose product is no longer valid are dropped while loading; the current
                // product below is not filtered this way.
                if (entry.getValue().isValid()) {
                    currTrialProductMap.put(entry.getKey(), entry.getValue());
                }
            }
        }
        // 读取CurrTrialProductInfo
        currTrialProductInfo = GsonWrapper.parseObject(spManager.getString(
                FreeTrialSpManager.CURR_TRIAL_PRODUCT_INFO_KEY, ""), TrialProductInfo.class);
        // A type name that matches no MessageType constant makes valueOf throw
        // IllegalArgumentException, which is caught below, so no notification is restored.
        try {
            // 读取TrialNotification type
            String pTrialNotificationType = spManager.getString(FreeTrialSpManager.TRIAL_NOTIFICATION_TYPE_KEY, "");
            // The type decides which NotifyMessage subclass create() builds before the stored
            // message content is restored into it.
            TrialNotificationInfo.MessageType currNotificationType = TrialNotificationInfo.MessageType
                    .valueOf(pTrialNotificationType);
            // 读取TrialNotification info
            NotifyMessage currNotificationInfo = currNotificationType.create();
            currNotificationInfo.restore(spManager.getString(FreeTrialSpManager.TRIAL_NOTIFICATION_INFO_KEY, ""));
            // 读取TrialNotification action
            String pTrialNotificationAction = spManager.getString(FreeTrialSpManager.TRIAL_NOTIFICATION_ACTION_KEY,
                    TrialNotificationInfo.ShowAction.DISMISS.name());
            // A missing action key falls back to DISMISS, so such a restored notification is not
            // re-shown by recoverNotification.
            TrialNotificationInfo.ShowAction actionType = TrialNotificationInfo.ShowAction
                    .valueOf(pTrialNotificationAction);

            TrialNotificationInfo currNotification = new TrialNotificationInfo(currNotificationInfo,
                    currNotificationType);
            currNotification.setAction(actionType);
            // Runs only if every step above succeeded, so a partly readable notification is never
            // tracked.
            currTrialNotification.add(currNotification);
        } catch (IllegalArgumentException e) {
            LogX.e(TAG, "IllegalArgumentException e occurred!");
            LogX.d(TAG, "Details: " + e.getMessage());
        }
    }

    /**
     * Preference wrapper for the "FreeTrial" store; the key constants here are the ones store()
     * and restore() read and write.
     */
    static class FreeTrialSpManager extends BaseSpManager {
        private static final String SP_NAME = "FreeTrial";

        static final String ALLOW_TRAVEL_FREE_TRIAL_KEY = "allowTravelFreeTrial";

        /**
         * CurrTrialProductInfo key
         */
        static final String CURR_TRIAL_PRODUCT_INFO_KEY = "currTrialProductInfo";

        /**
         * TrialProductInfo Map key
         */
        static final String TRIAL_PRODUCT_INFO_KEY = "trialProductInfo";

        /**
         * TrialBeginNotification Info
         */
        static final String TRIAL_NOTIFICATION_INFO_KEY = "trialNotificationInfo";

        /**
         * TrialBeginNotification Type
         */
        static final String TRIAL_NOTIFICATION_TYPE_KEY = "trialNotificationType";

        /**
         * TrialBeginNotification Action
         */
        static final String TRIAL_NOTIFICATION_ACTION_KEY = "trialNotificationAction";

        FreeTrialSpManager() {
            super(SP_NAME, true);
        }

        boolean getAllowTravelFreeTrial() {
            // The travel trial is allowed until someone explicitly stores false.
            return getBoolean(ALLOW_TRAVEL_FREE_TRIAL_KEY, true);
        }

        void setAllowTravelFreeTrial(boolean isAllow) {
            putBoolean(ALLOW_TRAVEL_FREE_TRIAL_KEY, isAllow);
        }
    }

    /**
     * Init item FREE_TRIAL (FreeTrialMgrInitialerHubInfo): initialises the free trial manager.
     */
    public static class FreeTrialManagerInitialer implements VSimInitialer {
        @Override
        public VSimInitItem initItem() {
            // Registers the manager under the FREE_TRIAL init item; initialize() then runs init()
            // once.
            return VSimInitItem.FREE_TRIAL;
        }

        @Override
        public void initialize() {
            getInst().init();
        }
    }

    /**
     * Clears the stored free trial records (FreeTrialCleanerHubInfo).
     */
    public static class FreeTrialCleaner implements DataCleaner {
        @Override
        public boolean clean() {
            // Clears every stored key, including the travel switch; in-memory state of the running
            // manager is not reset.
            return getInst().spManager.clearAllSync();
        }

        @NonNull
        @Override
        public String getName() {
            return "FreeTrialCleaner";
        }
    }
}
