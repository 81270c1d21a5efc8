/*
 * Renders a single-row arrival dialog card that offers a data service order. onBindViewHolder
 * reads the trade data from the group item and fills in the header, main title, order button and
 * description. For a traffic product the subtitle shows the remaining balance; otherwise it shows
 * a live countdown. That countdown timer is kept in mTimer, replaced each time a countdown starts,
 * and cancelled when the row is recycled or the adapter detaches. The button click and the timer's
 * finish both rebuild an ArrivalAutoExecMessage from the item and hand it on, the first to a jump
 * utility and the second as a window event.
 */
package com.huawei.skytone.support.notify.window.travel.adapter;

import android.os.CountDownTimer;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.huawei.hive.core.Hive;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.utils.ResUtils;
import com.huawei.skytone.framework.utils.StringUtils;
import com.huawei.skytone.framework.utils.TimeCalculateUtils;
import com.huawei.skytone.framework.utils.ViewUtils;
import com.huawei.skytone.notify.NotifyUtil;
import com.huawei.skytone.notify.event.NotifyWindowEvent;
import com.huawei.skytone.service.vsim.VSimMainService;
import com.huawei.skytone.service.vsimlogic.VSimLogicService;
import com.huawei.skytone.support.R;
import com.huawei.skytone.support.data.cache.AvailableServiceData;
import com.huawei.skytone.support.notify.dialog.TravelDialogJumpUtils;
import com.huawei.skytone.support.notify.message.ArrivalAutoExecMessage;
import com.huawei.skytone.support.notify.model.DialogArriTradeData;
import com.huawei.skytone.support.notify.model.DialogArriTrafficTradeGroupItem;
import com.huawei.skytone.support.utils.resident.ResidentUtil;
import com.huawei.skytone.widget.recyclerview.ViewHolderEx;
import com.huawei.skytone.widget.recyclerview.adapter.BaseAdapter;

/**
 * 流量服务订购弹窗适配器
 */
