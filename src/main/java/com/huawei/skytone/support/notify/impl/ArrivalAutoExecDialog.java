/*
 * Builds the content view of the arrival notification card dialog. It picks one of three layouts
 * from the message's alert type and wires the dialog buttons and list clicks to a shared
 * handleAction. createContentView casts the stored message and passes it through createView into
 * initView. initView inflates a view stub, fills texts from the message's data selector via
 * parseLangStr, and installs the click listeners. Each listener writes codes into the message's
 * ClickData before calling handleAction, which runs the parent's onAction and may then start a UI
 * activity from message.toIntent(), so the click data has to be set before that call.
 */
package com.huawei.skytone.support.notify.impl;

import android.view.View;
import android.widget.TextView;

import com.huawei.skytone.framework.ability.concurrent.Action1;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.ability.persistance.Storable;
import com.huawei.skytone.framework.ui.BaseDialog;
import com.huawei.skytone.framework.utils.ArrayUtils;
import com.huawei.skytone.framework.utils.StringUtils;
import com.huawei.skytone.framework.utils.ViewUtils;
import com.huawei.skytone.support.R;
import com.huawei.skytone.support.data.cache.AvailableServiceData;
import com.huawei.skytone.support.data.model.DiscountInfo;
import com.huawei.skytone.support.data.model.RecommendProduct;
import com.huawei.skytone.support.notify.NotifyConstants;
import com.huawei.skytone.support.notify.base.LeaveAfterNotifyDialog;
import com.huawei.skytone.support.notify.message.ArrivalAutoExecDataSelector;
import com.huawei.skytone.support.notify.message.ArrivalAutoExecMessage;
import com.huawei.skytone.support.utils.CurrencyUtils;
import com.huawei.skytone.support.utils.notify.NotifyUtils;
import com.huawei.skytone.widget.dialog.CardViewDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户到达自动执行弹框实现
 */
public class ArrivalAutoExecDialog extends LeaveAfterNotifyDialog {
    /**
     * Passes 201 to the LeaveAfterNotifyDialog constructor; this class does not interpret the
     * value.
     */
    public ArrivalAutoExecDialog() {
        super(201);
    }

    /**
     * Inflates dialog_arrival_auto_exec and fills it in place. initView returns early on a null
     * message, and the bare inflated layout is still returned in that case.
     */
    protected View createView(final CardViewDialog dialog, final ArrivalAutoExecMessage message) {
        Logger.i("ArrivalAutoExecDialog", "onCreate");
        final View view = ViewUtils.inflate(R.layout.dialog_arrival_auto_exec);
        initView(view, dialog, message);
        return view;
    }


    @Override
    public void onAction(final int type, final Storable message) {
        // The cast throws ClassCastException if the stored message is not an
        // ArrivalAutoExecMessage.
        handleAction(type, (ArrivalAutoExecMessage) message);
    }

    @Override
    public Storable createMessage(final String content) {
        // Rebuilds the message from its persisted string form through restoreMessage, so a
        // subclass that overrides restoreMessage changes what this returns.
        return restoreMessage(content);
    }

    @Override
    public View createContentView(final CardViewDialog dialog, final Storable message) {
        return createView(dialog, (ArrivalAutoExecMessage) message);
    }

