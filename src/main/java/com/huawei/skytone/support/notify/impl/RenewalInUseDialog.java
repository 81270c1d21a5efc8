/*
 * Builds the card dialog shown while a renewal-related service is in use, filling one shared
 * layout according to the message's alert type. The flow runs from onCreate through initView,
 * which picks a content builder and a positive-button setup for each alert type. Each builder
 * first calls initDisCountCouponView, which records in hasDiscountCoupon and discountCouponInfo
 * whether the first recommended product carries a coupon. Button setup must run after that call
 * because it reads hasDiscountCoupon to choose between the coupon button and the purchase button.
 * Click handlers fill the message's ClickData at click time and then go through onAction, which
 * opens the UI for action types 1 and 2.
 */
package com.huawei.skytone.support.notify.impl;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.ui.BaseActivity;
import com.huawei.skytone.framework.ui.BaseDialog;
import com.huawei.skytone.framework.utils.ArrayUtils;
import com.huawei.skytone.framework.utils.ResUtils;
import com.huawei.skytone.framework.utils.StringUtils;
import com.huawei.skytone.framework.utils.ViewUtils;
import com.huawei.skytone.support.R;
import com.huawei.skytone.support.data.cache.AvailableServiceData;
import com.huawei.skytone.support.data.model.DiscountCouponInfo;
import com.huawei.skytone.support.data.model.Product;
import com.huawei.skytone.support.data.model.ProductDiscount;
import com.huawei.skytone.support.notify.base.LeaveAfterNotifyDialog;
import com.huawei.skytone.support.notify.dialog.TravelDialogJumpUtils;
import com.huawei.skytone.support.notify.message.RenewalInUseDataSelector;
import com.huawei.skytone.support.notify.message.RenewalInUseMessage;
import com.huawei.skytone.support.utils.CurrencyUtils;
import com.huawei.skytone.support.utils.notify.NotifyUtils;
import com.huawei.skytone.widget.dialog.SimpleCardDialog;
import com.huawei.skytone.widget.emui.EmuiButton;
import com.huawei.skytone.widget.emui.EmuiTextView;

import java.util.List;

import lombok.NonNull;

/**
 * 使用中弹框
 */
public class RenewalInUseDialog extends LeaveAfterNotifyDialog<RenewalInUseMessage> {
    private static final String TAG = "RenewalInUseDialog";
    /**
     * 推荐商品是否有优惠券
     */
    private boolean hasDiscountCoupon = false;

    /**
     * Holds the coupon of the first recommended product. initDisCountCouponView replaces it only
     * when that product has a coupon, and the value may then be null. The coupon click handler
     * reads this field when the button is pressed, not when it is set up.
     */
    private DiscountCouponInfo discountCouponInfo = new DiscountCouponInfo();

    /**
     * Passes 203 to the LeaveAfterNotifyDialog constructor.
     */
    public RenewalInUseDialog() {
        super(203);
    }

    /**
     * hasOtherDialog is not read. The icon is set before the content view, and the returned
     * SimpleCardDialog already has its buttons configured by initView.
     */
    @Override
    public BaseDialog onCreate(BaseActivity activity, RenewalInUseMessage message, boolean hasOtherDialog) {
        SimpleCardDialog dialog = new SimpleCardDialog();
        dialog.setIcon(ResUtils.getDrawable(R.drawable.ic__dialog_intelligence_tips));
        View contentView = onCreateContentView(dialog, message);
        dialog.setView(contentView);
        return dialog;
    }

    /**
     * Inflates a new layout on every call, so the views filled by initView belong only to this
     * dialog.
     */
    private View onCreateContentView(SimpleCardDialog dialog, RenewalInUseMessage message) {
        Logger.i(TAG, "onCreate");
        View contentView = ViewUtils.inflateView(R.layout.leave_after_simple_dialog_layout);
        // 初始化视图
        initView(contentView, dialog, message);
        return contentView;
    }

