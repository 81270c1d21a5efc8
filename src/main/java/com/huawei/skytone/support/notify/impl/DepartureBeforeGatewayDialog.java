/*
 * Builds the content view for the gateway variant of the departure-before dialog. setupContent
 * lets the parent class set up the dialog first, then inflates one layout and passes it to
 * initDialogParts. That method picks one of six setups from the message's type checks; the first
 * check that passes wins, and if none passes the layout is returned as inflated. Each setup writes
 * the shared dialog_title and makes visible the sections it fills. The two list setups share a
 * horizontal list whose snap and scroll events both pass the chosen position to the dialog and to
 * the adapter.
 */
package com.huawei.skytone.support.notify.impl;

import android.support.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.skytone.framework.ability.concurrent.Action1;
import com.huawei.skytone.framework.ability.context.ContextUtils;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.utils.ArrayUtils;
import com.huawei.skytone.framework.utils.ResUtils;
import com.huawei.skytone.framework.utils.StringUtils;
import com.huawei.skytone.framework.utils.ViewUtils;
import com.huawei.skytone.framework.widget.SafeRecyclerView;
import com.huawei.skytone.support.R;
import com.huawei.skytone.support.data.model.CouponInfo;
import com.huawei.skytone.support.data.model.DiscountInfo;
import com.huawei.skytone.support.data.model.RecommendProduct;
import com.huawei.skytone.support.notify.message.DepartureBeforeDialogMessage;
import com.huawei.skytone.support.utils.CurrencyUtils;
import com.huawei.skytone.support.widget.StartSnapHelper;
import com.huawei.skytone.widget.dialog.CardViewDialog;

import ucd.ui.util.DensityUtil;

public class DepartureBeforeGatewayDialog extends AbstractDepartureBeforeDialog {

    private static final String TAG = "DepartureBeforeGatewayDialog";

    public DepartureBeforeGatewayDialog() {
        super(209);
    }

    @Override
    protected View setupContent(@NonNull CardViewDialog dialog, DepartureBeforeDialogMessage msg) {
        // A null message yields no content view and also skips the parent's setup.
        if (msg == null) {
            return null;
        }

        // The parent setup runs before the view is built; its return value is ignored, and the
        // layout inflated below is returned instead.
        super.setupContent(dialog, msg);

        return reportShow(msg);
    }

    /** 加载布局并初始化对话框内容 */
    private View reportShow(DepartureBeforeDialogMessage msg) {

        // A fresh layout is inflated on every call, so each setup starts from the layout's default
        // visibility.
        View view = ViewUtils.inflate(R.layout.departure_before_gateway_dialog);

        initDialogParts(view, msg);

        return view;
    }

