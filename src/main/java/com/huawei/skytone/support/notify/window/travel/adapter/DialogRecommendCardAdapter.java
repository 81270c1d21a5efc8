/*
 * Drives the expandable list inside a travel notification dialog: a group header row plus child
 * rows that are either native product or coupon cards or server-delivered card templates.
 * onInitGroupData must run before binding, because it records the dialog id, the creation time and
 * the coupon-mode flag that the header, the buttons and the click handlers read later. Child rows
 * of type 1 fill a product card or a coupon card and point the shared button and subtitle fields
 * at that card. Rows of type 2 hand a template package and JSON payload to a FastViewContainer.
 * Button clicks restore a typed notification message and pass it to the jump helpers, installing
 * the UI app first through UpgradeUiManager where needed and reflecting its progress on those
 * shared fields.
 */
package com.huawei.skytone.support.notify.window.travel.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.huawei.fastviewsdk.api.CardMessageListener;
import com.huawei.fastviewsdk.api.CardOptions;
import com.huawei.fastviewsdk.api.FastViewCardInfo;
import com.huawei.fastviewsdk.api.FastViewContainer;
import com.huawei.fastviewsdk.utils.FastViewUtils;
import com.huawei.skytone.framework.ability.concurrent.Action0;
import com.huawei.skytone.framework.ability.concurrent.Action1;
import com.huawei.skytone.framework.ability.context.ContextUtils;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.ability.persistance.json.GsonWrapper;
import com.huawei.skytone.framework.utils.ArrayUtils;
import com.huawei.skytone.framework.utils.DensityUtils;
import com.huawei.skytone.framework.utils.ResUtils;
import com.huawei.skytone.framework.utils.ScreenUtils;
import com.huawei.skytone.framework.utils.StringUtils;
import com.huawei.skytone.framework.utils.ViewUtils;
import com.huawei.skytone.support.R;
import com.huawei.skytone.support.component.UpgradeUiManager;
import com.huawei.skytone.support.data.model.DiscountCouponInfo;
import com.huawei.skytone.support.data.model.DiscountInfo;
import com.huawei.skytone.support.data.model.RecommendProduct;
import com.huawei.skytone.support.data.model.srvcenter.Card;
import com.huawei.skytone.support.data.model.srvcenter.CardStyle;
import com.huawei.skytone.support.data.model.srvcenter.ExtraParams;
import com.huawei.skytone.support.data.model.srvcenter.TravelRecommend;
import com.huawei.skytone.support.notify.dialog.TravelDialogJumpUtils;
import com.huawei.skytone.support.notify.message.ArrivalAutoExecMessage;
import com.huawei.skytone.support.notify.message.BackCnReMarketingMessage;
import com.huawei.skytone.support.notify.message.DepartureBeforeDialogMessage;
import com.huawei.skytone.support.notify.message.NewUserMessage;
import com.huawei.skytone.support.notify.message.SmartMessage;
import com.huawei.skytone.support.notify.model.DialogRecommendChildItem;
import com.huawei.skytone.support.notify.model.DialogRecommendData;
import com.huawei.skytone.support.notify.model.DialogRecommendGroupItem;
import com.huawei.skytone.support.notify.window.travel.FastMessageUtils;
import com.huawei.skytone.support.utils.CurrencyUtils;
import com.huawei.skytone.support.utils.privacy.VSimPackageUtils;
import com.huawei.skytone.widget.emui.EmuiButton;
import com.huawei.skytone.widget.emui.EmuiTextView;
import com.huawei.skytone.widget.recyclerview.ViewHolderEx;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 通知消息——dialog窗体内部跳转。
 */