    /**
     * 根据拿到的策略展示相应的弹窗
     *
     * @param contentView 弹窗布局
     * @param dialog      弹窗
     * @param message     消息
     */
    private void initView(View contentView, SimpleCardDialog dialog, RenewalInUseMessage message) {
        // A null message leaves the inflated layout unfilled and the dialog without any buttons.
        if (message == null) {
            Logger.e(TAG, "initView message null.");
            return;
        }
        RenewalInUseDataSelector renewalDataSelector = message.getRenewalInUseDataSelector();
        RenewalInUseMessage.AlertType alertType = message.getAlertType();
        Logger.i(TAG, "alertType: " + alertType);
        // The available-service, recommend and default branches fall through to the countdown,
        // remind-later button and subtitle below. The two pay-later branches return early, so
        // their negative button becomes the "more" button and their subtitle comes from their own
        // builders.
        switch (alertType) {
            case TRIAL_AVAILABLE_SERVICE:
                //有可用服务 - 展示可用商品信息
                initCustomListView(contentView, message, message.getAvailableServices());
                setPositive(dialog, message, parseLangStr(renewalDataSelector.getEnableBackground()));
                break;
            case TRIAL_RECOMMEND:
            case NORMAL_RECOMMEND:
                // 展示推荐商品
                initRecommendView(contentView, dialog, message, renewalDataSelector, alertType);
                break;
            case PAY_LATER_IN_USE_RECOMMEND:
                //先用后付使用中，展示推荐商品
                initTryoutInUseView(contentView, message, renewalDataSelector);
                setTryOutDialogClickListener(dialog, message);
                // Returning here skips showCustomCountdownTimer and setLaterClick, which would
                // otherwise replace the negative button set by setTryOutDialogClickListener.
                return;
            case PAY_LATER_IN_USE_DEFAULT:
                //先用后付使用中，展示默认内容
                initTryOutInUseDefaultView(contentView, message, renewalDataSelector);
                setTryOutDialogClickListener(dialog, message);
                // Same early return as the pay-later recommend case, for the same reason.
                return;
            default:
                initDefaultView(contentView, dialog, message, renewalDataSelector);
                break;
        }
        // 显示自定义的倒计时
        showCustomCountdownTimer(message);
        // 副标题
        TextView subTitle = ViewUtils.findViewById(
                contentView, R.id.simple_dialog_subtitle, TextView.class);
        // 点击稍后提醒事件
        setLaterClick(dialog, message,
                ResUtils.getString(R.string.card_dialog_click_remind_later));
        // Runs last, so it replaces any subtitle written earlier. For product types other than 1
        // and 2, getTitle returns null and that null is what gets passed here.
        ViewUtils.setText(subTitle, //small title
                getTitle(message.getProductType(),
                        message.isExperienceCoupon(),
                        renewalDataSelector, message));
    }

    /**
     * 初始化先用后付使用中的默认视图
     *
     * @param contentView 父容器
     * @param message     使用中消息
     */
    private void initTryOutInUseDefaultView(View contentView, RenewalInUseMessage message, RenewalInUseDataSelector renewalDataSelector) {
        // When a coupon exists, the coupon card replaces the main text, and the list title goes to
        // the subtitle inside initDisCountCouponView.
        if (message == null) {
            Logger.w(TAG, "initTryOutInUseDefaultView, message is null");
            return;
        }
        TextView listTitle = ViewUtils.findViewById(contentView, R.id.simple_dialog_subtitle, TextView.class);
        String alertListTitle = parseLangStr(renewalDataSelector.getAlertListTitle());
        //有优惠券返回
        if (initDisCountCouponView(contentView, message, alertListTitle)) {
            Logger.d(TAG, "discountCoupon display");
            return;
        }
        // Reached only without a coupon, so the plain main message is shown in place of the coupon
        // card.
        TextView tvMainMsg = ViewUtils.findViewById(contentView, R.id.recommend_main_msg, TextView.class);
        ViewUtils.setText(tvMainMsg, parseLangStr(renewalDataSelector.getAlertMainMsg()));
        // The subtitle gets the same localized list title in both branches of this method.
        ViewUtils.setText(listTitle, alertListTitle);
        ViewUtils.setText(listTitle, parseLangStr(renewalDataSelector.getAlertListTitle()));
    }

    /**
     * 初始化先用后付使用中的推荐视图
     *
     * @param contentView 父容器
     * @param message     使用中消息
     */
    private void initTryoutInUseView(View contentView, RenewalInUseMessage message, RenewalInUseDataSelector renewalDataSelector) {
        if (message == null) {
            Logger.w(TAG, "initTryoutInUseView, message is null");
            return;
        }
        // The list title is computed before the coupon check so the coupon view can write it into
        // the subtitle.
        String alertListTitle = parseLangStr(renewalDataSelector.getAlertListTitle());
        //有优惠券返回
        if (initDisCountCouponView(contentView, message, alertListTitle)) {
            Logger.d(TAG, "discountCoupon display");
            return;
        }
        //只展示第一个推荐商品
        //获取消息中的推荐商品信息
        List<AvailableServiceData> recommendProducts = message.getRecommendProducts();

        // An empty list or a missing product leaves the layout as inflated. The positive button is
        // still configured afterwards by setTryOutDialogClickListener.
        if (ArrayUtils.isEmpty(recommendProducts)) {
            Logger.w(TAG, "recommend products list is null");
            return;
        }

        // Only the first recommended product is shown, matching what the click handler later
        // writes into ClickData.
        AvailableServiceData availableServiceData = recommendProducts.get(0);
        if (availableServiceData == null) {
            Logger.w(TAG, "recommend products is null");
            return;
        }

        Product recommendProduct = availableServiceData.getProduct();
        String lable = availableServiceData.getLable();

        if (recommendProduct == null) {
            Logger.w(TAG, "product products is null");
            return;
        }
        // A product without a name cannot fill the detail row, so only its label appears as the
        // main message.
        if (StringUtils.isEmpty(recommendProduct.getName())) {
            initTryOutInUseRecommendViewNoName(contentView, lable, renewalDataSelector);
        } else {
            initTryOutInUseRecommendView(contentView, recommendProduct, lable, renewalDataSelector);
        }
    }

