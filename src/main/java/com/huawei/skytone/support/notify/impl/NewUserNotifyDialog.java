/*
 * Builds and drives the new-user notification dialog. The stored JSON is restored into a
 * NewUserMessage, and buildView inflates one layout and fills one of its stubs (coupon, recommend,
 * default or try-out) according to the message's alert type. Button callbacks feed clicks back
 * into handleAction, which records click data and then either defers to the base dialog or builds
 * an intent. That intent is launched at once when VSimPackageUtils reports the package ready, and
 * otherwise only after an upgrade started through SupportInterface succeeds. buildView stores the
 * dialog and the inflated root view in fields, so every later view update, including the upgrade's
 * updating and failed states, needs buildView to have run first.
 */
package com.huawei.skytone.support.notify.impl;

import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.ability.persistance.Storable;
import com.huawei.skytone.framework.ability.persistance.json.JSONUtils;
import com.huawei.skytone.framework.extend.intent.SuperSafeIntent;
import com.huawei.skytone.framework.ui.BaseDialog;
import com.huawei.skytone.framework.utils.ResUtils;
import com.huawei.skytone.framework.utils.StringUtils;
import com.huawei.skytone.framework.utils.ThreadUtils;
import com.huawei.skytone.framework.utils.ViewUtils;
import com.huawei.skytone.support.R;
import com.huawei.skytone.support.SupportInterface;
import com.huawei.skytone.support.SupportProvider;
import com.huawei.skytone.support.data.cache.AvailableServiceData;
import com.huawei.skytone.support.data.model.CouponInfo;
import com.huawei.skytone.support.data.model.DiscountInfo;
import com.huawei.skytone.support.data.model.RecommendProduct;
import com.huawei.skytone.support.notify.NotifyManager;
import com.huawei.skytone.support.notify.base.LeaveAfterNotifyDialog;
import com.huawei.skytone.support.notify.message.NewUserDataSelector;
import com.huawei.skytone.support.notify.message.NewUserMessage;
import com.huawei.skytone.support.utils.CurrencyUtils;
import com.huawei.skytone.support.utils.notify.NotifyUtils;
import com.huawei.skytone.support.utils.privacy.VSimPackageUtils;
import com.huawei.skytone.widget.dialog.CardViewDialog;

/**
 * @Description : 新用户弹窗
 */
public class NewUserNotifyDialog extends LeaveAfterNotifyDialog {

    private static final String TAG = "NewUserNotifyDialog";

    /**
     * Dialog handed to buildView; it is null until then, and while it is null the confirm setter
     * and the upgrade-state methods skip every dialog change.
     */
    private CardViewDialog dialog;
    /**
     * Layout inflated by buildView; the upgrade-state methods look up their views in it, so they
     * only work after buildView has run.
     */
    private View rootView;

    @Override
    public Storable createMessage(String json) {
        return restoreMessage(json);
    }

    @Override
    public View createView(CardViewDialog dialog, Storable message) {
        // The cast assumes the message came from createMessage; any other Storable type throws
        // ClassCastException here, and so does the cast in onAction.
        return buildView(dialog, (NewUserMessage) message);
    }

    @Override
    public void onAction(int action, Storable message) {
        handleAction(action, (NewUserMessage) message);
    }

    public NewUserNotifyDialog() {
        super(200);
    }

    /**
     * The dialog is stored before initView runs because initView's title and button setters read
     * the field rather than the parameter.
     */
    protected View buildView(CardViewDialog dialog, NewUserMessage message) {
        Logger.info(TAG, "onCreate");
        // set Dialog
        this.dialog = dialog;

        // inflate view
        rootView = ViewUtils.inflate(R.layout.dialog_new_user_notify);

        initView(rootView, message);
        return rootView;
    }

