/*
 * Shows a marketing card dialog with three buttons whose texts come from string resources, plus a
 * recommended-product section filled from the message. The emphasized button calls handleAction
 * with type 1, which opens the order-confirmation intent before the parent's onAction runs. The
 * negative button passes type 0, which only reaches the parent. initRecommendView chooses between
 * leaving the section unfilled when there is no product, showing a text block when the product has
 * no name, and showing a price block otherwise.
 */
package com.huawei.skytone.support.notify.impl;

import android.support.annotation.NonNull;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.ability.persistance.Storable;
import com.huawei.skytone.framework.ui.BaseDialog;
import com.huawei.skytone.framework.utils.ResUtils;
import com.huawei.skytone.framework.utils.StringUtils;
import com.huawei.skytone.framework.utils.ViewUtils;
import com.huawei.skytone.support.R;
import com.huawei.skytone.support.data.model.DiscountInfo;
import com.huawei.skytone.support.data.model.RecommendProduct;
import com.huawei.skytone.support.notify.base.CardViewNotifyDialog;
import com.huawei.skytone.support.notify.message.BackCnReMarketingMessage;
import com.huawei.skytone.support.utils.CurrencyUtils;
import com.huawei.skytone.support.utils.notify.NotifyUtils;
import com.huawei.skytone.widget.dialog.CardViewDialog;

/**
 * 返回中国营销弹窗.
 */

public class BackCnReMarketingDialog extends CardViewNotifyDialog {

    /**
     * Passes 215 to the CardViewNotifyDialog constructor; this class does not interpret the value.
     */
    public BackCnReMarketingDialog() {
        super(215);
    }

    /**
     * Restores the message from its string form through restoreMessage, which a subclass may
     * override.
     */
    public Storable createMessage(final String content) {
        return restoreMessage(content) ;
    }

    @Override
    public View onCreateContentView(
            @NonNull final CardViewDialog dialog,
            @NonNull final Storable message) {
        return createView(dialog, (BackCnReMarketingMessage) message);
    }
    
    @Override
    public void onAction(int type, Storable msg) {
        // The cast requires a BackCnReMarketingMessage, or a ClassCastException is thrown.
        handleAction(type , (BackCnReMarketingMessage) msg);
    }

    /**
     * Button texts and listeners are set on the dialog before initRecommendView runs, so they are
     * in place even when it returns early for a missing product. Both listeners capture this
     * message instance.
     */
    protected View createView(
            @NonNull final CardViewDialog dialog,
            @NonNull final BackCnReMarketingMessage message) {
        Logger.i("BackCnReMarketingDialog", "onCreateContentView");

        View view = ViewUtils.inflate(R.layout.dialog_back_cn_re_marketing);

        //按钮文字
        dialog.setPositive(ResUtils.getString(R.string.back_cn_re_marketing_positive));
        dialog.setEmphasize(ResUtils.getString(R.string.back_cn_re_marketing_confirm));

        dialog.setNegative(ResUtils.getString(R.string.back_cn_re_marketing_cancel));

        //点击事件
        dialog.onEmphasizeClick(new BaseDialog.OnAction() {
            @Override
            public boolean call() {
                handleAction(1,message);
                return super.call();
            }
        });
        dialog.onNegativeClick(new BaseDialog.OnAction() {
            @Override
            public boolean call() {
                handleAction(0,message);
                return super.call();
            }
        });

        initRecommendView(view, message);

        return view;
    }
    
    protected BackCnReMarketingMessage restoreMessage(final String content){
        BackCnReMarketingMessage message = new BackCnReMarketingMessage();
        message.restore(content);   
        return message;
    }