    /**
     * 推荐商品无名称时，主描述展示推荐词语
     *
     * @param contentView 界面局部元素
     * @param lable       推荐词语
     */
    private void initTryOutInUseRecommendViewNoName(View contentView, String lable, RenewalInUseDataSelector renewalDataSelector) {
        //主题描述
        TextView tvMainMsg = ViewUtils.findViewById(contentView, R.id.recommend_main_msg, TextView.class);
        // The detail layout stays hidden here. Only the main message and the subtitle are filled.
        TextView listTitle = ViewUtils.findViewById(contentView, R.id.simple_dialog_subtitle, TextView.class);
        ViewUtils.setText(listTitle, parseLangStr(renewalDataSelector.getAlertListTitle()));
        ViewUtils.setText(tvMainMsg, lable);
    }

    /**
     * 展示推荐商品的名称和价格
     *
     * @param contentView   界面局部元素
     * @param recommendProduct  商品信息
     * @param lable         商品描述
     */
    private void initTryOutInUseRecommendView(View contentView, Product recommendProduct, String lable, RenewalInUseDataSelector renewalDataSelector) {
        // Hides the main message and shows the detail row with name and prices. This differs from
        // initRecommendView in one way: the discount layout needs both a discount and a non-empty
        // label.
        Logger.i(TAG, "initTryOutInUseRecommendView");
        //主题描述
        TextView tvMainMsg = ViewUtils.findViewById(contentView, R.id.recommend_main_msg, TextView.class);
        ViewUtils.setViewVisibility(tvMainMsg, View.GONE);
        //推荐布局元素
        LinearLayout recommendLayoutPart = ViewUtils.findViewById(contentView, R.id.recommend_detail_layout_part, LinearLayout.class);
        ViewUtils.setViewVisibility(recommendLayoutPart, View.VISIBLE);
        // Read before the price views are looked up. It decides below whether one price or two are
        // shown.
        ProductDiscount discount = recommendProduct.getProductDiscount();
        //商品描述
        TextView productDesc = ViewUtils.findViewById(contentView, R.id.product_desc, TextView.class);
        //商品名称
        TextView orderTitle = ViewUtils.findViewById(contentView, R.id.tv_order_title, TextView.class);
        //现价
        TextView priceCurrent = ViewUtils.findViewById(contentView, R.id.price_current, TextView.class);
        //原价
        TextView priceOrigin = ViewUtils.findViewById(contentView, R.id.price_origin, TextView.class);
        ViewUtils.setText(orderTitle, recommendProduct.getName());
        TextView listTitle = ViewUtils.findViewById(contentView, R.id.simple_dialog_subtitle, TextView.class);
        ViewUtils.setText(listTitle, parseLangStr(renewalDataSelector.getAlertListTitle()));
        //有折扣
        if (discount != null && !StringUtils.isEmpty(lable)) {
            Logger.d(TAG, "recommend product has discount info");
            ViewUtils.setText(productDesc, lable);
            String discountPriceString = CurrencyUtils.getCurrencySymbol(recommendProduct.getCurrency())
                    + CurrencyUtils.intToStringUtils(discount.getDiscountPrice());
            String originPriceString = CurrencyUtils.getCurrencySymbol(recommendProduct.getCurrency())
                    + CurrencyUtils.intToStringUtils(discount.getPrice());
            ViewUtils.setText(priceCurrent, discountPriceString);
            ViewUtils.setText(priceOrigin, originPriceString);
            initOriginPriceView(priceOrigin);
        } else {
            Logger.d(TAG, "discount is null");
            // Without a usable discount, or without a label, the product's own price is shown. The
            // description and origin price views are then hidden instead of being left with layout
            // defaults.
            String discountPriceLast = CurrencyUtils.getCurrencySymbol(recommendProduct.getCurrency())
                    + CurrencyUtils.intToStringUtils(recommendProduct.getPrice());
            ViewUtils.setText(priceCurrent, discountPriceLast);
            ViewUtils.setViewVisibility(productDesc, View.GONE);
            ViewUtils.setViewVisibility(priceOrigin, View.GONE);
        }
    }