    private void initView(View rootView, NewUserMessage message) {
        // A null message leaves the freshly inflated layout unfilled, with no stub shown and no
        // buttons wired.
        if (message == null) {
            Logger.error(TAG, "initView message null.");
            return;
        }

        setDialogTitle(this.dialog, message.getMcc());
        NewUserDataSelector selector = message.getSelector();
        // Each case reveals one view stub and wires its buttons. Every case except TRYOUT, an
        // unmatched type included, then reaches the shared subtitle and confirm-button setup after
        // the switch.
        switch (message.getAlertType()) {
            // For trial coupons the description shown is the selector's default coupon name, not
            // the service data's name; initCouponView chooses between them by the type argument.
            case TRAIL_COUPON:
                // coupon visible and show coupon layout
                ViewUtils.showLayout(R.id.coupon_view_stub, R.id.coupon_view, rootView);
                // init view
                initCouponView(rootView, message.getAvailableServiceData(), NewUserMessage.AlertType.TRAIL_COUPON,
                        parseLangStr(selector.getCouponNameDefault()));
                setNegativeButton(this.dialog, message);
                break;

            // Gift coupons pass a null override, so initCouponView shows the coupon name from the
            // service data.
            case MARKETING_GIFT_COUPON:
            case PHONE_GIFT_COUPON:
                // coupon visible and show coupon layout
                ViewUtils.showLayout(R.id.coupon_view_stub, R.id.coupon_view, rootView);
                // init view
                initCouponView(rootView, message.getAvailableServiceData(), message.getAlertType(), null);
                setNegativeButton(this.dialog, message);
                break;

            case RECOMMEND_PRODUCT:
                ViewUtils.showLayout(R.id.recommend_view_stub, R.id.recommend_view, rootView);
                String mainTxt = parseLangStr(selector.getAlertMainMsg());
                initRecommendView(rootView, mainTxt, message);
                // The recommend card gets a close button, where the other types get a negative
                // button.
                setCloseButton(this.dialog, message);
                break;

            case DEFAULT:
                ViewUtils.showLayout(R.id.default_view_stub, R.id.default_view, rootView);
                setNegativeButton(this.dialog, message);
                break;

            // TRYOUT returns instead of breaking because both of initProductView's layouts set
            // their own subtitle. It also adds a positive button that reaches handleAction with
            // action 0.
            case TRYOUT:
                initProductView(rootView, message);
                setConfirmButton(message, parseLangStr(selector.getAlertConfirmBtn()));
                setPositiveButton(this.dialog, message);
                return;
            default:
                break;
        }

        // set title
        setSubTitle(rootView, parseLangStr(selector.getSubTitleText()));

        // set confirm
        setConfirmButton(message, parseLangStr(selector.getAlertConfirmBtn()));
    }

    /**
     * Shared click handler for the base onAction, the confirm button (action 1) and the positive
     * button (action 0). Inside this class only 0 and 1 are passed, so any other value, such as -2
     * or -3, reaches it only through onAction.
     */
    protected void handleAction(int action, NewUserMessage message) {
        Logger.info(TAG, "onAction type:" + action);

        if (message == null) {
            Logger.error(TAG, "onAction message is null");
            return;
        }

        // 用户查看新用户推荐通知
        if (message.getAlertType() == NewUserMessage.AlertType.RECOMMEND_PRODUCT
                && (action == 0 || action == -3 || action == -2)) {
            // For the recommend card, actions 0, -2 and -3 also post a system notification; the
            // dispatch below still runs afterwards.
            NotifyManager.RecommendNewUserNotify.showNotification(message);
            Logger.debug(TAG, "NewUserRecommendNotification is show");
        }

        // set action type
        NewUserMessage.ClickData clickData = message.getClickData();
        // These two fields are written on every action. For confirm clicks this happens after
        // putClickData has already filled in the IDs.
        clickData.setMcc(message.getMcc());
        clickData.setActionType(Integer.toString(0));

        // Action 1 launches the message's own intent, and action 0 on a TRYOUT card launches the
        // try-out view intent. Everything else goes straight to the base dialog without any jump.
        if (action == 1) {
            dispatchIntent(action, message, message.toIntent());
        } else if (message.getAlertType() == NewUserMessage.AlertType.TRYOUT && action == 0) {
            // The recommended product is serialized with JSONUtils and stored under the
            // "recommendproduct" key, together with the MCC.
            SuperSafeIntent intent = new SuperSafeIntent();
            intent.setAction("com.huawei.skytone.ACTION_DLG_PRESET_TRYOUT_VIEW");
            RecommendProduct recommendProduct = message.getRecommendProduct();
            String productString = JSONUtils.toJson(recommendProduct);
            intent.putString("recommendproduct", productString);
            Logger.debug(TAG, "recommendproduct: " + productString);
            intent.putString("mcc", message.getMcc());
            dispatchIntent(action, message, intent);
        } else {
            super.onAction(action, message);
        }
    }

