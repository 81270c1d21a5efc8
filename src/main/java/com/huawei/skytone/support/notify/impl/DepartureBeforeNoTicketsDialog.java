/*
 * Supplies the content view of a card dialog that tells the user about their destination country
 * and recommends a product. setupContent calls the parent, sets the title, then calls
 * notifyBeforeNoti, which inflates a fixed layout and passes it to fillDialogViews. Data flows one
 * way, from the message's destination country and recommended product into the views. Which block
 * of the layout is shown depends on whether the product has a name and a usable discount.
 */
package com.huawei.skytone.support.notify.impl;

import android.support.annotation.NonNull;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.ui.BaseActivity;
import com.huawei.skytone.framework.utils.ResUtils;
import com.huawei.skytone.framework.utils.StringUtils;
import com.huawei.skytone.framework.utils.ViewUtils;
import com.huawei.skytone.support.R;
import com.huawei.skytone.support.data.model.DiscountInfo;
import com.huawei.skytone.support.data.model.RecommendProduct;
import com.huawei.skytone.support.notify.message.DepartureBeforeDialogMessage;
import com.huawei.skytone.support.utils.CurrencyUtils;
import com.huawei.skytone.widget.dialog.CardViewDialog;

public class DepartureBeforeNoTicketsDialog extends AbstractDepartureBeforeDialog {

    @Override
    protected CardViewDialog buildDialog(BaseActivity activity, DepartureBeforeDialogMessage message) {

        return super.buildDialog(activity, message);
    }

    @Override
    protected View setupContent(@NonNull CardViewDialog dialog, DepartureBeforeDialogMessage message) {
        // The parent's returned view is discarded, so the layout built here is the only content
        // returned.
        super.setupContent(dialog, message);
        dialog.setTitle(ResUtils.getString(R.string.departure_before_dialog_title));
        return notifyBeforeNoti(message);
    }

    /**
     * 出发前通知界面装配
     *
     * @param msg 消息实体
     * @return 通知界面View
     */
    private View notifyBeforeNoti(DepartureBeforeDialogMessage msg) {

        View view = ViewUtils.inflate(R.layout.departure_before_no_tickets_dialog);

        fillDialogViews(view, msg);

        return view;
    }

    /**
     * 弹窗元素填充
     *
     * @param view 弹窗View
     * @param msg  消息通知数据
     */
    private void fillDialogViews(View view, DepartureBeforeDialogMessage msg) {
        RecommendProduct product = msg.getRecommendProduct();
        // With no product, the inflated layout is still returned but left unfilled, including the
        // destination description.
        if (product == null) {
            Logger.w("DepartureBeforeNoTicketsDialog", "recommend product is null");
            return;
        }

        TextView des = ViewUtils.findView(view, R.id.tv_destination_desc, TextView.class);
        // The destination country and the no-tickets tip string are both formatted into the
        // destination description resource.
        String showDes = ResUtils.getString(R.string.departure_before_destination_desc, msg.getDestCountry(),
            ResUtils.getString(R.string.departure_before_no_tickets_tip));
        ViewUtils.setText(des, showDes);
        String productName = product.getProductName();
        DiscountInfo discountInfo = product.getInfo();
        // An empty product name switches to the recommend-document block instead of the product
        // block.
        if (StringUtils.isEmpty(productName)) {
            // 如果没有名字 则显示一段描述性文字
            Logger.i("DepartureBeforeNoTicketsDialog", "product name is null");
            ViewUtils.setViewVisibility(ViewUtils.findView(view, R.id.layout_recommend_doc, LinearLayout.class),
                View.VISIBLE);
            TextView productDes = ViewUtils.findView(view, R.id.tv_recommend_doc, TextView.class);
            ViewUtils.setViewVisibility(productDes, View.VISIBLE);
            // An empty document still leaves the block visible, with its text not set here.
            if (StringUtils.isEmpty(product.getRecommendDoc())) {
                Logger.w("DepartureBeforeNoTicketsDialog", "recommend document is null");
            } else {
                ViewUtils.setText(productDes, product.getRecommendDoc());
            }
        } else {
            // 如果有名字 则显示推荐名字信息
            ViewUtils.setViewVisibility(ViewUtils.findView(view, R.id.layout_recommend_product, LinearLayout.class),
                View.VISIBLE);
            // These views hold, in order, the discount text, the product name, the original price
            // and the current price.
            TextView tv3 = ViewUtils.findView(view, R.id.tv_discount_doc, TextView.class);
            TextView tv4 = ViewUtils.findView(view, R.id.tv_product_name, TextView.class);
            TextView tv5 = ViewUtils.findView(view, R.id.tv_original_price, TextView.class);
            TextView tv6 = ViewUtils.findView(view, R.id.tv_current_price, TextView.class);
            // 优惠信息
            String discountDoc = product.getDiscountDoc();
            boolean discountDocIsNull = StringUtils.isEmpty(discountDoc);
            // Both a discount info object and a non-empty discount text are needed for the
            // discount view. For example, if the info is present but the text is empty, this plain
            // branch still runs.
            if (discountInfo == null || discountDocIsNull) {
                Logger.i("DepartureBeforeNoTicketsDialog",
                    "discount info is null or discount doc is null : " + discountDocIsNull);
                // 显示推荐套餐信息
                ViewUtils.setViewVisibility(tv3, View.GONE);
                ViewUtils.setText(tv4, productName);
                ViewUtils.setViewVisibility(tv5, View.GONE);
                // Only the product's own price is shown here, prefixed with the symbol returned
                // for a null currency argument.
                ViewUtils.setText(tv6, CurrencyUtils.getCurrencySymbol(null)
                    + CurrencyUtils.intToStringUtils(product.getPrice()));
            } else {
                // 显示优惠信息
                ViewUtils.setText(tv3, discountDoc);
                ViewUtils.setText(tv4, productName);
                // In this branch both prices come from the discount info, not the product.
                // getPrice supplies the original and getDiscountPrice the current value.
                ViewUtils.setText(tv5, CurrencyUtils.getCurrencySymbol(null)
                    + CurrencyUtils.intToStringUtils(discountInfo.getPrice()));
                ViewUtils.setText(tv6, CurrencyUtils.getCurrencySymbol(null)
                    + CurrencyUtils.intToStringUtils(discountInfo.getDiscountPrice()));
                // The original-price view is passed to the inherited strikeThroughPrice only after
                // its text is set.
                strikeThroughPrice(tv5);
                Logger.i("DepartureBeforeNoTicketsDialog", "show discount layout");
            }
        }
    }

    public DepartureBeforeNoTicketsDialog() {
        super(214);
    }
}
