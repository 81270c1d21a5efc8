/*
 * Builds the card dialog shown after a trial package has been in use for a while, and turns its
 * positive button into a click record plus a jump into the app UI. onCreate inflates one shared
 * content layout, and initView fills it either with a recommended product (name, prices, discount
 * text) or with default subtitle and body text, then sets the buy and later buttons. The positive
 * handler stamps a click type on the message's click data and calls onAction. onAction completes
 * that same click data with MCC, channel and campaign id, and for actions 1 and 2 opens the UI
 * with the message's intent.
 */
package com.huawei.skytone.support.notify.impl;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.ui.BaseActivity;
import com.huawei.skytone.framework.ui.BaseDialog;
import com.huawei.skytone.framework.utils.ResUtils;
import com.huawei.skytone.framework.utils.StringUtils;
import com.huawei.skytone.framework.utils.ViewUtils;
import com.huawei.skytone.support.R;
import com.huawei.skytone.support.data.model.DiscountInfo;
import com.huawei.skytone.support.data.model.RecommendProduct;
import com.huawei.skytone.support.notify.base.LeaveAfterNotifyDialog;
import com.huawei.skytone.support.notify.message.TryOutAfterDataSelector;
import com.huawei.skytone.support.notify.message.TryOutAfterMessage;
import com.huawei.skytone.support.utils.CurrencyUtils;
import com.huawei.skytone.support.utils.notify.NotifyUtils;
import com.huawei.skytone.widget.dialog.SimpleCardDialog;

/**
 * 试用一会后通知
 *
 * <dl>
 * <dt><b>Package</b></dt>
 * <dd>com.huawei.skytone.support.notify.impl</dd>
 * </dl>
 *
 */
public class TryOutAfterDialog extends LeaveAfterNotifyDialog<TryOutAfterMessage> {

    /**
     *  TAG
     */
    private static final String TAG = "TryOutAfterDialog";

    /**
     *  构造
     */
    public TryOutAfterDialog() {
        super(213);
    }

    /**
     * The content view, including its button text and handlers, is fully built before the dialog
     * is returned, so both buttons are wired by the time the caller shows it.
     */
    @Override
    public BaseDialog onCreate(BaseActivity activity, TryOutAfterMessage message, boolean light) {
        SimpleCardDialog dialog = new SimpleCardDialog();
        // 设置图标
        dialog.setIcon(ResUtils.getDrawable(R.drawable.ic__dialog_intelligence_tips));
        // 设置内容布局
        dialog.setView(onCreateContentView(dialog, message));
        return dialog;
    }

    private View onCreateContentView(@NonNull SimpleCardDialog dialog, TryOutAfterMessage message) {
        Logger.i(TAG, "onCreateContentView");

        // One layout serves both the default and the recommend variant; initView later decides
        // which parts are filled and which are hidden or shown.
        View view = ViewUtils.inflateView(R.layout.leave_after_simple_dialog_layout);

        initView(view, dialog, message);

        return view;
    }

    private void initView(View view, SimpleCardDialog dialog, TryOutAfterMessage message) {
        // With a null message the view stays exactly as inflated and no button text or click
        // handlers are set.
        if (message == null) {
            Logger.e(TAG, "initView message null.");
            return;
        }
        TryOutAfterMessage.AlertType alertType = message.getAlertType();
        // A null alert type makes this enum switch throw NullPointerException; any unlisted type
        // leaves the content as inflated but still gets the buttons set below.
        switch (alertType) {
            case TRYOUT_RECOMMEND:
                initRecommendView(view, message);
                break;
            case TRYOUT_DEFAULT:
                TryOutAfterDataSelector tryOutAfterDataSelector = message.getTryOutAfterDataSelector();
                String subTitle = parseLangStr(tryOutAfterDataSelector.getSubTitle());
                String mainContent = parseLangStr(tryOutAfterDataSelector.getAlertMainContent());
                initDefaultView(view, mainContent, subTitle);
                break;
            default:
                break;
        }
        // Buttons are set after the content branch and for every alert type, using the selector's
        // localized button texts.
        TryOutAfterDataSelector tryOutAfterDataSelector = message.getTryOutAfterDataSelector();
        String buyConfirmBtn = parseLangStr(tryOutAfterDataSelector.getAlertBuyBtn());
        setEmphasize(dialog, message, buyConfirmBtn);
        String buyCancelBtn = parseLangStr(tryOutAfterDataSelector.getAlertLaterBtn());
        setLaterClick(dialog, message, buyCancelBtn);
    }

    /**
     * Fills only the subtitle and the main message; the recommend detail layout keeps its inflated
     * visibility.
     */
    private void initDefaultView(View view, String mainContent, String subTitle) {
        TextView simpleContentTextView = ViewUtils.findViewById(view, R.id.recommend_main_msg, TextView.class);
        TextView subTitleTextView = ViewUtils.findViewById(view, R.id.simple_dialog_subtitle, TextView.class);
        ViewUtils.setText(subTitleTextView, subTitle);
        ViewUtils.setText(simpleContentTextView, mainContent);
    }

