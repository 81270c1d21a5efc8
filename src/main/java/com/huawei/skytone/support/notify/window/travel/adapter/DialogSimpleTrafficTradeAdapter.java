/*
 * Renders a one-row purchase dialog card from the DialogSimpleTradeData in its group item: a
 * title, one or two buttons and an order area that describes either an available service or a
 * coupon. At bind, the current upgrade state and the dialog type pick the texts, and click
 * listeners are built that route by dialog type to the travel, smart or new-user jump helpers. For
 * types 101 to 103 without the UI app, the main button drives an upgrade through UpgradeUiManager,
 * whose state callback rewrites the title and button. The views, create time and data kept in
 * fields at bind time are read later by these listeners and callbacks, so a bind must come first.
 */
package com.huawei.skytone.support.notify.window.travel.adapter;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.huawei.skytone.framework.ability.concurrent.Action1;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.utils.ResUtils;
import com.huawei.skytone.framework.utils.StringUtils;
import com.huawei.skytone.framework.utils.ViewUtils;
import com.huawei.skytone.support.R;
import com.huawei.skytone.support.component.UpgradeUiManager;
import com.huawei.skytone.support.data.cache.AvailableServiceData;
import com.huawei.skytone.support.data.cache.ProductInfoUtils;
import com.huawei.skytone.support.data.model.CouponInfo;
import com.huawei.skytone.support.data.model.Product;
import com.huawei.skytone.support.notify.dialog.TravelDialogJumpUtils;
import com.huawei.skytone.support.notify.message.DepartureBeforeDialogMessage;
import com.huawei.skytone.support.notify.message.NewUserMessage;
import com.huawei.skytone.support.notify.message.SmartMessage;
import com.huawei.skytone.support.notify.model.DialogSimpleTradeData;
import com.huawei.skytone.support.notify.model.DialogSimpleTrafficTradeGroupItem;
import com.huawei.skytone.support.utils.privacy.VSimPackageUtils;
import com.huawei.skytone.widget.emui.EmuiButton;
import com.huawei.skytone.widget.recyclerview.ViewHolderEx;
import com.huawei.skytone.widget.recyclerview.adapter.BaseAdapter;

/**
 * 流量购买
 */