    /**
     * 加载recommendProduct视图
     */
    private void initRecommendView(View view, BackCnReMarketingMessage message) {
        // With a null product the return comes before any text is set, so even the recommended
        // title stays as inflated.
        final RecommendProduct recommendProduct = message.getRecommendProduct();
        if (recommendProduct == null) {
            Logger.e("BackCnReMarketingDialog", "recommend product is null");
            return;
        }
        //recommendation下面的产品信息

        //recommended_for_you ， 立即购买 都是一样的文案。
        ViewUtils.setText(ViewUtils.findView(view, R.id.tv_recommend_title, TextView.class), ResUtils.getString(R.string.recommended_for_you));

        String packageName = recommendProduct.getProductName();

        DiscountInfo discountInfo = recommendProduct.getInfo();
        //产品名称为空的话，直接加载docment
        if(StringUtils.isEmpty(packageName)){
            Logger.i("BackCnReMarketingDialog", "product name is null");
            //显示Doc
            ViewUtils.setViewVisibility(ViewUtils.findView(view, R.id.layout_recommend_doc, LinearLayout
                    .class), View.VISIBLE);
            //显示document.
            TextView tvRecommendDoc = ViewUtils.findView(view, R.id.tv_recommend_doc, TextView.class);
            // The doc text view is made visible before its content is checked, so an empty
            // recommend doc leaves it visible but unset.
            ViewUtils.setViewVisibility(tvRecommendDoc, View.VISIBLE);

            if (StringUtils.isEmpty(recommendProduct.getRecommendDoc())) {
                Logger.e("BackCnReMarketingDialog", "recommend document is null");

            } else {
                ViewUtils.setText(tvRecommendDoc, recommendProduct.getRecommendDoc());
            }
        } else {
            ViewUtils.setViewVisibility(ViewUtils.findView(view, R.id.layout_product_info, LinearLayout
                    .class), View.VISIBLE);

            TextView disCountdoc = ViewUtils.findView(view, R.id.tv_discount_doc, TextView.class);
            TextView recommendedDoc = ViewUtils.findView(view, R.id.tv_product_name, TextView.class);
            TextView tv_src_price = ViewUtils.findView(view, R.id.tv_src_price, TextView.class);
            TextView tv_discount = ViewUtils.findView(view, R.id.tv_discount_price, TextView.class);

            String discountDoc = recommendProduct.getDiscountDoc();
            boolean isdisCountDocHas  = StringUtils.isEmpty(discountDoc);
            // isdisCountDocHas is true when the discount doc is empty. The strikethrough layout
            // needs both discount info and a non-empty doc. With info present but an empty doc,
            // the else branch hides the discount doc and original price and shows
            // product.getPrice() in tv_discount_price.
            if(null != discountInfo && ! isdisCountDocHas){

                ViewUtils.setText(disCountdoc,discountDoc);

                ViewUtils.setText(recommendedDoc, packageName);
                //源价格
                String srcPriceText = CurrencyUtils.getCurrencySymbol(null) + CurrencyUtils.intToStringUtils(discountInfo.getPrice());
                String discountPriceText = CurrencyUtils.getCurrencySymbol(null) + CurrencyUtils.intToStringUtils(discountInfo.getDiscountPrice());

                ViewUtils.setText(tv_src_price, srcPriceText);
                ViewUtils.setText(tv_discount, discountPriceText);
                //添加删除线
                CurrencyUtils.initOriginPriceView(tv_src_price);
                Logger.i("BackCnReMarketingDialog", "show discount layout");

            } else {
                Logger.i("BackCnReMarketingDialog", "discount info is null or discount doc is null : " + isdisCountDocHas);

                ViewUtils.setViewVisibility(disCountdoc ,View.GONE);
                ViewUtils.setText(recommendedDoc, packageName);
                ViewUtils.setViewVisibility(tv_src_price,View.GONE);

                String price = CurrencyUtils.getCurrencySymbol(null) + CurrencyUtils.intToStringUtils(
                        recommendProduct.getPrice());
                ViewUtils.setText(tv_discount, price);


            }

        }
    }

    /**
     * A null message is logged and returns before super.onAction, so the parent sees no action in
     * that case. Type 1 starts the order-confirm activity first, and every other type only goes to
     * the parent.
     */
    protected  void handleAction(final int type , final BackCnReMarketingMessage message ) {

        Logger.i("BackCnReMarketingDialog","onAction, " + type);

        if(null == message){
            Logger.e("BackCnReMarketingDialog","onAction, message is null");
            return;
        }
        //动作处理逻辑
        if (type == 1 ) {
            NotifyUtils.startActivityToUi(message.getIntentForOrderConfirm());
        }

        super.onAction(type, message);
    }
}
