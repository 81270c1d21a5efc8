/*
 * Decides whether and when to show the renewal-in-use alert while a VSim order is running.
 * handleEvent forwards event 0 to RenewalStateMgr and resets the alerted flag and renewal state on
 * 18 or 19. Event 23 runs on RenewalExecutor under LOCK: onMessage filters on VSim state, the
 * alerted flag and call state, mainFilterMessage picks an alert type or defers, and startAlert
 * alerts now or after a timer. The alert then goes through startAlertWithQuery, showRenewal and
 * doAlert, where InnerHelper builds the message. The persisted alerted flag in VSimSpManager and
 * the static TIMER_LIST are shared across these paths and the timer threads.
 */
package com.huawei.android.vsim.ui.alert.renewal;

import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.huawei.android.vsim.cache.BookProductsCache;
import com.huawei.android.vsim.cache.BookProductsData;
import com.huawei.android.vsim.core.CurrStrategy;
import com.huawei.android.vsim.core.VSimStatus;
import com.huawei.android.vsim.logic.freetrial.FreeTrialManager;
import com.huawei.android.vsim.logic.superapp.SuperAppHelper;
import com.huawei.hicloud.base.utils.ClassCastUtils;
import com.huawei.hive.core.Hive;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.base.sp.VSimSpManager;
import com.huawei.skytone.framework.ability.event.Dispatcher;
import com.huawei.skytone.framework.ability.event.Flow;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.beans.annotation.Bean;
import com.huawei.skytone.framework.beans.annotation.OnEvent;
import com.huawei.skytone.framework.utils.ArrayUtils;
import com.huawei.skytone.framework.utils.StringUtils;
import com.huawei.skytone.service.ap.ApProxyService;
import com.huawei.skytone.service.vsim.VSimCoreService;
import com.huawei.skytone.service.vsim.VSimUtilService;
import com.huawei.skytone.support.constant.SupportConstant;
import com.huawei.skytone.support.data.cache.AvailableServiceData;
import com.huawei.skytone.support.data.cache.AvailableServicesCache;
import com.huawei.skytone.support.data.cache.AvailableServicesCacheData;
import com.huawei.skytone.support.data.cache.RecommendProductSelector;
import com.huawei.skytone.support.data.cache.availableservice.AvailableServiceForDuringRenewal;
import com.huawei.skytone.support.data.cache.availableservice.AvailableServiceStatus;
import com.huawei.skytone.support.data.model.DiscountCouponInfo;
import com.huawei.skytone.support.data.model.DiscountInfo;
import com.huawei.skytone.support.data.model.GetAvailableServiceFromType;
import com.huawei.skytone.support.data.model.Product;
import com.huawei.skytone.support.data.model.ProductDiscount;
import com.huawei.skytone.support.data.model.RecommendProduct;
import com.huawei.skytone.support.notify.NotifyManager;
import com.huawei.skytone.support.notify.executor.RenewalInUsingExecutor;
import com.huawei.skytone.support.notify.message.RenewalInUseMessage;
import com.huawei.skytone.support.utils.privacy.PrivacyUtils;
import com.huawei.skytone.support.utils.privacy.VSimPackageUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Callable;

/**
 * Renewal in using flow implenments.
 *
 */
@Bean(age = 60)
public final class DuringRenewalAlertFlow extends Flow implements Dispatcher.Handler {
    private static final String TAG = "DuringRenewalAlertFlow";

    /**
     * Outcome codes for startAlertWithQuery: a null query result maps to QUERY_FAILED, an empty
     * list to NO_AVAILABLE_EVENT, and a non-empty list to EXIST_AVAILABLE_EVENT.
     */
    private static final int NO_AVAILABLE_EVENT = 0;
    private static final int EXIST_AVAILABLE_EVENT = 1;
    private static final int QUERY_FAILED = 2;

    /**
     * Serializes the executor tasks, so two event-23 deliveries never run onMessage at the same
     * time.
     */
    private static final Object LOCK = new Object();

    /**
     * Guarded by synchronizing on the list itself. beginTimer cancels every entry before adding
     * one, so it holds at most one pending timer.
     */
    private static final List<Timer> TIMER_LIST = new ArrayList<Timer>();

    /**
     * VSim states in which alert handling continues; in any other state onMessage dismisses the
     * alert and cancels the pending timer.
     */
    private static final Set<Integer> SUPPORT_STATES;
    static {
        SUPPORT_STATES = new HashSet<Integer>(2);
        // 只有以下状态才允许进行提醒处理
        SUPPORT_STATES.add(203);
        SUPPORT_STATES.add(204);
    }