    /**
     * 设置左右两个按钮的点击事件
     *
     * @param dialog  表示show的dialog
     * @param message 表示存储message的数据结构
     */
    private void setTryOutDialogClickListener(SimpleCardDialog dialog, RenewalInUseMessage message) {
        // Used only by the pay-later branches. The negative button becomes the localized "more"
        // button, which reports action 0, and the positive button depends on hasDiscountCoupon set
        // earlier by the content builder.
        if (dialog == null) {
            Logger.w(TAG, "failed to setTryOutDialogClickListener, dialog is null");
            return;
        }
        if (message == null) {
            Logger.w(TAG, "purchase click, message is null");
            return;
        }
        // Overrides the negative button; initView skips setLaterClick in these branches, so this
        // text stays.
        dialog.setNegative(parseLangStr(message.getRenewalInUseDataSelector().getAlertMoreBtn()));
        dialog.setNegativeTextColor(ResUtils.getColor(R.color.h_emuiColor2));
        // 设置左侧按钮点击事件
        dialog.onNegativeClick(new BaseDialog.OnAction() {
            @Override
            public boolean call() {
                RenewalInUseDialog.this.onAction(0, message);
                return super.call();
            }
        });
        //仅先用后付类型消息会调用该方法
        if (hasDiscountCoupon) {
            Logger.d(TAG, "hasDiscountCoupon: set positive click");
            setDiscountPositiveClick(dialog, message);
        } else {
            dialog.setPositive(parseLangStr(message.getRenewalInUseDataSelector().getAlertConfirmBtn()));
            dialog.setPositiveTextColor(ResUtils.getColor(R.color.h_emuiColor2));
            // 设置 提交消息按钮 的点击事件
            dialog.onPositiveClick(new BaseDialog.OnAction() {
                @Override
                public boolean call() {
                    // 获取消息中的推荐商品信息
                    List<AvailableServiceData> recommendProducts = message.getRecommendProducts();
                    // The product is re-read from the message at click time. An empty list or a
                    // null first entry returns false without calling onAction.
                    if (ArrayUtils.isEmpty(recommendProducts)) {
                        Logger.w(TAG, "recommend products list is null");
                        return false;
                    }
                    AvailableServiceData availableServiceData = recommendProducts.get(0);
                    if (availableServiceData == null) {
                        Logger.w(TAG, "recommend products is null");
                        return false;
                    }
                    Product recommendProduct = availableServiceData.getProduct();
                    // 获取消息中的ClickData商品信息
                    RenewalInUseMessage.ClickData clickData = message.getClickData();
                    //默认类型的type值为68，其他为64
                    if (RenewalInUseMessage.AlertType.PAY_LATER_IN_USE_DEFAULT.equals(message.getAlertType())) {
                        // PAY_LATER_IN_USE_DEFAULT reports type 68, while
                        // PAY_LATER_IN_USE_RECOMMEND reports type 64. This matches the split used
                        // by setEmphasize and setRecommendEmphasize.
                        clickData.setType(68);
                    } else {
                        clickData.setType(64);
                    }
                    // Both pay-later types use channel "002008", the same value
                    // setRecommendEmphasize uses for NORMAL_RECOMMEND.
                    clickData.setChannel("002008");
                    clickData.setAvailableData(availableServiceData);
                    // 将商品信息写入到clickData
                    if (recommendProduct != null) {
                        // Product id and campaign id are set only when present. Otherwise any
                        // values already in ClickData are left as they were.
                        clickData.setProductId(recommendProduct.getPid());
                        Logger.d(TAG, "pid: " + recommendProduct.getPid());
                        ProductDiscount discount = recommendProduct.getProductDiscount();
                        if (discount != null) {
                            clickData.setCampaignId(discount.getCampaignId());
                        }
                    }
                    // 自动开通购买的服务
                    clickData.setNeedStart(1);
                    // 返回商品列表
                    clickData.setBackToProducList(1);
                    // Action 1 makes onAction start the UI with message.toIntent(), after all
                    // ClickData fields above have been written.
                    RenewalInUseDialog.this.onAction(1, message);
                    return super.call();
                }
            });
        }
    }

