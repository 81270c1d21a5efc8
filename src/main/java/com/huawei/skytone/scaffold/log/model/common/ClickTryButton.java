package com.huawei.skytone.scaffold.log.model.common;

/**
 * Whether the try button was clicked. Constants are compared by identity; the code is what a record stores.
 */
public final class ClickTryButton extends NameValueSimplePair {
    private static final long serialVersionUID = 1L;

    /**
     * 0 means not clicked and 1 clicked; the stored code must keep this mapping.
     */
    public static final ClickTryButton NO_CLICKED = new ClickTryButton(0, "NO_CLICKED");

    public static final ClickTryButton CLICKED = new ClickTryButton(1, "CLICKED");

    private ClickTryButton(int type, String note) {
        super(type, note);
    }
}