    public static class InnerHelper {
        /**
         * If there is no current strategy, data keeps the left time and traffic it already had.
         */
        private static void refreshData(final RenewalData data) {
            // 更新当前剩余额度和时间
            final CurrStrategy curStrategy = VSimStatus.getCurrStrategy();
            if (curStrategy == null) {
                LogX.e(TAG, "Current Strategy is null!");
                return;
            }
            data.setLeftTime(curStrategy.getValidStrategyLeft());
            data.setLeftTraffic(curStrategy.queryExactBalance());
        }

        /**
         * Returns null when the alert type is neither 1 nor 2, or when the user is in trial and no
         * recommend product matches the trial product; doAlert then shows nothing.
         */
        private static RenewalInUseMessage getRenewalInUseMessage(final RenewalData data, boolean isExperienceCoupon,
            List<AvailableServiceData> availableEvents) {
            String mcc = Hive.INST.route(VSimUtilService.class).getVSimMcc();
            RenewalInUseMessage message = new RenewalInUseMessage(VSimSpManager.getInstance().getRebuyTraffic(),
                    VSimSpManager.getInstance().getRebuyTime());

            int type = data.getAlertType();
            if (type == 1) {
                message.setProductType(1);
            } else if (data.getAlertType() == 2) {
                message.setProductType(2);
            } else {
                Logger.w(TAG, "no support productType:" + data.getAlertType());
                return null;
            }

            message.setMcc(mcc);
            // In trial, the message offers a single entry built from the trial product's
            // recommendation, using the same channel code as the non-coupon case in getRecommends.
            if (FreeTrialManager.getInst().isInTrial(mcc)) {
                message.setUsingServiceType(3);
                // 试用主流程中，构造可购买的商品
                AvailableServiceData data1 = new AvailableServiceData();
                final RecommendProduct recommendProduct = RecommendProductSelector.matchRecommendProduct(
                        FreeTrialManager.getInst().getTrialProduct().getTryProductId(),
                        "002008", mcc, true);
                if (recommendProduct == null) {
                    LogX.e(TAG, "Recommend product is null!");
                    return null;
                }
                // 试用期间提醒有优惠券的，需要单独处理
                final DiscountCouponInfo couponInfo = recommendProduct.getDiscountCouponInfo();
                // With a coupon, only the recommend list is set and the available services are
                // left unset on the message.
                if (couponInfo != null) {
                    Logger.i(TAG, "discountCouponInfo is not null");
                    data1.setHasDiscountCoupon(true);
                    data1.setDiscountCouponInfo(couponInfo);
                    message.setRecommendProducts(Collections.singletonList(data1));
                    return message;
                }
                Product product = new Product();
                product.setPid(recommendProduct.getPid());
                product.setName(recommendProduct.getProductName());
                product.setPrice(recommendProduct.getPrice());
                DiscountInfo info = recommendProduct.getInfo();
                if (info != null) {
                    ProductDiscount productDiscount = new ProductDiscount();
                    productDiscount.setPrice(info.getPrice());
                    productDiscount.setDiscountPrice(info.getDiscountPrice());
                    productDiscount.setLabel(info.getLabel());
                    productDiscount.setCampaignId(info.getCampaignId());
                    product.setProductDiscount(productDiscount);
                }
                // 文案展示逻辑
                if (info != null && !TextUtils.isEmpty(recommendProduct.getProductName())) {
                    data1.setLable(recommendProduct.getDiscountDoc());
                } else {
                    data1.setLable(recommendProduct.getRecommendDoc());
                }
                data1.setProduct(product);
                // The same single-entry list serves as both the available services and the
                // recommend products.
                List<AvailableServiceData> datas = Collections.singletonList(data1);
                message.setAvailableServices(datas);
                message.setRecommendProducts(datas);
            } else {
                // Outside trial, the using-service type is 1 for an experience coupon and 2
                // otherwise, and the recommendations are fetched fresh through getRecommends.
                message.setUsingServiceType(
                        isExperienceCoupon ? 1 : 
                        2);
                message.setAvailableServices(availableEvents);
                message.setRecommendProducts(getRecommends(mcc, isExperienceCoupon));
            }
            return message;
        }
        
