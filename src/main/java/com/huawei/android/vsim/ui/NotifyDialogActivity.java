/*
 * Shows one notification alert as a dialog hosted by this activity, choosing the dialog builder
 * from the notifyId extra and finishing the activity whenever that dialog is dismissed through its
 * listener. Each builder inflates a layout and fills its texts from NotifyParams. It wires buttons
 * that stamp create_time, response_time and dialog_operate_type into the shared params before
 * reporting to NotifyReporter, and some builders start a countdown that reports a timeout and
 * finishes. A broadcast receiver closes or updates the dialog on the home key or on app
 * broadcasts, and ids 112 and 105 also listen for event 0 from EventDispatcher. onDestroy removes
 * these registrations and stops the timer and the animation.
 */
package com.huawei.android.vsim.ui;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.media.AudioManager;
import android.media.RingtoneManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Vibrator;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.huawei.android.vsim.interfaces.model.Coverage;
import com.huawei.android.vsim.receiver.SafeBroadcastReceiver;
import com.huawei.android.vsim.ui.base.BaseActivity;
import com.huawei.android.vsim.ui.base.widget.SelectableRoundedImageView;
import com.huawei.android.vsim.ui.notify.NotifyConstants;
import com.huawei.skytone.R;

import java.lang.ref.WeakReference;
import java.util.Locale;

import o.CircleAnimator;
import o.CountryInfoFetcher;
import o.MccProvider;
import o.NotifyParams;
import o.ReceiverUtils;
import o.ResourceUtils;
import o.ViewUtils;
import o.VsimManager;
import o.RenewalManager;
import o.StrategyManager;
import o.UsageStrategy;
import o.EventDispatcher;
import o.AlertListAdapter;
import o.NotifyReporter;
import o.ThemeChecker;
import o.CountryFormatter;
import o.TimeFormatter;
import o.Logger;

/**
 * Activity that shows the notification alert dialogs.
 */
public class NotifyDialogActivity extends BaseActivity {
    private static final String TAG = "NotifyDialogActivity";

    /**
     * Whether the receivers are registered.
     */
    private boolean receiverRegistered = false;
    /**
     * Receiver that closes or updates the dialog.
     */
    private BroadcastReceiver closeReceiver = null;
    /**
     * Dialog built in showNotifyDialog; it stays null when the notify id has no builder, which
     * onDestroy checks before dismissing.
     */
    private Dialog dialog = null;
    /**
     * -1 marks a missing id: showNotifyDialog finishes on it, and since registerDispatcher and
     * unregisterDispatcher only act for ids 112 and 105, a -1 id skips both.
     */
    private int notifyId = -1;
    /**
     * Wall-clock time when the dialog was built; every report copies it into params as create_time
     * next to the response_time of the user action.
     */
    private long createTime = 0;
    /**
     * MCC from the intent extras or, when absent, from MccProvider; handleCoverage matches it
     * against coverage country info.
     */
    private String mcc = null;
    /**
     * Replaced each time initCircleAnimation runs; onResume, onPause and onDestroy resume, pause
     * and stop whichever instance is current.
     */
    private CircleAnimator circleAnimator;
    /**
     * At most one countdown runs: startCountdown cancels the previous timer before replacing it,
     * and onDestroy cancels the last one.
     */
    private CountDownTimer countDownTimer;

    private SelectableRoundedImageView cornerImageView = null;
    /**
     * Assigned in initCustomListView only when the inflated layout contains alert_list_item.
     */
    private ListView listView;

    /**
     * These country and subtitle views are looked up by initViews; updateLayoutByType,
     * updateArrivalLayout, setArrivalVisibility and CountryNameUpdater use them without null
     * checks, so they must run after initViews.
     */
    private TextView countryNameZhView;
    private TextView countryNameEnView;
    private LinearLayout commonSubTitleLayout;
    private LinearLayout arrivalSubTitleLayout;
    private TextView countryNameView;
    private TextView operatorNameView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Logger.i(TAG, "onCreate: " + this);
        super.onCreate(savedInstanceState);

        // With no intent there is nothing to show; finishing before showNotifyDialog leaves
        // notifyId at -1 and receiverRegistered false, so onDestroy unregisters nothing.
        Intent intent = getIntent();
        if (intent == null) {
            Logger.e(TAG, "intent is null");
            finish();
            return;
        }