    /**
     * 展示推荐商品
     *
     * @param contentView   界面局部元素
     * @param message       消息
     * @param alertType     消息类型
     */
    private void initRecommendView(View contentView, SimpleCardDialog dialog, RenewalInUseMessage message, RenewalInUseDataSelector renewalDataSelector,
                                   RenewalInUseMessage.AlertType alertType) {
        // Serves TRIAL_RECOMMEND and NORMAL_RECOMMEND. With a coupon, the coupon button replaces
        // the buy button. An empty list, a null first entry or a null product returns before
        // setRecommendEmphasize, so no positive button is set here.
        if (message == null) {
            Logger.w(TAG, "initRecommendView, message is null");
            return;
        }
        // Passing null keeps the subtitle untouched here, because initView writes it afterwards
        // from getTitle.
        if (initDisCountCouponView(contentView, message, null)) {
            Logger.d(TAG, "discountCoupon display");
            setDiscountPositiveClick(dialog, message);
            return;
        }
        // 获取消息中的可购买商品信息
        List<AvailableServiceData> availableServiceDates = message.getRecommendProducts();
        if (ArrayUtils.isEmpty(availableServiceDates)) {
            return;
        }
        // 目前只支持展示一个可用商品
        AvailableServiceData availableServiceData = availableServiceDates.get(0);
        // Guards the first entry before its label and product are read.
        if (availableServiceData == null) {
            return;
        }
        String lable = availableServiceData.getLable();
        Product product = availableServiceData.getProduct();
        if (product == null) {
            Logger.w(TAG, "initItemText product is null");
            return;
        }

        //主题描述
        TextView tvMainMsg = ViewUtils.findViewById(contentView, R.id.recommend_main_msg, TextView.class);
        // Hides the main message so the detail row with name and prices takes its place.
        ViewUtils.setViewVisibility(tvMainMsg, View.GONE);
        //推荐布局元素
        LinearLayout recommendLayoutPart = ViewUtils.findViewById(contentView, R.id.recommend_detail_layout_part, LinearLayout.class);
        ViewUtils.setViewVisibility(recommendLayoutPart, View.VISIBLE);
        //商品描述
        TextView productDesc = ViewUtils.findViewById(contentView, R.id.product_desc, TextView.class);
        //商品名称
        TextView orderTitle = ViewUtils.findViewById(contentView, R.id.tv_order_title, TextView.class);
        //现价
        TextView priceCurrent = ViewUtils.findViewById(contentView, R.id.price_current, TextView.class);
        //原价
        TextView priceOrigin = ViewUtils.findViewById(contentView, R.id.price_origin, TextView.class);
        ViewUtils.setText(orderTitle, product.getName());

        // 无折扣时只展示商品价格，有折扣时展示折扣价和原价
        ProductDiscount discount = product.getProductDiscount();
        // Without a discount, only the product price is shown. For example, a currency symbol
        // followed by the intToStringUtils text of getPrice().
        if (discount == null) {
            String discountPriceLast = CurrencyUtils.getCurrencySymbol(product.getCurrency())
                    + CurrencyUtils.intToStringUtils(product.getPrice());
            ViewUtils.setText(priceCurrent, discountPriceLast);
            ViewUtils.setViewVisibility(productDesc, View.GONE);
            ViewUtils.setViewVisibility(priceOrigin, View.GONE);
        } else {
            // With a discount, the label is shown even if it is empty; there is no label check
            // here, unlike the pay-later version. The current price is the discount price and the
            // origin price is the discount's own price.
            ViewUtils.setText(productDesc, lable);
            String discountPriceString = CurrencyUtils.getCurrencySymbol(product.getCurrency())
                    + CurrencyUtils.intToStringUtils(discount.getDiscountPrice());
            String originPriceString = CurrencyUtils.getCurrencySymbol(product.getCurrency())
                    + CurrencyUtils.intToStringUtils(discount.getPrice());
            ViewUtils.setText(priceCurrent, discountPriceString);
            ViewUtils.setText(priceOrigin, originPriceString);
            initOriginPriceView(priceOrigin);
        }
        // Runs only after a product was shown, so the buy button always refers to this same first
        // entry.
        setRecommendEmphasize(dialog, message, alertType, availableServiceData);
    }

    /**
     * 获取message的子消息标题
     *
     * @param productType      产品类型  1-流量 2-时长
     * @param isTrialCoupon    是否是体验券商品
     * @return 子标题，其他产品类型返回 null
     */
    private String getTitle(int productType, boolean isTrialCoupon, RenewalInUseDataSelector renewalDataSelector, RenewalInUseMessage message) {
        // Picks a localized template by product type and coupon kind, then passes it with the
        // converted amount to StringUtils.format. Types other than 1 and 2 give null.
        Logger.i(TAG, "getTitle productType = " + productType
                + "isTrialCoupon = " + isTrialCoupon);
        // Type 1 uses the traffic amount; type 2 uses the time amount.
        if(productType == 1){//流量
            // 流量按1024换算
            int originFlux = (int)message.getRebuyTraffic() / 1024;
            if(isTrialCoupon){//体验券
                // Experience-coupon products get their own traffic template; the amount is the
                // same.
                return StringUtils.format("", parseLangStr(renewalDataSelector.getRenewalTrailCouponInUseFlux()), originFlux);
            }else {//非体验券
                return StringUtils.format("", parseLangStr(renewalDataSelector.getRenewalInUseFlux()), originFlux);
            }
        } else if(productType == 2){//时长
            // Integer division by 60 that drops the remainder. For example, 7200 gives 120, and 90
            // gives 1.
            int originTime = (int)message.getRebuyTime() / 60;
            if(isTrialCoupon){//体验券
                return StringUtils.format("", parseLangStr(renewalDataSelector.getRenewalTrailCouponInUseTime()), originTime);
            }else {//非体验券
                return StringUtils.format("", parseLangStr(renewalDataSelector.getRenewalInUseTime()), originTime);
            }
        }
        //错误类型返回 null
        return null;
    }

    /**
     * Every handler in this class routes through here. Type 0 comes from the negative "more"
     * button, type 1 from purchase or service buttons, and type 2 from the recommend buy button.
     */
    @Override
    protected void onAction(int type, RenewalInUseMessage message) {
        Logger.i(TAG, "onAction type:" + type);
        if (message == null) {
            Logger.e(TAG, "onAction message is null");
            return;
        }
        // The message's mcc is copied into ClickData on every action, so the intent built below
        // carries it.
        message.getClickData().setMcc(message.getMcc());
        // Only types 1 and 2 open the UI. Type 0 just reaches the base handler.
        if (type == 1 || type == 2) {
            NotifyUtils.startActivityToUi(message.toIntent());
        }
        // The base handler runs for every non-null message, after any UI start.
        super.onAction(type, message);
    }

