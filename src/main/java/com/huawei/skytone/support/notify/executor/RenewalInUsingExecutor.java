/*
 * Decides whether to show the in-use renewal popup and, if so, prepares it. execute picks an
 * after-oversea policy by message kind (code 5 for experience coupons, 8 for try-out products, 6
 * otherwise) and requires its popup switch to equal 1. It then walks the policy's popup rules in
 * order, and comparisonPopupRule sends each rule's nid to a handler that can reject it or fill the
 * message. An accepting handler sets the message's alert type and attaches a
 * RenewalInUseDataSelector of display texts before NotifyManager.LeaveAfter shows it. Separately,
 * the singleton listens for NotifyWindowEvent on the default EventBus and reports popup creation
 * and closing.
 */
package com.huawei.skytone.support.notify.executor;

import com.huawei.hicloud.base.utils.ClassCastUtils;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.utils.ArrayUtils;
import com.huawei.skytone.framework.utils.StringUtils;
import com.huawei.skytone.notify.event.NotifyWindowEvent;
import com.huawei.skytone.support.analytic.RenewInUseAnalyticMode;
import com.huawei.skytone.support.behaviorlog.NotifyBehaviorRecorder;
import com.huawei.skytone.support.data.cache.AvailableServiceData;
import com.huawei.skytone.support.data.cache.availableservice.LeaveAfterBaseDataSelector;
import com.huawei.skytone.support.data.model.AfterOverseaPolicy;
import com.huawei.skytone.support.data.model.PopupDisplay;
import com.huawei.skytone.support.data.model.PopupPolicy;
import com.huawei.skytone.support.data.sp.SupportSpManager;
import com.huawei.skytone.support.notify.NotifyManager;
import com.huawei.skytone.support.notify.message.RenewalInUseDataSelector;
import com.huawei.skytone.support.notify.message.RenewalInUseMessage;
import com.huawei.skytone.support.utils.notify.AfterOverseaPolicyUtils;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 使用中续费弹框执行器
 *
 */
public final class RenewalInUsingExecutor extends AbstractExecutor<RenewalInUseMessage, Boolean>
{
    /**
     * TAG
     */
    private static final String TAG = "RenewalInUsingExecutor";
    
    /**
     * 对话框
     */
    private static final int DIALOG_STYLE = 0;
    
    /**
     * 弹框
     */
    private static final int NOTIFICATION_STYLE = 1;

    /**
     * 单例
     */
    private static final RenewalInUsingExecutor INSTANCE = new RenewalInUsingExecutor();

    /**
     * 构造函数
     */
    private RenewalInUsingExecutor()
    {
        // Because INSTANCE is created when the class is initialized, the subscription starts then,
        // before getInstance returns anything.
        EventBus.getDefault().register(this);
    };

    /**
     * 获取单例
     */
    public static RenewalInUsingExecutor getInstance()
    {
        return INSTANCE;
    };

    /**
     * On a show event the popup is marked as alerted and its creation is reported; on any other
     * event the user's action type is reported. Both branches return without reporting when the
     * event's storable does not cast to a RenewalInUseMessage.
     */
    @Subscribe
    public void onReceiverNotifyWindowEvent(NotifyWindowEvent event)
    {
        Logger.d(TAG, "onReceiverNotificationBar() event:" + event);
        RenewalInUseMessage message = ClassCastUtils.cast(event.getStorable(), RenewalInUseMessage.class);
        if (event.isShow())
        {
            if (message == null)
            {
                return;
            }
            if (StringUtils.isEmpty(message.getTouchId()))
            {
                // The creation and show reports below receive a touch id set to the decimal string
                // of the current epoch milliseconds whenever the message does not already have
                // one.
                message.setTouchId(System.currentTimeMillis() + "");
            }
            // Records in shared preferences that the current order has had its in-use alert.
            SupportSpManager.getInstance().setCurrentOrderAlerted(true);
            RenewInUseAnalyticMode.reportCreate(message, DIALOG_STYLE);
            NotifyBehaviorRecorder.renewInUseShow(message);
        }
        else
        {
            // The close report passes along event.getActionType() unchanged, together with
            // DIALOG_STYLE.
            if (message == null)
            {
                Logger.e(TAG, "onDialogAction message is null.");
                return;
            }
            int type = event.getActionType();
            Logger.i(TAG, "onDialogAction type:" + type);
            RenewInUseAnalyticMode.reportDestroy(message, type, DIALOG_STYLE);
            NotifyBehaviorRecorder.renewInUseOperate(message, type);
        }
    }
    