    /**
     * The base onAction runs only when the jump actually happens. That is immediate when the
     * package is ready; on the install path it is deferred to the upgrade's success callback, and
     * it never runs if the upgrade fails.
     */
    private void dispatchIntent(int action, NewUserMessage message, SuperSafeIntent intent) {
        if (VSimPackageUtils.isPackageReady()) {
            super.onAction(action, message);

            // 直接跳转
            NotifyUtils.startActivityToUi(intent);

            // 点击跳转后，关闭通知弹窗
            dismiss();
        } else {
            // 执行升级流程，升级成功后跳转
            installUi(message, action, intent);
        }
    }

    /**
     * A new message is created, populated in place by restore, and that same instance is returned.
     */
    protected NewUserMessage restoreMessage(String json) {
        NewUserMessage message = new NewUserMessage();
        message.restore(json);
        return message;
    }

    /**
     * Chooses between two try-out layouts: an empty product name falls back to the recommend stub
     * with plain texts, while a named product gets the priced try-out stub.
     */
    private void initProductView(View rootView, NewUserMessage message) {
        RecommendProduct product = message.getRecommendProduct();
        String productName = product.getProductName();
        Logger.debug(TAG, "productName" + productName);
        if (StringUtils.isEmpty(productName)) {
            initDefaultView(rootView, message);
            Logger.debug(TAG, "initDefaultView");
        } else {
            initTryOutView(rootView, message, productName);
            Logger.debug(TAG, "initTryOutView");
        }
    }

    /**
     * Uses the recommend stub, not the default stub, and fills only the subtitle and the main text
     * from the selector.
     */
    private void initDefaultView(View view, NewUserMessage message) {
        ViewUtils.showLayout(R.id.recommend_view_stub, R.id.recommend_view, view);
        NewUserDataSelector selector = message.getSelector();
        String title = parseLangStr(selector.getSubTitleText());
        String mainTxt = parseLangStr(selector.getAlertMainMsg());
        TextView mainTxtView = ViewUtils.findView(view, R.id.main_text, TextView.class);
        TextView subTitleView = ViewUtils.findView(view, R.id.sub_title, TextView.class);
        ViewUtils.setText(subTitleView, title);
        ViewUtils.setText(mainTxtView, mainTxt);
    }