    /**
     * Only one view stub is inflated per alert type, and initCommonView runs after the switch for
     * each branch that reaches the end of it.
     */
    private void initView(final View view, final CardViewDialog dialog, final ArrivalAutoExecMessage message) {
        if (null == message) {
            Logger.w("ArrivalAutoExecDialog", "initView message null.");
            return;
        }

        initTitle(dialog, message.getTitle());

        final ArrivalAutoExecDataSelector selector = message.getDataSelector();

        ArrivalAutoExecMessage.AlertType alertType = message.getAlertType();

        // Switching on a null alert type throws NullPointerException, so the message must carry
        // one. Trial coupon with available services shows a list, trial coupon without services
        // and traffic coupon share the coupon layout, and TRYOUT chooses between a product layout
        // and a default layout.
        switch (alertType) {
            case TRIAL_COUPON_HAS_AVAILABLE_SERVICE:
                ViewUtils.inflateViewStub(R.id.vs_available_service, R.id.layout_available_service, view);
                setViewText(view, R.id.tv_available_sub_title, parseLangStr(selector.getSubTitleText()));
                setListTitle(view, parseLangStr(selector.getAlertListTitle()));
                ViewUtils.setText((TextView) ViewUtils.findView(view, R.id.tv_order_name, TextView.class), parseLangStr(selector.getOrderName()));
                //处理命中试用券之后可使用服务列表数据展示
                if (ArrayUtils.isEmpty(message.getAvailableServiceList())) {
                    Logger.w("ArrivalAutoExecDialog", "initView availableServiceDatas is null ,alertType= " + alertType);
                    return;
                }
                // count is the full list size, and initBottomButtons receives it, while
                // initCustomListView shows at most three entries.
                final int count = message.getAvailableServiceList().size();
                initCustomListView(view, message, parseLangStr(selector.getBuyProductMore()));

                setDefaultCancelClickListener(dialog, message);
                //设置底部按钮的文案
                initBottomButtons(dialog, count, NotifyConstants.AlertType.AVAILABLE_SRV.value(),
                        parseLangStr(selector.getBuyProduct()), parseLangStr(selector.getCancelText()));
                //设置按钮的点击监听
                setPositiveClickListener(dialog, message);
                break;

            case TRIAL_COUPON_NO_AVAILABLE_SERVICE:
            case TRAFFIC_COUPON:
                ViewUtils.inflateViewStub(R.id.vs_coupon, R.id.layout_coupon, view);
                ViewUtils.setText((TextView) ViewUtils.findView(view, R.id.tv_order_name, TextView.class),
                        parseLangStr(selector.getOrderName()));
                setSubTitle(view, parseLangStr(selector.getSubTitleText()));

                // The coupon layouts get one emphasized buy button plus the default cancel
                // handler. For these non-TRYOUT types the emphasize handler records click type 20.
                setEmphasizeClickListener(dialog, message, parseLangStr(selector.getBuyProduct()));
                setDefaultCancelClickListener(dialog, message);
                break;
            case TRYOUT:
                //底部按钮文案为 购买
                setEmphasizeClickListener(dialog, message, parseLangStr(selector.getBuyProduct()));
                // TRYOUT uses its own cancel handler, so cancelling records click type 20 and,
                // through handleAction type 0, still opens the UI.
                setCancelClickListener(dialog, message, selector);
                initProductView(view, message);
                break;

            default:
                Logger.w("ArrivalAutoExecDialog", "initView alertType default " + alertType);
                break;
        }
        initCommonView(view, message);
    }

    /**
     * Sets the negative button text from the selector's cancel text. On click it sets click type
     * 20 and calls handleAction with type 0, which for TRYOUT messages also sets jump type 1 and
     * starts the activity. Returning super.call() leaves the dismiss result to
     * BaseDialog.OnAction.
     */
    protected void setCancelClickListener(final CardViewDialog dialog, final ArrivalAutoExecMessage message, final ArrivalAutoExecDataSelector selector) {
        if (null == dialog) {
            Logger.w("ArrivalAutoExecDialog", "setCancelClickListener dialog is null");
            return;
        }

        dialog.setNegative(parseLangStr(selector.getCancelText()));
        dialog.onNegativeClick(new BaseDialog.OnAction() {
            @Override
            public boolean call() {
                message.getClickData().setType(20);
                handleAction(0, message);
                return super.call();
            }
        });
    }


    /**
     * The parent's onAction runs first for every type. Type 1 (buttons) and type 2 (list item)
     * then start the activity from message.toIntent(), so the intent reflects whatever the
     * listeners wrote into ClickData. Type 0 starts the activity only for TRYOUT, after forcing
     * click type 20 and jump type 1. Any other combination does nothing more here.
     */
    protected void handleAction(final int type, final ArrivalAutoExecMessage message) {
        Logger.i("ArrivalAutoExecDialog", "onAction type:" + type);
        super.onAction(type, message);
        ArrivalAutoExecMessage.ClickData data = message.getClickData();
        if (type == 1 || type == 2) {
            NotifyUtils.startActivityToUi(message.toIntent());
        } else if (message.getAlertType() == ArrivalAutoExecMessage.AlertType.TRYOUT && (type == 0)) {
            data.setType(20);
            data.setJumpType(1);
            NotifyUtils.startActivityToUi(message.toIntent());
        }
    }


    /**
     * Prepares the click data for the TRYOUT buy button. The pid is copied only when it is
     * non-empty, and the campaign id only when discount info exists; otherwise the earlier values
     * stay. Channel "002008", type 22, jump type 1, buy mode 1 and pay mode 1 are written every
     * time, even when there is no recommended product.
     */
    private void fillClickData(final ArrivalAutoExecMessage message, ArrivalAutoExecMessage.ClickData data) {
        //设置立即购买按钮的数据
        RecommendProduct product = message.getRecommendProduct();
        if (product != null) {
            String pid = product.getPid();
            if (!StringUtils.isEmpty(pid)) {
                data.setPid(pid);
            }
            DiscountInfo info = product.getInfo();
            if (info != null) {
                data.setCampaignId(info.getCampaignId());
            }
        }

        data.setChannel("002008");
        data.setType(22);
        data.setJumpType(1);
        data.setBuyMode(1);
        data.setPayMode(1);
    }

