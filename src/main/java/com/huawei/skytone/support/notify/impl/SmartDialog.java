/*
 * Builds the smart-service card dialog from a SmartMessage and reacts to its button and list
 * clicks. The overridden framework callbacks cast the Storable to SmartMessage and pass it to
 * buildView or handleAction. initView chooses a layout stub by alert type, fills the texts from
 * the message's SmartDataSelector and installs the click handlers. Each handler first writes a
 * click type into the message's shared ClickData and then calls handleAction. handleAction reads
 * that ClickData to start a trial, show a notification, dismiss the dialog or broadcast the
 * message intent, so a handler must set the type before that call.
 */
package com.huawei.skytone.support.notify.impl;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.skytone.framework.ability.concurrent.Action1;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.ability.persistance.Storable;
import com.huawei.skytone.framework.extend.intent.SuperSafeIntent;
import com.huawei.skytone.framework.ui.BaseDialog;
import com.huawei.skytone.framework.utils.StringUtils;
import com.huawei.skytone.framework.utils.ViewUtils;
import com.huawei.skytone.support.R;
import com.huawei.skytone.support.SupportInterface;
import com.huawei.skytone.support.analytic.SmartAnalyticMode;
import com.huawei.skytone.support.data.cache.AvailableServiceData;
import com.huawei.skytone.support.data.model.DiscountInfo;
import com.huawei.skytone.support.data.model.RecommendProduct;
import com.huawei.skytone.support.notify.NotifyConstants;
import com.huawei.skytone.support.notify.NotifyManager;
import com.huawei.skytone.support.notify.base.LeaveAfterNotifyDialog;
import com.huawei.skytone.support.notify.message.SmartDataSelector;
import com.huawei.skytone.support.notify.message.SmartMessage;
import com.huawei.skytone.support.notify.message.SmartMessage.AlertType;
import com.huawei.skytone.support.notify.message.SmartMessage.ClickData;
import com.huawei.skytone.support.utils.CurrencyUtils;
import com.huawei.skytone.support.utils.notify.NotifyUtils;
import com.huawei.skytone.widget.dialog.CardViewDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 智能服务，提供购买建议等推荐
 */
public class SmartDialog extends LeaveAfterNotifyDialog {

    private static final String TAG = "SmartDialog";

    @Override
    public void bindStorable(Storable message) {
        // The cast requires a SmartMessage. Any other Storable throws ClassCastException here, and
        // the same holds for the other three callbacks.
        bindMessage((SmartMessage) message);
    }

    @Override
    public Storable restoreFrom(String message) {
        // Restoration goes through the protected createMessage, so a subclass can replace the
        // message type that is rebuilt from the string.
        return createMessage(message);
    }

    @Override
    public View onCreateView(CardViewDialog dialog, Storable message) {
        return buildView(dialog, (SmartMessage) message);
    }

    @Override
    public void onAction(int type, Storable message) {
        handleAction(type, (SmartMessage) message);
    }

    public SmartDialog() {
        // The fixed value is passed unchanged to LeaveAfterNotifyDialog, which defines its
        // meaning.
        super(202);
    }

    /**
     * build view
     * @param dialog card dialog
     * @param message alert message
     * @return the content view of the dialog
     */
    protected View buildView(CardViewDialog dialog, SmartMessage message) {
        Logger.info(TAG, "onCreate");
        View contentView = ViewUtils.inflate(R.layout.smart_dialog);
        // When the message is null, initView returns early and the bare inflated layout is still
        // returned as the content view.
        initView(contentView, dialog, message);
        return contentView;
    }