    /**
     * Expects a non-null recommended product and data selector; a product with an empty name falls
     * back to the default subtitle and main text.
     */
    private void initRecommendView(View view, TryOutAfterMessage message) {
        TryOutAfterDataSelector tryOutAfterDataSelector = message.getTryOutAfterDataSelector();
        RecommendProduct product = message.getRecommendProduct();
        String productName = product.getProductName();
        String subTitle = parseLangStr(tryOutAfterDataSelector.getSubTitle());
        //如果推荐产品没有名称，则展示默认内容
        if (StringUtils.isEmpty(productName)) {
            String mainContent = parseLangStr(tryOutAfterDataSelector.getAlertMainContent());
            initDefaultView(view, mainContent, subTitle);
            return;
        }
        // Recommend mode swaps the plain main message for the detail block holding title, prices
        // and discount text.
        TextView simpleContentTextView = ViewUtils.findViewById(view, R.id.recommend_main_msg, TextView.class);
        ViewUtils.setViewVisibility(simpleContentTextView, View.GONE);
        LinearLayout recommendDetailLayout = ViewUtils.findViewById(view, R.id.recommend_detail_layout_part,
                LinearLayout.class);
        ViewUtils.setViewVisibility(recommendDetailLayout, View.VISIBLE);
        TextView discountDoc = ViewUtils.findViewById(view, R.id.product_desc, TextView.class);
        TextView title = ViewUtils.findViewById(view, R.id.tv_order_title, TextView.class);
        TextView currentPrice = ViewUtils.findViewById(view, R.id.price_current, TextView.class);
        TextView originPrice = ViewUtils.findViewById(view, R.id.price_origin, TextView.class);
        TextView subTitleTextView = ViewUtils.findViewById(view, R.id.simple_dialog_subtitle, TextView.class);
        ViewUtils.setText(subTitleTextView, subTitle);
        ViewUtils.setText(title, productName);
        DiscountInfo info = product.getInfo();
        String doc = product.getDiscountDoc();

        //只要有一个为空,两者均不显示
        if (info == null || StringUtils.isEmpty(doc)) {
            Logger.d(TAG, "discount or discountDoc is null!");
            String price = CurrencyUtils.getCurrencySymbol(null) + CurrencyUtils
                    .intToStringUtils(product.getPrice());
            ViewUtils.setText(currentPrice, price);
            ViewUtils.setViewVisibility(originPrice, View.GONE);
            ViewUtils.setViewVisibility(discountDoc, View.GONE);
            return;
        }
        // With a discount, the current price shows the discounted price and the original price
        // shows the pre-discount price from the same DiscountInfo.
        ViewUtils.setText(discountDoc, doc);
        String oldPrice = CurrencyUtils.getCurrencySymbol(null) + CurrencyUtils
                .intToStringUtils(info.getPrice());
        String newPrice = CurrencyUtils.getCurrencySymbol(null) + CurrencyUtils
                .intToStringUtils(info.getDiscountPrice());
        ViewUtils.setText(currentPrice, newPrice);
        ViewUtils.setText(originPrice, oldPrice);
        initOriginPriceView(originPrice);
    }

    /**
     * super.onAction runs first, before the click data gets its MCC, channel and campaign id.
     */
    @Override
    protected void onAction(int action, TryOutAfterMessage message) {
        Logger.i(TAG, "onAction type:" + action);
        super.onAction(action, message);
        TryOutAfterMessage.ClickData clickData = message.getClickData();
        if (clickData == null) {
            Logger.e(TAG, "onAction clickData is null");
            return;
        }
        // The channel is fixed for every click from this dialog, whatever the alert type.
        clickData.setMcc(message.getMcc());
        // 设置CHANNEL为002008
        clickData.setChannel("002008");
        // A campaign id is set only when both the product and its discount info exist; otherwise
        // any value already in the click data is kept.
        RecommendProduct product = message.getRecommendProduct();
        if (product != null) {
            DiscountInfo info = product.getInfo();
            if (info != null) {
                String campaignId = info.getCampaignId();
                Logger.i(TAG, "campaignID: " + campaignId);
                clickData.setCampaignId(campaignId);
            }
        }
        // Only actions 1 and 2 open the UI; the positive button sends 1, and other actions just
        // update the click data.
        if (action == 1 || action == 2) {
            NotifyUtils.startActivityToUi(message.toIntent());
        }
    }

    /**
     *
     * <强调按钮>
     *
     */
    private void setEmphasize(SimpleCardDialog dialog, TryOutAfterMessage message, String name) {
        // A null dialog gets no positive button or handler.
        if (dialog == null) {
            Logger.e(TAG, "setEmphasize dialog is null");
            return;
        }
        dialog.setPositive(name);
        dialog.setPositiveTextColor(ResUtils.getColor(R.color.h_emuiColor2));
        // 确认按钮
        dialog.onPositiveClick(new BaseDialog.OnAction() {
            @Override
            public boolean call() {
                // Type 106 carries the product id and the trial flag 1, which needs a non-null
                // product; type 107 is for the default alert; any other alert type keeps the type
                // already in the click data.
                TryOutAfterMessage.ClickData clickData = message.getClickData();
                TryOutAfterMessage.AlertType alertType = message.getAlertType();
                RecommendProduct product = message.getRecommendProduct();
                if (alertType == TryOutAfterMessage.AlertType.TRYOUT_RECOMMEND) {
                    clickData.setType(106).setProductId(product.getPid()).setIsTryout(1);
                } else if (alertType == TryOutAfterMessage.AlertType.TRYOUT_DEFAULT) {
                    clickData.setType(107);
                }
                // Routes through this class's onAction with action 1 so the click data is
                // completed and the UI opened before the base handler's result is returned.
                TryOutAfterDialog.this.onAction(1, message);
                return super.call();
            }
        });
    }

    @Override
    public void show(TryOutAfterMessage message) {
        super.show(message);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }
}