    /**
     * All four text views are first made visible and then selectively hidden below, so in the
     * no-discount case only the name and a single price remain.
     */
    private void initTryOutView(View rootView, NewUserMessage message, String productName) {
        ViewUtils.showLayout(R.id.tryout_view_stub, R.id.tryout_view, rootView);
        RecommendProduct product = message.getRecommendProduct();

        TextView discountTxt = ViewUtils.findView(rootView, R.id.discount_text, TextView.class);
        TextView originalTxt = ViewUtils.findView(rootView, R.id.original_price, TextView.class);
        TextView discountPriceTxt = ViewUtils.findView(rootView, R.id.discount_price, TextView.class);
        TextView productNameTxt = ViewUtils.findView(rootView, R.id.product_name, TextView.class);
        ViewUtils.setViewVisibility(discountTxt, View.VISIBLE);
        ViewUtils.setViewVisibility(originalTxt, View.VISIBLE);
        ViewUtils.setViewVisibility(discountPriceTxt, View.VISIBLE);
        ViewUtils.setViewVisibility(productNameTxt, View.VISIBLE);

        setSubTitle(rootView, parseLangStr(message.getSelector().getSubTitleText()));
        ViewUtils.setText(productNameTxt, productName);

        DiscountInfo discountInfo = product.getInfo();
        String discountDoc = product.getDiscountDoc();
        // The flag is true when discountDoc is empty. Either that or a missing DiscountInfo
        // selects the plain-price display.
        boolean isDiscountDocHas = StringUtils.isEmpty(discountDoc);
        if (discountInfo == null || isDiscountDocHas) {
            Logger.warn(TAG, "discount info is null or isDiscountDocHas:" + isDiscountDocHas);
            // The plain price is the product's own price, with the symbol from
            // getCurrencySymbol(null) placed in front.
            String price = CurrencyUtils.getCurrencySymbol(null) + CurrencyUtils.intToStringUtils(product.getPrice());
            ViewUtils.setText(discountPriceTxt, price);
            ViewUtils.setViewVisibility(originalTxt, View.GONE);
            ViewUtils.setViewVisibility(discountTxt, View.GONE);
            return;
        } else {
            // With a discount, the discounted price takes the main price slot. The original price
            // comes from DiscountInfo and is passed to initOriginPriceView for its styling.
            ViewUtils.setText(discountTxt, discountDoc);
            String currencySymbol = CurrencyUtils.getCurrencySymbol(null);
            String pirce = currencySymbol + CurrencyUtils.intToStringUtils(discountInfo.getPrice());
            String disPrice = currencySymbol + CurrencyUtils.intToStringUtils(discountInfo.getDiscountPrice());
            ViewUtils.setText(discountPriceTxt, disPrice);
            ViewUtils.setText(originalTxt, pirce);
            initOriginPriceView(originalTxt);
        }
    }

    /**
     * temp overrides the description only when type is TRAIL_COUPON; for any other type the
     * service data's coupon name is shown, even if temp is non-null.
     */
    private void initCouponView(View rootView, final AvailableServiceData availableServiceData,
                                NewUserMessage.AlertType type, String temp) {
        // Without service data the coupon stub stays visible with its layout defaults, and
        // coupon_value_info is not revealed.
        if (availableServiceData == null) {
            Logger.error(TAG, "initCoupon availableServiceData null.");
            return;
        }

        TextView couponDes = ViewUtils.findView(rootView, R.id.coupon_des, TextView.class);
        String des = availableServiceData.getCouponName();
        des = NewUserMessage.AlertType.TRAIL_COUPON != type ? des : temp;
        ViewUtils.setText(couponDes, des);

        // 设置面值
        TextView couponValue = ViewUtils.findView(rootView, R.id.coupon_value, TextView.class);
        // A trailing space is appended because the unit goes into a separate view next to it; for
        // example, a value of 10 becomes "10 ".
        String value = availableServiceData.getValue() + " ";
        ViewUtils.setText(couponValue, value);

        // 设置面值单位
        TextView couponCurrency = ViewUtils.findView(rootView, R.id.coupon_currency, TextView.class);
        String currency = availableServiceData.getUnit();
        ViewUtils.setText(couponCurrency, currency);

        // 显示优惠券面值信息
        View couponValueInfo = ViewUtils.findView(rootView, R.id.coupon_value_info, View.class);
        ViewUtils.setViewVisibility(couponValueInfo, View.VISIBLE);
    }

