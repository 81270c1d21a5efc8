/*
 * Shows the status area for a card: empty, hidden, or one of several prompt layouts such as
 * loading or error screens. Each to* call asks the current FastPromptStrategy for a layout
 * resource id and passes it to update, which swaps the single child view. Inflated views are
 * cached by resource id, and the cache is emptied whenever the strategy is replaced. The width and
 * height setters replace out-of-range values with defaults before writing the layout params.
 */
package com.huawei.fastviewsdk.framework.render;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.huawei.fastviewsdk.R;
import com.huawei.fastviewsdk.api.FastPromptStrategy;
import com.huawei.fastviewsdk.config.DefaultOptionsFactory;
import com.huawei.hicloud.base.log.Logger;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 动态卡片异常状态/加载/等待布局
 */
public class FastLayoutPrompt extends FrameLayout {

    private static final String TAG = "FastLayoutPrompt";

    private static final int WIDTH_SUGGEST_MIN = 100;
    public static final int HEIGHT_SUGGEST_MIN = 100;
    /**
     * -2 equals ViewGroup.LayoutParams.WRAP_CONTENT, so WRAP_CONTENT (-2) and MATCH_PARENT (-1)
     * both pass the lower bound; anything smaller is treated as invalid.
     */
    private static final int WIDTH_MIN = -2;

    public static final int HEIGHT_MIN = -2;

    /**
     * Maps a layout resource id to the view inflated for it, so switching back to an earlier
     * prompt reuses the same view instance.
     */
    private final Map<Integer, View> viewCacheMap = new ConcurrentHashMap<>();

    private FastPromptStrategy promptStrategy;
    private View childView;

    public FastLayoutPrompt(Context context) {
        this(context, null);
    }

    public FastLayoutPrompt(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FastLayoutPrompt(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.fast_view_sdk_layout_prompt, this, true);
        promptStrategy = DefaultOptionsFactory.getDefaultPromptStrategy();
    }

    public void setHeight(int height) {
        Logger.d(TAG, "Set height: " + height);
        // Example: -3 is below -2, so it is logged as invalid and replaced by 350 px. 50 only logs
        // a warning and is kept. -1 (MATCH_PARENT) also logs the low-height warning but is applied
        // as given.
        if (height < HEIGHT_MIN) {
            Logger.e(TAG, "Invalid height. Default value will be used. height: " + height);
        } else if (height < HEIGHT_SUGGEST_MIN) {
            Logger.w(TAG, "This height is too low. height:" + height);
        }
        final ViewGroup.LayoutParams layoutParams = getLayoutParams();
        layoutParams.height = height < HEIGHT_MIN ? getDefaultHeight() : height;
        setLayoutParams(layoutParams);
    }

    public void setWidth(int width) {
        Logger.d(TAG, "Set width: " + width);
        if (width < WIDTH_MIN) {
            Logger.e(TAG, "Invalid width. Default value will be used. width:" + width);
        } else if (width < WIDTH_SUGGEST_MIN) {
            Logger.w(TAG, "This width is too low. width:" + width);
        }
        final ViewGroup.LayoutParams layoutParams = getLayoutParams();
        // Invalid widths fall back to MATCH_PARENT rather than a fixed size.
        layoutParams.width = width < WIDTH_MIN ? getDefaultWidth() : width;
        setLayoutParams(layoutParams);
    }

    public void updateStrategy(FastPromptStrategy promptStrategy) {
        if (promptStrategy == null) {
            Logger.w(TAG, "Failed to update prompt strategy. Input argument 'promptStrategy' is null.");
            return;
        }
        Logger.e(TAG, "Update prompt strategy.");
        this.promptStrategy = promptStrategy;
        // Cached views were inflated from the old strategy's layouts, so the cache is dropped to
        // force inflation from the new resource ids.
        viewCacheMap.clear();
    }

    public void toEmpty() {
        // Unlike a -1 resource id in update, this leaves the prompt area visible with no child
        // view.
        removeChildView();
        setVisibility(VISIBLE);
    }

    /**
     * 无网络通知
     */
    public void toNoInternet() {
        update(promptStrategy.onNoInternet());
    }

    /**
     * 需要下载通知
     */
    public void toNeedDownload() {
        update(promptStrategy.onNeedDownload());
    }

    /**
     * 需要更新通知
     */
    public void toNeedUpgrade() {
        update(promptStrategy.onNeedUpgrade());
    }

    /**
     * 加载中通知
     */
    public void toLoading() {
        update(promptStrategy.onLoading());
    }

    /**
     * 加载失败通知
     */
    public void toLoadingError() {
        update(promptStrategy.onLoadingError());
    }

    /**
     * 渲染失败通知
     */
    public void toRenderError() {
        update(promptStrategy.onRenderError());
    }

    /**
     * 系统错误通知
     */
    public void toError() {
        update(promptStrategy.onError());
    }

    private void update(int layoutResId) {
        // The old child is always detached first, so a cached view has no parent when it is added
        // again.
        removeChildView();
        // -1 表示隐藏该布局
        if (layoutResId == -1) {
            Logger.i(TAG, "Start to hide this view.");
            setVisibility(GONE);
        } else {
            Logger.d(TAG, "Start to update child view with resource id:" + layoutResId);
            setVisibility(VISIBLE);
            setChildView(layoutResId);
        }
    }

    private void removeChildView() {
        if (childView != null) {
            removeView(childView);
            childView = null;
        }
    }

    private void setChildView(int layoutResId) {
        View view = viewCacheMap.get(layoutResId);
        if (view == null) {
            // Inflating with a null root gives a detached view, which is added to this layout
            // right after.
            view = LayoutInflater.from(getContext()).inflate(layoutResId, null, false);
        }
        if (view == null) {
            Logger.e(TAG, "Failed to update prompt view! Layout resource not found. layoutResId:" + layoutResId);
            return;
        }
        addView(view);
        childView = view;
        viewCacheMap.put(layoutResId, view);
    }

    private int getDefaultHeight() {
        return 350;
    }

    private int getDefaultWidth() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }
}