    /** 设置网关用户推荐套餐对话框 */
    private void initRecommendPart(View view, DepartureBeforeDialogMessage msg) {

        // Without a recommended product, nothing is filled in, not even the title.
        RecommendProduct recommendProduct = msg.getRecommendProduct();
        if (recommendProduct == null) {
            Logger.e(TAG, "recommend product is null");
            return;
        }

        // 1. set title
        String titleString = ResUtils.getString(R.string.recommend_dialog_title,
                msg.getDestCountry(), ResUtils.getString(R.string.title_extra_text));
        // The title template takes the destination country plus a fixed extra string.
        TextView titleView = ViewUtils.findView(view, R.id.dialog_title, TextView.class);
        ViewUtils.setText(titleView, titleString);

        // 2. set product
        String productName = recommendProduct.getProductName();
        DiscountInfo discountInfo = recommendProduct.getInfo();
        // An empty product name falls back to the free-text recommend document in product_layout;
        // if that document is also empty, both views are still shown but left without text.
        if (StringUtils.isEmpty(productName)) {
            Logger.i(TAG, "product name is null");
            LinearLayout productTitleLayout = ViewUtils.findView(view, R.id.product_layout, LinearLayout.class);
            ViewUtils.setViewVisibility(productTitleLayout, View.VISIBLE);
            TextView recommendDocView = ViewUtils.findView(view, R.id.recommend_doc, TextView.class);
            ViewUtils.setViewVisibility(recommendDocView, View.VISIBLE);
            if (StringUtils.isEmpty(recommendProduct.getRecommendDoc())) {
                Logger.e(TAG, "recommend document is null");
            } else {
                ViewUtils.setText(recommendDocView, recommendProduct.getRecommendDoc());
            }
        } else {
            LinearLayout discountLayout = ViewUtils.findView(view, R.id.discount_layout, LinearLayout.class);
            ViewUtils.setViewVisibility(discountLayout, View.VISIBLE);

            TextView discountDocView = ViewUtils.findView(view, R.id.discount_doc, TextView.class);
            TextView productNameView = ViewUtils.findView(view, R.id.product_name, TextView.class);
            TextView priceView = ViewUtils.findView(view, R.id.original_price, TextView.class);
            TextView discountPriceView = ViewUtils.findView(view, R.id.discount_price, TextView.class);
            String discountDoc = recommendProduct.getDiscountDoc();
            boolean isDocNull = StringUtils.isEmpty(discountDoc);
            // Unless there is both a DiscountInfo and a non-empty discount document, only the name
            // and the plain price are shown: the discount note and the original price are hidden,
            // and the product's own price goes into the discount_price slot.
            if (discountInfo == null || isDocNull) {
                Logger.i(TAG, "discount info is null or discount doc is null : " + isDocNull);
                ViewUtils.setViewVisibility(discountDocView, View.GONE);
                ViewUtils.setText(productNameView, productName);
                ViewUtils.setViewVisibility(priceView, View.GONE);
                ViewUtils.setText(discountPriceView,
                        CurrencyUtils.getCurrencySymbol(null) + CurrencyUtils.intToStringUtils(recommendProduct.getPrice()));
                return;
            }
            // With a full discount, the original price goes into original_price and the reduced
            // price into discount_price, each prefixed by the currency symbol.
            ViewUtils.setText(discountDocView, discountDoc);
            ViewUtils.setText(productNameView, productName);
            ViewUtils.setText(priceView,
                    CurrencyUtils.getCurrencySymbol(null) + CurrencyUtils.intToStringUtils(discountInfo.getPrice()));
            ViewUtils.setText(discountPriceView,
                    CurrencyUtils.getCurrencySymbol(null) + CurrencyUtils.intToStringUtils(discountInfo.getDiscountPrice()));
            // The original price is passed to strikeThroughPrice only on this full-discount path.
            strikeThroughPrice(priceView);
            Logger.i(TAG, "show discount layout");
        }
    }

    /** 初始化领取优惠券界面 */
    private void initTakeCouponPart(View view, DepartureBeforeDialogMessage msg) {

        CouponInfo couponInfo = msg.getCouponInfo();
        // Without a coupon, the whole part is skipped and even the title stays unset.
        if (couponInfo == null) {
            return;
        }

        // 设置title
        String titleString = ResUtils.getString(R.string.take_coupon_title,
                msg.getDestCountry());
        TextView titleView = ViewUtils.findView(view, R.id.dialog_title, TextView.class);
        ViewUtils.setText(titleView, titleString);

        // set content
        TextView couponNameTitleView = ViewUtils.findView(view, R.id.coupon_name_title, TextView.class);
        ViewUtils.setViewVisibility(couponNameTitleView, View.VISIBLE);
        // The title and the content both use the destination country, but with different
        // templates.
        String couponTitleString = ResUtils.getString(R.string.take_coupon_content, msg.getDestCountry());
        ViewUtils.setText(couponNameTitleView, couponTitleString);

        // set product
        LinearLayout productLayout = ViewUtils.findView(view, R.id.product_layout, LinearLayout.class);
        ViewUtils.setViewVisibility(productLayout, View.VISIBLE);

        // The coupon's description fills activate_doc, and the message's time-and-flow text for
        // the same coupon fills recommend_doc.
        TextView activateDocView = ViewUtils.findView(view, R.id.activate_doc, TextView.class);
        ViewUtils.setViewVisibility(activateDocView, View.VISIBLE);
        ViewUtils.setText(activateDocView, couponInfo.getDescription());

        TextView recommendDocView = ViewUtils.findView(view, R.id.recommend_doc, TextView.class);
        ViewUtils.setViewVisibility(recommendDocView, View.VISIBLE);
        ViewUtils.setText(recommendDocView, msg.getTimeAndFlow(couponInfo));
    }