    /**
     * The main text and the discount layout are alternatives. An empty product name keeps the main
     * text with the selector message, and a named product hides it and shows the discount layout.
     */
    private void initRecommendView(View rootView, String mainTxt, NewUserMessage message) {
        RecommendProduct product = message.getRecommendProduct();
        // A null product returns before any text is set, leaving the recommend stub as inflated.
        if (product == null) {
            Logger.warn(TAG, "recommend product is null");
            return;
        }

        String productName = product.getProductName();
        TextView mainTxtView = ViewUtils.findView(rootView, R.id.main_text, TextView.class);
        if (StringUtils.isEmpty(productName)) {
            Logger.info(TAG, "recommend product name is null");
            ViewUtils.setText(mainTxtView, mainTxt);
        } else {
            DiscountInfo discountInfo = product.getInfo();
            ViewUtils.setViewVisibility(mainTxtView, View.GONE);

            LinearLayout discountLayout = ViewUtils.findView(rootView, R.id.discount_layout, LinearLayout.class);
            ViewUtils.setViewVisibility(discountLayout, View.VISIBLE);
            TextView discountTxt = ViewUtils.findView(rootView, R.id.discount_text, TextView.class);
            TextView productNameTxt = ViewUtils.findView(rootView, R.id.product_name, TextView.class);
            TextView originalTxt = ViewUtils.findView(rootView, R.id.original_price, TextView.class);
            TextView discountPriceTxt = ViewUtils.findView(rootView, R.id.discount_price, TextView.class);

            String discountDoc = product.getDiscountDoc();
            boolean isDiscountDocHas = StringUtils.isEmpty(discountDoc);
            // Same rule as initTryOutView: a missing DiscountInfo or an empty discountDoc shows
            // only the product's own price.
            if (discountInfo == null || isDiscountDocHas) {
                Logger.warn(TAG, "discount info is null or isDiscountDocHas:" + isDiscountDocHas);
                ViewUtils.setViewVisibility(discountTxt, View.GONE);
                ViewUtils.setText(productNameTxt, productName);
                ViewUtils.setViewVisibility(originalTxt, View.GONE);
                ViewUtils.setText(discountPriceTxt, CurrencyUtils.getCurrencySymbol(null) + CurrencyUtils.intToStringUtils(product.getPrice()));
            } else {
                ViewUtils.setText(discountTxt, discountDoc);
                ViewUtils.setText(productNameTxt, productName);
                ViewUtils.setText(originalTxt, CurrencyUtils.getCurrencySymbol(null) + CurrencyUtils.intToStringUtils(discountInfo.getPrice()));
                ViewUtils.setText(discountPriceTxt, CurrencyUtils.getCurrencySymbol(null) + CurrencyUtils.intToStringUtils(discountInfo.getDiscountPrice()));
                initOriginPriceView(originalTxt);
                Logger.info(TAG,"show discount layout");
            }
        }
    }

    /**
     * Sets the label and binds the confirm callback on the stored dialog. TRYOUT also gets its own
     * background and text colour, which showUpdatingUi later replaces.
     */
    private void setConfirmButton(NewUserMessage message, String text) {
        if (dialog == null) {
            Logger.error(TAG, "setConfirmClickListener dialog is null");
            return;
        }
        Logger.debug(TAG, "alertConfirmBtn: " + text);
        dialog.setButtonText(text);
        if (message.getAlertType() == NewUserMessage.AlertType.TRYOUT) {
            dialog.setButtonBackground(ResUtils.getDrawable(R.drawable.button_bg_tryout));
            dialog.setTextColor(ResUtils.getColor(R.color.text_color_tryout));
        }

        dialog.setConfirmAction(createConfirmAction(message));
    }

    /**
     * Click data is filled before handleAction(1), so the IDs are already set when handleAction
     * adds the MCC and action type and dispatches.
     */
    private BaseDialog.OnAction createConfirmAction(final NewUserMessage message) {
        return new BaseDialog.OnAction() {
            @Override
            public boolean call() {
                super.call();
                // put data
                putClickData(message);
                handleAction(1, message);
                return false;
            }
        };
    }

    /**
     * The dialog keeps its own positive label unless the message supplies non-empty text. A click
     * always calls handleAction with action 0, which for TRYOUT launches the try-out view intent.
     */
    private void setPositiveButton(CardViewDialog dialog, final NewUserMessage message) {
        if (dialog == null) {
            Logger.error(TAG, "setPositive dialog is null");
            return;
        }

        String positiveText = message.getPositiveText();
        if (!StringUtils.isEmpty(positiveText)) {
            dialog.setPositive(positiveText);
        }

        dialog.onPositiveClick(new BaseDialog.OnAction() {
            @Override
            public boolean call() {
                handleAction(0, message);
                return false;
            }
        });
    }