    private void initView(View contentView, CardViewDialog dialog, SmartMessage message) {
        // On a null message the dialog title, texts and buttons are all left untouched.
        if (message == null) {
            Logger.warn(TAG, "initView message null.");
            return;
        }
        setDialogTitle(dialog, message.getSource());
        SmartDataSelector smartData = message.getDataSelector();
        List<AvailableServiceData> serviceDataList = message.getAvailableDataList();
        // serviceSize stays 0 when the list is null, so setAvailableActions never sees a null
        // size.
        int serviceSize = 0;
        if (serviceDataList != null) {
            serviceSize = serviceDataList.size();
        }
        Logger.info(TAG, "showSmartDialog count: " + serviceSize);
        switch (message.getAlertType()) {
            // Shows the service list (at most three rows), the positive action and the default
            // actions. Then it falls through to the shared title and content code below the
            // switch.
            case AVAILABLE_SERVICE:
                ViewUtils.inflateViewStub(R.id.available_service_stub, R.id.available_service_layout, contentView);
                int mode = NotifyConstants.AlertType.AVAILABLE_SRV.value();
                setListTitle(contentView, parseLangStr(smartData.getListTitle()));
                initCustomListView(contentView, message, parseLangStr(smartData.getListItemText()));
                setAvailableActions(dialog, serviceSize, mode,
                        parseLangStr(smartData.getEmphasizeText()),
                        parseLangStr(smartData.getPositiveText()));
                // The positive click picks click type 41 or 43 from the list size before it calls
                // handleAction(1).
                setPositiveAction(dialog, message);
                addDefaultActions(dialog, message);
                break;
            case RECOMMEND:
                // RECOMMEND reuses the same stub as UNKNOWN but adds a secondary cancel button,
                // whose handler calls handleAction(0).
                ViewUtils.inflateViewStub(R.id.recommend_stub, R.id.recommend_layout, contentView);
                setEmphasizeButton(dialog, message, parseLangStr(smartData.getEmphasizeText()));
                setCancelClickListener(dialog, message, parseLangStr(smartData.getCancelText()));
                break;
            case TRYOUT:
                // TRYOUT returns instead of breaking, because initDefaultView or initTryOutView
                // already fill the title and content. The shared code below, including
                // message.setTitle, is skipped for this type.
                initProductView(contentView, message);
                setEmphasizeButton(dialog, message, parseLangStr(smartData.getEmphasizeText()));
                setPositiveButton(dialog, message);
                return;
            case UNKNOWN:
                // UNKNOWN gets the emphasize button and the default actions, but no cancel button.
                ViewUtils.inflateViewStub(R.id.recommend_stub, R.id.recommend_layout, contentView);
                setEmphasizeButton(dialog, message, parseLangStr(smartData.getEmphasizeText()));
                addDefaultActions(dialog, message);
                break;
            default:
                Logger.info(TAG, "initView do nothing.");
                break;
        }
        // The title is parsed once and used twice: it is shown in the view and stored on the
        // message through setTitle.
        String messageTitle = parseLangStr(smartData.getTitle());
        setTitleText(contentView, messageTitle, message);
        setMainMessage(contentView, parseLangStr(smartData.getContent()));
        message.setTitle(messageTitle);
    }