    /** 初始化设置自动执行页面 */
    private void initAutoExecutePart(View view, DepartureBeforeDialogMessage msg) {

        // 1. set title
        String titleString = ResUtils.getString(R.string.auto_execute_title,
                msg.getDestCountry());
        TextView titleView = ViewUtils.findView(view, R.id.dialog_title, TextView.class);
        ViewUtils.setText(titleView, titleString);

        // 2. set content
        TextView couponNameTitleView = ViewUtils.findView(view, R.id.coupon_name_title, TextView.class);
        ViewUtils.setViewVisibility(couponNameTitleView, View.VISIBLE);
        String couponTitleString = ResUtils.getString(R.string.auto_execute_content, msg.getDestCountry());
        ViewUtils.setText(couponNameTitleView, couponTitleString);

        // 3.set product & auto execute order list
        SafeRecyclerView autoExecuteRecyclerView =
                ViewUtils.findView(view, R.id.auto_execute_list, SafeRecyclerView.class);
        // If the layout has no list view, only the title and content are set.
        if (autoExecuteRecyclerView == null) {
            return;
        }

        autoExecuteRecyclerView.setVisibility(View.VISIBLE);
        LinearLayoutManager layoutManager = new LinearLayoutManager(ContextUtils.getContext());
        // Horizontal orientation makes the entries scroll side by side in one row.
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        autoExecuteRecyclerView.setLayoutManager(layoutManager);
        Logger.d(TAG, "initChooseOrderPart, list size: " + ArrayUtils.size(msg.getList()));

        // The adapter is built from msg.getList(); it is final so the anonymous listeners below
        // can capture it.
        final DepartureBeforeDialogAdapter adapter = new DepartureBeforeDialogAdapter(msg.getList());
        autoExecuteRecyclerView.setAdapter(adapter);

        // The snap helper and the scroll listener each report a position. Both handlers pass it
        // first to setSelectedItemPosition and then to the adapter, so the dialog's selection and
        // the adapter stay in step whichever one fires.
        StartSnapHelper snapHelper = new StartSnapHelper();
        snapHelper.attachToRecyclerView(autoExecuteRecyclerView);
        autoExecuteRecyclerView.addOnScrollListener(new ScrollListener(layoutManager, adapter)
                .setListener(new Action1<Integer>() {
                    @Override
                    public void call(Integer p) {
                        onPositionChanged(p);
                    }

                    private void onPositionChanged(Integer p) {
                        setSelectedItemPosition(p);
                        adapter.setSelectedPosition(p);
                    }
                }));

        snapHelper.setSnapListener(new Action1<Integer>() {
            @Override
            public void call(Integer p) {
                onPositionChanged(p);
            }

            private void onPositionChanged(Integer p) {
                setSelectedItemPosition(p);
                adapter.setSelectedPosition(p);
            }
        });

        // 8 dp is converted to pixels for the current screen density, e.g. 24 px at a density of
        // 3, and is given to the snap helper as its offset.
        final int padding = DensityUtil.dpToPx(ContextUtils.getContext(), 8);
        snapHelper.setOffset(padding);
    }

    /** 初始化购买体验版界面 */
    private void initExperiencePart(View view, DepartureBeforeDialogMessage msg) {

        // set title
        String titleString = ResUtils.getString(R.string.experience_title,
                msg.getDestCountry(), ResUtils.getString(R.string.title_extra_text));
        TextView titleView = ViewUtils.findView(view, R.id.dialog_title, TextView.class);
        ViewUtils.setText(titleView, titleString);

        // set content
        TextView couponNameTitleView = ViewUtils.findView(view, R.id.coupon_name_title, TextView.class);
        ViewUtils.setViewVisibility(couponNameTitleView, View.VISIBLE);
        String couponTitleString = ResUtils.getString(R.string.experience_content, msg.getDestCountry());
        ViewUtils.setText(couponNameTitleView, couponTitleString);

        // set product
        LinearLayout productLayout = ViewUtils.findView(view, R.id.product_layout, LinearLayout.class);
        ViewUtils.setViewVisibility(productLayout, View.VISIBLE);

        // The title, content and product_layout are already visible before this check, so a
        // missing experience coupon leaves an empty product area showing.
        CouponInfo experCoupon = msg.getExperienceCoupon();
        if (experCoupon == null) {
            Logger.e(TAG, "experience coupon is null");
            return;
        }

        TextView activateDocView = ViewUtils.findView(view, R.id.activate_doc, TextView.class);
        ViewUtils.setViewVisibility(activateDocView, View.VISIBLE);
        // Unlike the take-coupon part, this line shows the coupon's brand rather than its
        // description.
        ViewUtils.setText(activateDocView, experCoupon.getBrand());

        TextView recommendDocView = ViewUtils.findView(view, R.id.recommend_doc, TextView.class);
        ViewUtils.setViewVisibility(recommendDocView, View.VISIBLE);
        ViewUtils.setText(recommendDocView, msg.getTimeAndFlow(experCoupon));
    }