    /**
     * Fills the click data with IDs for the alert type, together with that type's operate type.
     * Any early return leaves the data only partly filled.
     */
    private void putClickData(NewUserMessage message) {
        if (message == null) {
            Logger.error(TAG, "putClickData message is null");
            return;
        }
        NewUserMessage.ClickData clickData = message.getClickData();
        NewUserMessage.AlertType alertType = message.getAlertType();
        if (alertType == null) {
            Logger.error(TAG, "putClickData alertType is null");
            return;
        }
        int type = alertType.getOperateType();
        Logger.info(TAG, "putClickData type is " + type);
        switch (alertType) {
            case TRAIL_COUPON:
            case PHONE_GIFT_COUPON:
            case MARKETING_GIFT_COUPON:
                putCouponClickData(message, type, clickData);
                break;
            case RECOMMEND_PRODUCT:
            case TRYOUT: {
                RecommendProduct recommendProduct = message.getRecommendProduct();
                if (recommendProduct == null) {
                    Logger.error(TAG, "putClickData recommendProduct is null");
                    return;
                }
                // The product ID, operate type and event ID are set before the discount check. A
                // product without DiscountInfo therefore still records them, but gets no campaign
                // ID and no try-out flags.
                clickData.setProductId(recommendProduct.getPid()).setOperateType(type);
                clickData.setEventId("002005");
                DiscountInfo discountInfo = recommendProduct.getInfo();
                if (discountInfo == null) {
                    Logger.warn(TAG, "discount info is null");
                    return;
                }
                clickData.setCampaignId(discountInfo.getCampaignId());
                Logger.debug(TAG, "CampaignId: " + discountInfo.getCampaignId());
                // Only TRYOUT sets the trial type and the sub type, both to 1.
                if (alertType == NewUserMessage.AlertType.TRYOUT) {
                    clickData.setTrialType(1);
                    clickData.setSubType(1);
                }
                break;
            }
            // DEFAULT records only the operate type, with no item ID.
            case DEFAULT:
                clickData.setOperateType(type);
                break;
            default:
                Logger.info(TAG, "initView do nothing.");
                break;
        }
    }

    /**
     * Both the service data and its CouponInfo must be present; if either is missing, neither the
     * coupon ID nor the operate type is set.
     */
    private void putCouponClickData(NewUserMessage message, int type, NewUserMessage.ClickData clickData) {
        AvailableServiceData couponInfo = message.getAvailableServiceData();
        if (couponInfo == null) {
            Logger.error(TAG, "couponClick availableServiceData is null");
            return;
        }
        CouponInfo info = couponInfo.getCouponInfo();
        if (info == null) {
            Logger.error(TAG, "couponClick couponInfo is null");
            return;
        }
        clickData.setCouponId(info.getCouponId()).setOperateType(type);
    }