public class DialogRecommendCardAdapter extends DialogCpRecommendCardAdapter<DialogRecommendGroupItem,
        DialogRecommendChildItem, DialogRecommendGroupItem> {
    private static final String TAG = "DialogRecommendCardAdapter";

    /**
     * 购买优惠券按钮。
     */
    private EmuiButton orderBuyButton;

    /**
     * 字体变大时购买优惠券按钮。
     */
    private EmuiButton orderBuyButtonLarge;

    /**
     * Points at whichever subtitle view the most recently bound type-1 card owns: the
     * upgrade-failure text in the coupon layout or the centered subtitle in the product layout.
     * showFailedUi and initTitle write into it.
     */
    private TextView cenSubTitle;

    /**
     * 优惠券父布局。
     */
    private LinearLayout recommendCouponLayout;

    /**
     * Set only when a product card binds; showFailedUi hides it so that the failure message takes
     * its place.
     */
    private LinearLayout recommendLayout;

    /**
     * Copied from the group's notify id; 215 selects the alternative header title, and every jump
     * call and dismissDialog receives it as the dialog id.
     */
    private int mDialogID;

    /**
     * Stamped onto every notification message restored in the click handlers so that each jump
     * carries the group's creation time.
     */
    private long mCreatTime;
    /**
     * Adapter-wide flag: true once any child of the group carries coupon info. It switches the
     * header, the upgrade texts and the post-install jump into coupon mode.
     */
    private boolean displayRecommendCoupon = false;
    /**
     * Used as the width of every fast view card; the height comes from the template.
     */
    private int mScreenWidth = ScreenUtils.getDisplayMetricsWidthRawly(true);
    // 每dp对应的像素px
    private float pixel = FastViewUtils.getCardViewPixel();

    /**
     * Overrides the raw display width used as the fast view card width; takes effect only for
     * cards bound afterwards.
     */
    public void setMScreenWidth(int mScreenWidth) {
        this.mScreenWidth = mScreenWidth;
    }

    /**
     * Replaces the px-per-dp factor that bindRecommendCpView multiplies with the template height.
     */
    public void setPixel(float pixel) {
        this.pixel = pixel;
    }

    /**
     * Registers the group's own child list in the base class's map and captures the per-group
     * state (coupon mode, dialog id, create time) that the later bind and click steps depend on.
     */
    @Override
    protected void onInitGroupData(@NonNull DialogRecommendGroupItem groupItem,
            @NonNull Map<DialogRecommendGroupItem, List<DialogRecommendChildItem>> groupItemMap,
            @NonNull List<DialogRecommendGroupItem> groupItems) {
        Logger.i(TAG, " onInitGroupData");

        // The map stores the same list object the group returns, so the map and the group's child
        // list stay in step.
        List<DialogRecommendChildItem> childItemList = groupItem.getChildItemList();
        groupItemMap.put(groupItem, childItemList);

        // 是否要显示购买优惠券
        setDisplayRecommendCoupon(childItemList);

        // 获取DialogType
        mDialogID = groupItem.getNotifyId();

        // 获取创建时间
        mCreatTime = groupItem.getCreateTime();
    }

    /**
     * Every group uses the same header layout, so viewType is not consulted.
     */
    @Override
    public ViewHolderEx onCreateGroupViewHolder(ViewGroup viewGroup, final int viewType) {
        Logger.i(TAG, " onCreateGroupViewHolder");
        ViewHolderEx holder =
                ViewHolderEx.get(viewGroup, R.layout.travel_dialog_group_item_layout);
        return holder;
    }

    /**
     * Wires the title to expand or collapse the group and then chooses the header text and bottom
     * padding according to coupon mode and dialog id.
     */
    @Override
    protected void onBindGroupViewHolder(ViewHolderEx holder, final DialogRecommendGroupItem groupItem) {
        Logger.i(TAG, " onBindGroupViewHolder, mDialogId: " + mDialogID);

        // Without an application context neither the string resources nor dip2px could be
        // resolved, so the header is left unbound.
        if (ContextUtils.getApplicationContext() == null) {
            Logger.e(TAG, "context is null");
            return;
        }
        // 点击title展开或收起子UI
        holder.setOnClickListener(R.id.tv_title, new Action1<DialogRecommendGroupItem>() {
            @Override
            public void call(DialogRecommendGroupItem dialogRecommendGroupItem) {
                // Toggles through the base class using the captured group rather than the callback
                // argument; both refer to the group passed at registration.
                doExpandOrCollapse(groupItem);
            }
        }, groupItem);

        LinearLayout titleLayout = holder.getView(R.id.recommend_card_title, LinearLayout.class);
        // 设置title
        TextView freeTrialView = holder.getView(R.id.free_trial, TextView.class);
        // In coupon mode the free-trial header is hidden and only 1dp of bottom padding remains;
        // the early return skips the title text entirely.
        if (displayRecommendCoupon) {
            Logger.d(TAG, "onBindGroupViewHolder, displayRecommendCoupon: true");
            ViewUtils.setViewVisibility(freeTrialView, View.GONE);
            titleLayout.setPadding(0, 0, 0, dip2px(1));
            return;
        }
        // Non-coupon headers get 8dp of padding below the visible title.
        titleLayout.setPadding(0, 0, 0, dip2px(8));
        ViewUtils.setViewVisibility(freeTrialView, View.VISIBLE);
        // Dialog id 215 takes the back_cn_dialog_title string; every other id falls through to the
        // generic recommendation title.
        if (mDialogID == 215) {
            ViewUtils.setText(freeTrialView, ResUtils.getString(R.string.back_cn_dialog_title));
        } else {
            ViewUtils.setText(freeTrialView, ResUtils.getString(R.string.dialog_recommend_title));
        }
    }

    /**
     * All groups share the parent type, which isChildItemView relies on to tell headers apart from
     * children.
     */
    @Override
    protected int getGroupItemViewType(DialogRecommendGroupItem groupItem) {
        Logger.i(TAG, " getGroupItemViewType getType" + getParentType());
        return getParentType();
    }

    /**
     * Type parentType + 1 is what getChildItemViewType returns for non-template children, so those
     * get the product/coupon card layout. Every other child type gets the layout that holds the
     * FastViewContainer.
     */
    @Override
    public ViewHolderEx onCreateChildViewHolder(ViewGroup viewGroup, int childViewType) {
        Logger.e(TAG, "onCreateChildViewHolder childViewType" + childViewType);
        final ViewHolderEx childHolder;
        if (childViewType == getParentType() + 1) {
            childHolder = ViewHolderEx.get(viewGroup, R.layout.travel_recommend_card_layout);
        } else {
            childHolder = ViewHolderEx.get(viewGroup, R.layout.travel_cp_recommend_layout);
        }
        return childHolder;
    }

    /**
     * Dispatches on the child's own type: 1 is a native recommendation card, 2 is a fast view
     * template card, and any other value leaves the holder untouched.
     */
    @Override
    protected void onBindChildViewHolder(ViewHolderEx holder, DialogRecommendChildItem childItem) {
        Logger.e(TAG, "onBindChildViewHolder childItem");

        if (childItem == null) {
            Logger.e(TAG, "onBindChildViewHolder childItem is null");
            return;
        }
        Logger.e(TAG, "onBindChildViewHolder childItem is" + childItem);
        int type = childItem.getType();

        switch (type) {
            // A type-1 child shows the coupon card when its product carries coupon info and the
            // product card otherwise. Both paths rebind the shared button fields first.
            case 1:
                DialogRecommendData dialogRecommendData = childItem.getDialogRecommendData();
                if (dialogRecommendData == null) {
                    Logger.e(TAG, "dialogRecommendData is null");
                    return;
                }

                // 存在购买优惠券，在布局中设置
                DiscountCouponInfo couponInfo = getDiscountCouponInfo(dialogRecommendData);
                if (couponInfo != null) {
                    bindRecommendCouponView(holder, childItem, couponInfo);
                } else {
                    bindRecommendTrafficView(holder, childItem, dialogRecommendData);
                }
                // Runs after binding so that an upgrade already loading or failed overwrites the
                // button labels just set from server data.
                checkUpgrade();
                break;
            // Template cards ignore coupon mode; their actions arrive later as card messages.
            case 2:
                bindRecommendCpView(holder, childItem);
                break;
            default:
                break;
        }
    }

    /**
     * Template children get a position-dependent value so that each position maps to its own type.
     * For example, with parent type 0, position 2 passes 200 to getChildType. Every other child
     * uses parentType + 1.
     */
    @Override
    protected int getChildItemViewType(DialogRecommendChildItem childItem, int childPosition) {
        Logger.d(TAG, "getChildItemViewType childItem" + childItem + ", position" + childPosition);

        if (childItem.getType() == 2) {
            return getChildType(getParentType() + childPosition * 100);
        }

        return getParentType() + 1;
    }

    /**
     * Anything other than the single header type counts as a child, which covers parentType + 1 as
     * well as the template types.
     */
    @Override
    public boolean isChildItemView(int viewType) {
        return viewType != getParentType();
    }

    /**
     * Returns true for every pair, whatever group or child is passed.
     */
    @Override
    protected boolean isChildCollapsed(DialogRecommendGroupItem groupItem, DialogRecommendChildItem childItem) {
        return true;
    }

    /**
     * A null group yields a fresh empty list, so callers always get a list they can iterate.
     */
    @Override
    protected List<DialogRecommendChildItem> getChildList(DialogRecommendGroupItem itemGroup) {
        return itemGroup != null ? itemGroup.getChildItemList() : new ArrayList<DialogRecommendChildItem>();
    }

    /**
     * Fills the coupon card: switches to the coupon section, rebinds the shared fields, then shows
     * either a default placeholder or the coupon's name, date and amount.
     */
    private void bindRecommendCouponView(ViewHolderEx holder, @NonNull DialogRecommendChildItem childItem,
            @NonNull DiscountCouponInfo couponInfo) {
        Logger.d(TAG, "bindRecommendCouponView");

        // Returns before any view changes when no application context exists, because colors and
        // strings are resolved through it.
        if (ContextUtils.getApplicationContext() == null) {
            Logger.e(TAG, "context is null");
            return;
        }

        View couponLayout = holder.getView(R.id.recommend_coupon, View.class);
        View productLayout = holder.getView(R.id.recommend_product, View.class);
        // The same helper is called with the two sections in the opposite order in
        // bindRecommendTrafficView, so the two binders toggle between the coupon section and the
        // product section.
        ViewUtils.setVisibility(couponLayout, productLayout);

        // The shared fields now point at this card, so later upgrade callbacks change this card's
        // texts. The large buy button field is not reassigned here.
        recommendCouponLayout = holder.getView(R.id.recommend_coupon_normal, LinearLayout.class);
        orderBuyButton = holder.getView(R.id.obtain_coupon, EmuiButton.class);
        cenSubTitle = holder.getView(R.id.recommend_coupon_upgrade_fail, EmuiTextView.class);
        ViewUtils.setVisibility(recommendCouponLayout, cenSubTitle);
        // isCoupon true makes the confirm handler use the coupon-obtain jump instead of the
        // activity jump.
        ViewUtils.setOnClickListener(orderBuyButton, getConfirmOnClickListener(childItem, couponInfo, true));

        EmuiTextView couponName = holder.getView(R.id.coupon_content, EmuiTextView.class);
        EmuiTextView couponFee = holder.getView(R.id.coupon_fee, EmuiTextView.class);
        EmuiTextView couponDate = holder.getView(R.id.coupon_date, EmuiTextView.class);
        View divider = holder.getView(R.id.divider2, View.class);

        // An empty coupon hides the divider, the amount and the date together; only the name view
        // remains, showing the default text.
        boolean isEmpty = couponInfo.isEmpty();
        String couponDateStr = couponInfo.getCouponDate();
        ViewUtils.setViewVisibility(divider, isEmpty ? View.GONE : View.VISIBLE);
        ViewUtils.setViewVisibility(couponFee, isEmpty ? View.GONE : View.VISIBLE);
        ViewUtils.setViewVisibility(couponDate, isEmpty ? View.GONE : View.VISIBLE);

        if (isEmpty) {
            Logger.d(TAG, "discountCouponInfo is empty");
            ViewUtils.setTextColor(couponName, ResUtils.getColor(R.color.emui_color_9));
            ViewUtils.setGravity(couponName, Gravity.CENTER);
            ViewUtils.setText(couponName, ResUtils.getString(R.string.discount_coupon_default));
            return;
        }

        // couponName, couponDate, couponFee
        ViewUtils.setText(couponName, couponInfo.getCouponName());
        // Resets gravity and color explicitly because a recycled holder may still carry the
        // centered, muted style from the empty case.
        ViewUtils.setGravity(couponName, Gravity.START);
        ViewUtils.setTextColor(couponName, ResUtils.getColor(R.color.emui_color_text_primary));
        ViewUtils.setText(couponDate, couponDateStr);
        // The fee is divided by 100 with integer division, so fractional units are dropped: a fee
        // of 1050 shows as 10. A single-character symbol plus that number, for example "¥10", gets
        // its first character scaled to 0.53 by the span on the range 0 to 1.
        int feeNum = couponInfo.getFee() / 100;
        String currencySymbol = CurrencyUtils.getCurrencySymbol(couponInfo.getCurrency());
        Spannable spannable = new SpannableString(currencySymbol + feeNum);
        spannable.setSpan(new RelativeSizeSpan(0.53F), 0, 1, 33);
        ViewUtils.setText(couponFee, spannable);
    }

    /**
     * Fills the product card: buttons, titles, then one of several content layouts depending on
     * whether a product, a product name and a discount exist.
     */
    private void bindRecommendTrafficView(ViewHolderEx holder, DialogRecommendChildItem childItem,
            DialogRecommendData dialogRecommendData) {
        Logger.d(TAG, "bindRecommendTrafficView");

        View couponLayout = holder.getView(R.id.recommend_coupon, View.class);
        View productLayout = holder.getView(R.id.recommend_product, View.class);
        // The argument order is the reverse of the coupon binder's, so the product section is the
        // one brought forward here.
        ViewUtils.setVisibility(productLayout, couponLayout);

        holder.getView(R.id.recommend_product, View.class);
        View buttonLayout = holder.getView(R.id.button_layout, View.class);
        View buttonLargeLayout = holder.getView(R.id.button_large_layout, View.class);
        EmuiButton tryoutButton = holder.getView(R.id.tryout, EmuiButton.class);
        EmuiButton tryoutLargeButton = holder.getView(R.id.tryout_large, EmuiButton.class);
        // Buy buttons become the shared fields that showUpdatingUi and showFailedUi later relabel.
        orderBuyButton = holder.getView(R.id.buy_order, EmuiButton.class);
        orderBuyButtonLarge = holder.getView(R.id.buy_order_large, EmuiButton.class);
        View divider = holder.getView(R.id.divider, View.class);

        // The normal and large button pairs get identical handlers, so whichever layout the font
        // size selects behaves the same.
        ViewUtils.setOnClickListener(orderBuyButton, getConfirmOnClickListener(childItem, null, false));
        ViewUtils.setOnClickListener(tryoutButton, getCancelOnClickListener(childItem));
        ViewUtils.setOnClickListener(orderBuyButtonLarge, getConfirmOnClickListener(childItem, null, false));
        ViewUtils.setOnClickListener(tryoutLargeButton, getCancelOnClickListener(childItem));

        String leftButtonStr = dialogRecommendData.getLeftButtonStr();
        String rightButtonStr = dialogRecommendData.getRightButtonStr();
        String recommendContentStr = dialogRecommendData.getRecommendContent();
        String recommendTitle = dialogRecommendData.getRecommendTitle();
        String recommendCenTitle = dialogRecommendData.getRecommendCenTitle();
        TextView recommendSubTitle = holder.getView(R.id.recommend_subtitle, TextView.class);
        // cenSubTitle must be reassigned before initTitle runs, because initTitle writes through
        // the field.
        cenSubTitle = holder.getView(R.id.ui_recommend_cen_subtitle, TextView.class);
        TextView productDescTv = holder.getView(R.id.product_desc, TextView.class);
        TextView orderTitleTv = holder.getView(R.id.tv_order_title, TextView.class);
        TextView recommendInfoTv = holder.getView(R.id.tv_recommend_info, TextView.class);
        TextView priceOriginTv = holder.getView(R.id.price_origin, TextView.class);
        TextView priceCurrentTv = holder.getView(R.id.price_current, TextView.class);
        LinearLayout contentLayout = holder.getView(R.id.try_out_in_use_content_text, LinearLayout.class);
        recommendLayout = holder.getView(R.id.recommend_item, LinearLayout.class);
        // Made visible on every bind because showFailedUi or the no-content case may have hidden
        // it on this recycled holder.
        ViewUtils.setViewVisibility(recommendLayout, View.VISIBLE);
        RecommendProduct recommendProduct = dialogRecommendData.restoreRecommendProduct();

        initTitle(recommendTitle, recommendCenTitle, recommendSubTitle);

        // With no left-button text only the buy button remains, and the normal-size layout is used
        // regardless of font size. Otherwise the extra-large font setting picks the large or
        // normal layout and the tryout button and divider are shown.
        if (StringUtils.isEmpty(leftButtonStr)) {
            ViewUtils.setViewVisibility(buttonLayout, View.VISIBLE);
            ViewUtils.setViewVisibility(buttonLargeLayout, View.GONE);
            ViewUtils.setViewVisibility(tryoutButton, View.GONE);
            ViewUtils.setViewVisibility(divider, View.GONE);
        } else {
            if (DensityUtils.isFontSizeExtraLarge(ContextUtils.getApplicationContext())) {
                ViewUtils.setViewVisibility(buttonLargeLayout, View.VISIBLE);
                ViewUtils.setViewVisibility(buttonLayout, View.GONE);
            } else {
                ViewUtils.setViewVisibility(buttonLargeLayout, View.GONE);
                ViewUtils.setViewVisibility(buttonLayout, View.VISIBLE);
            }
            ViewUtils.setViewVisibility(tryoutButton, View.VISIBLE);
            ViewUtils.setViewVisibility(divider, View.VISIBLE);
            ViewUtils.setText(tryoutButton, leftButtonStr);
            ViewUtils.setText(tryoutLargeButton, leftButtonStr);
        }
        // The right-hand text goes to both buy buttons, whichever layout is visible.
        ViewUtils.setText(orderBuyButton, rightButtonStr);
        ViewUtils.setText(orderBuyButtonLarge, rightButtonStr);

        // Without a product, non-null content text (even an empty string) goes into the info view.
        // Only a null content falls back to showing the title in the centered subtitle and hiding
        // the whole recommendation block.
        if (recommendProduct == null) {
            Logger.e(TAG, "recommendProduct is null");
            // 兼容推荐内容的产品信息与推荐内容可能都为空或者其中一个为空的情况
            if (recommendContentStr != null) {
                ViewUtils.setViewVisibility(productDescTv, View.GONE);
                ViewUtils.setViewVisibility(contentLayout, View.GONE);
                ViewUtils.setViewVisibility(recommendInfoTv, View.VISIBLE);
                ViewUtils.setViewVisibility(orderTitleTv, View.GONE);
                ViewUtils.setText(recommendInfoTv, recommendContentStr);
            } else {
                ViewUtils.setText(cenSubTitle, recommendTitle);
                ViewUtils.setViewVisibility(cenSubTitle, View.VISIBLE);
                ViewUtils.setViewVisibility(recommendSubTitle, View.GONE);
                ViewUtils.setViewVisibility(recommendLayout, View.GONE);
            }
            return;
        }
        String productNameStr = recommendProduct.getProductName();
        Logger.d(TAG, "productNameStr: " + productNameStr);
        ViewUtils.setViewVisibility(orderTitleTv, View.VISIBLE);

        // A product without a name still shows the order title, but filled with the recommendation
        // content, and the description and in-use content rows are hidden.
        if (StringUtils.isEmpty(productNameStr)) {
            ViewUtils.setViewVisibility(productDescTv, View.GONE);
            ViewUtils.setViewVisibility(contentLayout, View.GONE);
            ViewUtils.setText(orderTitleTv, recommendContentStr);
            return;
        }

        ViewUtils.setViewVisibility(contentLayout, View.VISIBLE);
        ViewUtils.setText(orderTitleTv, productNameStr);

        DiscountInfo info = recommendProduct.getInfo();
        String discountDoc = recommendProduct.getDiscountDoc();
        // The discounted layout needs both the discount info and non-empty discount text. Missing
        // either falls through to the single-price layout below.
        if (info != null && !StringUtils.isEmpty(discountDoc)) {
            // 拼接，推荐产品的原始价格和优惠价格
            String originPriceStr =
                    CurrencyUtils.getCurrencySymbol(null) + CurrencyUtils.intToStringUtils(info.getPrice());
            String currentPriceStr =
                    CurrencyUtils.getCurrencySymbol(null) + CurrencyUtils.intToStringUtils(info.getDiscountPrice());
            ViewUtils.setViewVisibility(productDescTv, View.VISIBLE);
            ViewUtils.setViewVisibility(priceOriginTv, View.VISIBLE);
            ViewUtils.setViewVisibility(priceCurrentTv, View.VISIBLE);
            ViewUtils.setText(productDescTv, discountDoc);
            ViewUtils.setText(priceOriginTv, originPriceStr);
            ViewUtils.setText(priceCurrentTv, currentPriceStr);
            // 横线
            CurrencyUtils.initOriginPriceView(priceOriginTv);
            return;
        }

        // 拼接，推荐产品的原始价格
        String currentPriceStr =
                CurrencyUtils.getCurrencySymbol(null) + CurrencyUtils.intToStringUtils(recommendProduct.getPrice());
        ViewUtils.setViewVisibility(priceCurrentTv, View.VISIBLE);
        ViewUtils.setViewVisibility(productDescTv, View.GONE);
        ViewUtils.setViewVisibility(priceOriginTv, View.GONE);
        ViewUtils.setText(priceCurrentTv, currentPriceStr);
    }

    /**
     * Three outcomes: a non-empty title shows in the regular subtitle with the centered one
     * hidden. An empty title with a centered title shows only the centered one. Both empty hides
     * both.
     */
    private void initTitle(String recommendTitle, String recommendCenTitle, TextView recommendSubTitle) {
        if (StringUtils.isEmpty(recommendTitle)) {
            if (StringUtils.isEmpty(recommendCenTitle)) {
                ViewUtils.setViewVisibility(recommendSubTitle, View.GONE);
                ViewUtils.setViewVisibility(cenSubTitle, View.GONE);
            } else {
                ViewUtils.setViewVisibility(recommendSubTitle, View.GONE);
                ViewUtils.setText(cenSubTitle, recommendCenTitle);
                ViewUtils.setViewVisibility(cenSubTitle, View.VISIBLE);
            }
        } else {
            ViewUtils.setViewVisibility(recommendSubTitle, View.VISIBLE);
            ViewUtils.setViewVisibility(cenSubTitle, View.GONE);
            ViewUtils.setText(recommendSubTitle, recommendTitle);
        }
    }

    /**
     * Validates the chain of container, card, style, content and inner card, returning quietly at
     * the first gap, and converts the template height from dp to px before handing off to
     * bindView.
     */
    private void bindRecommendCpView(ViewHolderEx holder, DialogRecommendChildItem childItem) {
        Logger.d(TAG, "bindRecommendCpView childItem" + childItem);
        if (holder == null) {
            Logger.e(TAG, "onBindViewHolder holder is null");
            return;
        }
        FastViewContainer fastViewContainer = holder.getView(R.id.recommend_fast_view, FastViewContainer.class);
        if (fastViewContainer == null) {
            Logger.e(TAG, "onBindViewHolder fastViewContainer is null");
            return;
        }
        if (fastViewContainer.getLayoutParams() == null) {
            Logger.e(TAG, "onBindViewHolder getLayoutParams is null");
        }
        // A container with no layout params gets full width and wrap-content height before the
        // card is bound.
        if (fastViewContainer.getLayoutParams() == null) {
            ViewGroup.LayoutParams layoutParams =
                    new FrameLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
            fastViewContainer.setLayoutParams(layoutParams);
        }

        Card card = childItem.getCard();
        if (card == null) {
            Logger.e(TAG, "onBindViewHolder card is null");
            return;
        }
        CardStyle cardStyle = card.getCardStyle();
        if (cardStyle == null) {
            Logger.e(TAG, "onBindViewHolder cardStyle is null");
            return;
        }
        // 获取服务器发过来的模板包
        String packagePath = cardStyle.getPackagePath();
        // 获取模板包指定的高度
        int height = cardStyle.getHeight();
        // Template height in dp times px per dp, truncated to int at the call below; for example
        // 2.75 × 120 gives 330.
        float displayHeight = pixel * height;
        // 获取包里面的引擎版本
        int engineVersion = StringUtils.parseInt(cardStyle.getEngineVersion(), 0);

        // The child's content string is parsed as JSON into a TravelRecommend; a parse that yields
        // null stops the bind.
        TravelRecommend travelRecommend = GsonWrapper.parseObject(childItem.getContent(), TravelRecommend.class);
        Logger.d(TAG, "travelRecommend is null? " + (travelRecommend == null));
        if (travelRecommend == null) {
            Logger.e(TAG, "onBindViewHolder travelRecommend is null");
            return;
        }

        Card tCard = travelRecommend.getCard();
        if (tCard == null) {
            Logger.e(TAG, "onBindViewHolder tCard is null");
            return;
        }

        // Style, path, height and engine version come from the child's own card, while the card id
        // and package version come from the card inside the parsed content.
        bindView(fastViewContainer, cardStyle, packagePath, (int) displayHeight, engineVersion, travelRecommend,
                tCard, childItem);
    }

    /**
     * Builds the card payload and size, sets SHA-256 validation of the package, binds in the mode
     * that matches the scroll state, and routes card messages back to this dialog.
     */
    private void bindView(FastViewContainer fastViewContainer, CardStyle cardStyle, String path, int height,
            int engineVersion, TravelRecommend travelRecommend, Card card, DialogRecommendChildItem childItem) {
        String jsonStrTemp = GsonWrapper.toJSONString(travelRecommend);
        // Rebuilding from only the card and its data limits the serialized payload to those two
        // fields. If that serialization comes out empty, the full parsed object's JSON is used
        // instead.
        TravelRecommend newTravelRecommend = new TravelRecommend(travelRecommend.getCard(), travelRecommend.getCardDatas());
        String jsonStr = GsonWrapper.toJSONString(newTravelRecommend);
        Logger.d(TAG, "jsonStr: " + jsonStr);
        if (StringUtils.isEmpty(jsonStr)) {
            jsonStr = jsonStrTemp;
        }
        // 设置id
        String cardId = card.getCardId();
        Logger.d(TAG, "cardId: " + cardId);
        String packageVersion = card.getCardStyle().getPackageVersion();
        // Width is the stored screen width and height the px value computed by the caller.
        FastViewCardInfo.CardSize cardSize = new FastViewCardInfo.CardSize(mScreenWidth, height);
        FastViewCardInfo fastViewCardInfo =
                new FastViewCardInfo(path, jsonStr, engineVersion, cardSize, cardId, packageVersion);
        // 设置option
        String hash = cardStyle.getHash();
        // The style's hash is given to the SHA-256 check on the template package.
        CardOptions cardOptions = CardOptions.Builder.aCardOptions(fastViewContainer.getContext())
                .validateBySha256(hash)
                .setDefaultWidgetInfo()
                .build();
        Logger.d(TAG, "onMessage displayHeight: " + height);
        // During scrolling the bindInScrollState variant is used instead of bind.
        if (isScrolling()) {
            fastViewContainer.bindInScrollState(fastViewCardInfo, cardOptions);
        } else {
            fastViewContainer.bind(fastViewCardInfo, cardOptions);
        }
        // Set on every bind, so a recycled container replaces the listener of the card it showed
        // before.
        fastViewContainer.setMessageListener(new CardMessageListener() {
            @Override
            public void onMessage(FastViewCardInfo fastViewCardInfo, String message) {
                Logger.d(TAG, "onMessage message " + message);

                ExtraParams extraParams = card.getExtraParams();
                if (extraParams != null) {
                    StringUtils.isEmpty(extraParams.getUserId());
                }
                // 获取通知消息，用于关闭弹窗
                final String notifyMessage = childItem.getNotifyMessage();
                Action0 action0 = new Action0() {
                    @Override
                    public void call() {
                        // Closes the dialog through the base class using this adapter's dialog id
                        // and creation time.
                        dismissDialog(mDialogID, notifyMessage, mCreatTime);
                    }
                };
                // FastMessageUtils receives the raw message, the container's context, the dialog
                // id and the dismiss callback, and decides from there what to do.
                FastMessageUtils.consume(message, fastViewContainer.getContext(), mDialogID, action0);
            }
        });
    }

    /**
     * Maps the child's dialog type to a notification message class, restores it from the child's
     * stored message, stamps the creation time, then jumps with action code 1 or to coupon
     * obtaining. A null stored message or an unlisted type does nothing.
     */
    private View.OnClickListener getConfirmOnClickListener(
            final DialogRecommendChildItem childItem, final DiscountCouponInfo couponInfo, final boolean isCoupon) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (childItem == null) {
                    Logger.e(TAG, "getCancelOnClickListener, childItem is null");
                    return;
                }
                DialogRecommendData dialogRecommendData = childItem.getDialogRecommendData();
                if (dialogRecommendData == null) {
                    Logger.e(TAG, "getCancelOnClickListener, DialogRecommendData is null");
                    return;
                }
                switch (dialogRecommendData.getDialogType()) {
                    // Types 104 to 106 are the only confirm branch that checks for the UI app;
                    // when it is missing, the jump runs later from installUi.
                    case 104:
                    case 105:
                    case 106:
                        if (childItem.getNotifyMessage() == null) {
                            Logger.d(TAG, "NewUserMessage is null");
                            return;
                        }
                        NewUserMessage message = new NewUserMessage();
                        message.restore(childItem.getNotifyMessage());
                        message.setCreateTime(mCreatTime);
                        // Breaks after starting the install, so the jump below runs only when the
                        // UI app is already present.
                        if (!VSimPackageUtils.isUiAppExist()) {
                            installUi(message, couponInfo, 1);
                            break;
                        }
                        if (isCoupon) {
                            TravelDialogJumpUtils.DiscountCouponJumpUtils.discountCouponObtainJumpTo(message,
                                    couponInfo, mDialogID);
                        } else {
                            // 跳转活动页
                            TravelDialogJumpUtils.NewUserJumpUtils.newUserJumpTo(message, 1, mDialogID);
                        }
                        break;
                    // Departure types 1, 4, 7, 8 and 9 jump straight away, without the UI-app
                    // check.
                    case 1:
                    case 4:
                    case 7:
                    case 8:
                    case 9:
                        if (childItem.getNotifyMessage() == null) {
                            Logger.d(TAG, "DepartureBeforeDialogMessage is null");
                            return;
                        }
                        DepartureBeforeDialogMessage msg = new DepartureBeforeDialogMessage();
                        msg.restore(childItem.getNotifyMessage());
                        msg.setCreateTime(mCreatTime);
                        if (isCoupon) {
                            TravelDialogJumpUtils.DiscountCouponJumpUtils.discountCouponObtainJumpTo(msg, couponInfo,
                                    mDialogID);
                        } else {
                            // 跳转活动页
                            TravelDialogJumpUtils.DepatuteDialogJumpUtils.depatureJumpTo(msg, 1, mDialogID);
                        }
                        break;
                    // Types 408 to 410 and 1001 to 1003 are all handled as smart messages.
                    case 408:
                    case 409:
                    case 410:
                    case 1001:
                    case 1002:
                    case 1003:
                        if (childItem.getNotifyMessage() == null) {
                            Logger.d(TAG, "SmartMessage is null");
                            return;
                        }
                        SmartMessage smartMessage = new SmartMessage();
                        smartMessage.restore(childItem.getNotifyMessage());
                        smartMessage.setCreateTime(mCreatTime);
                        if (isCoupon) {
                            TravelDialogJumpUtils.DiscountCouponJumpUtils.discountCouponObtainJumpTo(smartMessage,
                                    couponInfo, mDialogID);
                        } else {
                            // 跳转活动页
                            TravelDialogJumpUtils.SmartJumpUtils.smartJumpTo(smartMessage, 1, mDialogID);
                        }
                        break;
                    // Type 111 uses the back-to-CN remarketing message and jump.
                    case 111:
                        if (childItem.getNotifyMessage() == null) {
                            Logger.d(TAG, "BackCnReMarketingMessage is null");
                            return;
                        }
                        BackCnReMarketingMessage reMarketingMessage = new BackCnReMarketingMessage();
                        reMarketingMessage.restore(childItem.getNotifyMessage());
                        reMarketingMessage.setCreateTime(mCreatTime);
                        if (isCoupon) {
                            TravelDialogJumpUtils.DiscountCouponJumpUtils.discountCouponObtainJumpTo(
                                    reMarketingMessage, couponInfo, mDialogID);
                        } else {
                            TravelDialogJumpUtils.BackCnReMarketingJumpUtils.backCnReMarketingJumpTo(
                                    reMarketingMessage, 1, mDialogID);
                        }
                        break;
                    // Type 701 uses the arrival auto-exec message and jump.
                    case 701:
                        if (childItem.getNotifyMessage() == null) {
                            Logger.d(TAG, "ArrivalAutoExecMessage is null");
                            return;
                        }
                        ArrivalAutoExecMessage arrivalAutoExecMessage = new ArrivalAutoExecMessage();
                        arrivalAutoExecMessage.restore(childItem.getNotifyMessage());
                        arrivalAutoExecMessage.setCreateTime(mCreatTime);
                        if (isCoupon) {
                            TravelDialogJumpUtils.DiscountCouponJumpUtils.discountCouponObtainJumpTo(
                                    arrivalAutoExecMessage, couponInfo, mDialogID);
                        } else {
                            TravelDialogJumpUtils.ArrivalAutoExecJumpUtils.arrivalAutoExecJumpTo(
                                    arrivalAutoExecMessage, 1, mDialogID);
                        }
                        break;
                    default:
                        Logger.i(TAG, "getConfirmOnClickListener default");
                        break;
                }
            }
        };
    }

    /**
     * The tryout button's handler covers fewer dialog types than confirm. Most branches use action
     * code 6, type 701 passes 0, and the stored message is restored without a null check.
     */
    private View.OnClickListener getCancelOnClickListener(final DialogRecommendChildItem childItem) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (childItem == null) {
                    Logger.e(TAG, "getCancelOnClickListener, childItem is null");
                    return;
                }
                DialogRecommendData dialogRecommendData = childItem.getDialogRecommendData();
                if (dialogRecommendData == null) {
                    Logger.e(TAG, "getCancelOnClickListener, DialogRecommendData is null");
                    return;
                }
                int dialogType = dialogRecommendData.getDialogType();
                switch (dialogType) {
                    // Like the confirm path, type 106 installs the UI app first when it is missing
                    // and passes code 6 through as the jump type.
                    case 106:
                        NewUserMessage message = new NewUserMessage();
                        message.restore(childItem.getNotifyMessage());
                        message.setCreateTime(mCreatTime);
                        if (VSimPackageUtils.isUiAppExist()) {
                            TravelDialogJumpUtils.NewUserJumpUtils
                                    .newUserJumpTo(message, 6, mDialogID);
                        } else {
                            installUi(message, null, 6);
                        }
                        break;
                    case 7:
                    case 8:
                        DepartureBeforeDialogMessage msg = new DepartureBeforeDialogMessage();
                        msg.restore(childItem.getNotifyMessage());
                        msg.setCreateTime(mCreatTime);
                        TravelDialogJumpUtils.DepatuteDialogJumpUtils
                                .depatureJumpTo(msg, 6, mDialogID);
                        break;
                    case 410:
                    case 1001:
                        SmartMessage smartMessage = new SmartMessage();
                        smartMessage.restore(childItem.getNotifyMessage());
                        smartMessage.setCreateTime(mCreatTime);
                        TravelDialogJumpUtils.SmartJumpUtils.smartJumpTo(smartMessage, 6, mDialogID);
                        break;
                    case 701:
                        ArrivalAutoExecMessage arrivalAutoExecMessage = new ArrivalAutoExecMessage();
                        arrivalAutoExecMessage.restore(childItem.getNotifyMessage());
                        arrivalAutoExecMessage.setCreateTime(mCreatTime);
                        TravelDialogJumpUtils.ArrivalAutoExecJumpUtils.arrivalAutoExecJumpTo(arrivalAutoExecMessage,
                                0, mDialogID);
                        break;
                    default:
                        Logger.i(TAG, "getCancelOnClickListener default");
                        break;
                }
            }
        };
    }

    /**
     * Registers a state listener on the shared UpgradeUiManager before calling upgrade(), so the
     * state changes that follow reach this listener. Success jumps, failure and loading relabel
     * the current card.
     */
    private void installUi(final NewUserMessage message, final DiscountCouponInfo couponInfo, final int jumpType) {
        Logger.i(TAG, "installUi start");
        UpgradeUiManager.getInstance().setAction(new Action1<UpgradeUiManager.State>() {
            @Override
            public void call(UpgradeUiManager.State param) {
                onUpgradeStateChanged(param);
            }

            // 监听下载改变事件
            public void onUpgradeStateChanged(UpgradeUiManager.State state) {
                Logger.i(TAG, "installUi call v " + state);
                if (state == UpgradeUiManager.State.SUCCESS) {
                    // Coupon mode is decided by the adapter-wide flag rather than by couponInfo,
                    // so a call from the cancel path, which passes null, still takes the coupon
                    // jump when the flag is set.
                    if (displayRecommendCoupon) {
                        TravelDialogJumpUtils.DiscountCouponJumpUtils.discountCouponObtainJumpTo(message, couponInfo,
                                mDialogID);
                        return;
                    }
                    // 跳转活动页
                    TravelDialogJumpUtils.NewUserJumpUtils.newUserJumpTo(message, jumpType, mDialogID);
                } else if (state == UpgradeUiManager.State.FAIL) {
                    showFailedUi();
                } else if (state == UpgradeUiManager.State.LOADING) {
                    showUpdatingUi();
                }
            }
        });
        UpgradeUiManager.getInstance().upgrade();
    }

    /**
     * Applies the manager's current state to the card just bound; states other than LOADING and
     * FAIL leave the server-provided labels in place.
     */
    private void checkUpgrade() {
        Logger.i(TAG, "checkUpgrade start ");
        UpgradeUiManager.State state = UpgradeUiManager.getInstance().getUpgradeState();
        Logger.i(TAG, "checkUpgrade start state: " + state);
        if (state == UpgradeUiManager.State.LOADING) {
            showUpdatingUi();
        }
        if (state == UpgradeUiManager.State.FAIL) {
            showFailedUi();
        }
    }

    /**
     * Relabels both buy buttons with the coupon or the plain progress text; the buttons are
     * whichever ones the last bound type-1 card assigned.
     */
    private void showUpdatingUi() {
        Logger.i(TAG, "showUpdatingUi start ");
        int stringId;
        if (displayRecommendCoupon) {
            stringId = R.string.notify_smart_upgrade_ui_for_coupon;
        } else {
            stringId = R.string.notify_smart_upgrade_ui_progress;
        }
        ViewUtils.setText(orderBuyButton, ResUtils.getString(stringId));
        ViewUtils.setText(orderBuyButtonLarge, ResUtils.getString(stringId));
    }

    /**
     * Shows the failure message and retry label. In coupon mode the helper receives the subtitle
     * and coupon layout in the reverse order of bindRecommendCouponView, bringing the message
     * forward. Otherwise the subtitle replaces the recommendation block.
     */
    private void showFailedUi() {
        Logger.i(TAG, "showFailedUi start  ");
        ViewUtils.setText(cenSubTitle, ResUtils.getString(R.string.notify_smart_upgrade_ui_failed_message));
        ViewUtils.setText(orderBuyButton, ResUtils.getString(R.string.upgrade_failed_positive_btn));
        ViewUtils.setText(orderBuyButtonLarge, ResUtils.getString(R.string.upgrade_failed_positive_btn));
        if (displayRecommendCoupon) {
            Logger.d(TAG, "showFailedUi, displayRecommendCoupon: true");
            ViewUtils.setVisibility(cenSubTitle, recommendCouponLayout);
            return;
        }
        ViewUtils.setViewVisibility(cenSubTitle, View.VISIBLE);
        ViewUtils.setViewVisibility(recommendLayout, View.GONE);
    }

    // 是否要显示购买优惠券
    private void setDisplayRecommendCoupon(List<DialogRecommendChildItem> childItemList) {
        Logger.d(TAG, "setDisplayRecommendCoupon start");

        // An empty or null list returns early, so the flag keeps whatever value an earlier group
        // left.
        if (ArrayUtils.isEmpty(childItemList)) {
            Logger.d(TAG, "childItemList is null");
            return;
        }
        forEachChildList(childItemList);
    }

    /**
     * The first child whose product has coupon info sets the flag to true and stops the scan. Each
     * child with data but no coupon sets it to false, and null children or null data leave it as
     * it is. For example, [no coupon, coupon] ends true, and [coupon, no coupon] also ends true
     * because of the early return.
     */
    private void forEachChildList(List<DialogRecommendChildItem> childItemList) {
        for (int i = 0; i < childItemList.size(); i++) {
            DialogRecommendChildItem childItem = childItemList.get(i);
            if (childItem == null) {
                Logger.d(TAG, "childItem is null");
                continue;
            }
            DialogRecommendData dialogRecommendData = childItem.getDialogRecommendData();
            if (dialogRecommendData == null) {
                Logger.d(TAG, "dialogRecommendData is null");
                continue;
            }
            DiscountCouponInfo couponInfo = getDiscountCouponInfo(dialogRecommendData);
            if (couponInfo != null) {
                displayRecommendCoupon = true;
                return;
            }
            displayRecommendCoupon = false;
        }
    }

    // 获取推荐产品中的购买优惠券信息
    private DiscountCouponInfo getDiscountCouponInfo(@NonNull DialogRecommendData dialogRecommendData) {
        Logger.d(TAG, "isShowCouponView start");
        // The product is restored anew on each call; a missing product or missing coupon info both
        // yield null, which callers read as "no coupon".
        RecommendProduct recommendProduct = dialogRecommendData.restoreRecommendProduct();
        if (recommendProduct == null) {
            Logger.d(TAG, "recommendProduct is null");
            return null;
        }
        DiscountCouponInfo discountCouponInfo = recommendProduct.getDiscountCouponInfo();
        if (discountCouponInfo == null) {
            Logger.d(TAG, "getDiscountCouponInfo is null");
            return null;
        }
        return discountCouponInfo;
    }

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    private int dip2px(float dpValue) {
        // Returns 0 when the context or resources are unavailable. Otherwise it adds 0.5 before
        // truncating so that the result rounds to nearest: 1dp at density 2.75 gives 3.25, which
        // becomes 3.
        Context context = ContextUtils.getApplicationContext();
        if (context == null) {
            return 0;
        }
        Resources resources = context.getResources();
        if (resources == null) {
            return 0;
        }
        final float scale = resources.getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
