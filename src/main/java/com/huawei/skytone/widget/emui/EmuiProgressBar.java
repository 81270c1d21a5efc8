/*
 * A progress bar that lets callers start and stop the spinning of its indeterminate drawable. Both
 * methods cast that drawable to HwLoadingDrawableImpl through ClassCastUtils.cast. When the cast
 * gives null, the call only logs a warning and touches nothing.
 */
package com.huawei.skytone.widget.emui;

import android.content.Context;
import android.util.AttributeSet;

import com.huawei.hicloud.base.utils.ClassCastUtils;
import com.huawei.skytone.framework.ability.log.Logger;

import huawei.graphics.drawable.HwLoadingDrawableImpl;
import huawei.widget.HwProgressBar;

/** Emui风格的ProgressBar */
public class EmuiProgressBar extends HwProgressBar {

    private static final String TAG = "EmuiProgressBar";

    public EmuiProgressBar(Context context) {
        super(context);
    }

    public EmuiProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EmuiProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 停止自动旋转动画
     */
    public void stopRoundAnimation() {
        // getIndeterminateDrawable can hold any drawable type, so the result is checked before
        // stop is called.
        final HwLoadingDrawableImpl hwLoadingDrawable = ClassCastUtils.cast(getIndeterminateDrawable(), HwLoadingDrawableImpl.class);
        if (hwLoadingDrawable == null) {
            Logger.w(TAG, "stopRoundAnimation, hwLoadingDrawable is null. ");
        } else {
             hwLoadingDrawable.stop();
        }

    }

    /**
     * 开始动画.
     */
    public void startRoundAnimation() {
        // Mirrors stopRoundAnimation, calling start instead of stop.
        final HwLoadingDrawableImpl hwLoadingDrawable = ClassCastUtils.cast(getIndeterminateDrawable(), HwLoadingDrawableImpl.class);
        if(hwLoadingDrawable == null){
            Logger.w(TAG,"startRoundAnimation, hwLoadingDrawable is null. ");
        }else{
            hwLoadingDrawable.start();
        }


    }

}