public class DialogArriTrafficTradeAdapter extends BaseAdapter<DialogArriTrafficTradeGroupItem,
        DialogArriTrafficTradeGroupItem> {
    private static final String TAG = "TrafficOrderCardAdapter";

    /**
     * Serves as the fixed row count and also as the quantity argument of every plural lookup in
     * updateText, so the plural form does not follow the actual day, hour, minute or second value.
     */
    protected static final int SINGLE = 1;

    /**
     * Converts the strategy's left time, which is treated as seconds, into the milliseconds
     * CountDownTimer expects.
     */
    private static final long MILLISECOND = 1000;

    private static final String BLANK_SPACE = " ";

    /**
     * Tick period in milliseconds; it is also the minimum remaining time needed before a timer is
     * started at all.
     */
    private static final long TICK_INTERNAL = 500;

    /**
     * Only the most recently started timer is referenced, so the cancel calls reach that one
     * alone.
     */
    private CountDownTimer mTimer;

    /**
     * Refreshed on every bind and read by the click listener when the click happens, so a click
     * uses the latest bound create time.
     */
    private long mCreateTime;

    public DialogArriTrafficTradeAdapter() {
    }

    @Override
    public int getItemCount() {
        // Always exactly one row, whatever the data holds.
        return SINGLE;
    }

    @Override
    protected DialogArriTrafficTradeGroupItem onCreateData(DialogArriTrafficTradeGroupItem data) {
        return data;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new LinearLayoutHelper();
    }

    @NonNull
    @Override
    public ViewHolderEx onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return ViewHolderEx.get(parent, R.layout.dialog_arrival_traffic_layout);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolderEx holder, int position) {
        if (holder == null) {
            Logger.e(TAG, "onBindViewHolder holder is null");
            return;
        }

        final DialogArriTrafficTradeGroupItem groupItem = getData();
        if (groupItem == null) {
            Logger.e(TAG, "onBindViewHolder groupItem is null");
            return;
        }

        // Stored before the trade data is checked, so the click listener and timer see this item's
        // time even if binding stops early.
        mCreateTime = groupItem.getCreateTime();
        int notifyId = groupItem.getNotifyId();

        DialogArriTradeData data = groupItem.getDialogArriTradeData();
        // When this returns, the views keep whatever content the layout or an earlier bind left in
        // them.
        if (data == null) {
            Logger.e(TAG, "onBindViewHolder groupItem is null");
            return;
        }

        // 设置标题
        ViewUtils.setImageResource(holder.getView(R.id.title_icon, ImageView.class), R.drawable.
                ic_logo_data);
        TextView title = holder.getView(R.id.title_content, TextView.class);
        ViewUtils.setText(title, ResUtils.getString(R.string.dialog_order_title));
        ImageView arrowIcon = holder.getView(R.id.ic_arrow, ImageView.class);
        // The fold arrow in the shared title layout is hidden because this card cannot collapse.
        ViewUtils.setViewVisibility(arrowIcon, View.GONE);

        // 主标题
        ViewUtils.setText(holder.getView(R.id.dialog_arrival_title, TextView.class), data.getTitle());
        // Made visible on every bind because an earlier bind may have hidden it when the service
        // data was missing.
        ViewUtils.setViewVisibility(holder.getView(R.id.dialog_arrival_order, View.class), View.VISIBLE);
        // 订购按钮
        TextView orderBtn = holder.getView(R.id.dialog_simple_btn, TextView.class);
        ViewUtils.setText(orderBtn, data.getButtonStr());
        ViewUtils.setOnClickListener(orderBtn, getOnClickListener(groupItem, notifyId));

        // 副标题：流量产品显示剩余流量，否则显示倒计时
        if (Hive.INST.route(VSimMainService.class).isTrafficProduct()) {
            long leftBalance = Hive.INST.route(VSimMainService.class).getLeftBalance();
            Logger.d(TAG, "onBindChildViewHolder, leftBalance " + leftBalance);
            // The formatted balance is appended straight after the subtitle text, with no
            // separator added here.
            StringBuilder builder = new StringBuilder(data.getSubTitle());
            builder.append(ResidentUtil.formatTrafficByte(leftBalance));
            holder.setText(R.id.dialog_arrival_sub_title, builder.toString());
        } else {
            showCustomCountdownTimer(holder.getView(R.id.dialog_arrival_sub_title, TextView.class), groupItem);
        }

        // If this is null, the order area is hidden, but the title, button and subtitle have
        // already been set above.
        AvailableServiceData serviceData = data.restoreAvailableService();
        if (serviceData == null) {
            Logger.e(TAG, "onBindChildViewHolder, AvailableServiceData is null");
            ViewUtils.setViewVisibility(holder.getView(R.id.dialog_arrival_order, View.class),
                    View.GONE);
            return;
        }
        ViewUtils.setText(holder.getView(R.id.dialog_arrival_desc, TextView.class),
                data.getDescription());
        ViewUtils.setText(holder.getView(R.id.tv_order_desc, TextView.class),
                serviceData.getName());
    }

    private View.OnClickListener getOnClickListener(final DialogArriTrafficTradeGroupItem groupItem,
                                                    final int notifyId) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Read at click time; a null message makes the click do nothing.
                String message = groupItem.getArrivalAutoExecMessage();
                if (message != null) {
                    ArrivalAutoExecMessage autoExecMessage = new ArrivalAutoExecMessage();
                    autoExecMessage.restore(message);
                    autoExecMessage.setCreateTime(mCreateTime);
                    TravelDialogJumpUtils.ArrivalAutoExecJumpUtils.arrivalAutoExecJumpTo(autoExecMessage,
                            1, notifyId);
                }
            }
        };
    }


    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        // Stops ticks from writing into views that no longer belong to a list.
        if (mTimer != null) {
            mTimer.cancel();
        }
    }

    @Override
    public void onViewRecycled(@NonNull ViewHolderEx holder) {
        super.onViewRecycled(holder);
        // 当本行滑动出 界面时则取消计时器任务
        if (mTimer != null) {
            mTimer.cancel();
        }
    }

    protected void showCustomCountdownTimer(TextView textView, DialogArriTrafficTradeGroupItem
            groupItem) {
        // A negative value is treated as no strategy. Example: 90 gives 90000 ms, which is more
        // than 500, so a timer runs; 0 or a negative value gives 0, no timer starts and the
        // subtitle is not set here.
        long leftTime = Hive.INST.route(VSimLogicService.class).getValidStrategyLeft();
        Logger.i(TAG, "showCustomCountdownTimer start，leftTime : " + leftTime);

        long remainTime;
        if (leftTime < 0) {
            Logger.w(TAG, "current strategy is null");
            remainTime = 0;
        } else {
            remainTime = leftTime * MILLISECOND;
        }
        // The old timer is cancelled first so two timers never update the same subtitle.
        if (mTimer != null) {
            mTimer.cancel();
        }
        if (remainTime > TICK_INTERNAL) {
            mTimer = new CustomCountDownTimer(textView, remainTime, TICK_INTERNAL, groupItem, mCreateTime);
            mTimer.start();
        } else {
            Logger.d(TAG, "no left time");
        }
    }

    /**
     * Holds its own references to the text view and item so that ticks and finish do not depend on
     * the adapter's state.
     */
    static class CustomCountDownTimer extends CountDownTimer {
        final TextView textView;
        final DialogArriTrafficTradeGroupItem groupItem;
        /**
         * Fixed when the timer is created; onFinish uses this copy, not the adapter's mCreateTime.
         */
        long createTime;

        private CustomCountDownTimer(TextView textView, long millisInFuture, long countDownInterval,
                                     DialogArriTrafficTradeGroupItem groupItem, long createTime) {
            super(millisInFuture, countDownInterval);
            this.textView = textView;
            this.groupItem = groupItem;
            this.createTime = createTime;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            String minStr = TimeCalculateUtils.formatMinuteCountTime
                    (millisUntilFinished);
            String secondStr = TimeCalculateUtils.formatSecondCountTime
                    (millisUntilFinished);
            String hourStr = TimeCalculateUtils.formatHourCountTime(millisUntilFinished);
            int dayValue = TimeCalculateUtils.formatDayCountTime(millisUntilFinished);
            int hourValue = StringUtils.parseInt(hourStr, 0);
            int minValue = StringUtils.parseInt(minStr, 0);
            int secValue = StringUtils.parseInt(secondStr, 0);
            if (groupItem == null) {
                Logger.e(TAG, "onTick() : groupItem == null");
                return;
            }
            DialogArriTradeData data = groupItem.getDialogArriTradeData();
            if (data == null) {
                Logger.e(TAG, "onTick() : data == null");
                return;
            }
            updateText(textView, data.getSubTitle(), dayValue, hourValue, minValue, secValue);
        }

        private void updateText(TextView textView, String title, int day, int hour, int minute,
                                int second) {
            // Hidden or missing views are skipped so ticks have no visible effect on them.
            if (textView == null) {
                return;
            }
            if (textView.getVisibility() == View.GONE) {
                return;
            }
            String countDownDay = "";
            String countDownMinute;
            String countDownHour = "";
            String countDownSecond;

            // A zero day part stays an empty string, and a larger unit also forces the smaller
            // units to show even when they are zero.
            if (day > 0) {
                countDownDay = BLANK_SPACE + ResUtils.getQuantityString(
                        R.plurals.count_down_timer_remain_day, SINGLE, day);
            }
            if (hour > 0 || day > 0) {
                countDownHour = BLANK_SPACE + ResUtils.getQuantityString(
                        R.plurals.count_down_timer_remain_h, SINGLE, hour);
            }
            if (minute > 0 || (day + hour > 0)) {
                countDownMinute = BLANK_SPACE + ResUtils.getQuantityString(
                        R.plurals.count_down_timer_remain_min, SINGLE, minute);
            } else {
                countDownMinute = "";
            }
            countDownSecond = BLANK_SPACE + ResUtils.getQuantityString(
                    R.plurals.count_down_timer_remain_second, SINGLE, second);

            SpannableStringBuilder builder = new SpannableStringBuilder(title);
            // Example: 1 day 0 h 5 min 30 s shows day, hour and minute with no seconds; 0 day 0 h
            // 3 min shows minute and seconds; 0 h 0 min 12 s shows only seconds.
            if (day > 0 || hour > 0) {
                builder.append(countDownDay).append(countDownHour).append(countDownMinute);
            } else {
                builder.append(countDownMinute).append(countDownSecond);
            }
            textView.setText(builder);
        }

        @Override
        public void onFinish() {
            Logger.i(TAG, "onFinish.");
            // Window 201 is dismissed before the null check, so it closes even when no event can
            // be posted.
            NotifyUtil.dismissWindow(201);

            if (groupItem == null) {
                Logger.e(TAG, "onFinish() : groupItem == null");
                return;
            }

            String message = groupItem.getArrivalAutoExecMessage();
            ArrivalAutoExecMessage autoExecMessage = new ArrivalAutoExecMessage();
            autoExecMessage.restore(message);
            autoExecMessage.setCreateTime(createTime);
            // The event carries the message restored from the item together with the create time
            // captured at construction.
            NotifyUtil.postEvent(NotifyWindowEvent.ofAction(201, autoExecMessage, 3, createTime));
        }
    }
}