    /**
     * on action
     * @param type action type
     * @param message 消息实体
     */
    protected void handleAction(int type, SmartMessage message) {
        Logger.info(TAG, "onAction type:" + type);
        // The base handling runs first, so it also happens on the overseas RECOMMEND path that
        // returns early below.
        super.onAction(type, message);
        AlertType messageType = message.getAlertType();
        // For RECOMMEND, types 0, -3 and -2 end the dialog's prompt. The cancel handler passes 0.
        if (messageType == AlertType.RECOMMEND
                && (type == 0 || type == -3 || type == -2)) {
            if (message.isInOverSea()) {
                Logger.info(TAG, "over sea recommend later is dismiss dialog and clear notification");
                // Overseas, the dialog is only dismissed and the method returns, so no ClickData
                // is updated and nothing is broadcast.
                dismiss();
                return;
            } else {
                // Domestic, the notification is shown and the flow then continues into the
                // ClickData branch below. Type 0 is neither 1 nor 2, so nothing is broadcast.
                NotifyManager.RecommendNotification.show(message);
                Logger.info(TAG, "onAction SmartAlertNotification show");
            }
        }
        // TRYOUT type 0 comes from the secondary button. It starts the trial and broadcasts the
        // message intent with its action replaced by the order-view action. The ClickData branch
        // is not reached.
        if (messageType == AlertType.TRYOUT && type == 0) {
            beginTrial(message.getRecommendProduct(), message.getSource());
            SuperSafeIntent notifyIntent = message.toIntent();
            notifyIntent.setAction("com.huawei.skytone.ACTION_NOTIFY_ORDER_VIEW");
            NotifyUtils.sendBroadcast(notifyIntent);
            Logger.info(TAG, "click button and smartBeginTrial");
        } else {
            if (messageType == AlertType.TRYOUT
                    && (type == -3 || type == -2)) {
                SmartAnalyticMode.recordTryOut(message, 0, true);
                dismiss();
            }
            ClickData clickData = message.getClickData();
            // Without ClickData nothing can be stamped or broadcast, so the action stops after the
            // steps above.
            if (clickData == null) {
                Logger.warn(TAG, "onAction clickData is null");
                return;
            }

            markTryoutClick(message, clickData);
            clickData.setSource(message.getSource());
            // The channel code depends only on isInOverSea: one fixed code for overseas, another
            // for everything else.
            if (message.isInOverSea()) {
                Logger.debug(TAG, "in over sea, set channel code is oversea");
                clickData.setChannelCode("002013");
            } else {
                clickData.setChannelCode("002006");
            }
            RecommendProduct product = message.getRecommendProduct();
            // The campaign id is set only when both the product and its DiscountInfo exist.
            // Otherwise any earlier campaign id on the ClickData is kept.
            if (product != null && product.getInfo() != null) {
                String campaignID = product.getInfo().getCampaignId();
                Logger.info(TAG, "campaignID: " + campaignID);
                clickData.setCampaignId(campaignID);
            }
            // For TRYOUT with type 1 or 2, sendTryoutIntent broadcasts the intent, so the check
            // below skips TRYOUT and each click sends the intent once.
            sendTryoutIntent(message, type);

            // Any other alert type with action 1 or 2 broadcasts the message intent. The emphasize,
            // positive and list-item handlers pass these values.
            if ((type == 1 || type == 2) && messageType != AlertType.TRYOUT) {
                NotifyUtils.sendBroadcast(message.toIntent());
            }
        }
    }

    /**
     * Broadcasts for TRYOUT with type 1 or 2. The check in handleAction excludes TRYOUT, so this
     * is the only broadcast for that case.
     */
    private void sendTryoutIntent(SmartMessage message, int type) {
        if (message.getAlertType() == AlertType.TRYOUT
                && (type == 1 || type == 2)) {
            NotifyUtils.sendBroadcast(message.toIntent());
        }
    }

    /**
     * Only TRYOUT clicks get action 1. For other types the ClickData action is left as it was.
     */
    private void markTryoutClick(SmartMessage message, ClickData clickData) {
        if (message.getAlertType() == AlertType.TRYOUT) {
            clickData.setAction(1);
        }
    }

    private void beginTrial(RecommendProduct recommendProduct, String from) {
        // A null product is logged and no trial is started. The caller still broadcasts the
        // order-view intent.
        if (recommendProduct == null) {
            Logger.error(TAG, "smartBeginTrial, recommend product is null");
        } else {
            SupportInterface.getInstance().beginTrial(recommendProduct, true, from);
        }
    }

    protected SmartMessage createMessage(String message) {
        SmartMessage smartAlertMessage = new SmartMessage();
        // The new message's fields come entirely from restore, which parses the string form
        // written when the message was stored.
        smartAlertMessage.restore(message);
        return smartAlertMessage;
    }

