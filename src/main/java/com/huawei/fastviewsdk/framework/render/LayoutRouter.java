/*
 * Switches a card between its rendered view and its status prompt. routerTo takes a requested
 * LayoutMode, drops repeats, and hands the change to the UI thread. There, toWithDebounce either
 * applies the change at once or merges it with later requests over a short delay. Applying a mode
 * toggles visibility of the card and prompt layouts, calls the matching prompt method, and resizes
 * the root view: full parent height for the card, the stored origin height for prompts.
 */
package com.huawei.fastviewsdk.framework.render;

import android.view.View;
import android.view.ViewGroup;

import com.huawei.hicloud.base.log.Logger;
import com.huawei.hicloud.base.utils.ThreadUtils;

import java.text.MessageFormat;

/**
 * Card状态控制器
 * 控制 状态布局与渲染布局之间的切换流转
 */
public class LayoutRouter {

    private static final String TAG = "LayoutRouter";

    /**
     * Delay in milliseconds before a non-escalating mode change is applied.
     */
    private static final int DEBOUNCE_TIME = 200;

    private View rootView;

    private FastLayoutCard cardLayout;

    private FastLayoutPrompt promptLayout;

    /**
     * Written only in toWithDebounce on the UI thread. It holds the latest mode chosen there,
     * which may not be on screen yet while a delayed apply is pending.
     */
    private LayoutMode currentMode = LayoutMode.DEFAULT;

    private volatile LayoutMode requestedMode = LayoutMode.DEFAULT;

    /**
     * Height given to the root view whenever a prompt is shown; it stays 0 until setOriginHeight
     * is called.
     */
    private int originHeight;

    /**
     * True while a delayed apply is queued, so at most one is pending at a time.
     */
    private boolean debouncing = false;

    public void setOriginHeight(int height) {
        originHeight = height;
    }

    public LayoutRouter(FastLayoutCard cardLayout, FastLayoutPrompt promptLayout, View rootView) {
        this.promptLayout = promptLayout;
        this.cardLayout = cardLayout;
        this.rootView = rootView;
    }

    public LayoutMode getCurrentMode() {
        return currentMode;
    }

    public boolean isCardLayout() {
        return currentMode == LayoutMode.CARD;
    }

    public boolean isPromptLayout() {
        return currentMode != LayoutMode.DEFAULT && currentMode != LayoutMode.CARD;
    }

    /**
     * 指定某一个状态布局通知
     */
    public void routerTo(LayoutMode mode) {
        if (mode == null) {
            Logger.e(TAG, "Input argument 'mode' is null. Please check!");
            return;
        }
        // Compares against the last requested mode, since the actual switch happens later on the
        // UI thread and currentMode may not yet show a queued one.
        if (mode == requestedMode) {
            Logger.d(TAG, "Repeat to set current layout mode. [mode=" + mode + "]");
            return;
        }
        requestedMode = mode;
        Logger.i(TAG, MessageFormat.format("Change current layout mode. [{0} >> {1}]", currentMode, mode));
        ThreadUtils.runOnUiThread(() -> toWithDebounce(mode));
    }

    /**
     * 去抖通知
     */
    private void toWithDebounce(LayoutMode mode) {
        // A mode whose level is strictly higher than the current one is shown immediately. Levels
        // are 0 for DEFAULT, 2 for CARD and loading, and 1 for the other prompts. For example,
        // DEFAULT to PROMPT_LOADING (0 to 2) switches at once.
        if (mode.getLevel() > currentMode.getLevel()) {
            currentMode = mode;
            to(mode);
            return;
        }
        // An equal or lower level only records the mode. Example: CARD then PROMPT_NO_INTERNET
        // sets currentMode to the prompt and schedules one apply 200 ms later. If CARD arrives
        // within that window, it is shown at once. The delayed task then applies currentMode,
        // which is CARD again, so the prompt never appears.
        currentMode = mode;
        if (!debouncing) {
            debouncing = true;
            ThreadUtils.postOnUiThreadDelayed(() -> {
                Logger.d(TAG, "toWithDebounce: mode: " + mode + " debouncing: " + debouncing);
                debouncing = false;
                // Reads currentMode when the delay ends rather than the mode captured at
                // scheduling, so only the last request in the window is applied.
                to(currentMode);
            }, DEBOUNCE_TIME);
        }
    }