public class DialogSimpleTrafficTradeAdapter
    extends BaseAdapter<DialogSimpleTrafficTradeGroupItem, DialogSimpleTrafficTradeGroupItem> {

    private static final String TAG = "DialogSimpleTrafficTradeAdapter";

    /**
     * Fixed item count: the adapter always shows exactly one row, bound from the single group item
     * returned by getData.
     */
    protected static final int SINGLE = 1;

    /**
     * Kept after bind so upgrade state callbacks can rewrite the center title later; null until
     * the first bind reaches it.
     */
    private TextView mNewuserTitle;

    /**
     * Primary button kept for the same reason: refreshByState changes its text while an upgrade
     * runs.
     */
    private EmuiButton mSimpleBtn;

    /**
     * Copied from the group item at bind and stamped onto every message restored by the click
     * handlers before they jump.
     */
    private long mCreateTime;

    /**
     * Last bound trade data; showViewByState reads its button text and center title, and stops
     * when it is null.
     */
    private DialogSimpleTradeData data;

    @Override
    public int getItemCount() {
        // A constant count of one means onBindViewHolder always runs with position 0, and the
        // position is never read.
        return SINGLE;
    }

    @NonNull
    @Override
    public ViewHolderEx onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Logger.d(TAG, "onCreateViewHolder begin.");
        // Every view type inflates the same layout, since the adapter has only one kind of row.
        return ViewHolderEx.get(parent, R.layout.dialog_simple_traffic_layout);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolderEx holder, int position) {
        if (holder == null) {
            Logger.e(TAG, "onBindViewHolder holder is null");
            return;
        }
        Logger.d(TAG, "onBindViewHolder begin.");
        final DialogSimpleTrafficTradeGroupItem groupItem = getData();
        if (groupItem == null) {
            Logger.e(TAG, "onBindViewHolder groupItem is null");
            return;
        }
        // The create time is stored before the trade data is checked, so mCreateTime is updated
        // even when the bind stops early.
        final long createTime = groupItem.getCreateTime();
        mCreateTime = createTime;
        final int notifyId = groupItem.getNotifyId();
        // The field is overwritten even with null, which makes a later showViewByState stop
        // instead of using stale data.
        data = groupItem.getDialogSimpleTradeData();
        if (this.data == null) {
            Logger.e(TAG, "onBindChildViewHolder, DialogSimpleTradeData is null");
            return;
        }
        ImageView layoutIcon = holder.getView(R.id.title_icon, ImageView.class);
        ViewUtils.setImageResource(layoutIcon, R.drawable.ic_logo_data);

        // 设置顶部header icon文本
        TextView btnHead =  holder.getView(R.id.title_content, TextView.class);
        ViewUtils.setText(btnHead, ResUtils.getString(R.string.dialog_order_title));
        ImageView iconView = holder.getView(R.id.ic_arrow, ImageView.class);
        ViewUtils.setViewVisibility(iconView, View.GONE);
        // 新用户引导标题
        String title = this.data.getTitle();
        String centerTitle = this.data.getCenterTitle();
        // The upgrade state is read once per bind; texts chosen from it stay until the next bind
        // or a refreshByState call.
        UpgradeUiManager.State curState = UpgradeUiManager.getInstance().getUpgradeState();

        Logger.d(TAG, "title:" + title + " centerTitle:" + centerTitle + " curState:" + curState);

        int dialogType = data.getDialogType();
        Logger.d(TAG, "dialogType:" + dialogType);

        mNewuserTitle = holder.getView(R.id.dialog_newuser_des_title, TextView.class);
        EmuiButton leftButton = holder.getView(R.id.dialog_simple_btn_left, EmuiButton.class);
        View divider = holder.getView(R.id.divider, View.class);
        mSimpleBtn = holder.getView(R.id.dialog_simple_btn, EmuiButton.class);
        // Only dialog type 5 shows the left "do not need" button and its divider; every other type
        // hides both.
        if (5 == dialogType) {
            ViewUtils.setViewVisibility(leftButton, View.VISIBLE);
            ViewUtils.setViewVisibility(divider, View.VISIBLE);
        } else {
            ViewUtils.setViewVisibility(leftButton, View.GONE);
            ViewUtils.setViewVisibility(divider, View.GONE);
        }
        // A non-empty title takes the description title view and hides the new-user title;
        // otherwise the center title is shown instead.
        if (!StringUtils.isEmpty(title)) {
            ViewUtils.setViewVisibility(holder.getView(R.id.dialog_des_title, TextView.class), View.VISIBLE);
            ViewUtils.setViewVisibility(mNewuserTitle, View.GONE);
            ViewUtils.setText(holder.getView(R.id.dialog_des_title, TextView.class), title);
        } else {
            ViewUtils.setViewVisibility(holder.getView(R.id.dialog_des_title, TextView.class), View.GONE);
            ViewUtils.setViewVisibility(mNewuserTitle, View.VISIBLE);
            // For example, type 102 with an empty title and state FAIL shows the upgrade-failed
            // message in place of the data's center title; other types keep the center title.
            if (curState == UpgradeUiManager.State.FAIL && (dialogType == 101
                    || dialogType == 102
                    || dialogType == 103)) {
                centerTitle = ResUtils.getString(R.string.upgrade_failed_notif_message);
            }
            ViewUtils.setText(mNewuserTitle, centerTitle);
        }
        // The left button text is set even when the button is hidden, so it is ready if the type
        // shows it.
        String cancel = ResUtils.getString(R.string.gate_scene_do_not_need);
        ViewUtils.setText(leftButton, cancel);
        // 按钮显示跟当前升级状态有关，从data中取得原始按钮文本，再转换为状态文本
        String buttonStr = getButtonString(this.data, curState);
        ViewUtils.setText(mSimpleBtn, buttonStr);
        // Both listeners capture the group item, dialog type and notify id of this bind, while
        // create time and views are read from the fields when clicked.
        ViewUtils.setOnClickListener(leftButton, getLeftBtnClickListener(groupItem, dialogType, notifyId));
        ViewUtils.setOnClickListener(mSimpleBtn, getOnClickListener(groupItem, dialogType, notifyId));
        // 订单区
        ViewUtils.setViewVisibility(holder.getView(R.id.dialog_simple_order, View.class), View.VISIBLE);
        // Service data takes priority; the coupon is used only when no available service data can
        // be restored.
        AvailableServiceData availableServiceData = this.data.restoreAvailableServiceData();
        CouponInfo couponInfo = this.data.restoreCouponInfo();
        if (availableServiceData != null) {
            int type = availableServiceData.getType();
            Product product = availableServiceData.getProduct();
            // Type 1 or 3 with a product shows one line: the service name goes in the description
            // line and the name line is hidden. For type 2, or any type without a product, the
            // name line shows the name and the description shows the cycle and threshold joined by
            // a space.
            boolean isLQ = (type == 1 || type == 3) && product != null;
            if (isLQ) {
                Logger.d(TAG, "is order,singleLine text");
                ViewUtils.setText(holder.getView(R.id.tv_order_desc, TextView.class), availableServiceData.getName());
                ViewUtils.setViewVisibility(holder.getView(R.id.tv_order_name, TextView.class), View.GONE);
            } else {
                ViewUtils.setViewVisibility(holder.getView(R.id.tv_order_name, TextView.class), View.VISIBLE);
                ViewUtils.setText(holder.getView(R.id.tv_order_name, TextView.class), availableServiceData.getName());
                String textOrder = availableServiceData.getShowCycleStr() + " " + availableServiceData.getShowThreshold();
                ViewUtils.setText(holder.getView(R.id.tv_order_desc, TextView.class), textOrder);
            }
        } else {
            ViewUtils.setViewVisibility(holder.getView(R.id.tv_order_name, TextView.class), View.VISIBLE);
            // The cycle and threshold line is built and set before couponInfo is checked for null,
            // so it is written in either case.
            String couponTypeCycle = ProductInfoUtils.formatSecondTimeData(ProductInfoUtils.getCouponCycle(couponInfo)) + " "
                    + ProductInfoUtils.getCouponThreshold(couponInfo);
            ViewUtils.setText(holder.getView(R.id.tv_order_desc, TextView.class), couponTypeCycle);
            if (couponInfo != null) {
                // 体验券显示品牌，其他券显示描述
                String textCoupon;
                // Experience coupons show their brand; other coupons show their trimmed
                // description, and only when it is not empty, else the name line is left as it
                // was.
                if (couponInfo.isExperienceCoupon()) {
                    Logger.d(TAG, "getBrand:" + couponInfo.getBrand());
                    ViewUtils.setText(holder.getView(R.id.tv_order_name, TextView.class), couponInfo.getBrand());
                } else {
                    // super coupon， couponInfo -- description
                    textCoupon = couponInfo.getDescription();
                    Logger.d(TAG, "description:" + textCoupon);
                    if (!TextUtils.isEmpty(textCoupon)) {
                        ViewUtils.setText(holder.getView(R.id.tv_order_name, TextView.class), textCoupon.trim());
                    }
                }
            }
        }
    }

    @Override
    protected DialogSimpleTrafficTradeGroupItem onCreateData(DialogSimpleTrafficTradeGroupItem dialogNewUserTravelGroupItem) {
        Logger.d(TAG, "onCreateData begin. " + dialogNewUserTravelGroupItem);
        return dialogNewUserTravelGroupItem;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // A plain linear layout helper is enough for the single row.
        return new LinearLayoutHelper();
    }

    /**
     * The left button has no type switch: when a notify message exists, it is restored as a
     * departure message and jumped with 0, while the main button uses 1 for the same types.
     */
    private View.OnClickListener getLeftBtnClickListener(final DialogSimpleTrafficTradeGroupItem groupItem, final int dialogType, final int notifyId) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (groupItem == null) {
                    Logger.e(TAG, "getOnClickListener, groupItem is null");
                    return;
                }
                String notifyMessage = groupItem.getNotifyMessage();
                Logger.d(TAG, "dialogID: " + String.valueOf(notifyId) + ";dialogType: " + dialogType);
                if (notifyMessage != null) {
                    DepartureBeforeDialogMessage dbdMsg = new DepartureBeforeDialogMessage();
                    dbdMsg.restore(notifyMessage);
                    dbdMsg.setCreateTime(mCreateTime);
                    TravelDialogJumpUtils.DepatuteDialogJumpUtils.depatureJumpTo(dbdMsg, 0, notifyId);
                }
            }
        };
    }

    private View.OnClickListener getOnClickListener(final DialogSimpleTrafficTradeGroupItem groupItem, final int dialogType, final int notifyId) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (groupItem == null) {
                    Logger.e(TAG, "getOnClickListener, groupItem is null");
                    return;
                }
                String notifyMessage = groupItem.getNotifyMessage();
                Logger.d(TAG, "dialogID: " + String.valueOf(notifyId) + ";dialogType: " + dialogType);
                // Types 2 and 5 go to the departure jump, 101 to 103 to the upgrade or new-user
                // path, and 401 to 407 to the smart jump; any other type makes the click do
                // nothing.
                switch (dialogType) {
                    case 2:
                    case 5:
                        if (notifyMessage != null) {
                            DepartureBeforeDialogMessage dbdMsg = new DepartureBeforeDialogMessage();
                            dbdMsg.restore(notifyMessage);
                            dbdMsg.setCreateTime(mCreateTime);
                            TravelDialogJumpUtils.DepatuteDialogJumpUtils.depatureJumpTo(dbdMsg, 1, notifyId);
                        }
                        break;
                    case 101:
                    case 102:
                    case 103:
                        // When the UI app exists, no upgrade is needed and the click goes straight
                        // to the new-user jump; without it, upgradeClick decides from the upgrade
                        // state.
                        boolean isUiAppExist = VSimPackageUtils.isUiAppExist();
                        Logger.i(TAG, "getOnClickListener isUiAppExist:" + isUiAppExist);
                        if (!isUiAppExist) {
                            upgradeClick(notifyMessage, notifyId);
                        } else {
                            presetMasterClick(notifyMessage, notifyId);
                        }
                        break;
                    case 401:
                    case 402:
                    case 403:
                    case 404:
                    case 405:
                    case 406:
                    case 407:
                        if (notifyMessage != null) {
                            SmartMessage smartMessage = new SmartMessage();
                            smartMessage.restore(notifyMessage);
                            smartMessage.setCreateTime(mCreateTime);
                            TravelDialogJumpUtils.SmartJumpUtils.smartJumpTo(smartMessage, 1, notifyId);
                        }
                        break;
                    default:
                        break;
                }
            }
        };
    }
    
    /**
     * Restores the notify message as a new-user message with the bound create time and jumps with
     * 1; a null message makes this a no-op.
     */
    private void presetMasterClick(String notifyMessage, int notifyId) {
        Logger.d(TAG, "presetMasterClick start.");
        if (notifyMessage != null) {
            NewUserMessage msg = new NewUserMessage();
            msg.restore(notifyMessage);
            msg.setCreateTime(mCreateTime);
            TravelDialogJumpUtils.NewUserJumpUtils.newUserJumpTo(msg, 1, notifyId);
        }
    }

    /**
     * 根据升级状态获取对应的按钮文本
     */
    private String getButtonString(@NonNull DialogSimpleTradeData data, UpgradeUiManager.State curState) {
        // Only types 101 to 103 without the UI app get state text: for example, type 101 in
        // LOADING shows the progress string, in FAIL the retry text, and in IDLE or SUCCESS the
        // original text. Every other case returns the data's text unchanged.
        String originStr = data.getButtonStr();
        int dialogType = data.getDialogType();
        Logger.d(TAG, "original btnStr:" + originStr + " dialogType:" + dialogType);

        boolean isUiAppExist = VSimPackageUtils.isUiAppExist();
        Logger.i(TAG, "isUiAppExist:" + isUiAppExist);
        if (isUiAppExist) {
            return originStr;
        }
        switch (dialogType) {
            case 101:
            case 102:
            case 103:
                break;
            default:
                return originStr;
        }

        if (curState == UpgradeUiManager.State.LOADING) {
            return ResUtils.getString(R.string.notify_smart_upgrade_ui_progress);
        }
        if (curState == UpgradeUiManager.State.FAIL) {
            return ResUtils.getString(R.string.upgrade_failed_positive_btn);
        }
        return originStr;
    }

    private void upgradeClick(final String notifyMessage, final int notifyId) {
        // 设置回调事件
        UpgradeUiManager.getInstance().setAction(new Action1() {
            @Override
            public void call(Object o) {
                showViewByState((UpgradeUiManager.State) o, notifyMessage, notifyId);
            }
        });
        UpgradeUiManager.State curState = UpgradeUiManager.getInstance().getUpgradeState();
        Logger.i(TAG, "upgradeClick curState." + curState);
        // IDLE starts the upgrade and FAIL retries it; the state is read again right after
        // upgrade() so the title and button reflect it at once. SUCCESS jumps directly, and
        // LOADING ignores the click.
        if (curState == UpgradeUiManager.State.IDLE || curState == UpgradeUiManager.State.FAIL) {
            // 启动升级，需更新按钮和提示文案
            UpgradeUiManager.getInstance().upgrade();
            UpgradeUiManager.State state = UpgradeUiManager.getInstance().getUpgradeState();
            showViewByState(state, notifyMessage, notifyId);
        } else if (curState == UpgradeUiManager.State.SUCCESS) {
            presetMasterClick(notifyMessage, notifyId);
        } else {
            Logger.i(TAG, "UpgradeUiManager state LOADING.");
        }
    }

    /**
     * Maps an upgrade state to title and button text: IDLE restores the data's texts, LOADING
     * keeps the center title with a progress button, and FAIL shows the failure title with a retry
     * button. SUCCESS opens the new-user jump.
     */
    private void showViewByState(UpgradeUiManager.State state, String notifyMessage, int notifyId) {
        if (data == null) {
            Logger.w(TAG, "showViewByState data is null.");
            return;
        }
        String originStr = data.getButtonStr();
        String centerTitle = data.getCenterTitle();
        switch (state) {
            case IDLE: // 空闲状态下设置默认提示及按钮文案
                // 原始文案
                refreshByState(centerTitle, originStr);
                break;
            case LOADING: // 加载中更新按钮文案
                String progressTitle = ResUtils.getString(R.string.notify_smart_upgrade_ui_progress);
                // 原始title
                refreshByState(centerTitle, progressTitle);
                break;
            case FAIL: // 升级失败
                // On failure both texts change; for example, the center title becomes the
                // upgrade-failed message, matching what a rebind shows for types 101 to 103.
                String progressStr = ResUtils.getString(R.string.upgrade_failed_positive_btn);
                String errorTitle = ResUtils.getString(R.string.upgrade_failed_notif_message);
                refreshByState(errorTitle, progressStr);
                break;
            case SUCCESS: // 升级成功，此时启动app
                presetMasterClick(notifyMessage, notifyId);
                break;
            default:
                break;
        }
    }

    private void refreshByState(final String title, final String buttonText) {
        // Views are changed directly when already on the main thread; callbacks from another
        // thread post the change to the main looper, because Android views must be touched on the
        // UI thread.
        if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
            Logger.d(TAG, "Main thread, refreshByState.");
            ViewUtils.setText(mNewuserTitle, title);
            ViewUtils.setText(mSimpleBtn, buttonText);
        } else {
            Logger.d(TAG, "Child thread, refreshByState.");
            // The posted runnable reads mNewuserTitle and mSimpleBtn when it runs, so a rebind
            // before then updates the newly bound views.
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    ViewUtils.setText(mNewuserTitle, title);
                    ViewUtils.setText(mSimpleBtn, buttonText);
                }
            });
        }
    }
}