    /**
     * Creates an empty message and lets it populate itself from the content string.
     */
    protected ArrivalAutoExecMessage restoreMessage(final String content) {
        ArrivalAutoExecMessage message = new ArrivalAutoExecMessage();
        message.restore(content);
        return message;
    }

    private void initProductView(final View view, final ArrivalAutoExecMessage message) {
        // A missing recommended product or an empty product name falls back to the
        // default layout, which has no prices.
        RecommendProduct product = message.getRecommendProduct();
        if (product == null || StringUtils.isEmpty(product.getProductName())) {
            initDefaultView(view, message);
            Logger.d("ArrivalAutoExecDialog", "initDefaultView");
        } else {
            // initTryOutView relies on the check above, because it dereferences the product and
            // its name without testing them.
            initTryOutView(view, message);
            Logger.d("ArrivalAutoExecDialog", "initTryOutView");
        }
    }

    /**
     * Inflates the default stub and puts the sub-title text into tv_sub_title (held in btnOk) and
     * the main message into tv_main_msg. No prices are involved.
     */
    private void initDefaultView(final View view, final ArrivalAutoExecMessage message) {
        ArrivalAutoExecDataSelector selector = message.getDataSelector();

        String alertTitle = parseLangStr(selector.getSubTitleText());
        String alertMainMsg = parseLangStr(selector.getAlertMainMsg());

        /* 下面的代码展示第一种布局 --- 没有可使用的 */
        ViewUtils.inflateViewStub(R.id.vs_default, R.id.layout_default, view);
        TextView tvTitle = ViewUtils.findView(view, R.id.tv_main_msg, TextView.class);
        TextView btnOk = ViewUtils.findView(view, R.id.tv_sub_title, TextView.class);

        ViewUtils.setText(btnOk, alertTitle);
        ViewUtils.setText(tvTitle, alertMainMsg);
    }


    /**
     * All four product views are made visible first, and the no-discount path below hides two of
     * them again.
     */
    private void initTryOutView(final View view, final ArrivalAutoExecMessage message) {
        ViewUtils.inflateViewStub(R.id.vs_try_out, R.id.layout_try_out, view);

        setSubTitle(view, parseLangStr(message.getDataSelector().getSubTitleText()));
        //=============源价格逻辑
        RecommendProduct product = message.getRecommendProduct();
        String orderName = product.getProductName();

        TextView discountDoctv = ViewUtils.findView(view, R.id.tv_discount_doc, TextView.class);
        TextView tvSrcPrice = ViewUtils.findView(view, R.id.tv_src_price, TextView.class);
        TextView tvDiscountPrice = ViewUtils.findView(view, R.id.tv_discount_price, TextView.class);
        TextView tvPkgName = ViewUtils.findView(view, R.id.tv_product_name, TextView.class);
        ViewUtils.setViewVisibility(discountDoctv, View.VISIBLE);
        ViewUtils.setViewVisibility(tvSrcPrice, View.VISIBLE);
        ViewUtils.setViewVisibility(tvDiscountPrice, View.VISIBLE);
        ViewUtils.setViewVisibility(tvPkgName, View.VISIBLE);
        setSubTitle(view, parseLangStr(message.getDataSelector().getSubTitleText()));

        ViewUtils.setText(tvPkgName, orderName);

        DiscountInfo info = product.getInfo();
        String discountDoc = product.getDiscountDoc();
        // isDiscountDocHas holds true when the discount doc is empty.
        boolean isDiscountDocHas = StringUtils.isEmpty(discountDoc);
        // The strikethrough layout needs both discount info and a non-empty discount doc. For
        // example, info present but an empty doc still takes this branch: product.getPrice() goes
        // into the discount-price field, and the original price and discount text are hidden. The
        // currency symbol comes from getCurrencySymbol(null) on both paths.
        if (info == null || isDiscountDocHas) {
            Logger.e("ArrivalAutoExecDialog", "discount info is null or isDiscountDocHas:" + isDiscountDocHas);

            ViewUtils.setText(tvDiscountPrice, CurrencyUtils.getCurrencySymbol(null) + CurrencyUtils.intToStringUtils(product.getPrice()));

            ViewUtils.setViewVisibility(tvSrcPrice, View.GONE);
            ViewUtils.setViewVisibility(discountDoctv, View.GONE);
        } else {
            ViewUtils.setText(discountDoctv, discountDoc);
            //源价格
            String srcPriceText = CurrencyUtils.getCurrencySymbol(null) + CurrencyUtils.intToStringUtils(info.getPrice());
            ViewUtils.setText(tvDiscountPrice, CurrencyUtils.getCurrencySymbol(null) + CurrencyUtils.intToStringUtils(info.getDiscountPrice()));
            ViewUtils.setText(tvSrcPrice, srcPriceText);

            //添加删除线
            initOriginPriceView(tvSrcPrice);
        }
    }