    /**
     * 展示可用服务商品
     *
     * @param contentView 缓存父视图
     * @param message     缓存消息内容
     */
    private void initCustomListView(View contentView, RenewalInUseMessage message, List<AvailableServiceData> availableServiceDatas) {
        // The coupon check reads the recommended-products list, while the displayed entry comes
        // from the availableServiceDatas argument, which initView fills with
        // getAvailableServices().
        if (message == null) {
            Logger.w(TAG, "initCustomListView message is null");
            return;
        }
        // With a coupon, ClickData is not filled here, and setPositive then installs the coupon
        // button instead.
        if (initDisCountCouponView(contentView, message, null)) {
            Logger.d(TAG, "discountCoupon display");
            return;
        }
        // An empty list leaves ClickData without ids, even though setPositive still sets a click
        // that reports type 60.
        if (ArrayUtils.isEmpty(availableServiceDatas)) {
            Logger.w(TAG, "availableServiceDatas message is null");
            return;
        }
        // Only the first available service is shown and recorded.
        AvailableServiceData serviceData = availableServiceDatas.get(0);
        if (serviceData == null) {
            Logger.w(TAG, "availableServiceDatas message is null");
            return;
        }
        //获取 标题 控件
        TextView mainMsg = ViewUtils.findViewById(contentView, R.id.recommend_main_msg, TextView.class);
        //将可用商品名称添加至控件中
        ViewUtils.setText(mainMsg, serviceData.getName());
        // 获取消息中的clickdata 商品信息
        RenewalInUseMessage.ClickData clickData = message.getClickData();

        //添加可用商品的id至clickData中
        if (serviceData.getType() == 2) {
            // Entries of type 2 store their id as a coupon id; any other type stores it as an
            // order id. The product id and entry are recorded in both cases.
            clickData.setCouponId(serviceData.getId());
        } else {
            // 将可用商品id写入到clickData中
            clickData.setOrderId(serviceData.getId());
        }
        //获取商品id保存在消息的productId中
        clickData.setProductId(serviceData.getPid());
        // The whole entry is attached so onAction's intent can carry it alongside the ids.
        clickData.setAvailableData(serviceData);
    }

    /**
     * 设置提交消息按钮 的点击事件
     *
     * @param dialog  表示show的dialog
     * @param message 表示存储message的数据结构
     * @param text    按钮文字
     */
    private void setPositive(SimpleCardDialog dialog, RenewalInUseMessage message, String text) {
        // Used only for TRIAL_AVAILABLE_SERVICE. It relies on initCustomListView having already
        // set hasDiscountCoupon and ClickData.
        if (dialog == null) {
            Logger.e(TAG, "setPositive dialog is null");
            return;
        }
        // A coupon replaces the service button entirely, and the text argument is then unused.
        if (hasDiscountCoupon) {
            setDiscountPositiveClick(dialog, message);
            return;
        }
        dialog.setPositive(text);
        dialog.setPositiveTextColor(ResUtils.getColor(R.color.h_emuiColor2));

        // 设置 提交消息按钮 的点击事件
        dialog.onPositiveClick(new BaseDialog.OnAction() {
            @Override
            public boolean call() {
                // 将ClickData初始化到消息中
                message.getClickData().setType(60);
                // Type 60 is set just before action 1, so the UI opens with the service ids that
                // initCustomListView stored.
                RenewalInUseDialog.this.onAction(1, message);
                return super.call();
            }
        });
    }

    /**
     * 初始化默认视图
     *
     * @param contentView         弹窗布局
     * @param dialog              表示show的dialog
     * @param message             表示存储message的数据结构
     * @param renewalDataSelector 多语言文案
     */
    private void initDefaultView(View contentView, SimpleCardDialog dialog, RenewalInUseMessage message, RenewalInUseDataSelector renewalDataSelector) {
        // Covers every alert type not handled explicitly. It shows the localized main message and
        // a purchase button, unless a coupon takes over.
        if (message == null) {
            Logger.w(TAG, "initDefaultView, message is null");
            return;
        }
        //有优惠券返回
        if (initDisCountCouponView(contentView, message, null)) {
            // The coupon button is installed here, so setEmphasize is skipped for the coupon case.
            Logger.d(TAG, "discountCoupon display");
            setDiscountPositiveClick(dialog, message);
            return;
        }
        //主描述
        TextView mainMsg = ViewUtils.findViewById(contentView, R.id.recommend_main_msg, TextView.class);
        // The default layout keeps the detail row hidden and shows only the localized main
        // message.
        ViewUtils.setText(mainMsg, parseLangStr(renewalDataSelector.getAlertMainMsg()));
        // The button text is the localized confirm text from the same selector.
        setEmphasize(dialog, message, parseLangStr(renewalDataSelector.getAlertConfirmBtn()));
    }