    /**
     * Shows the updating state, sleeps 500 ms on the calling thread, then starts the upgrade. The
     * dialog stays non-cancelable until the failure state makes it cancelable again.
     */
    private void installUi(@NonNull final NewUserMessage message, final int action, final SuperSafeIntent intent) {
        Logger.info(TAG, "installUi start");

        showUpdatingUi(message);
        ThreadUtils.sleep(500L);

        SupportInterface.getInstance().startUpgrade(new SupportProvider.UpgradeResultListener() {
            @Override
            public void onFailed(int code) {
                // The failure UI changes views, so it runs directly when already on the main
                // thread and is otherwise posted to the main looper.
                if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
                    Logger.debug(TAG, "Main thread, installUi onFailed.");
                    showFailedUi();
                } else {
                    Logger.debug(TAG, "Child thread, installUi onFailed.");
                    new Handler(Looper.getMainLooper()).post(createFailedRunnable());
                }

            }

            @Override
            public void onProgress() {
                // do nothing.
            }

            @Override
            public void onSuccess() {
                Logger.info(TAG, "installUi onSuccess.");
                // After another 500 ms sleep, success repeats the ready path of dispatchIntent:
                // base onAction, then start the activity, then dismiss.
                ThreadUtils.sleep(500L);

                NewUserNotifyDialog.super.onAction(action, message);

                // 跳转到相应fragment
                NotifyUtils.startActivityToUi(intent);
                // 点击跳转后，关闭通知弹窗
                NewUserNotifyDialog.this.dismiss();
            }
        });
    }

    @NonNull
    private Runnable createFailedRunnable() {
        return new Runnable() {
            @Override
            public void run() {
                // utility thread, update ui for error
                showFailedUi();
            }
        };
    }

    /**
     * Restores the content views that showFailedUi hides. It picks the main text or the discount
     * layout by the same rule as initRecommendView, so a retry after a failure shows the card
     * again.
     */
    private void showUpdatingUi(NewUserMessage message) {
        Logger.info(TAG, "showUpdatingUi start");
        ViewUtils.setViewVisibility(ViewUtils.findView(rootView, R.id.coupon_value_info, View.class), View.VISIBLE);
        ViewUtils.setViewVisibility(ViewUtils.findView(rootView, R.id.sub_title, View.class), View.VISIBLE);

        if (message.getAlertType() != NewUserMessage.AlertType.RECOMMEND_PRODUCT) {
            ViewUtils.setViewVisibility(ViewUtils.findView(rootView, R.id.main_text, View.class), View.VISIBLE);
        } else {
            RecommendProduct product = message.getRecommendProduct();
            if (product != null) {
                if (StringUtils.isEmpty(product.getProductName())) {
                    ViewUtils.setViewVisibility(ViewUtils.findView(rootView, R.id.main_text, View.class), View.VISIBLE);
                } else {
                    ViewUtils.setViewVisibility(ViewUtils.findView(rootView, R.id.discount_layout, View.class), View.VISIBLE);
                }
            }
        }

        ViewUtils.setViewVisibility((TextView) ViewUtils.findView(rootView, R.id.upgrade_failed_text, TextView.class), View.GONE);

        if (dialog != null) {
            // TRYOUT swaps its custom button styling for the updating style, and showFailedUi does
            // not swap it back.
            if(message.getAlertType() == NewUserMessage.AlertType.TRYOUT) {
                dialog.setTextColor(ResUtils.getColor(R.color.text_color_updating));
                dialog.setButtonBackground(ResUtils.getDrawable(R.drawable.button_bg_updating));
            }
            dialog.setButtonText(ResUtils.getString(R.string.upgrade_updating));
            dialog.setCancelable(false);
        }
    }

    /**
     * Hides every content section and shows only the failure text, then sets the button to retry
     * and makes the dialog cancelable again. The confirm callback is unchanged, so retry re-enters
     * handleAction(1) and, while the package is still not ready, installUi.
     */
    private void showFailedUi() {
        Logger.info(TAG, "showFailedUi start");
        ViewUtils.setViewVisibility(ViewUtils.findView(rootView, R.id.coupon_value_info, View.class), View.GONE);
        ViewUtils.setViewVisibility(ViewUtils.findView(rootView, R.id.sub_title, View.class), View.GONE);
        ViewUtils.setViewVisibility(ViewUtils.findView(rootView, R.id.main_text, View.class), View.GONE);
        ViewUtils.setViewVisibility(ViewUtils.findView(rootView, R.id.discount_layout, View.class), View.GONE);
        ViewUtils.setViewVisibility((TextView) ViewUtils.findView(rootView, R.id.upgrade_failed_text, TextView.class), View.VISIBLE);

        if (dialog != null) {
            dialog.setButtonText(ResUtils.getString(R.string.upgrade_retry));
            dialog.setCancelable(true);
        }
    }

}