    public void bindMessage(SmartMessage message) {
        super.bindStorable(message);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    /**
     * For RECOMMEND, the product header may replace the plain title. Every other type writes the
     * title into tv_title directly.
     */
    private void setTitleText(View contentView, String title, SmartMessage message) {
        if (message.getAlertType() == AlertType.RECOMMEND) {
            initRecommendView(contentView, message, title);
        } else {
            TextView titleTxt = ViewUtils.findViewById(contentView, R.id.tv_title, TextView.class);
            ViewUtils.setText(titleTxt, title);
        }
    }

    /**
     * There are three outcomes. With no product, tv_title keeps its layout text. With an empty
     * product name, tv_title shows titleDoc. Otherwise tv_title is hidden and the discount layout
     * shows the product.
     */
    private void initRecommendView(View contentView, SmartMessage message, String titleDoc) {
        RecommendProduct product = message.getRecommendProduct();
        if (product == null) {
            Logger.error(TAG, "recommend product is null");
            return;
        }
        String productName = product.getProductName();
        TextView titleTxt = ViewUtils.findViewById(contentView, R.id.tv_title, TextView.class);
        if (StringUtils.isEmpty(productName)) {
            Logger.info(TAG, "recommend product name is null");
            ViewUtils.setText(titleTxt, titleDoc);
        } else {
            DiscountInfo discountInfo = product.getInfo();
            ViewUtils.setViewVisibility(titleTxt, View.GONE);
            ViewUtils.setViewVisibility(ViewUtils.findViewById(contentView, R.id.discount_layout, LinearLayout.class), View.VISIBLE);
            TextView txDiscountInfo = ViewUtils.findViewById(contentView, R.id.tv_discount_info, TextView.class);
            TextView txOfferName = ViewUtils.findViewById(contentView, R.id.tv_product_name, TextView.class);
            TextView txPrise = ViewUtils.findViewById(contentView, R.id.tv_price, TextView.class);
            TextView txPriseAfterDiscount = ViewUtils.findViewById(contentView, R.id.tv_discount_price, TextView.class);

            String discountDoc = product.getDiscountDoc();
            // Despite its name, isDiscountDocHas is true when the discount text is empty.
            boolean isDiscountDocHas = StringUtils.isEmpty(discountDoc);
            // The discounted layout needs both DiscountInfo and a non-empty discount text. If
            // either is missing, the plain-price branch is used.
            if (discountInfo != null && !isDiscountDocHas) {
                ViewUtils.setText(txDiscountInfo, discountDoc);
                ViewUtils.setText(txOfferName, productName);
                // Both prices are integers formatted by CurrencyUtils and prefixed with the
                // currency symbol, so each TextView receives the symbol followed by the formatted
                // amount.
                ViewUtils.setText(txPrise, CurrencyUtils.getCurrencySymbol(null) + CurrencyUtils.intToStringUtils(discountInfo.getPrice()));
                ViewUtils.setText(txPriseAfterDiscount,
                        CurrencyUtils.getCurrencySymbol(null) + CurrencyUtils.intToStringUtils(discountInfo.getDiscountPrice()));

                // The original-price view is handed to initOriginPriceView only in this branch,
                // where both prices are shown.
                initOriginPriceView(txPrise);
                Logger.info(TAG, "show discount layout");
            } else {
                Logger.error(TAG, "discount info is null or isDiscountDocHas:" + isDiscountDocHas);
                ViewUtils.setViewVisibility(txDiscountInfo, View.GONE);
                ViewUtils.setText(txOfferName, productName);
                ViewUtils.setViewVisibility(txPrise, View.GONE);
                // Without a discount, the product's own price goes into the discounted-price slot
                // and the original-price view is hidden.
                ViewUtils.setText(txPriseAfterDiscount,
                        CurrencyUtils.getCurrencySymbol(null) +
                                CurrencyUtils.intToStringUtils(product.getPrice()));
            }
        }
    }

    private void initProductView(View contentView, SmartMessage message) {
        // The product is dereferenced directly here. An empty name selects the generic default
        // stub, and a non-empty name selects the tryout stub with prices.
        String productName = message.getRecommendProduct().getProductName();
        Logger.debug(TAG, "productName" + productName);
        if (StringUtils.isEmpty(productName)) {
            initDefaultView(contentView, message);
            Logger.debug(TAG, "initDefaultView");
        } else {
            initTryOutView(contentView, message, productName);
            Logger.debug(TAG, "initTryOutView");
        }
    }

    private void initDefaultView(View baseDefaultView, SmartMessage recommendPackageAlertMessage) {
        // The default stub shows only the content text and the title from the data selector, with
        // no prices.
        ViewUtils.inflateViewStub(R.id.tryout_default_stub, R.id.tryout_default_layout, baseDefaultView);
        SmartDataSelector smartData = recommendPackageAlertMessage.getDataSelector();
        String defaultIconDoc = parseLangStr(smartData.getContent());
        String productTitle = parseLangStr(smartData.getTitle());

        ViewUtils.setText(((TextView)ViewUtils.findViewById(baseDefaultView, R.id.tv_default_content, TextView.class)), defaultIconDoc);
        TextView titleView = ViewUtils.findViewById(baseDefaultView, R.id.tv_title, TextView.class);
        ViewUtils.setText(titleView, productTitle);
    }

    private void initTryOutView(View baseTryoutView, SmartMessage recommendPackageAlertMessage,
            String productNames) {
        ViewUtils.inflateViewStub(R.id.tryout_stub, R.id.tryout_layout, baseTryoutView);
        RecommendProduct product = recommendPackageAlertMessage.getRecommendProduct();
        TextView txDiscountInfo = ViewUtils.findViewById(baseTryoutView, R.id.tv_discount_info, TextView.class);
        TextView txPrise = ViewUtils.findViewById(baseTryoutView, R.id.tv_price, TextView.class);
        TextView txPriseAfterDiscount = ViewUtils.findViewById(baseTryoutView, R.id.tv_discount_price, TextView.class);
        TextView txProductNames = ViewUtils.findViewById(baseTryoutView, R.id.tv_product_name, TextView.class);

        // All four views are made visible first. The no-discount branch then hides the original
        // price and the discount text, so the final state depends only on this message.
        ViewUtils.setViewVisibility(txDiscountInfo, View.VISIBLE);
        ViewUtils.setViewVisibility(txPrise, View.VISIBLE);
        ViewUtils.setViewVisibility(txPriseAfterDiscount, View.VISIBLE);
        ViewUtils.setViewVisibility(txProductNames, View.VISIBLE);

        // The tryout stub fills its own main message because the TRYOUT case in initView returns
        // before the shared setMainMessage call.
        setMainMessage(baseTryoutView, parseLangStr(recommendPackageAlertMessage.getDataSelector().getContent()));
        ViewUtils.setText(txProductNames, productNames);
        Logger.debug(TAG, "productNames:" + productNames);

        DiscountInfo discount = product.getInfo();
        String discountDoc = product.getDiscountDoc();
        boolean isDiscountDocHas = StringUtils.isEmpty(discountDoc);
        // This uses the same rule as initRecommendView: DiscountInfo and a non-empty discount text
        // are both needed for the two-price layout.
        if (discount != null && !isDiscountDocHas) {
            ViewUtils.setText(txDiscountInfo, discountDoc);
            String price = CurrencyUtils.getCurrencySymbol(null) + CurrencyUtils.intToStringUtils(discount.getPrice());
            String priceAfterDiscount = CurrencyUtils.getCurrencySymbol(null)
                    + CurrencyUtils.intToStringUtils(discount.getDiscountPrice());
            ViewUtils.setText(txPriseAfterDiscount, priceAfterDiscount);
            ViewUtils.setText(txPrise, price);
            initOriginPriceView(txPrise);
        } else {
            Logger.error(TAG, "discount info is null or isDiscountDocHas:" + isDiscountDocHas);
            String price = CurrencyUtils.getCurrencySymbol(null) + CurrencyUtils.intToStringUtils(product.getPrice());
            ViewUtils.setText(txPriseAfterDiscount, price);
            ViewUtils.setViewVisibility(txPrise, View.GONE);
            ViewUtils.setViewVisibility(txDiscountInfo, View.GONE);
        }
    }

    private void initCustomListView(View view, SmartMessage message, String itemText) {
        // With a null message, no adapter is set, so the list stays empty.
        if (message == null) {
            Logger.error(TAG, "initCustomListView message is null");
            return;
        }
        ClickData clickData = message.getClickData();
        List<AvailableServiceData> listData = message.getAvailableDataList();
        List<AvailableServiceData> listSub = new ArrayList<>();
        // The list is capped at three rows. For example, five services show the first three, and a
        // null list shows none. subList returns a view backed by the message's own list.
        if (listData != null) {
            if (listData.size() > 3) {
                listSub = listData.subList(0, 3);
            } else {
                listSub.addAll(listData);
            }
        }
        // The adapter reports the chosen row through Action1, and the anonymous class casts it to
        // AvailableServiceData.
        setAdapter(view, new DepartureAfterDialogAdapter(listSub, itemText, new Action1() {
            @Override
            public void call(Object object) {
                onSelect((AvailableServiceData) object);
            }

            public void onSelect(AvailableServiceData data) {
                if (data != null) {
                    // A row with status 2 fills the purchased-service id, and any other status
                    // fills the service id. The product id is copied in both cases.
                    if (data.getStatus() == 2) {
                        clickData.setPurchasedServiceId(data.getServiceId());
                    } else {
                        clickData.setServiceId(data.getServiceId());
                    }
                    clickData.setProductId(data.getProductId());
                }
                // A null row still reaches this point, so the ClickData gets a null service and
                // type 40.
                clickData.setServiceData(data);
                clickData.setType(40);
                // Action 2 on a non-TRYOUT message broadcasts the message intent. The dialog is
                // dismissed only after that broadcast.
                SmartDialog.this.handleAction(2, message);
                SmartDialog.this.dismiss();
            }
        }));
    }

    private void setPositiveAction(CardViewDialog dialog, SmartMessage alertMessage) {
        if (dialog == null) {
            Logger.warn(TAG, "setPositive dialog is null");
            return;
        }
        // The handler reads the ClickData when the click happens, not when the handler is
        // installed, so the list size is checked at click time.
        dialog.onPositiveClick(new BaseDialog.OnAction() {
            @Override
            public boolean call() {
                ClickData clickData = alertMessage.getClickData();
                // The threshold of 3 matches the list cap in initCustomListView. Three or more
                // services means some may be hidden, so the click type is 41 rather than 43.
                // getAvailableDataList() is called here without a null check.
                if (alertMessage.getAvailableDataList().size() >= 3) {
                    Logger.info(TAG, "setPositive ClickData type is = 41");
                    clickData.setType(41);
                } else {
                    Logger.info(TAG, "setPositive ClickData type is = 43");
                    clickData.setType(43);
                }
                // Action 1 with a non-TRYOUT type broadcasts the message intent after the
                // ClickData has been stamped.
                handleAction(1, alertMessage);
                return super.call();
            }
        });
    }

    private void setEmphasizeButton(CardViewDialog dialog, SmartMessage alertMessage,
            String buttonName) {
        if (dialog == null) {
            Logger.warn(TAG, "setEmphasize dialog is null");
            return;
        }
        // The button label comes from the data selector's emphasize text and is set before the
        // click handler is installed.
        dialog.setEmphasize(buttonName);
        dialog.onEmphasizeClick(new BaseDialog.OnAction() {
            @Override
            public boolean call() {
                // The ClickData type has to be written before handleAction, which stamps the
                // channel and source and then broadcasts. Example: a domestic RECOMMEND click sets
                // type 42 with the product id, then handleAction(1) adds the domestic channel code
                // and broadcasts once.
                setActionType(alertMessage);
                handleAction(1, alertMessage);
                return super.call();
            }
        });
    }

    /**
     * Maps alert type and region to a click type. RECOMMEND uses 42 or 108, TRYOUT 105 or 110, and
     * UNKNOWN 44 or 109, where the second value is the overseas one.
     */
    private void setActionType(SmartMessage alertMessage) {
        Logger.warn(TAG, "setActionType");
        ClickData clickData = alertMessage.getClickData();
        RecommendProduct product = alertMessage.getRecommendProduct();
        AlertType alertType = alertMessage.getAlertType();
        boolean isOverSea = alertMessage.isInOverSea();
        switch (alertType) {
            case RECOMMEND:
                if (isOverSea) {
                    Logger.info(TAG, "over sea recommend setEmphasize ClickData type is = 108");
                    clickData.setType(108)
                            .setProductId(product.getPid());
                } else {
                    Logger.info(TAG, "setEmphasize ClickData type is = 42");
                    clickData.setType(42)
                            .setProductId(product.getPid());
                }
                break;
            case TRYOUT:
                if (isOverSea) {
                    Logger.info(TAG, "over sea tryout setEmphasize ClickData type is = 110");
                    clickData.setType(110).setProductId(product.getPid());
                    // Both TRYOUT branches set flag 1 and record a tryout analytic with 1. Only
                    // the click type differs between them.
                    clickData.setFlag(1);
                    SmartAnalyticMode.recordTryOut(alertMessage, 1, true);

                } else {
                    Logger.info(TAG, "setEmphasize ClickData type is = 105");
                    clickData.setType(105).setProductId(product.getPid());
                    clickData.setFlag(1);
                    SmartAnalyticMode.recordTryOut(alertMessage, 1, true);
                }
                break;
            case UNKNOWN:
                if (isOverSea) {
                    Logger.info(TAG, "over sea unknow setEmphasize ClickData type is = 109");
                    clickData.setType(109).setProductId(product.getPid());
                } else {
                    Logger.info(TAG, "setEmphasize ClickData type is = 44");
                    // The domestic UNKNOWN branch is the only one that leaves the product id
                    // unset.
                    clickData.setType(44);
                }
                break;
            // Any other alert type leaves the ClickData unchanged, so handleAction uses whatever
            // type it already had.
            default:
        }
    }

    private void setPositiveButton(CardViewDialog dialog, final SmartMessage alertMessage) {
        if (dialog == null) {
            Logger.warn(TAG, "setPositive dialog is null");
            return;
        }
        // The secondary label is replaced only when the message has positive text. Otherwise the
        // dialog keeps its current secondary label.
        String title = alertMessage.getPositiveText();
        if (!StringUtils.isEmpty(title)) {
            dialog.setSecondaryText(title);
        }
        dialog.setSecondaryAction(new BaseDialog.OnAction() {
            @Override
            public boolean call() {
                SmartAnalyticMode.recordTryOut(alertMessage, 2,  true);
                // Type 85 is written, and then handleAction(0) takes the TRYOUT trial branch,
                // which starts the trial and broadcasts the order-view intent.
                alertMessage.getClickData().setType(85);
                handleAction(0, alertMessage);
                return super.call();
            }
        });
    }

    /**
     * RECOMMEND uses this handler. Action 0 either dismisses overseas or shows the recommend
     * notification domestically, and no intent is broadcast.
     */
    protected void setCancelClickListener(CardViewDialog dialog, SmartMessage message, String cancel) {
        if (dialog == null) {
            Logger.warn(TAG, "setCancelClickListener dialog is null");
            return;
        }
        dialog.setSecondaryText(cancel);
        dialog.setSecondaryAction(new BaseDialog.OnAction() {
            @Override
            public boolean call() {
                handleAction(0, message);
                return super.call();
            }
        });
    }

}