        // 根据是否体验券获取对应推荐信息
        public static List<AvailableServiceData> getRecommends(String mcc, boolean isExperienceCoupon) {
            List<RecommendProduct> recmndList = RecommendProductSelector.getDatasByChannelAndMcc(
                    isExperienceCoupon ? "002007"
                            : "002008",
                    mcc);
            if (ArrayUtils.isEmpty(recmndList)) {
                LogX.i(TAG, "no recommend products during renewal alert flow.");
                return null;
            }

            List<AvailableServiceData> availableServices = new ArrayList<AvailableServiceData>();
            // Only the first recommendation's coupon is checked; a coupon on a later one is
            // ignored.
            RecommendProduct recmnd = recmndList.get(0);
            DiscountCouponInfo discountCouponInfo = (recmnd != null) ? recmnd.getDiscountCouponInfo() : null;
            if (discountCouponInfo != null) {
                Logger.i(TAG, "getRecommends, discountCouponInfo is not null");
                AvailableServiceData data = new AvailableServiceData();
                data.setHasDiscountCoupon(true);
                data.setDiscountCouponInfo(discountCouponInfo);
                availableServices.add(data);
                return availableServices;
            }
            // A synchronous call, which here runs on the executor thread (or a timer thread), not
            // on the caller of handleEvent.
            BookProductsData bookProducts = BookProductsCache.getInstance().getWithoutCacheSync(mcc);
            if (bookProducts == null) {
                LogX.i(TAG, "getBookProduct fail, rsp is null.");
                return null;
            }

            if (bookProducts.getCode() != 0) {
                LogX.i(TAG, "getBookProduct fail, rsp Code:" + bookProducts.getCode());
                return null;
            }
            List<Product> products = bookProducts.getProducts();
            // 获取可购买的商品数据
            if (ArrayUtils.isEmpty(products)) {
                LogX.i(TAG, "getBookProduct fail, book products is empty");
                return null;
            }
            for (RecommendProduct recommendProduct : recmndList) {
                if (recommendProduct == null) {
                    continue;
                }
                for (Product product : products) {
                    if (product == null) {
                        continue;
                    }
                    String pid = product.getPid();
                    if (StringUtils.isEmpty(pid) || !pid.equals(recommendProduct.getPid())) {
                        continue;
                    }
                    // 由于products是公用的同一份数据，因此在赋值的时候需要重新创建对象以防止影响原始数据
                    Product desProduct = product.copy();
                    // A failed copy skips this product, and the loop goes on to later products
                    // that may carry the same pid.
                    if (desProduct == null) {
                        continue;
                    }
                    // 拷贝完product再开始设置折扣信息，防止数据发生覆盖
                    DuringRenewalAlertFlow.setProductDiscount(desProduct, recommendProduct);
                    final AvailableServiceData data = new AvailableServiceData();
                    data.setPid(pid).setProduct(desProduct).setName(product.getName()).setLogoUrl(product.getIcon())
                            .setDescription(product.getDescription()).setCycle(product.getCycle())
                            .setThreshold(product.getThreshold()).setCoverages(product.getCoverages());
                    if (recommendProduct.getInfo() != null) {
                        // The weak label is set only when the recommendation has discount info.
                        data.setLable(recommendProduct.getWeak());
                    }
                    availableServices.add(data);
                    // Stopping at the first match gives each recommendation at most one entry.
                    break;
                }
            }
            LogX.i(TAG, "getRecmndInfoByCase AvailableServiceData size:" + availableServices.size());
            return availableServices;
        }
    }