    /** 初始化已激活界面 */
    private void initActivatedPart(View view, DepartureBeforeDialogMessage msg) {

        // 1. set title
        String titleString = ResUtils.getString(R.string.auto_execute_title, msg.getDestCountry());
        TextView titleView = ViewUtils.findView(view, R.id.dialog_title, TextView.class);
        ViewUtils.setText(titleView, titleString);

        // 2. set content
        TextView couponNameTitleView = ViewUtils.findView(view, R.id.coupon_name_title, TextView.class);
        ViewUtils.setViewVisibility(couponNameTitleView, View.VISIBLE);
        String couponTitleString = ResUtils.getString(R.string.activated_content, msg.getDestCountry());
        ViewUtils.setText(couponNameTitleView, couponTitleString);

        // 3.set product list
        SafeRecyclerView autoExecuteRecyclerView =
                ViewUtils.findView(view, R.id.auto_execute_list, SafeRecyclerView.class);
        if (autoExecuteRecyclerView == null) {
            return;
        }

        autoExecuteRecyclerView.setVisibility(View.VISIBLE);
        LinearLayoutManager layoutManager = new LinearLayoutManager(ContextUtils.getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        autoExecuteRecyclerView.setLayoutManager(layoutManager);
        Logger.d(TAG, "initChooseOrderPart, list size: " + ArrayUtils.size(msg.getList()));

        // This list shows the entries from getActivatedList rather than getList.
        final DepartureBeforeDialogAdapter adapter = new DepartureBeforeDialogAdapter(msg.getActivatedList());
        autoExecuteRecyclerView.setAdapter(adapter);

        StartSnapHelper snapHelper = new StartSnapHelper();
        snapHelper.attachToRecyclerView(autoExecuteRecyclerView);
        autoExecuteRecyclerView.addOnScrollListener(new ScrollListener(layoutManager, adapter)
                .setListener(new Action1<Integer>() {
                    @Override
                    public void call(Integer p) {
                        onPositionChanged(p);
                    }

                    private void onPositionChanged(Integer p) {
                        setSelectedItemPosition(p);
                        adapter.setSelectedPosition(p);
                    }
                }));
        snapHelper.setSnapListener(new Action1<Integer>() {
            @Override
            public void call(Integer p) {
                onPositionChanged(p);
            }

            private void onPositionChanged(Integer p) {
                setSelectedItemPosition(p);
                adapter.setSelectedPosition(p);
            }
        });

        // Same offset as in the auto-execute part: 8 dp in pixels, e.g. 16 px at a density of 2.
        final int padding = DensityUtil.dpToPx(ContextUtils.getContext(), 8);
        snapHelper.setOffset(padding);
    }


    /** 初始化体验套餐引导界面 */
    private void initTryoutRecommendPart(View view, DepartureBeforeDialogMessage msg) {
        Logger.d(TAG, "gateway init tryoutRecommendPart dialog");

        // 1. set title
        String titleString = ResUtils.getString(R.string.tryout_recommend_title,
                msg.getDestCountry());
        TextView titleView = ViewUtils.findView(view, R.id.dialog_title, TextView.class);
        ViewUtils.setText(titleView, titleString);
        // Unlike the other parts, the title is made visible explicitly here.
        ViewUtils.setViewVisibility(titleView, View.VISIBLE);

        // The discount layout is shown and its views are looked up before the product check, so a
        // missing product leaves an empty discount area on screen.
        LinearLayout discountLayout = ViewUtils.findView(view, R.id.discount_layout, LinearLayout.class);
        ViewUtils.setViewVisibility(discountLayout, View.VISIBLE);
        TextView discountDocView = ViewUtils.findView(view, R.id.discount_doc, TextView.class);
        TextView priceView = ViewUtils.findView(view, R.id.original_price, TextView.class);
        TextView discountPriceView = ViewUtils.findView(view, R.id.discount_price, TextView.class);
        TextView productNameView = ViewUtils.findView(view, R.id.product_name, TextView.class);

        RecommendProduct recommendProduct = msg.getRecommendProduct();
        if (recommendProduct == null) {
            Logger.e(TAG, "gateway tryout recommend product is null");
            return;
        }

        String productName = recommendProduct.getProductName();
        // With no product name, the recommend document replaces the discount layout when the
        // document is present; if the document is empty too, the empty discount layout stays
        // visible.
        if (StringUtils.isEmpty(productName)) {
            Logger.e(TAG, "gateway tryout recommend getProductName is null");
            if (StringUtils.isEmpty(recommendProduct.getRecommendDoc())) {
                Logger.e(TAG, "gateway tryout recommend document is null");
            } else {
                ViewUtils.setViewVisibility(discountLayout, View.GONE);
                LinearLayout productLayout = ViewUtils.findView(view, R.id.product_layout, LinearLayout.class);
                ViewUtils.setViewVisibility(productLayout, View.VISIBLE);
                TextView recommendDocView = ViewUtils.findView(view, R.id.recommend_doc, TextView.class);
                ViewUtils.setViewVisibility(recommendDocView, View.VISIBLE);
                ViewUtils.setText(recommendDocView, recommendProduct.getRecommendDoc());
            }
            return;
        }
        ViewUtils.setText(productNameView, productName);

        DiscountInfo info = recommendProduct.getInfo();
        String discountDoc = recommendProduct.getDiscountDoc();
        boolean isDocNull = StringUtils.isEmpty(discountDoc);
        // Unless there is both a DiscountInfo and a non-empty discount document, only the plain
        // product price is shown in discount_price, and the discount note and the original price
        // are hidden.
        if (info == null || isDocNull) {
            Logger.i(TAG, "discount info is null or discount doc is null : " + isDocNull);
            ViewUtils.setText(discountPriceView,
                    CurrencyUtils.getCurrencySymbol(null) + CurrencyUtils.intToStringUtils(recommendProduct.getPrice()));
            ViewUtils.setViewVisibility(discountDocView, View.GONE);
            ViewUtils.setViewVisibility(priceView, View.GONE);
            return;
        }
        ViewUtils.setText(discountDocView, discountDoc);
        // The values here match the recommend part's full-discount path, just set in a different
        // order: the reduced price, then the original price, which is then passed to
        // strikeThroughPrice.
        ViewUtils.setText(discountPriceView,
                CurrencyUtils.getCurrencySymbol(null) + CurrencyUtils.intToStringUtils(info.getDiscountPrice()));
        ViewUtils.setText(priceView,
                CurrencyUtils.getCurrencySymbol(null) + CurrencyUtils.intToStringUtils(info.getPrice()));
        strikeThroughPrice(priceView);
    }

    /** 根据消息类型初始化对话框内容 */
    private void initDialogParts(View view, DepartureBeforeDialogMessage msg) {
        // The checks run in this order and only the first true one runs, so a message that matches
        // several types gets the earliest part; a message that matches none keeps the layout as
        // inflated.
        if (msg.isRecommendDialog()) {
            initRecommendPart(view, msg);
        } else if (msg.isTakeCouponDialog()) {
            initTakeCouponPart(view, msg);
        } else if (msg.isSetAutoExecuteDialog()) {
            initAutoExecutePart(view, msg);
        } else if (msg.isExperienceDialog()) {
            initExperiencePart(view, msg);
        } else if (msg.isActivatedDialog()) {
            initActivatedPart(view, msg);
        } else if (msg.isTryoutRecommendDialog()) {
            initTryoutRecommendPart(view, msg);
        }
    }
}