    /**
     * 设置购买按钮重点强调事件
     *
     * @param dialog  表示show的dialog
     * @param message 表示存储message的数据结构
     * @param text    按钮文字
     */
    private void setEmphasize(SimpleCardDialog dialog, RenewalInUseMessage message, String text) {
        // Sets a purchase button that reports type 68 with action 1. Product ids are not written
        // into ClickData here.
        if (dialog == null) {
            Logger.e(TAG, "setEmphasize dialog is null");
            return;
        }
        // Replaces any positive text and handler set earlier on this dialog.
        dialog.setPositive(text);
        dialog.setPositiveTextColor(ResUtils.getColor(R.color.h_emuiColor2));
        // 设置突出显示按钮点击事件
        dialog.onPositiveClick(new BaseDialog.OnAction() {
            @Override
            public boolean call() {
                Logger.i(TAG, "setEmphasize ClickData type is = 68");
                // 将clickdata信息初始化到消息内容中
                message.getClickData().setType(68);
                // Action 1 starts the UI through onAction after the type is set.
                RenewalInUseDialog.this.onAction(1, message);
                return super.call();
            }
        });
    }

    /**
     * Installs the "buy/update" button for recommend alerts. At click time it records the product
     * id, the entry, the channel and any campaign id, then reports type 64 with action 2, which
     * also starts the UI in onAction.
     */
    private void setRecommendEmphasize(SimpleCardDialog dialog, RenewalInUseMessage message, RenewalInUseMessage.AlertType alertType, AvailableServiceData availableServiceData) {
        if (dialog == null) {
            Logger.e(TAG, "setEmphasize dialog is null");
            return;
        }
        //购买按钮
        dialog.setPositive(ResUtils.getString(R.string.recommend_dlg_buy_update));
        dialog.setPositiveTextColor(ResUtils.getColor(R.color.h_emuiColor2));
        // 设置突出显示按钮点击事件
        dialog.onPositiveClick(new BaseDialog.OnAction() {
            @Override
            public boolean call() {
                //clickData
                RenewalInUseMessage.ClickData clickData = message.getClickData();
                // The captured entry is used, not a fresh read of the message, so the click
                // matches what initRecommendView displayed.
                clickData.setProductId(availableServiceData.getPid());
                clickData.setAvailableData(availableServiceData);
                // 添加渠道信息
                if (alertType == RenewalInUseMessage.AlertType.TRIAL_RECOMMEND) {
                    // TRIAL_RECOMMEND gets "002007" and NORMAL_RECOMMEND gets "002008". Any other
                    // type leaves the channel unchanged.
                    clickData.setChannel("002007");//渠道
                } else if (alertType == RenewalInUseMessage.AlertType.NORMAL_RECOMMEND) {
                    clickData.setChannel("002008");//渠道
                }
                // 获取消息中的推荐商品信息
                Product recommendProduct = availableServiceData.getProduct();
                if (recommendProduct != null) {
                    ProductDiscount discount = recommendProduct.getProductDiscount();
                    if (discount != null) {
                        clickData.setCampaignId(discount.getCampaignId());
                        Logger.d(TAG, "CampaignId: " + discount.getCampaignId());
                    }
                }
                // Type 64 is shared with the pay-later recommend path.
                clickData.setType(64);
                // Action 2 also opens the UI in onAction, just as action 1 does.
                RenewalInUseDialog.this.onAction(2, message);
                return super.call();
            }
        });
    }