    private void to(LayoutMode mode) {
        Logger.d(TAG, "to: mode: " + mode);
        switch (mode) {
            case CARD:
                toCard();
                break;
            case DEFAULT:
                toDefault();
                break;
            case PROMPT_LOADING:
                toLoading();
                break;
            case PROMPT_NO_INTERNET:
                toNoInternet();
                break;
            case PROMPT_NEED_DOWNLOAD:
                toNeedDownload();
                break;
            case PROMPT_RENDER_FAILED:
                toRenderError();
                break;
            case PROMPT_LOADING_FAILED:
                toLoadingError();
                break;
            case PROMPT_NEED_UPDATE:
                toNeedUpgrade();
                break;
            case PROMPT_ERROR:
                toError();
                break;
            default:
                Logger.e(TAG, "Not supported layout mode: " + mode);
                break;
        }
    }

    private void toDefault() {
        showPromptLayout();
        promptLayout.toEmpty();
    }

    private void toCard() {
        showCardLayout();
    }

    private void toNoInternet() {
        showPromptLayout();
        promptLayout.toNoInternet();
    }

    /**
     * 需要下载
     */
    private void toNeedDownload() {
        showPromptLayout();
        promptLayout.toNeedDownload();
    }

    /**
     * 需要升级
     */
    private void toNeedUpgrade() {
        showPromptLayout();
        promptLayout.toNeedUpgrade();
    }

    /**
     * loading页面
     */
    private void toLoading() {
        showPromptLayout();
        promptLayout.toLoading();
    }

    /**
     * 加载失败
     */
    private void toLoadingError() {
        showPromptLayout();
        promptLayout.toLoadingError();
    }

    /**
     * 渲染失败
     */
    private void toRenderError() {
        showPromptLayout();
        promptLayout.toRenderError();
    }

    /**
     * 系统运行错误
     */
    private void toError() {
        showPromptLayout();
        promptLayout.toError();
    }

    /**
     * 显示卡片布局
     */
    private void showCardLayout() {
        cardLayout.setVisibility(View.VISIBLE);
        promptLayout.setVisibility(View.GONE);
        setCardLayoutParams(rootView);
    }

    /**
     * 显示状态布局
     */
    private void showPromptLayout() {
        cardLayout.setVisibility(View.GONE);
        promptLayout.setVisibility(View.VISIBLE);
        setPromptLayoutOriginHeight(rootView);
    }

    private void setCardLayoutParams(View cardView) {
        if (cardView != null) {
            final ViewGroup.LayoutParams layoutParams = cardView.getLayoutParams();
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            cardView.setLayoutParams(layoutParams);
            cardView.requestLayout();
        }
    }

    private void setPromptLayoutOriginHeight(View promptView) {
        if (promptView != null) {
            final ViewGroup.LayoutParams layoutParams = promptView.getLayoutParams();
            // Uses the same bounds as FastLayoutPrompt.setHeight: below -2 falls back to 350 px,
            // and below 100 only warns. If originHeight was never set, 0 passes with a warning and
            // the root view gets height 0.
            if (originHeight < FastLayoutPrompt.HEIGHT_MIN) {
                Logger.e(TAG, "Invalid height. Default value will be used. height: " + originHeight);
            } else if (originHeight < FastLayoutPrompt.HEIGHT_SUGGEST_MIN) {
                Logger.w(TAG, "This height is too low. height:" + originHeight);
            }
            layoutParams.height = originHeight < FastLayoutPrompt.HEIGHT_MIN
                ? 350 : originHeight;
            promptView.setLayoutParams(layoutParams);
            promptView.requestLayout();
        }
    }
}