    /**
     * 体验券和促销品的推荐业务云开关，ExperienceCoupon
     *
     * @param isExperienceCoupon
     *            是否是体验券
     * @return True 打开，False关闭
     */
    public boolean cloudSwitch(boolean isExperienceCoupon)
    {
        // These are the same policy codes that execute uses for coupon and non-coupon messages.
        int notiPopupType = isExperienceCoupon ? 5 : 6;
        return AfterOverseaPolicyUtils.cloudSwitch(notiPopupType);
    }

    @Override
    public Boolean execute(RenewalInUseMessage message)
    {
        Logger.i(TAG, "execute start.");

        AfterOverseaPolicy afterOverseaPolicy = null;
        // The coupon test comes first, so a message that is both an experience coupon and a
        // try-out product uses policy 5.
        if (message.isExperienceCoupon())
        {
            afterOverseaPolicy = AfterOverseaPolicyUtils.getAfterOverseaPolicy(5);
        }
        else if (message.isTryOutProduct())
        {
            afterOverseaPolicy = AfterOverseaPolicyUtils.getAfterOverseaPolicy(8);
        }
        else
        {
            afterOverseaPolicy = AfterOverseaPolicyUtils.getAfterOverseaPolicy(6);
        }

        if (afterOverseaPolicy == null)
        {
            Logger.e(TAG, "execute afterOverseaPolicy null.");
            return false;
        }

        // Any value other than exactly 1 counts as switched off.
        boolean popupSwitch = afterOverseaPolicy.getPopupSwitch() == 1;
        if (!popupSwitch)
        {
            Logger.e(TAG, "execute cloud switch turn off.");
            return false;
        }

        PopupPolicy[] popupPolicyList = afterOverseaPolicy.getPolicy();

        // Rules are tried in array order, and the first one whose handler accepts the message is
        // shown; null entries are skipped.
        for (PopupPolicy popupPolicy : popupPolicyList)
        {
            if (popupPolicy == null)
            {
                Logger.e(TAG, "execute popupPolicy null.");
                continue;
            }

            // comparisonPopupRule writes the rule's nid onto the message even when it rejects, so
            // after a rejection the message keeps that nid until a later rule overwrites it.
            if (comparisonPopupRule(popupPolicy, message))
            {
                Logger.i(TAG, "execute comparisonPopupRule show.");
                NotifyManager.LeaveAfter.showRenewalInUsing(message);
                return true;
            }
        }
        // Reached when the array is empty or no rule's handler accepted.
        return false;
    }

    /**
     * 处理支持多套餐的自动续费弹框
     *
     * @param nid
     *            nid 弹框RuleId
     * @param displayValue
     *            displayValue 弹框显示参数
     * @param message
     *            message
     * @param dataSelector
     *            dataSelector
     * @return 是否符合弹框条件
     */
    private boolean dealRenewalInUseAvailableService(int nid, HashMap<String, PopupDisplay> displayValue, RenewalInUseMessage message,
            RenewalInUseDataSelector dataSelector)
    {
        // Filters the message's available services by this nid; an empty result rejects the rule
        // and leaves the message's list untouched.
        List<AvailableServiceData> leaveAfterAvailableService = LeaveAfterBaseDataSelector.getLeaveAfterAvailableService(nid,
                message.getAvailableServices());

        if (ArrayUtils.isEmpty(leaveAfterAvailableService))
        {
            Logger.e(TAG, "dealRenewalInUseAvailableService leaveAfterAvailableService is null");
            return false;
        }
        // The message's service list is replaced by the filtered one only once the rule is
        // accepted.
        message.setAvailableServices(leaveAfterAvailableService);
        message.setAlertType(RenewalInUseMessage.AlertType.TRIAL_AVAILABLE_SERVICE);

        // Keys absent from displayValue give null entries, which are set on the selector as they
        // are. Here alert_buy_product_text fills the confirm button, whereas the recommend
        // handlers use the same key for the list title.
        PopupDisplay renewalTrailCouponInUseFlux = displayValue.get("alert_renewal_trail_coupon_in_use_title_flow");
        PopupDisplay renewalTrailCouponInUseTime = displayValue.get("alert_renewal_trail_coupon_in_use_title_time");
        PopupDisplay alertListTitle = displayValue.get("alert_exist_available_title");
        PopupDisplay alertMoreBtn = displayValue.get("alert_auto_exec_switch_button_text");
        PopupDisplay alertConfirmBtn = displayValue.get("alert_buy_product_text");
        PopupDisplay enableBackground = displayValue.get("alert_pull_new_enable_button_text");

        dataSelector.setRenewalTrailCouponInUseFlux(renewalTrailCouponInUseFlux);
        dataSelector.setRenewalTrailCouponInUseTime(renewalTrailCouponInUseTime);
        dataSelector.setAlertListTitle(alertListTitle);
        dataSelector.setAlertMoreBtn(alertMoreBtn);
        dataSelector.setAlertConfirmBtn(alertConfirmBtn);
        dataSelector.setEnableBackground(enableBackground);
        message.setRenewalInUseDataSelector(dataSelector);
        return true;
    }