    /**
     * Keeps at most the first three services, so with five services only indices 0 to 2 are shown.
     * The longer case uses a subList view backed by the message's list, while the shorter case
     * copies into a new ArrayList. A null list gives an empty adapter.
     */
    private void initCustomListView(final View view, final ArrivalAutoExecMessage message, final String purchaseText) {
        if (message == null) {
            Logger.e("ArrivalAutoExecDialog", "initCustomListView message is null");
            return;
        }
        List<AvailableServiceData> dataList = message.getAvailableServiceList();
        List<AvailableServiceData> mDataList = new ArrayList<>();
        if (dataList != null) {
            if (dataList.size() > 3) {
                mDataList = dataList.subList(0, 3);
            } else {
                mDataList.addAll(dataList);
            }
        }
        setListAdapter(view, new DepartureAfterDialogAdapter(mDataList, purchaseText, new Action1<AvailableServiceData>() {
            @Override
            public void call(AvailableServiceData data) {
                // A null item skips the ClickData update but still runs handleAction type 2 and
                // dismisses the dialog.
                if (data != null) {
                    ArrivalAutoExecMessage.ClickData clickData = message.getClickData();
                    //选择的订单类型是 2在途 1 非在途
                    if (data.getOrderType() == 2) {
                        // The order id goes into the in-use field only for type 2 and into the
                        // plain order id otherwise. The pid and click type 24 are set either way,
                        // then handleAction type 2 opens the UI before dismiss.
                        clickData.setInUseOrderId(data.getOrderId());
                    } else {
                        clickData.setOrderId(data.getOrderId());
                    }
                    clickData.setPid(data.getPid());
                    clickData.setType(24);
                }
                handleAction(2, message);
                dismiss();
            }
        }));
    }

    /**
     * This is installed only on the available-service branch, after the list was found non-empty.
     * Three or more services record click type 23 (for example 4 gives 23), and one or two record
     * 25. Then handleAction type 1 starts the activity.
     */
    private void setPositiveClickListener(final CardViewDialog dialog, final ArrivalAutoExecMessage message) {

        if (null == dialog) {
            Logger.w("ArrivalAutoExecDialog", "setConfirmClickListener dialog is null");
            return;
        }

        dialog.onPositiveClick(new BaseDialog.OnAction() {
            @Override
            public boolean call() {
                ArrivalAutoExecMessage.ClickData data = message.getClickData();
                List<AvailableServiceData> availableServiceDatas = message.getAvailableServiceList();
                int count = availableServiceDatas.size();
                //处理命中试用券之后可使用服务列表中点击更多
                if (count >= 3) {
                    data.setType(23);
                    Logger.i("ArrivalAutoExecDialog", "setPositive ClickData type is = 23");
                } else if (count < 3) {
                    data.setType(25);
                    Logger.i("ArrivalAutoExecDialog", "setPositive ClickData type is = 25");
                }
                handleAction(1, message);
                return super.call();
            }
        });
    }

    /**
     * Sets the emphasized button text and handler. TRYOUT messages get full purchase data from
     * fillClickData (type 22), and every other alert type gets only type 20, before handleAction
     * type 1.
     */
    private void setEmphasizeClickListener(final CardViewDialog dialog, final ArrivalAutoExecMessage message, final String btnText) {

        if (null == dialog) {
            Logger.w("ArrivalAutoExecDialog", "setConfirmClickListener dialog is null");
            return;
        }

        dialog.setEmphasize(btnText);
        dialog.onEmphasizeClick(new BaseDialog.OnAction() {
            @Override
            public boolean call() {
                Logger.i("ArrivalAutoExecDialog", "setEmphasize ClickData type is = 20");
                ArrivalAutoExecMessage.ClickData data = message.getClickData();
                if (message.getAlertType() == ArrivalAutoExecMessage.AlertType.TRYOUT) {
                    fillClickData(message, data);
                } else {
                    data.setType(20);
                }
                handleAction(1, message);

                return super.call();
            }
        });
    }


}
