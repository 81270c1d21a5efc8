/*
 * Frame layout that hosts the engine's rendered card view. Each render call discards the previous
 * FastView, creates a new one and attaches it, and only then asks it to render the given instance
 * and card id.
 */
package com.huawei.fastviewsdk.framework.render;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.huawei.fastengine.fastview.FastView;
import com.huawei.fastengine.fastview.FastViewInstance;
import com.huawei.hicloud.base.log.Logger;

/**
 * 第三方轻应用布局
 */
public class FastLayoutCard extends FrameLayout {

    private static final String TAG = "FastLayoutCard";

    private FastView fastView;

    public FastLayoutCard(Context context) {
        super(context);
    }

    public FastLayoutCard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FastLayoutCard(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void render(FastViewInstance instance, String cardId) {
        Logger.i(TAG, "Start to render instance");
        // Detaching first means this class leaves at most one FastView child in the frame across
        // repeated renders.
        removeFastView();
        fastView = new FastView(getContext());
        addView(fastView);
        fastView.render(instance, cardId);
    }

    public void removeFastView() {
        if (fastView != null) {
            removeView(fastView);
        }
    }
}