    /**
     * 处理多推荐套餐的自动续费弹框
     * 
     *
     * @param displayValue
     *            displayValue
     * @param message
     *            message
     * @param dataSelector
     *            dataSelector
     * @return 是否符合弹框条件
     */
    private boolean dealRenewalInUseRecommend(HashMap<String, PopupDisplay> displayValue, RenewalInUseMessage message,
            RenewalInUseDataSelector dataSelector)
    {
        // Rejects the rule when there are no recommended products, so a policy listing 508 before
        // 509 falls through to the default popup.
        if (ArrayUtils.isEmpty(message.getRecommendProducts()))
        {
            Logger.e(TAG, "dealRenewalInUseRecommend RecommendProducts is null");
            return false;
        }
        message.setAlertType(RenewalInUseMessage.AlertType.TRIAL_RECOMMEND);

        PopupDisplay renewalTrailCouponInUseFlux = displayValue.get("alert_renewal_trail_coupon_in_use_title_flow");
        PopupDisplay renewalTrailCouponInUseTime = displayValue.get("alert_renewal_trail_coupon_in_use_title_time");
        // The "more" button text fills the confirm slot here.
        PopupDisplay alertConfirmBtn = displayValue.get("alert_renewal_in_use_button_more");
        PopupDisplay alertListTitle = displayValue.get("alert_buy_product_text");

        dataSelector.setRenewalTrailCouponInUseFlux(renewalTrailCouponInUseFlux);
        dataSelector.setRenewalTrailCouponInUseTime(renewalTrailCouponInUseTime);
        dataSelector.setAlertConfirmBtn(alertConfirmBtn);
        dataSelector.setAlertListTitle(alertListTitle);
        message.setRenewalInUseDataSelector(dataSelector);
        return true;
    }

    /**
     * 处理默认套餐的自动续费弹框
     * 
     *
     * @param displayValue
     *            displayValue
     * @param message
     *            message
     * @param dataSelector
     *            dataSelector
     * @return 是否符合弹框条件
     */
    private boolean dealRenewalInUseDefault(HashMap<String, PopupDisplay> displayValue, RenewalInUseMessage message,
            RenewalInUseDataSelector dataSelector)
    {
        // Always accepts, so any rule with nid 509 ends the search in execute.
        message.setAlertType(RenewalInUseMessage.AlertType.DEFAULT);
        PopupDisplay renewalTrailCouponInUseFlux = displayValue.get("alert_renewal_trail_coupon_in_use_title_flow");
        PopupDisplay renewalTrailCouponInUseTime = displayValue.get("alert_renewal_trail_coupon_in_use_title_time");
        PopupDisplay alertMainMsg = displayValue.get("content_text");
        PopupDisplay alertConfirmBtn = displayValue.get("alert_buy_product_text");

        dataSelector.setRenewalTrailCouponInUseFlux(renewalTrailCouponInUseFlux);
        dataSelector.setRenewalTrailCouponInUseTime(renewalTrailCouponInUseTime);
        dataSelector.setAlertMainMsg(alertMainMsg);
        dataSelector.setAlertConfirmBtn(alertConfirmBtn);
        message.setRenewalInUseDataSelector(dataSelector);
        return true;
    }

