/*
 * Lists, for each event that can trigger a card refresh, the layout modes in which that event
 * applies; support tells whether a given current mode is one of them.
 */
package com.huawei.fastviewsdk.framework.render;

public enum RefreshTrigger {

    /**
     * The only trigger that includes CARD, so a retry is accepted even while the card is shown.
     */
    ON_RETRY(
        LayoutMode.CARD,
        LayoutMode.PROMPT_NO_INTERNET,
        LayoutMode.PROMPT_ERROR,
        LayoutMode.PROMPT_LOADING_FAILED,
        LayoutMode.PROMPT_NEED_DOWNLOAD,
        LayoutMode.PROMPT_NEED_UPDATE,
        LayoutMode.PROMPT_RENDER_FAILED
    ),

    ON_CLICK_PROMPT_LAYOUT(
        LayoutMode.PROMPT_NO_INTERNET,
        LayoutMode.PROMPT_ERROR,
        LayoutMode.PROMPT_LOADING_FAILED,
        LayoutMode.PROMPT_RENDER_FAILED
    ),

    ON_ATTACHED_TO_WINDOW(
        LayoutMode.PROMPT_NO_INTERNET,
        LayoutMode.PROMPT_ERROR,
        LayoutMode.PROMPT_LOADING_FAILED,
        LayoutMode.PROMPT_NEED_DOWNLOAD,
        LayoutMode.PROMPT_NEED_UPDATE
    ),

    ON_FAST_APP_INSTALLED(
        LayoutMode.PROMPT_NO_INTERNET,
        LayoutMode.PROMPT_ERROR,
        LayoutMode.PROMPT_LOADING_FAILED,
        LayoutMode.PROMPT_NEED_DOWNLOAD,
        LayoutMode.PROMPT_NEED_UPDATE
    ),

    /**
     * The only trigger that lists PROMPT_LOADING.
     */
    ON_CONNECTED(
        LayoutMode.PROMPT_NO_INTERNET,
        LayoutMode.PROMPT_LOADING,
        LayoutMode.PROMPT_LOADING_FAILED) ;

    private LayoutMode[] supportLayoutModes;

    RefreshTrigger(LayoutMode... supportLayoutModes) {
        this.supportLayoutModes = supportLayoutModes;
    }

    /**
     * Scans the fixed list in order. A mode that is not listed returns false, for example
     * ON_CLICK_PROMPT_LAYOUT with PROMPT_NEED_DOWNLOAD, or ON_ATTACHED_TO_WINDOW with CARD.
     */
    public boolean support(LayoutMode currentMode) {
        for (LayoutMode mode : supportLayoutModes) {
            if (mode == currentMode) {
                return true;
            }
        }
        return false;
    }
}