        // Wrapping the extras lets builders both read values and write back mcc and the report
        // timestamps into the same object.
        showNotifyDialog(new NotifyParams(intent.getExtras()));
        Logger.i(TAG, "onCreate end");
    }

    private void showNotifyDialog(NotifyParams params) {
        // Ids without a matching case below still pass this check; only the -1 default, from a
        // missing extra, finishes here.
        notifyId = params.getIntOrDefault("notifyId", -1);
        Logger.i(TAG, "notifyId: " + notifyId);
        if (notifyId == -1) {
            Logger.e(TAG, "unknown notify id");
            finish();
            return;
        }

        createTime = System.currentTimeMillis();

        // The title feature is removed from the activity's own window, and the status bar style is
        // applied to that same window, before any dialog is built.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        applyStatusBarStyle();

        mcc = params.getString("mcc", null);
        // A fallback MCC is written back into params so initSubTitle, which reads mcc from params,
        // sees the same value as the field; an empty result leaves params untouched.
        if (TextUtils.isEmpty(mcc)) {
            mcc = MccProvider.getMcc(false);
            if (!TextUtils.isEmpty(mcc)) {
                params.putString("mcc", mcc);
            }
        }

        // Each case builds and shows its dialog; for an unmatched id dialog stays null and the
        // receiver and dispatcher are still set up with that null dialog.
        switch (notifyId) {
            case 102:
                dialog = createSimpleDialog(params);
                break;
            case 114:
                dialog = createManualCloseDialog(params);
                break;
            case 109:
                dialog = createSmartDialog(params);
                break;
            case 111:
                dialog = createNewUserDialog(params);
                break;
            case 110:
                dialog = createAutoExecDialog(params);
                break;
            case 112:
                dialog = createRenewalInUseDialog(params);
                break;
            case 105:
                dialog = createRenewalAfterUseDialog(params);
                break;
            default:
                Logger.i(TAG, "no matched notify id");
                break;
        }

        // Built after the switch so the receiver holds the dialog just created, plus copies of
        // notifyId, createTime and mcc that it uses for its own reports.
        closeReceiver =
                new DialogCloseReceiver(this, dialog, notifyId, createTime, mcc, params);
        registerReceivers();
        registerDispatcher();
    }

    private Dialog createAutoExecDialog(NotifyParams params) {
        Dialog dialog;
        // With no orders the arrival layout gets a network subtitle and an optional confirm label;
        // with orders the countdown title view carries the coupon subtitle and setListTitle names
        // the list.
        if (params.getInt("alert_order_count") <= 0) {
            dialog = createCustomDialog(params, R.id.stub_arrival_auto_exec);
            setSubTitle(dialog.getWindow(), params, R.string.alert_auto_exec_succ_sub_title,
                    R.string.alert_auto_exec_succ_network_default);

            // An empty string from the resource lookup keeps the label the layout already has.
            String confButtontext = ResourceUtils.getString(params.getInt("positiveButtonText"));
            Button confirmBtn = ViewUtils
                    .findView(dialog.getWindow(), R.id.alert_confirm_btn, Button.class);
            if (!TextUtils.isEmpty(confButtontext)) {
                ViewUtils.setText(confirmBtn, confButtontext);
            }
        } else {
            dialog = createCustomDialog(params, R.id.stub_arrival_auto_exec_has_order);
            initSubTitle(dialog.getWindow(), params, R.id.alert_countdown_title, R.string.alert_experience_coupon_title,
                    R.string.alert_experience_coupon_title_default);
            setListTitle(dialog, params, R.string.notify_alert_exist_available_title);
        }

        TextView tv = ViewUtils
                .findView(dialog.getWindow(), R.id.alert_conn_succ_remain, TextView.class);
        // Without order_name the default content text is used; otherwise order_name is formatted
        // into the content string.
        String conName = params.getString("order_name");
        ViewUtils.setText(tv, TextUtils.isEmpty(conName)
                ? ResourceUtils.getString(R.string.alert_auto_exec_succ_content_default)
                : ResourceUtils.getFormattedString(R.string.alert_auto_exec_succ_content, conName));

        UsageStrategy strategy = StrategyManager.getCurrentStrategy();
        // Holds milliseconds: 90 remaining seconds become 90000, enough for startCountdown to run
        // a timer; a missing strategy gives 0, which only hides the days view.
        long sec = strategy == null ? 0 : strategy.getRemainingSeconds() * 1000L;
        startCountdown(dialog.getWindow(), params, sec);
        showDialog(dialog);
        return dialog;
    }

    /**
     * Starts the circle animation in alert_anim_area_circle, sized by the
     * alert_dialog_circle_anim_circle dimension, and keeps the animator so lifecycle callbacks can
     * drive it; a null window or resources skips it.
     */
    private void initCircleAnimation(final Window view) {
        if (view == null) {
            Logger.w(TAG, "initCircleAnimation view is null");
            return;
        }

        final Resources res = this.getResources();
        if (res == null) {
            Logger.w(TAG, "resources is null");
            return;
        }
        RelativeLayout layout = ViewUtils
                .findView(view, R.id.alert_anim_area_circle, RelativeLayout.class);
        circleAnimator = new CircleAnimator();
        circleAnimator.start(this, layout, res
                .getDimensionPixelSize(R.dimen.alert_dialog_circle_anim_circle));
    }

    /**
     * Writes the subtitle into alert_anim_subtitle; callers needing another target view, such as
     * alert_countdown_title, call initSubTitle directly.
     */
    private void setSubTitle(Window window, NotifyParams params, int networkMsgParam, int defaultMsgParam) {
        initSubTitle(window, params, R.id.alert_anim_subtitle, networkMsgParam, defaultMsgParam);
    }

    /**
     * Builds the subtitle from the country name for the params mcc, falling back to a default
     * country string. When alert_network_type is present networkMsgParam is formatted with country
     * and network type, otherwise defaultMsgParam with the country only. With alert_has_coupon
     * true it also fills the coupon brand, cycle and threshold texts and reveals the coupon
     * layout.
     */
    private void initSubTitle(
            Window window, NotifyParams params, int subTitleResId, int networkMsgParam, int defaultMsgParam) {
        if (window == null) {
            Logger.w(TAG, "initSubTitle view is null");
            return;
        }
        if (params == null) {
            Logger.w(TAG, "initSubTitle view is null");
            return;
        }
        String countryName = CountryFormatter.getCountryName(params.getString("mcc"));
        if (TextUtils.isEmpty(countryName)) {
            countryName = ResourceUtils.getString(R.string. alert_auto_exec_succ_country_default);
        }
        String networkType = params.getString("alert_network_type");
        String message = TextUtils.isEmpty(networkType)
                ? ResourceUtils.getFormattedString(defaultMsgParam, countryName)
                : ResourceUtils.getFormattedString(networkMsgParam, countryName, networkType);
        TextView subTitleView = ViewUtils.findView(window, subTitleResId, TextView.class);
        ViewUtils.setText(subTitleView, message);

        // The coupon texts are set before the layout becomes visible; showUpgradeFailed later
        // hides this same layout again.
        if (params.getBoolean("alert_has_coupon", false)) {
            TextView couponNameText = ViewUtils.
                    findView(window, R.id.alert_new_user_brand_name_text, TextView.class);
            String couponName = params.getString("alert_coupon_brand");
            ViewUtils.setText(couponNameText, couponName);

            TextView couponCycleText = ViewUtils.
                    findView(window, R.id.alert_new_user_cycle_text, TextView.class);
            String couponCycle = params.getString("alert_coupon_cycle");
            ViewUtils.setText(couponCycleText, couponCycle);

            TextView couponThresholdText = ViewUtils.
                    findView(window, R.id.alert_new_user_threshold_text, TextView.class);
            String couponThreshold = params.getString("alert_coupon_threshold");
            ViewUtils.setText(couponThresholdText, couponThreshold);

            View couponLayout = ViewUtils.
                    findView(window, R.id.alert_new_user_coupon_layout, View.class);
            ViewUtils.setVisibility(couponLayout, View.VISIBLE);
        }
    }

    /**
     * Plain AlertDialog whose title, message and button label come from resource ids in params;
     * its button only dismisses, so no confirm report is sent, while setDialogListeners still
     * finishes the activity on dismiss and reports the back key.
     */
    private Dialog createSimpleDialog(NotifyParams params) {
        String title = ResourceUtils.getString(params.getInt("title"));
        String content = ResourceUtils.getString(params.getInt("content"));
        String confirmMsg = ResourceUtils
                .getString(params.getInt("positiveButtonText"));

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setPositiveButton(confirmMsg, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                Logger.i(TAG, "positive button");
                dialog.dismiss();
            }
        });
        AlertDialog dialog = builder.create();
        setDialogListeners(params, dialog);
        dialog.setTitle(title);
        dialog.setMessage(content);
        showDialog(dialog);

        return dialog;
    }

    /**
     * Builds the confirm and cancel AlertDialog, shows it, then styles its buttons and fills the
     * custom body views from params.
     */
    private Dialog createManualCloseDialog(NotifyParams params) {
        String title = ResourceUtils.getString(params.getInt("title"));
        String content = ResourceUtils.getString(params.getInt("content"));

        String cancelMsg = ResourceUtils
                .getString(params.getInt("negativeButtonText"));
        String confirmMsg = ResourceUtils
                .getString(params.getInt("positiveButtonText"));

        AlertDialog dialog = createConfirmDialog(confirmMsg, cancelMsg, params);
        setDialogListeners(params, dialog);

        // Shown before the styling below because AlertDialog creates its buttons and installs the
        // custom view only when shown; getButton returns null before that.
        showDialog(dialog);

        // When ThemeChecker.isEmuiStyle() holds, both buttons keep their own case, get explicit
        // colors and labels upper-cased with the default locale, and confirm gets the blue
        // selector background.
        if (ThemeChecker.isEmuiStyle()) {
            Button cancelBtn = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
            cancelBtn.setAllCaps(false);
            cancelBtn.setTextColor(ResourceUtils.getColor(R.color.strong_notify_renewal_textcolor));
            cancelBtn.setText(cancelMsg.toUpperCase(Locale.getDefault()));

            Button confirmBtn = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
            confirmBtn.setAllCaps(false);
            ViewUtils.setBackgroundResource(confirmBtn, R.drawable.btn_blue_selector);
            confirmBtn.setTextColor(ResourceUtils.getColor(R.color.strong_notify_white_textcolor));
            confirmBtn.setText(confirmMsg.toUpperCase(Locale.getDefault()));
        }
        Window window = dialog.getWindow();
        if (window == null) {
            Logger.e(TAG, "showManualCloseDialog getWindow is null");
            return dialog;
        }

        initRoundedImage(window);

        ScrollView layout = ViewUtils
                .findView(window, R.id.strong_scrollview, ScrollView.class);
        // Over-scroll effects appear only when the content actually scrolls; a layout without
        // strong_scrollview skips this.
        if (layout != null) {
            layout.setOverScrollMode(View.OVER_SCROLL_IF_CONTENT_SCROLLS);
        }
        TextView contentMsg = ViewUtils
                .findView(window, R.id.content_message, TextView.class);
        TextView contentMsgOther = ViewUtils
                .findView(window, R.id.content_message_other, TextView.class);
        // Both message views get the same text; showOtherContentMessage then hides the
        // content_layout container and shows content_message_other.
        ViewUtils.setText(contentMsg, content);
        ViewUtils.setText(contentMsgOther, content);

        TextView titleMsg = ViewUtils
                .findView(window, R.id.notify_message_title, TextView.class);
        ViewUtils.setText(titleMsg, title);
        // initViews must precede updateLayoutByType, which writes to the country views it looks
        // up.
        initViews(window);
        showOtherContentMessage(window);

        // This builder only serves id 114, so updateLayoutByType takes its last branch and
        // requests the country name when mcc is known.
        updateLayoutByType(params);
        return dialog;
    }

    /**
     * A coupon takes priority: alert_has_coupon selects stub_pull_new_active even when a
     * recommended product is flagged. A recommended product alone gets its own layout plus the
     * main message, and otherwise, or with null params, stub_new_user_active is used. Every path
     * sets the same subtitle strings.
     */
    private Dialog createNewUserDialog(NotifyParams params) {
        int resID = R.id.stub_new_user_active;
        if (null != params) {
            boolean hasCoupon = params.getBoolean("alert_has_coupon", false);
            boolean hasRecommendProduct = params.getBoolean("alert_has_recommend_product", false);
            if (hasCoupon) {
                Logger.d(TAG, "Now loading stub_pull_new_active.");
                resID = R.id.stub_pull_new_active;
            } else if (hasRecommendProduct) {
                Logger.d(TAG, "Now loading stub_smart_notify_order.");
                Dialog dialog = createCustomDialog(params, R.id.stub_new_user_recommend);
                setSubTitle(dialog.getWindow(), params, R.string.alert_new_user_sub_title,
                        R.string.alert_new_user_sub_title_default_new);
                setMainMessage(dialog, params);
                showDialog(dialog);
                return dialog;
            }
        }

        Dialog dialog = createCustomDialog(params, resID);
        setSubTitle(dialog.getWindow(), params, R.string.alert_new_user_sub_title,
                R.string.alert_new_user_sub_title_default_new);
        showDialog(dialog);
        return dialog;
    }

    /**
     * Show renewal after use dialog.
     *
     * @param params parameters
     */
    private Dialog createRenewalAfterUseDialog(final NotifyParams params) {
        // Zero or negative counts use the no-order layout; positive counts add a list titled for
        // existing products.
        int count = params.getInt("alert_order_count");
        Logger.i(TAG, "showRenewalAfterUseDialog count: " + count);

        Dialog dialog;
        if (count <= 0) {
            dialog = createCustomDialog(params, R.id.stub_renewal_after_use_no_order);
        } else {
            dialog = createCustomDialog(params, R.id.stub_renewal_after_use_has_order);
            setListTitle(dialog, params, R.string.notify_alert_exist_product_title);
        }

        // The left time goes straight to the timer, which counts in milliseconds; a value of 500
        // or less only hides the days view.
        long leftTime = RenewalManager.getInstance().getLeftTime();
        Logger.i(TAG, "leftTime: " + leftTime);
        startCountdown(dialog.getWindow(), params, leftTime);
        showDialog(dialog);
        return dialog;
    }

    /**
     * Show renewal in-use dialog.
     *
     * @param params parameters
     */
    private Dialog createRenewalInUseDialog(final NotifyParams params) {
        int count = params.getInt("alert_order_count");
        Logger.i(TAG, "showRenewalInUseDialog count: " + count);

        Dialog dialog;
        // Same layout choice as the after-use dialog: zero or negative counts get no list,
        // positive ones a titled list.
        if (count <= 0) {
            dialog = createCustomDialog(params, R.id.stub_renewal_in_use_no_order);
        } else {
            dialog = createCustomDialog(params, R.id.stub_renewal_in_use_order);
            setListTitle(dialog, params, R.string.notify_alert_exist_product_title);
        }

        TextView titleTv = ViewUtils.findView(dialog.getWindow(),
                R.id.alert_countdown_title, TextView.class);
        // The countdown title is built from the content resource id, a parameter key and a
        // fallback format, all taken from params and combined by ResourceUtils.getParamString.
        final int resId = params.getInt("content");
        final int paramKey = params.getInt("during_alert_msg_param_key");
        String defaultValue = params.getString("during_alert_msg_param_format");
        String message = ResourceUtils.getParamString(resId, paramKey, defaultValue);
        ViewUtils.setText(titleTv, message);

        UsageStrategy strategy = StrategyManager.getCurrentStrategy();
        long sec;
        // Remaining strategy seconds become milliseconds; without a strategy the countdown gets 0
        // and only hides the days view.
        if (strategy == null) {
            Logger.w(TAG, "current strategy is null");
            sec = 0;
        } else {
            sec = strategy.getRemainingSeconds() * 1000L;
        }

        startCountdown(dialog.getWindow(), params, sec);
        showDialog(dialog);
        return dialog;
    }

    /**
     * The order count only picks the layout here; the subtitle and main message are the same for
     * both layouts.
     */
    private Dialog createSmartDialog(NotifyParams params) {
        int count = params.getInt("alert_order_count");
        Logger.i(TAG, "showSmartDialog count: " + count);
        Dialog dialog;
        if (count <= 0) {
            dialog = createCustomDialog(params, R.id.stub_smart_notify_order);
        } else {
            dialog = createCustomDialog(params, R.id.stub_smart_available_order);
        }
        setSubTitle(dialog.getWindow(), params, R.string.alert_new_user_sub_title,
                R.string.alert_new_user_sub_title_default_new);
        setMainMessage(dialog, params);
        showDialog(dialog);
        return dialog;
    }

    /**
     * Skips a null dialog; the message itself comes from CountryFormatter.getMainMessage applied
     * to the whole params.
     */
    private void setMainMessage(Dialog dialog, NotifyParams params) {
        if (dialog == null) {
            return;
        }
        TextView mainMsg = ViewUtils.findView(dialog.getWindow(), R.id.alert_main_msg, TextView.class);
        ViewUtils.setText(mainMsg, CountryFormatter.getMainMessage(params));
    }

    /**
     * Shared builder for the custom layouts: resId names a ViewStub inside dialog_custom_layout to
     * inflate. Listeners are set before the content, and the list, animation and buttons are
     * looked up only after inflation so they can find views the stub adds. If the window is
     * missing, the bare dialog is returned without any of these steps.
     */
    private Dialog createCustomDialog(NotifyParams params, int resId) {
        Dialog dialog = new Dialog(this, R.style.custom_dialog);
        setDialogListeners(params, dialog);
        dialog.setContentView(R.layout.dialog_custom_layout);
        Window window = dialog.getWindow();
        if (window == null) {
            Logger.w(TAG, "dialog getWindow is null");
            return dialog;
        }
        window.setWindowAnimations(R.style.custom_dialog_anim_style);

        ViewStub outStub = ViewUtils.findView(window, resId, ViewStub.class);
        // When no ViewStub is found the base layout is kept without an inflated part.
        if (outStub != null) {
            outStub.inflate();
        }

        initCustomListView(dialog, params);
        initCircleAnimation(window);
        setCancelClickListener(dialog, params);
        setConfirmClickListener(dialog, params);

        return dialog;
    }

    /**
     * The adapter gets the dialog and notifyId along with params; layouts without alert_list_item
     * return before the confirm button is adjusted.
     */
    private void initCustomListView(Dialog dialog, NotifyParams params) {
        if (dialog == null) {
            Logger.w(TAG, "initCustomListView dialog is null");
            return;
        }

        if (params == null) {
            Logger.w(TAG, "initCustomListView bundle is null");
            return;
        }
        AlertListAdapter adapter = new AlertListAdapter(params, dialog, notifyId);
        listView = ViewUtils
                .findView(dialog.getWindow(), R.id.alert_list_item, ListView.class);

        if (listView == null) {
            Logger.w(TAG, "initCustomListView, ignore list view");
            return;
        }
        listView.setAdapter(adapter);

        updateConfirmButton(dialog, params);
    }

    /**
     * Shows or hides the confirm button and its bottom bar from order count and product type.
     * Local products: up to 3 orders hide both, 4 or more show them. Available services: 1 or 2
     * show a buy label, exactly 3 hide both, more than 3 show a more label, e.g. 5 orders show the
     * more label; 0 or less keeps the layout defaults. Other types change nothing.
     */
    private void updateConfirmButton(Dialog dialog, NotifyParams params) {
        TextView confirmText = ViewUtils
                .findView(dialog.getWindow(), R.id.alert_confirm_btn, TextView.class);
        View floorLayout = ViewUtils
                .findView(dialog.getWindow(), R.id.buttom_view, View.class);

        int count = params.getInt("alert_order_count");
        int type = params.getInt("alert_product_type");
        Logger.d(TAG, "count: " + count);
        if (type == NotifyConstants.AlertType.LOCAL_PRODUCT.value()) {
            // count <= 3
            if (count <= 3) {
                ViewUtils.setVisibility(confirmText, View.GONE);
                ViewUtils.setVisibility(floorLayout, View.GONE);
            } else {
                ViewUtils.setVisibility(confirmText, View.VISIBLE);
                ViewUtils.setVisibility(floorLayout, View.VISIBLE);
            }
        } else if (type == NotifyConstants.AlertType.AVAILABLE_SRV.value()) {
            if (count >= 1 && count < 3) {
                ViewUtils.setText(confirmText, ResourceUtils.getString(R.string.notify_alert_buy_product_text));
                ViewUtils.setVisibility(confirmText, View.VISIBLE);
                ViewUtils.setVisibility(floorLayout, View.VISIBLE);
            } else if (count == 3) {
                ViewUtils.setVisibility(confirmText, View.GONE);
                ViewUtils.setVisibility(floorLayout, View.GONE);
            } else if (count > 3) {
                ViewUtils.setText(confirmText, ResourceUtils.getString(R.string.alert_renewal_in_use_button_more));
                ViewUtils.setVisibility(confirmText, View.VISIBLE);
                ViewUtils.setVisibility(floorLayout, View.VISIBLE);
            }
        }
    }

    /**
     * Only local products get this title; other types keep the layout's own list title.
     */
    private void setListTitle(Dialog dialog, NotifyParams params, int stringId) {
        int type = params.getInt("alert_product_type");
        if (type == NotifyConstants.AlertType.LOCAL_PRODUCT.value()) {
            TextView title = ViewUtils
                    .findView(dialog.getWindow(), R.id.alert_list_title, TextView.class);
            ViewUtils.setText(title, ResourceUtils.getString(stringId));
        }
    }

    /**
     * Unlike the other lookups here there is no null check, so both content_layout and
     * content_message_other must exist in the window.
     */
    private void showOtherContentMessage(Window window) {
        LinearLayout contentMsg = ViewUtils
                .findView(window, R.id.content_layout, LinearLayout.class);
        TextView contentMsgOther = ViewUtils
                .findView(window, R.id.content_message_other, TextView.class);
        contentMsg.setVisibility(View.GONE);
        contentMsgOther.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onResume() {
        // The animation resumes before super.onResume; without a custom dialog circleAnimator
        // stays null and this is skipped.
        if (circleAnimator != null) {
            circleAnimator.resume();
        }
        super.onResume();
    }

    @Override
    protected void onPause() {
        // The animation pauses before super.onPause so it does not run while the activity is in
        // the background.
        if (circleAnimator != null) {
            circleAnimator.pause();
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Registrations are removed first so no broadcast or dispatcher event reaches a dialog
        // being torn down.
        unregisterReceivers();
        unregisterDispatcher();
        if (dialog != null) {
            Logger.i(TAG, "dialog dismiss: " + this);
            // Clearing the dismiss listener keeps this dismiss from calling finish() again on an
            // activity already being destroyed.
            dialog.setOnDismissListener(null);
            dialog.dismiss();
        }
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }

        if (circleAnimator != null) {
            circleAnimator.stop();
        }
        super.onDestroy();
    }

    /**
     * Rounds only the top two corners of iv_img, 16 dp when ThemeChecker.isEmuiStyle() holds and 5
     * dp otherwise, leaving the bottom corners square.
     */
    private void initRoundedImage(Window window) {
        cornerImageView = ViewUtils.findView(window, R.id.iv_img, SelectableRoundedImageView.class);
        if (cornerImageView == null) {
            Logger.e(TAG, "initImageRounded imageView is null");
            return;
        }
        if (ThemeChecker.isEmuiStyle()) {
            cornerImageView.setCornerRadiiDP(16, 16, 0, 0);
        } else {
            cornerImageView.setCornerRadiiDP(5, 5, 0, 0);
        }
    }

    private void updateLayoutByType(NotifyParams params) {
        // Id 110 fills the arrival layout and id 111 copies countryNameCh and countryNameEn from
        // params; any other id, or null params, requests the country name when mcc is non-empty.
        if (notifyId == 110 && (null != params)) {
            updateArrivalLayout(params);
        } else if (notifyId == 111 && (null != params)) {
            countryNameZhView.setText(params.getString("countryNameCh"));
            countryNameEnView.setText(params.getString("countryNameEn"));
        } else {
            if (TextUtils.isEmpty(mcc)) {
                Logger.i(TAG, "mcc is null e");
            } else {
                requestCountryName();
            }
        }
    }

    /**
     * The result arrives through CountryNameCallback; handleCoverage posts view updates with
     * runOnUiThread, which runs them at once when already on the UI thread.
     */
    private void requestCountryName() {
        Logger.i(TAG, "begin  getCountryNameFormServer");
        CountryInfoFetcher.fetchCountryInfo(new CountryNameCallback());
    }

    /**
     * With both operatorName and operatorType, shows them joined by a space plus countryName in
     * the arrival layout; if either is empty it falls back to the two country-name views and hides
     * the arrival layout.
     */
    private void updateArrivalLayout(NotifyParams params) {
        Logger.i(TAG, "updateArrivalLayout " + notifyId);
        if (params == null) {
            setArrivalVisibility(View.GONE);
            return;
        }
        if (TextUtils.isEmpty(params.getString("operatorName")) ||
                TextUtils.isEmpty(params.getString("operatorType"))) {
            Logger.e(TAG, "operator name or network mode invalid");
            countryNameZhView.setText(params.getString("countryNameCh"));
            countryNameEnView.setText(params.getString("countryNameEn"));
            setArrivalVisibility(View.GONE);
        } else {
            operatorNameView.setText(params.getString("operatorName") + " " +
                    params.getString("operatorType"));
            countryNameView.setText(params.getString("countryName"));
            setArrivalVisibility(View.VISIBLE);
        }
    }

    /**
     * Scans every coverage's country list for an entry whose mcc equals the field. The break
     * leaves only the inner loop, so a match in a later coverage replaces an earlier one. An empty
     * array or null mcc returns without posting; otherwise an updater is posted even when nothing
     * matched, and it then does nothing.
     */
    private void handleCoverage(Coverage[] coverages) {
        Logger.i(TAG, "handleCoverage: " + coverages.length);

        if (coverages.length == 0) {
            return;
        }

        if (mcc == null) {
            Logger.i(TAG, "handleCoverage mcc is null");
            return;
        }

        Coverage.CountryInfo countryInfo = null;
        for (int i = 0, len = coverages.length; i < len; i++) {
            for (Coverage.CountryInfo ci : coverages[i].getCountryInfoList()) {
                if (mcc.equals(ci.getMcc())) {
                    Logger.i(TAG, "set countryInfo");
                    countryInfo = ci;
                    break;
                }
            }
        }

        runOnUiThread(new CountryNameUpdater(countryInfo));
    }

    /**
     * Every dismissal from a button, the back key or the countdown-free paths ends the activity
     * through this listener, except the dismiss in onDestroy, where the listener is cleared first.
     */
    private void setDialogListeners(final NotifyParams params, final Dialog dialog) {
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                Logger.i(TAG, "onDismiss");
                NotifyDialogActivity.this.finish();
            }
        });

        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // The back key is consumed: the report gets operate type 2 and the dialog is
                // dismissed, and returning true stops the default back handling; other keys fall
                // through.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    // report
                    params.putLong("create_time", createTime);
                    params.putLong("response_time", System.currentTimeMillis());
                    params.putInt("dialog_operate_type", 2);
                    NotifyReporter.getInstance().reportDismiss(notifyId, params);
                    dialog.dismiss();
                    return true;
                }
                return false;
            }
        });

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Outside touches neither dismiss nor report, so only the buttons, back key, broadcasts or
        // countdown end the alert.
        dialog.setCanceledOnTouchOutside(false);
    }

    /**
     * Both buttons stamp the shared params and report before dismissing: confirm uses operate type
     * 1 and reportConfirm, cancel uses type 0 and reportDismiss. The dismiss then finishes the
     * activity through setDialogListeners. The body is dialog_default_layout, whose views
     * createManualCloseDialog fills after showing.
     */
    private AlertDialog createConfirmDialog(String confirmMsg, String cancelMsg,
            final NotifyParams params) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setPositiveButton(confirmMsg, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                Logger.i(TAG, "confirm button, notifyId: " + notifyId);

                params.putLong("create_time", createTime);
                params.putLong("response_time", System.currentTimeMillis());
                params.putInt("dialog_operate_type", 1);
                NotifyReporter.getInstance().reportConfirm(notifyId, params);

                dialog.dismiss();
            }
        });
        builder.setNegativeButton(cancelMsg, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                Logger.i(TAG, "cancel button, notifyId:" + notifyId);

                params.putLong("create_time", createTime);
                params.putLong("response_time", System.currentTimeMillis());
                params.putInt("dialog_operate_type", 0);
                NotifyReporter.getInstance().reportDismiss(notifyId, params);

                dialog.dismiss();
            }
        });

        builder.setView(getLayoutInflater().inflate(R.layout.dialog_default_layout, null));

        return builder.create();
    }

    /**
     * Forwards non-null coverage results; a null result only logs the end of the request.
     */
    class CountryNameCallback implements CountryInfoFetcher.CountryInfoCallback {
        private CountryNameCallback() {
        }

        @Override
        public void onCoverageResult(Coverage[] coverages) {
            if (coverages != null) {
                handleCoverage(coverages);
            }
            Logger.i(TAG, "end  getCountryNameFormServer");
        }
    }

    /**
     * Runs on the UI thread with the matched country info; a null value means no match and nothing
     * changes.
     */
    class CountryNameUpdater implements Runnable {
        private final Coverage.CountryInfo countryInfo;

        CountryNameUpdater(Coverage.CountryInfo countryInfo) {
            this.countryInfo = countryInfo;
        }

        @Override
        public void run() {
            if (null == countryInfo) {
                return;
            }

            if (countryInfo.getIconName() != null &&
                    !"".equals(countryInfo.getIconName().trim())) {
                Logger.i(TAG, "countryInfo.getIconName" + countryInfo.getIconName());
                // iconName is split on the pipe character: for A|B the first view gets A and the
                // second B, a single part sets only the first view, and parts beyond two are
                // ignored; blank names skip the update.
                String[] countryNames = countryInfo.getIconName().split("\\|");
                if (countryNames.length >= 2) {
                    countryNameZhView.setText(countryNames[0]);
                    countryNameEnView.setText(countryNames[1]);
                } else if (countryNames.length == 1) {
                    countryNameZhView.setText(countryNames[0]);
                }
            }
        }
    }

    /**
     * Wires alert_close_button when the layout has one: operate type 0, reportDismiss, then
     * dismiss, which finishes the activity.
     */
    private void setCancelClickListener(final Dialog dialog, final NotifyParams params) {
        if (params == null) {
            Logger.e(TAG, "setCancelClickListener bundle is null");
            return;
        }

        if (dialog == null) {
            Logger.e(TAG, "setCancelClickListener dialog is null");
            return;
        }

        ImageButton close = ViewUtils.findView(dialog.getWindow(), R.id.alert_close_button, ImageButton.class);
        if (close == null) {
            Logger.e(TAG, "setCancelClickListener button is null");
            return;
        }
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                params.putLong("create_time", createTime);
                params.putLong("response_time", System.currentTimeMillis());
                params.putInt("dialog_operate_type", 0);
                NotifyReporter.getInstance().reportDismiss(notifyId, params);
                dialog.dismiss();
            }
        });
    }

    /**
     * Wires alert_confirm_btn: each click stamps operate type 1 and calls reportConfirm before
     * deciding whether to dismiss.
     */
    private void setConfirmClickListener(final Dialog dialog, final NotifyParams params) {
        if (params == null) {
            Logger.e(TAG, "setConfirmClickListener bundle is null");
            return;
        }

        if (dialog == null) {
            Logger.e(TAG, "setConfirmClickListener dialog is null");
            return;
        }

        Button detail = ViewUtils.findView(dialog.getWindow(), R.id.alert_confirm_btn, Button.class);
        if (detail == null) {
            Logger.e(TAG, "setConfirmClickListener button is null");
            return;
        }
        detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                params.putLong("create_time", createTime);
                params.putLong("response_time", System.currentTimeMillis());
                params.putInt("dialog_operate_type", 1);
                NotifyReporter.getInstance().reportConfirm(notifyId, params);

                // Keeping id 111 open lets later ui_change broadcasts show the updating or failed
                // state in this dialog; each further click reports a confirm again.
                if (notifyId == 111) {
                    // the new user dialog stays open
                    return;
                }
                dialog.dismiss();
            }
        });
    }

    /**
     * Up to Android M, API levels above JELLY_BEAN_MR2 get a translucent status bar and those
     * above KITKAT_WATCH a status bar painted with getStatusBarColor; newer releases use
     * applyTransparentBars.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void applyStatusBarStyle() {
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2) {
                Window w = getWindow();
                WindowManager.LayoutParams params = w.getAttributes();
                params.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
                w.setAttributes(params);
            }
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH) {
                Window w = getWindow();
                w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                w.setStatusBarColor(getStatusBarColor());
            }
        } else {
            applyTransparentBars();
        }
    }

    /**
     * Lays content out behind the status and navigation bars and makes both bars transparent; the
     * flags are written back with setAttributes at the end, so below Lollipop the unchanged
     * attributes are simply set again.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void applyTransparentBars() {
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            params.flags |= WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS;
            params.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION;
            window.setNavigationBarColor(ResourceUtils.getColor(R.color.transparent));
            window.setStatusBarColor(ResourceUtils.getColor(R.color.transparent));
        }

        window.setAttributes(params);
    }

    /**
     * Status bar color for releases up to M; subclasses can override it.
     */
    protected int getStatusBarColor() {
        return ResourceUtils.getColor(R.color.barcolor_black);
    }

    /**
     * sec is in milliseconds. Above 500 a timer ticks every 500 ms, e.g. 90000 gives about 180
     * ticks; 500 or less hides the days view and leaves the other countdown views as the layout
     * has them. Any previous timer is cancelled first either way.
     */
    private void startCountdown(final Window window, NotifyParams params, long sec) {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if (sec > 500) {
            countDownTimer = new DialogCountdownTimer(window, sec, 500, this, notifyId, params);
            countDownTimer.start();
        } else {
            Logger.d(TAG, "no left time");
            TextView dayView =
                    ViewUtils.findView(window, R.id.alert_countdown_days, TextView.class);
            ViewUtils.setVisibility(dayView, View.GONE);
        }
    }

    /**
     * For any id other than 110 the arrival layout is hidden right away, leaving the common
     * subtitle and the two country-name views visible.
     */
    private void initViews(Window window) {
        commonSubTitleLayout = ViewUtils
                .findView(window, R.id.common_sub_title, LinearLayout.class);
        countryNameZhView = ViewUtils.findView(window, R.id.country_name_zh, TextView.class);
        countryNameEnView = ViewUtils.findView(window, R.id.country_name_en, TextView.class);
        arrivalSubTitleLayout = ViewUtils
                .findView(window, R.id.arrival_exe_sub_title, LinearLayout.class);
        countryNameView = ViewUtils.findView(window, R.id.country_name, TextView.class);
        operatorNameView = ViewUtils.findView(window, R.id.operator_name, TextView.class);

        if (notifyId != 110) {
            setArrivalVisibility(View.GONE);
        }
    }

    /**
     * VISIBLE swaps in the arrival layout with country and operator names and hides the common
     * subtitle and two country-name views; any other value does the opposite, so GONE and
     * INVISIBLE behave alike.
     */
    private void setArrivalVisibility(int visibility) {
        if (visibility == View.VISIBLE) {
            commonSubTitleLayout.setVisibility(View.GONE);
            countryNameZhView.setVisibility(View.GONE);
            countryNameEnView.setVisibility(View.GONE);
            arrivalSubTitleLayout.setVisibility(View.VISIBLE);
            countryNameView.setVisibility(View.VISIBLE);
            operatorNameView.setVisibility(View.VISIBLE);
        } else {
            commonSubTitleLayout.setVisibility(View.VISIBLE);
            countryNameZhView.setVisibility(View.VISIBLE);
            countryNameEnView.setVisibility(View.VISIBLE);
            arrivalSubTitleLayout.setVisibility(View.GONE);
            countryNameView.setVisibility(View.GONE);
            operatorNameView.setVisibility(View.GONE);
        }
    }

    private void registerReceivers() {
        // The flag stops a second call from registering the same receiver twice; it listens for
        // the system close-dialogs broadcast and the two app actions handled in onReceiveAction.
        if (!receiverRegistered) {
            receiverRegistered = true;
            ReceiverUtils.registerReceiver(closeReceiver,
                    Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
            ReceiverUtils.registerReceivers(closeReceiver, "com.huawei.skytone.action.NOTIFY_OPERATE",
                    "com.huawei.skytone.action.NOTYFY_UI_CHANGE");
        }
    }

    private void unregisterReceivers() {
        // Runs only after a registration, so onDestroy following an early finish skips it.
        if (receiverRegistered) {
            receiverRegistered = false;
            ReceiverUtils.unregisterReceiver(closeReceiver);
            ReceiverUtils.unregisterReceiverSafely(closeReceiver);
        }
    }

    /**
     * Shows the dialog and vibrates unless the ringer is silent.
     */
    private void showDialog(final Dialog dlg) {
        // A null or already showing dialog is only logged, so a repeated call does not vibrate
        // again; vibration lasts 1000 ms whenever the ringer is not silent.
        if (dlg != null && !dlg.isShowing()) {
            dlg.show();

            // vsim ring
            Context mContext = getApplicationContext();
            AudioManager am =
                    (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            if (am != null && am.getRingerMode()!= AudioManager.RINGER_MODE_SILENT) {
                Vibrator vibrator =
                        (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                vibrator.vibrate(1000);

                RingtoneManager.getActualDefaultRingtoneUri(
                        getApplicationContext(), RingtoneManager.TYPE_NOTIFICATION);
            }
        } else {
            Logger.e(TAG, "invalid dialog object");
        }
    }

    /**
     * Counts down in the given window, writing hours, minutes and seconds on each tick and a day
     * count while the days view is visible, then reports a timeout and finishes the activity. The
     * views are looked up once in the constructor, so the layout must already be inflated.
     */
    static class DialogCountdownTimer extends CountDownTimer {
        final TextView minutesView;
        final TextView secondsView;
        final TextView hoursView;
        final Window window;
        final TextView daysView;
        final Activity activity;
        private int notifyId;
        private NotifyParams params;

        public DialogCountdownTimer(
                Window window, long millisInFuture, long countDownInterval,
                BaseActivity activity, int notifyId, NotifyParams params) {
            super(millisInFuture, countDownInterval);
            this.window = window;
            this.activity = activity;
            this.notifyId = notifyId;
            this.params = params;
            secondsView = ViewUtils
                    .findView(window, R.id.alert_countdown_seconds, TextView.class);
            minutesView = ViewUtils
                    .findView(window, R.id.alert_countdown_minutes, TextView.class);
            hoursView = ViewUtils
                    .findView(window, R.id.alert_countdown_hours, TextView.class);
            daysView = ViewUtils
                    .findView(window, R.id.alert_countdown_days, TextView.class);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Each tick recomputes every field from the remaining milliseconds through
            // TimeFormatter instead of decrementing, so a late tick still shows the right time.
            String minutes = TimeFormatter.getMinutes(millisUntilFinished);
            String seconds = TimeFormatter.getSeconds(millisUntilFinished);
            String hours = TimeFormatter.getHours(millisUntilFinished);
            int day = TimeFormatter.getDays(millisUntilFinished);

            ViewUtils.setText(minutesView, minutes);
            ViewUtils.setText(secondsView, seconds);
            ViewUtils.setText(hoursView, hours);

            updateDayCountdown(this.activity, daysView, day);
        }

        /**
         * Once the days view is gone it stays gone: the first tick with 0 days hides it and later
         * ticks return early. For a positive count the plural string is shown with the text after
         * the number resized; for 12 days the span starts at index 2, so the string must begin
         * with the digits.
         */
        private void updateDayCountdown(Activity activity, TextView daysView, int day) {
            if (daysView == null) {
                return;
            }

            if (activity == null) {
                return;
            }
            if (daysView.getVisibility() == View.GONE) {
                return;
            }

            if (day <= 0) {
                ViewUtils.setVisibility(daysView, View.GONE);
                return;
            }

            Resources res = activity.getResources();
            if (res == null) {
                return;
            }

            String content = ResourceUtils.getQuantityString(
                    R.plurals.alert_auto_exec_succ_remain_day, day, Integer.valueOf(day));
            SpannableStringBuilder builder = new SpannableStringBuilder(content);
            builder.setSpan(
                    new AbsoluteSizeSpan(
                            res.getDimensionPixelSize(R.dimen.alert_countdown_day_size)),
                    String.valueOf(day).length(), content.length(),
                    Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            daysView.setText(builder);
        }

        // reports the timeout and closes the activity when the countdown ends
        @Override
        public void onFinish() {
            // An activity already finishing, for example after a user action, gets no timeout
            // report.
            if (activity != null && !activity.isFinishing()) {
                NotifyReporter.getInstance().reportTimeout(notifyId, params);
                activity.finish();
            }
        }
    }

    /**
     * Holds the activity only weakly so the registration does not keep it alive; dialog, id,
     * createTime, mcc and params are captured when showNotifyDialog constructs it.
     */
    static class DialogCloseReceiver extends SafeBroadcastReceiver {
        private final WeakReference<Activity> activityRef;
        private Dialog dialog;
        private int notifyId;
        private long createTime;
        private String mcc;
        private NotifyParams params;

        DialogCloseReceiver(Activity mActivity, Dialog dialog,
                int notifyId, long createTime, String mcc, NotifyParams params) {
            activityRef = new WeakReference<Activity>(mActivity);
            this.dialog = dialog;
            this.notifyId = notifyId;
            this.createTime = createTime;
            this.mcc = mcc;
            this.params = params;
        }

        @Override
        protected void onReceiveAction(Context context, Intent intent, String action) {
            Logger.i(TAG, "received action: " + action);
            if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS
                    .equals(action)) {
                processCloseDialog(intent);
                return;
            }

            if ("com.huawei.skytone.action.NOTIFY_OPERATE".equals(action)) {
                if (!isNeedCloseDialog(intent, notifyId)) {
                    Logger.w(TAG, "not need close dialog: " + notifyId);
                    return;
                }
                Activity activity = activityRef.get();
                if (activity != null) {
                    Logger.i(TAG, "HomeBroadcastReceiver   smart  finish suc. ");
                    activity.finish();
                } else {
                    Logger.i(TAG, "HomeBroadcastReceiver   smart  finish failed,mActivity is null. ");
                }
            }

            if ("com.huawei.skytone.action.NOTYFY_UI_CHANGE".equals(action)) {
                processUiChange(intent);
            }
        }

        /**
         * ui_change_type 1 shows the updating state and 2 the failed state; a missing extra reads
         * 0 and, like other values, does nothing. Both states apply only to id 111.
         */
        private void processUiChange(Intent intent) {
            if (intent == null) {
                Logger.w(TAG,
                        "processBroadcastCloseDialog" + " Warning,Receive intent is null!");
                return;
            }
            int uiChangeType =
                    intent.getIntExtra("ui_change_type", 0);

            Logger.i(TAG, "ui change type: " + uiChangeType + ", id: " + notifyId);
            switch (uiChangeType) {
                case 1:
                    showUpdatingState(notifyId, dialog);
                    break;
                case 2:
                    showUpgradeFailed(notifyId, dialog);
                    break;
                default:
                    return;
            }
        }

        /**
         * Only reason homekey counts: it stamps createTime, mcc, response_time and operate type 3
         * into params, reports a dismiss and finishes. Other reasons, or an activity already
         * collected, are ignored.
         */
        private void processCloseDialog(Intent intent) {
            if (intent == null) {
                Logger.w(TAG,
                        "processBroadcastCloseDialog" + " Warning,Receive intent is null!");
                return;
            }
            String reason = intent.getStringExtra("reason");
            boolean shouldCancel = reason != null && "homekey".equals(reason);
            if (shouldCancel) {
                Activity activity = activityRef.get();
                if (activity != null) {
                    if (params != null) {
                        params.putLong("create_time", createTime);
                        params.putString("mcc", mcc);
                        params.putLong("response_time",
                                System.currentTimeMillis());
                        params.putInt("dialog_operate_type", 3);
                        NotifyReporter.getInstance().reportDismiss(notifyId, params);
                    } else {
                        Logger.e(TAG, "broadcast bundle is null");
                    }
                    activity.finish();
                }
            }
        }

        /**
         * Maps dismiss_dialog_type to the ids it closes: 1 closes any id, 2 only 112, 3 only 109,
         * 4 ids 110, 105 and 109, 5 only 114, 6 only 111; 0, a missing extra and other values
         * close nothing. For example type 4 while id 109 is shown returns true.
         */
        private boolean isNeedCloseDialog(Intent intent, int notifyId) {
            int closeType = intent.getIntExtra("dismiss_dialog_type", 0);
            Logger.i(TAG, "isNeedCloseDialog, type: " + closeType + ", id: " + notifyId);
            boolean shouldClose = false;
            switch (closeType) {
                case 1:
                    shouldClose = true;
                    break;
                case 2:
                    if (notifyId == 112) {
                        shouldClose = true;
                    }
                    break;
                case 3:
                    if (notifyId == 109) {
                        shouldClose = true;
                    }
                    break;
                case 4:
                    if (notifyId == 110
                            || notifyId == 105
                            || notifyId == 109) {
                        shouldClose = true;
                    }
                    break;
                case 5:
                    if (notifyId == 114) {
                        shouldClose = true;
                    }
                    break;
                case 6:
                    if (notifyId == 111) {
                        shouldClose = true;
                    }
                    break;
                default:
                    break;
            }

            return shouldClose;
        }

        /**
         * Only for id 111: hides the failure text and the confirm button and shows the updating
         * text, so no confirm is possible until showUpgradeFailed brings the button back.
         */
        private void showUpdatingState(int notifyId, Dialog dialog) {
            if (notifyId != 111) {
                return;
            }

            if (dialog == null) {
                Logger.e(TAG, "dialog is null");
                return;
            }

            Activity activity = activityRef.get();
            if (activity == null) {
                Logger.e(TAG, "activity is null");
                return;
            }

            TextView updateFailed = ViewUtils
                    .findView(dialog.getWindow(), R.id.alert_new_user_failed_text, TextView.class);
            ViewUtils.setVisibility(updateFailed, View.GONE);

            Button confirmBtn = ViewUtils.findView(dialog.getWindow(), R.id.alert_confirm_btn, Button.class);
            ViewUtils.setVisibility(confirmBtn, View.GONE);

            TextView updating = ViewUtils
                    .findView(dialog.getWindow(), R.id.alert_new_user_updating_text, TextView.class);
            ViewUtils.setVisibility(updating, View.VISIBLE);
        }

        /**
         * Hides the coupon layout and updating text, shows the failure text and restores the
         * confirm button with the upgrade-failed label; clicking it reports a confirm again and,
         * being id 111, leaves the dialog open.
         */
        private void showUpgradeFailed(int notifyId, Dialog dialog) {
            if (notifyId != 111) {
                return;
            }

            if (dialog == null) {
                Logger.e(TAG, "dialog is null");
                return;
            }

            Activity activity = activityRef.get();
            if (activity == null) {
                Logger.e(TAG, "activity is null");
                return;
            }

            View couponLayout = ViewUtils
                    .findView(dialog.getWindow(), R.id.alert_new_user_coupon_layout, View.class);
            ViewUtils.setVisibility(couponLayout, View.GONE);

            TextView updating = ViewUtils
                    .findView(dialog.getWindow(), R.id.alert_new_user_updating_text, TextView.class);
            ViewUtils.setVisibility(updating, View.GONE);

            TextView updateFailed = ViewUtils
                    .findView(dialog.getWindow(), R.id.alert_new_user_failed_text, TextView.class);
            ViewUtils.setVisibility(updateFailed, View.VISIBLE);

            Button confirmBtn = ViewUtils.findView(dialog.getWindow(), R.id.alert_confirm_btn, Button.class);
            ViewUtils.setText(confirmBtn, ResourceUtils.getString(R.string.upgrade_failed_positive_btn));
            ViewUtils.setVisibility(confirmBtn, View.VISIBLE);
        }
    }

    /**
     * Finishes a renewal alert (ids 112 or 105) when event 0 carries vsimstatus 102, or, without a
     * bundle, when the state tracker reports 102. Other events and ids are ignored; a bundle
     * without vsimstatus reads 0 and does not finish.
     */
    private EventDispatcher.EventListener dispatcherListener = new EventDispatcher.EventListener() {
        @Override
        public void onEvent(int event, Bundle params) {
            Logger.i(TAG, "handle event: " + event);
            if (event != 0) {
                Logger.e(TAG, "event not match!");
                return;
            }

            if (notifyId != 112 && notifyId != 105) {
                Logger.d(TAG, "Not renewal alert type. Ignore it.");
                return;
            }

            int currStatus;
            if (params == null) {
                currStatus = VsimManager.getInstance().getStateTracker().getStatus();
            } else {
                currStatus = params.getInt("vsimstatus", 0);
            }

            Logger.d(TAG, "curr status: " + currStatus);

            if (currStatus == 102) {
                Logger.i(TAG, "Disable status. Finish it.");
                finish();
            }
        }
    };

    /**
     * Registration and removal test the same ids, and notifyId does not change after
     * showNotifyDialog, so a listener registered here is removed in onDestroy.
     */
    private void registerDispatcher() {
        Logger.d(TAG, "Current notify id: " + notifyId);
        if (notifyId == 112
                || notifyId == 105) {
            Logger.i(TAG, "Renewal notify alert. Need register dispatcher");
            EventDispatcher.getInstance().registerListener(dispatcherListener, 0);
        }
    }

    /**
     * Mirrors registerDispatcher's id test, so nothing is removed for ids that never registered.
     */
    private void unregisterDispatcher() {
        Logger.d(TAG, "Current notify id: " + notifyId);
        if (notifyId == 112
                || notifyId == 105) {
            Logger.i(TAG, "Renewal notify alert. Need register dispatcher");
            EventDispatcher.getInstance().unregisterListener(dispatcherListener, 0);
        }
    }
}