    /**
     * Handle a coming event.
     * 
     * @param event the event type
     * @param data the object with the event
     */
    @Override
    @OnEvent({23, 19, 18, 0})
    public void handleEvent(final int event, final Bundle data) {
        LogX.i(TAG, "Handle event: " + event);

        if (event == 0) {
            RenewalStateMgr.getInstance().onVSimStateChanged(data);
            return;
        }

        if ((event == 19) || (event == 18)) {
            // Clearing the flag lets the next order alert again, since onMessage,
            // handleRenewalNotify and doAlert all check it.
            VSimSpManager.getInstance().setCurrentOrderAlerted(false);
            RenewalStateMgr.getInstance().updateRenewalState(false);
            return;
        }

        RenewalExecutor.getInstance().submitWithoutReturn(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                // just return if cloud switch turn off
                synchronized (LOCK) {
                    CurrStrategy currStrategy = VSimStatus.getCurrStrategy();
                    // Falls back to false without a current strategy; the value selects which
                    // cloud switch is consulted.
                    final boolean isExperienceCoupon = currStrategy != null
                            ? currStrategy.isExperienceCoupon(false) : false;
                    if (!RenewalInUsingExecutor.getInstance().cloudSwitch(isExperienceCoupon)) {
                        Logger.i(TAG, "cloud switch turn off, isExperienceCoupon:" + isExperienceCoupon);
                        return null;
                    }
                    // The status is null when the bundle is missing or the value is not an
                    // AvailableServiceStatus; a null status later forces a fresh synchronous query
                    // in queryExistAvailableEvent.
                    AvailableServiceStatus state = data != null
                            ? ClassCastUtils.cast(data.getSerializable("availableService_State"),
                            AvailableServiceStatus.class)
                            : null;

                    onMessage(state);
                    return null;
                }
            }
        });
    }

    /**
     * Filters are applied in order: an unsupported VSim state (which also tears down the alert and
     * timer), an already-alerted order, then a non-idle call state. Only then does the order-type
     * filter run.
     */
    private void onMessage(AvailableServiceStatus state) {
        // Get current State to see if support it.
        int currentState = Hive.INST.route(VSimCoreService.class).getService().getVSimStatus();
        if (!SUPPORT_STATES.contains(currentState)) {
            LogX.d(TAG, "Not support current state. Filter it.");
            NotifyManager.LeaveAfter.dismissRenewalInUsing();
            // 状态不支持时清除定时器
            clearTimer();
            return;
        }
        if (VSimSpManager.getInstance().getCurrentOrderAlerted()) {
            LogX.i(TAG, "Aready alerted. Filter it.");
            return;
        }
        // During a call nothing is scheduled, so the alert waits for a later event.
        if (Hive.INST.route(ApProxyService.class).getCallState() != TelephonyManager.CALL_STATE_IDLE) {
            LogX.i(TAG, "Call state. Filter it.");
            return;
        }

        // data init
        RenewalData renewalData = new RenewalData().setAvailableServiceStatus(state);

        // Main filter the message first.
        if (mainFilterMessage(renewalData)) {
            return;
        }

        // go to alert.
        startAlert(renewalData);
    }

    // 按订单类型过滤不需要提醒的消息
    private boolean mainFilterMessage(final RenewalData data) {
        // 如果没有设置过重新购买的阈值，则不弹框
        final long rebuyTime = VSimSpManager.getInstance().getRebuyTime();
        final long rebuyTraffic = VSimSpManager.getInstance().getRebuyTraffic();

        LogX.i(TAG, "Main filter message for order : " + data.toString());

        switch (data.getOrderType()) {
            case 1:
                if ((rebuyTime <= 0) && (rebuyTraffic <= 0)) {
                    // 如果购买时没设置过高于提醒的时间、流量，那么直接不弹框
                    return true;
                }
                // 如果剩余时间/流量小于最小使用阈值，那么稍后弹框
                if (data.isLeftTimeOutofBottom() || data.isLeftTrafficOutofBottom()) {
                    LogX.i(TAG, "Current left time or traffic is less than bottom limit. Filter it.");
                    startTimerForNotify(data);
                    return true;
                } else {
                    if (data.isTrafficOverflow(rebuyTraffic)) {
                        // 如果流量达到提醒阈值，那么按流量提醒
                        LogX.i(TAG, "Current left traffic reach the limit. Do not filter.");
                        data.setAlertType(1);
                        return false;
                    } else {
                        data.setAlertType(2);
                        return false;
                    }
                }
            case 2:
                if (rebuyTime <= 0) {
                    // 如果购买时没设置过高于提醒的时间，那么直接不弹框
                    return true;
                }
                if (data.isLeftTimeOutofBottom()) {
                    LogX.i(TAG, "Current left time is less than bottom limit. Filter it.");
                    startTimerForNotify(data);
                    return true;
                }
                data.setAlertType(2);
                return false;
            default:
                LogX.e(TAG, "Unsupport orderType!");
                return true;
        }
    }

    // 时间或者流量即将用完，提醒
    private void startTimerForNotify(final RenewalData data) {
        if (!data.isRebuyTimeOutofBottom()) {
            LogX.i(TAG, "startTimerForNotify, rebuyTime is not less than bottom limit.!");
            return;
        }
        if (data.isTimeOut()) {
            clearTimer();
            handleRenewalNotify();
            return;
        }
        // 定时到达后提醒购买
        beginTimer(new TimerTask() {
            @Override
            public void run() {
                handleRenewalNotify();
            }
        }, data.remainTime() * 1000L);
    }

    /**
     * Event 24 is sent only while the flag is unset and the flag is then set, so repeated timer
     * firings send it at most once per order.
     */
    private void handleRenewalNotify() {
        LogX.d(TAG, "startTimerForNotify, lessTimertask time up.");
        if (!VSimSpManager.getInstance().getCurrentOrderAlerted()) {
            // 时间或流量快要用完提醒购买
            Dispatcher.instance().send(24, null);
        }
        VSimSpManager.getInstance().setCurrentOrderAlerted(true);
    }
    
    /**
     * Returns null when the VSim mcc is empty. EXIST and NON_EXIST statuses reuse cached data; any
     * other status, null included, requests a pre-queue and fetches synchronously. The result is
     * narrowed to the mcc, and a null return is treated by the caller as a failed query.
     */
    private ArrayList<AvailableServiceData> queryExistAvailableEvent(final AvailableServiceStatus status) {
        LogX.d(TAG, "queryExistAvailableEvent enter.");

        String mcc = Hive.INST.route(VSimUtilService.class).getVSimMcc();
        if ((mcc == null) || (StringUtils.isEmpty(mcc))) {
            LogX.e(TAG, "queryExistAvailableEvent mcc is invaild");
            return null;
        }
        LogX.d(TAG, "queryExistAvailableEvent start, AvailableServiceStatus:" + status);
        AvailableServicesCacheData allAvailableServices;
        if ((status == AvailableServiceStatus.EXIST) || (status == AvailableServiceStatus.NON_EXIST)) {
            allAvailableServices = AvailableServicesCache.getInstance().getCacheData();
        } else {
            AvailableServicesCache.getInstance().requsetPreQueue(
                    GetAvailableServiceFromType.FROM_TYPE_DURING_RENEWAL.getValue());
            allAvailableServices = AvailableServicesCache.getInstance().getWithoutCacheSync();
        }

        AvailableServiceForDuringRenewal availableService = new AvailableServiceForDuringRenewal(allAvailableServices);
        final ArrayList<AvailableServiceData> availableEvents = availableService.getAvailableService(mcc);
        LogX.d(TAG, "queryExistAvailableEvent end.");
        return availableEvents;
    }
    
    /**
     * Stops while this app's UI or the super app is in the foreground, or while the travel switch
     * is off. With no available events it shows the renewal alert, and with some it does so only
     * for a trial-coupon order; a failed query shows nothing.
     */
    private void startAlertWithQuery(final RenewalData data) {
        if (VSimPackageUtils.isUiForeground()) {
            LogX.i(TAG, "UI is Foreground. Filter it.");
            return;
        }
        if (!PrivacyUtils.isTravelSwitchOn(false)) {
            LogX.i(TAG, "NotifySwitch is turn off. Filter it.");
            return;
        }
        final boolean isSuperAppInForeground = SuperAppHelper.isSuperAppInForeground();
        if (isSuperAppInForeground) {
            LogX.i(TAG, "Suepr App is Foreground.");
            return;
        }
        ArrayList<AvailableServiceData> availableEvents = queryExistAvailableEvent(data.getAvailableServiceStatus());
        
        int status;
        if (availableEvents != null) {
            status = (!availableEvents.isEmpty()) ? EXIST_AVAILABLE_EVENT : NO_AVAILABLE_EVENT;
        } else {
            status = QUERY_FAILED;
        }
        
        LogX.i(TAG, "Available event exist: " + status);
        switch(status) {                
        case NO_AVAILABLE_EVENT:
            showRenewal(data, availableEvents,
                    VSimStatus.getCurrentOrderType() == SupportConstant.OrderType.TRIAL_COUPON.value());
            break;
        case EXIST_AVAILABLE_EVENT:
            if (VSimStatus.getCurrentOrderType() == SupportConstant.OrderType.TRIAL_COUPON.value()) {
                showRenewal(data, availableEvents, true);
            } else {
                LogX.i(TAG, "Exist available, But current no trial coupon no show dlg");
            }
            break;
        default:
            break;
        }
    }
    
    private void showRenewal(final RenewalData data, final ArrayList<AvailableServiceData> availableEvents,
            boolean isExperienceCoupon) {
        // Left time and traffic are refreshed because a timer path may reach here well after
        // onMessage measured them, and the checks below run on the new values.
        InnerHelper.refreshData(data);
        switch (data.getAlertType()) {
            case 1:
                if (data.isLeftTrafficOutofBottom() || data.isLeftTimeOutofBottom()) {
                    LogX.i(TAG, "Left traffic/time is less than limit. Filter it.");
                    return;
                }
                break;
            case 2:
                // 剩余时间不足，或流量商品剩余流量不足时，不再弹框
                if (data.isLeftTimeOutofBottom()) {
                    LogX.i(TAG, "Left time is less than limit. Filter it.");
                    return;
                } else if ((data.getOrderType() == 1)
                        && data.isLeftTrafficOutofBottom()) {
                    LogX.i(TAG, "Traffic product and left traffic is less than limit. Filter it.");
                    return;
                }
                break;
            default:
                break;
        }
        doAlert(data, availableEvents, isExperienceCoupon);
    }

    /**
     * Traffic alerts (type 1) proceed at once. Time alerts (type 2) proceed at once if the time is
     * already up, and otherwise after remainTime seconds on a timer thread.
     */
    private void startAlert(final RenewalData data) {
        LogX.i(TAG, "Start alert for type: " + data.getAlertType());
        switch (data.getAlertType()) {
            case 1:
                // 按流量提醒直接进入提醒流程
                startAlertWithQuery(data);
                break;
            case 2:
                if (data.isTimeOut()) {
                    // 如果已经超出了时间限制，那么直接提醒
                    clearTimer();
                    startAlertWithQuery(data);
                } else {
                    // Timertask to deal with time data.
                    beginTimer(new TimerTask() {
                        @Override
                        public void run() {
                            LogX.d(TAG, "Timertask time up.");
                            startAlertWithQuery(data);
                            // Event 24 is sent after the alert attempt whether or not
                            // startAlertWithQuery actually showed anything.
                            Dispatcher.instance().send(24, null);
                        }
                    }, data.remainTime() * 1000L);
                }
                break;
            default:
                break;
        }
    }

    private void clearTimer() {
        synchronized (TIMER_LIST) {
            for (Timer timer : TIMER_LIST) {
                timer.cancel();
            }
            TIMER_LIST.clear();
        }
    }

    /**
     * A new Timer is created on each call because a cancelled java.util.Timer cannot schedule
     * again; each Timer runs its task on its own background thread.
     */
    private void beginTimer(TimerTask timeTask, long delay) {
        synchronized (TIMER_LIST) {
            for (Timer timer : TIMER_LIST) {
                timer.cancel();
            }
            TIMER_LIST.clear();

            Timer timer = new Timer();
            timer.schedule(timeTask, delay);
            TIMER_LIST.add(timer);
        }
    }

    /**
     * The alerted flag is rechecked here because timer threads can reach this point after another
     * path has already alerted. On success the alert is executed, renewal state is entered, and
     * any pending timer is cancelled.
     */
    private void doAlert(final RenewalData data, final ArrayList<AvailableServiceData> availableEvents,
        boolean isExperienceCoupon) {
        if (VSimSpManager.getInstance().getCurrentOrderAlerted()) {
            LogX.i(TAG, "Aready alerted. Filter it.");
            return;
        }
        
        final RenewalInUseMessage message = InnerHelper.getRenewalInUseMessage(data, isExperienceCoupon,
                availableEvents);
        if (message == null) {
            return;
        }
        RenewalInUsingExecutor.getInstance().execute(message);
        RenewalStateMgr.getInstance().enterRenewalState();
        clearTimer();
    }

    /**
     * Missing discount info removes the copy's discount. Otherwise the discount is created if
     * absent, and campaign id, price and discount price are overwritten while the other discount
     * fields keep their copied values.
     */
    private static void setProductDiscount(Product desProduct, RecommendProduct recommendProduct) {
        if (recommendProduct.getInfo() == null) {
            desProduct.setProductDiscount(null);
            return;
        }
        if (desProduct.getProductDiscount() == null) {
            desProduct.setProductDiscount(new ProductDiscount());
        }
        desProduct.getProductDiscount().setCampaignId(recommendProduct.getInfo().getCampaignId());
        desProduct.getProductDiscount().setPrice(recommendProduct.getInfo().getPrice());
        desProduct.getProductDiscount().setDiscountPrice(recommendProduct.getInfo().getDiscountPrice());
    }
}