    /**
     * 初始化优惠券控件
     *
     * @param contentView   弹窗布局
     * @param message       消息
     * @param listTitle     标题
     * @return 是否有优惠券：false 表示没有
     */
    private boolean initDisCountCouponView(View contentView, @NonNull RenewalInUseMessage message, String listTitle) {
        // Returns true only when the first recommended product has a coupon. In that case it shows
        // the coupon card and writes listTitle into the subtitle when listTitle is non-empty.
        List<AvailableServiceData> availableServiceDates = message.getRecommendProducts();
        // On an empty list this returns before touching hasDiscountCoupon, so the field keeps its
        // previous value, which starts as false.
        if (ArrayUtils.isEmpty(availableServiceDates)) {
            Logger.d(TAG, "availableServiceDates is null");
            return false;
        }
        // 目前只支持展示一个可用商品
        AvailableServiceData serviceData = availableServiceDates.get(0);
        // Later button setup reads this shared flag, so the flag must be set before any button
        // methods run.
        hasDiscountCoupon = serviceData.isHasDiscountCoupon();
        Logger.i(TAG, "hasDiscountCoupon: " + hasDiscountCoupon);
        // Returns false and leaves discountCouponInfo unchanged when the product has no coupon.
        if (!hasDiscountCoupon) {
            Logger.d(TAG, "hasDiscountCoupon: " + hasDiscountCoupon);
            return hasDiscountCoupon;
        }
        // Stored on the instance so the coupon button's click handler can read it later.
        this.discountCouponInfo = serviceData.getDiscountCouponInfo();
        View discountCoupon = ViewUtils.findViewById(contentView, R.id.recommend_discount_coupon_part, View.class);
        View recommendDetailLayout = ViewUtils.findViewById(contentView, R.id.simple_recommend_layout_part, View.class);
        //显示优惠券
        ViewUtils.setVisibility(discountCoupon, recommendDetailLayout);
        EmuiTextView couponContent = ViewUtils.findViewById(discountCoupon, R.id.coupon_content, EmuiTextView.class);
        EmuiTextView couponFee = ViewUtils.findViewById(discountCoupon, R.id.coupon_fee, EmuiTextView.class);
        EmuiTextView couponDate = ViewUtils.findViewById(discountCoupon, R.id.coupon_date, EmuiTextView.class);
        View dividier = ViewUtils.findViewById(discountCoupon, R.id.divider2, EmuiTextView.class);
        EmuiButton btnObtainCoupon = ViewUtils.findViewById(discountCoupon, R.id.obtain_coupon, EmuiButton.class);
        // The obtain button inside the coupon card is always hidden; the dialog's positive button
        // takes its role.
        ViewUtils.setViewVisibility(btnObtainCoupon, View.GONE);
        //标题
        if (!StringUtils.isEmpty(listTitle)) {
            TextView subTitle = ViewUtils.findViewById(contentView, R.id.simple_dialog_subtitle, TextView.class);
            ViewUtils.setText(subTitle, listTitle);
        }
        boolean isEmptyCoupon;
        // A null coupon counts as empty, just like one whose isEmpty() is true.
        if (this.discountCouponInfo == null) {
            Logger.d(TAG, "discountCouponInfo is null");
            isEmptyCoupon = true;
        } else {
            isEmptyCoupon = this.discountCouponInfo.isEmpty();
        }
        // Divider, fee and date are hidden together for an empty coupon and shown together
        // otherwise.
        ViewUtils.setViewVisibility(dividier, isEmptyCoupon ? View.GONE : View.VISIBLE);
        ViewUtils.setViewVisibility(couponFee, isEmptyCoupon ? View.GONE : View.VISIBLE);
        ViewUtils.setViewVisibility(couponDate, isEmptyCoupon ? View.GONE : View.VISIBLE);
        // An empty coupon still returns true, showing the default coupon text centred in a
        // secondary colour, so the coupon button is still used.
        if (isEmptyCoupon) {
            Logger.d(TAG, "discountCouponInfo is empty");
            ViewUtils.setTextColor(couponContent, ResUtils.getColor(R.color.emui_color_9));
            ViewUtils.setGravity(couponContent, Gravity.CENTER);
            ViewUtils.setText(couponContent, ResUtils.getString(R.string.discount_coupon_default));
            return true;
        }
        // For a real coupon, the name is start-aligned in the primary text colour, with the date
        // shown beside it.
        String couponDateInfo = this.discountCouponInfo.getCouponDate();
        ViewUtils.setText(couponContent, this.discountCouponInfo.getCouponName());
        ViewUtils.setGravity(couponContent, Gravity.START);
        ViewUtils.setTextColor(couponContent, ResUtils.getColor(R.color.emui_color_text_primary));
        ViewUtils.setText(couponDate, couponDateInfo);
        // Integer division by 100 that drops the remainder. For example, a fee of 1250 gives 12,
        // and 99 gives 0.
        int intPrice = this.discountCouponInfo.getFee() / 100;
        String discountPriceString = CurrencyUtils.getCurrencySymbol(this.discountCouponInfo.getCurrency())
                + intPrice;
        SpannableString spannableCouponPrice = new SpannableString(discountPriceString);
        // Only the first character of the text shrinks to 0.53 of its size. For a one-character
        // symbol that is the whole symbol; for a longer symbol, only its first character.
        spannableCouponPrice.setSpan(new RelativeSizeSpan(0.53f), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ViewUtils.setText(couponFee, spannableCouponPrice);
        // Here hasDiscountCoupon is true, so this returns true.
        return hasDiscountCoupon;
    }

    /**
     * 有优惠券时的点击事件
     *
     * @param dialog  表示show的dialog
     * @param message 表示存储message的数据结构
     */
    private void setDiscountPositiveClick(SimpleCardDialog dialog, RenewalInUseMessage message) {
        // Installs the coupon button text and handler. It sets the negative button's colour but
        // not its text or handler.
        if (dialog == null) {
            Logger.e(TAG, "setPositive dialog is null");
            return;
        }
        // Colour is applied before the text; both only affect the positive button and the existing
        // negative button.
        dialog.setPositiveTextColor(ResUtils.getColor(R.color.h_emuiColor2));
        Logger.d(TAG, "hasDiscountCoupon: set click event");
        dialog.setPositive(ResUtils.getString(R.string.discount_coupon_btn_content));
        dialog.setNegativeTextColor(ResUtils.getColor(R.color.h_emuiColor2));

        // 设置 提交消息按钮 的点击事件
        dialog.onPositiveClick(new BaseDialog.OnAction() {
            @Override
            public boolean call() {
                // Reads discountCouponInfo when the click happens, so it uses the coupon from the
                // most recent initDisCountCouponView call, which may be null. It passes -1 as the
                // last argument.
                TravelDialogJumpUtils.DiscountCouponJumpUtils.discountCouponObtainJumpTo(message,
                        RenewalInUseDialog.this.discountCouponInfo, -1);
                return super.call();
            }
        });
    }

}