    /**
     * 处理多推荐套餐的普通自动续费弹框
     * 
     *
     * @param displayValue
     *            displayValue
     * @param message
     *            message
     * @param dataSelector
     *            dataSelector
     * @return 是否符合弹框条件
     */
    private boolean dealNormalInUseRecommend(HashMap<String, PopupDisplay> displayValue, RenewalInUseMessage message,
            RenewalInUseDataSelector dataSelector)
    {
        if (ArrayUtils.isEmpty(message.getRecommendProducts()))
        {
            Logger.e(TAG, "dealNormalInUseRecommend RecommendProducts is null");
            return false;
        }
        message.setAlertType(RenewalInUseMessage.AlertType.NORMAL_RECOMMEND);

        // Uses the non-trial title keys and the setRenewalInUseFlux/Time setters instead of the
        // trial coupon ones, which separates this popup from nid 508.
        PopupDisplay renewalTrailCouponInUseFlux = displayValue.get("alert_renewal_in_use_title_flow");
        PopupDisplay renewalTrailCouponInUseTime = displayValue.get("alert_renewal_in_use_title_time");
        PopupDisplay alertConfirmBtn = displayValue.get("alert_renewal_in_use_button_more");
        PopupDisplay alertListTitle = displayValue.get("alert_buy_product_text");

        dataSelector.setRenewalInUseFlux(renewalTrailCouponInUseFlux);
        dataSelector.setRenewalInUseTime(renewalTrailCouponInUseTime);
        dataSelector.setAlertConfirmBtn(alertConfirmBtn);
        dataSelector.setAlertListTitle(alertListTitle);
        message.setRenewalInUseDataSelector(dataSelector);
        return true;
    }

    /**
     * 处理默认套餐的自动续费弹框
     * 
     *
     * @param displayValue
     *            displayValue
     * @param message
     *            message
     * @param dataSelector
     *            dataSelector
     * @return 是否符合弹框条件
     */
    private boolean dealNormalInUseDefault(HashMap<String, PopupDisplay> displayValue, RenewalInUseMessage message,
            RenewalInUseDataSelector dataSelector)
    {
        // Sets the same DEFAULT alert type as nid 509 and differs only in using the non-trial
        // title keys and setters.
        message.setAlertType(RenewalInUseMessage.AlertType.DEFAULT);
        PopupDisplay renewalTrailCouponInUseFlux = displayValue.get("alert_renewal_in_use_title_flow");
        PopupDisplay renewalTrailCouponInUseTime = displayValue.get("alert_renewal_in_use_title_time");
        PopupDisplay alertMainMsg = displayValue.get("content_text");
        PopupDisplay alertConfirmBtn = displayValue.get("alert_buy_product_text");

        dataSelector.setRenewalInUseFlux(renewalTrailCouponInUseFlux);
        dataSelector.setRenewalInUseTime(renewalTrailCouponInUseTime);
        dataSelector.setAlertMainMsg(alertMainMsg);
        dataSelector.setAlertConfirmBtn(alertConfirmBtn);
        message.setRenewalInUseDataSelector(dataSelector);
        return true;
    }

    /**
     * 处理试用商品套餐的自动续费弹框 
     *
     * @param displayValue
     *            displayValue
     * @param message
     *            message
     * @param dataSelector
     *            dataSelector
     * @return 是否符合弹框条件
     */
    private boolean dealTryOutInUseRecommend(HashMap<String, PopupDisplay> displayValue, RenewalInUseMessage message,
            RenewalInUseDataSelector dataSelector)
    {
        List<AvailableServiceData> recommendProducts = message.getRecommendProducts();
        if (ArrayUtils.isEmpty(recommendProducts))
        {
            Logger.e(TAG, "dealTryOutInUseRecommend RecommendProducts is null");
            return false;
        }
        
        // Only the first recommended product is checked: it must be non-null and carry a product,
        // and later entries are not examined.
        AvailableServiceData availableServiceData = recommendProducts.get(0);
        if (availableServiceData == null)
        {
            Logger.w(TAG, "dealTryOutInUseRecommend, data is null");
            return false;
        }
        
        if (availableServiceData.getProduct() == null)
        {
            Logger.w(TAG, "dealTryOutInUseRecommend, product is null");
            return false;
        }
        
        message.setAlertType(RenewalInUseMessage.AlertType.PAY_LATER_IN_USE_RECOMMEND);

        PopupDisplay renewalInUseTitle = displayValue.get("alert_renewal_in_use_title");
        PopupDisplay alertConfirmBtn = displayValue.get("alert_renewal_in_use_btn_buy");
        PopupDisplay alertMoreBtn = displayValue.get("alert_renewal_in_use_btn_later");

        dataSelector.setAlertConfirmBtn(alertConfirmBtn);
        dataSelector.setAlertMoreBtn(alertMoreBtn);
        dataSelector.setAlertListTitle(renewalInUseTitle);
        message.setRenewalInUseDataSelector(dataSelector);
        return true;
    }


