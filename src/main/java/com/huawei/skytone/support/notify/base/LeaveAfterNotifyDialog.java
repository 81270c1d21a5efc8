/*
 * Base for notification dialogs that close themselves when the current strategy's remaining time
 * runs out, with helpers for a "later" button, language-picked text and a struck-through original
 * price. showCustomCountdownTimer reads the remaining seconds from VSimLogicService and starts a
 * CustomCountDownTimer. When that timer finishes, it dismisses the dialog and reports action 3;
 * the later button reports action 0. onDestroy cancels the timer so it cannot fire after the
 * dialog is gone.
 */
package com.huawei.skytone.support.notify.base;

import android.graphics.Paint;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;

import com.huawei.hive.core.Hive;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.ability.persistance.Storable;
import com.huawei.skytone.framework.ui.BaseDialog;
import com.huawei.skytone.framework.utils.LanguageUtils;
import com.huawei.skytone.framework.utils.ResUtils;
import com.huawei.skytone.notify.notification.NotifyDialog;
import com.huawei.skytone.service.vsimlogic.VSimLogicService;
import com.huawei.skytone.support.R;
import com.huawei.skytone.support.data.model.PopupDisplay;
import com.huawei.skytone.widget.dialog.SimpleCardDialog;

/**
 * Dialog with LeaveAfter Function
 *
 */
public abstract class LeaveAfterNotifyDialog<U extends Storable> extends NotifyDialog<U> {
    private static final String TAG = "LeaveAfterNotifyDialog";
    /**
     * Tick interval in milliseconds; it is also the minimum remaining time for a countdown to
     * start.
     */
    private static final int TICK_INTERNAL = 500;
    private static final long MILLISECOND = 1000L;

    /**
     * Only one countdown lives at a time, because each new start and onDestroy cancel the previous
     * one first.
     */
    private CountDownTimer mTimer;


    public LeaveAfterNotifyDialog(int notifyId) {
        super(notifyId);
    }

    @Override
    public void onResume(final U params) {
        super.onResume(params);
    }

    @Override
    public void onPause(final U params) {
        super.onPause(params);
    }

    @Override
    public void onDestroy(final U params) {
        if (mTimer != null) {
            mTimer.cancel();
        }
        super.onDestroy(params);
    }

    /**
     * 显示自定义倒计时
     */
    protected void showCustomCountdownTimer(U params) {
        // Remaining time is in seconds, and a negative value means there is no strategy, so
        // leftTime stays 0. Example: 30 becomes 30000 ms and a timer with 500 ms ticks starts; 0
        // or -1 starts nothing.
        long validStrategyLeft = Hive.INST.route(VSimLogicService.class).getValidStrategyLeft();
        Logger.i(TAG, "showCustomCountdownTimer start，leftTime : " + validStrategyLeft);
        long leftTime = 0L;
        if (validStrategyLeft < 0) {
            Logger.w(TAG, "current strategy is null");
        } else {
            leftTime = validStrategyLeft * MILLISECOND;
        }
        // The cancel comes before the length check, so a call with no time left still stops any
        // running countdown.
        if (mTimer != null) {
            mTimer.cancel();
        }
        if (leftTime > TICK_INTERNAL) {
            mTimer = new CustomCountDownTimer(leftTime, TICK_INTERNAL, params);
            mTimer.start();
        } else {
            Logger.d(TAG, "no left time");
        }
    }

    /**
     * 设置稍后处理按钮
     *
     * @param dialog 弹框
     * @param params 业务参数
     * @param textContent 按钮文字
     */
    protected void setLaterClick(SimpleCardDialog dialog, U params, String textContent) {
        if (dialog == null) {
            Logger.e(TAG, "setLaterClick dialog is null");
            return;
        }
        dialog.setNegative(textContent);
        dialog.setNegativeTextColor(ResUtils.getColor(R.color.h_emuiColor2));
        dialog.onNegativeClick(new BaseDialog.OnAction() {
            @Override
            public boolean call() {
                // Goes through this dialog's onAction with code 0, so a subclass override of
                // onAction sees it; the click then returns OnAction's default result.
                LeaveAfterNotifyDialog.this.onAction(0, params);
                return super.call();
            }
        });
    }

    /**
     * onTick does nothing; only the end of the countdown matters.
     */
    class CustomCountDownTimer extends CountDownTimer {
        final U storable;

        /**
         * 倒计时
         * @param millisInFuture 倒计时总数（必须>0）
         * @param countDownInterval 回调时间间隔
         */
        private CustomCountDownTimer(long millisInFuture, long countDownInterval, U storable) {
            super(millisInFuture, countDownInterval);
            this.storable = storable;
        }

        @Override
        public void onTick(long millisUntilFinished) {
        }

        @Override
        public void onFinish() {
            dismiss();
            // Calls NotifyDialog's onAction directly with code 3, so a subclass override of
            // onAction is bypassed here.
            LeaveAfterNotifyDialog.super.onAction(3, storable);
            Logger.i(TAG, "onFinish.");
        }
    }

    /**
     * 解析展示数据
     *
     * @param popUpDisplay 数据类
     * @return 根据语言取的数据
     */
    public static String parseLangStr(PopupDisplay popUpDisplay) {
        if (popUpDisplay == null) {
            Logger.e(TAG, "parseStr failed, popupDisplay is null");
            return "";
        }

        LanguageUtils.getCurrentLangWithCase();
        // Chinese content is used for a Chinese locale, and English content for every other
        // language.
        if (LanguageUtils.isCN()) {
            return popUpDisplay.getLangCnContent();
        }
        return popUpDisplay.getLangEnContent();
    }

    /**
     * 初始化原价
     * 添加删除线
     *
     * @param view 原价
     */
    protected void initOriginPriceView(TextView view) {
        if (view == null) {
            Logger.w(TAG, "origin price view is null");
            return;
        }
        // Hidden views are left unchanged, so the strike-through must be applied after the view is
        // made visible.
        if (view.getVisibility() != View.VISIBLE) {
            Logger.w(TAG, "view is not visible");
            return;
        }
        final Paint paint = view.getPaint();
        if (paint == null) {
            Logger.w(TAG, "paint is null");
            return;
        }
        // setFlags replaces all existing paint flags rather than adding these two.
        paint.setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
    }
}