    /**
     * 处理商品默认套餐的自动续费弹框
     * 
     *
     * @param displayValue
     *            displayValue
     * @param message
     *            message
     * @param dataSelector
     *            dataSelector
     * @return 是否符合弹框条件
     */
    private boolean dealTryOutInUseDefault(HashMap<String, PopupDisplay> displayValue, RenewalInUseMessage message,
            RenewalInUseDataSelector dataSelector)
    {
        // Always accepts, with the same title and button keys as nid 801 plus content_text as the
        // main message.
        message.setAlertType(RenewalInUseMessage.AlertType.PAY_LATER_IN_USE_DEFAULT);
        
        PopupDisplay renewalInUseTitle = displayValue.get("alert_renewal_in_use_title");
        PopupDisplay alertConfirmBtn = displayValue.get("alert_renewal_in_use_btn_buy");
        PopupDisplay alertMoreBtn = displayValue.get("alert_renewal_in_use_btn_later");
        PopupDisplay alertMainMsg = displayValue.get("content_text");

        dataSelector.setAlertConfirmBtn(alertConfirmBtn);
        dataSelector.setAlertMoreBtn(alertMoreBtn);
        dataSelector.setAlertListTitle(renewalInUseTitle);
        dataSelector.setAlertMainMsg(alertMainMsg);
        message.setRenewalInUseDataSelector(dataSelector);
        return true;
    }    
    
    /**
     * 组装弹框信息，得到是哪一种弹框类型
     * 
     *
     * @param popupPolicy
     *            popupPolicy
     * @param message
     *            message
     * @return 是否符合弹框条件
     */
    private boolean comparisonPopupRule(PopupPolicy popupPolicy, RenewalInUseMessage message)
    {
        int nid = popupPolicy.getNid();
        // The nid is stored before dispatch, so it stays on the message even if the handler
        // rejects it.
        message.setNid(nid);
        HashMap<String, PopupDisplay> displayValue = popupPolicy.getDisplayValueMap();
        // Each call gets its own selector, and it is attached to the message only by a handler
        // that accepts.
        RenewalInUseDataSelector dataSelector = new RenewalInUseDataSelector();
        Logger.i(TAG, "comparisonPopupRule nid = " + nid);

        // Dispatch by nid: 501–507 go to the available-service handler, 508/509 to trial-coupon
        // recommend/default, 601/602 to normal recommend/default, and 801/802 to try-out
        // recommend/default. Example: nid 503 filters available services by 503, while 510 or 603
        // fall to the final false.
        if ((nid >= 501) && (nid <= 507))
        {
            return dealRenewalInUseAvailableService(nid, displayValue, message, dataSelector);
        }
        else if (nid == 508)
        {
            return dealRenewalInUseRecommend(displayValue, message, dataSelector);
        }
        else if (nid == 509)
        {
            return dealRenewalInUseDefault(displayValue, message, dataSelector);
        }
        else if (nid == 601)
        {
            return dealNormalInUseRecommend(displayValue, message, dataSelector);
        }
        else if (nid == 602)
        {
            return dealNormalInUseDefault(displayValue, message, dataSelector);
        }
        else if (nid == 801)
        {
            return dealTryOutInUseRecommend(displayValue, message, dataSelector);
        }
        else if (nid == 802)
        {
            return dealTryOutInUseDefault(displayValue, message, dataSelector);
        }

        // Unknown nids reject the rule, and execute moves on to the next one.
        return false;
    }
}
