package com.huawei.skytone.scaffold.log.model.common;

/**
 * Whether the cancel button was clicked. Constants are compared by identity; the code is what a record stores.
 */
public final class IsCancelBtnClick extends NameValueSimplePair {
    private static final long serialVersionUID = 1L;

    /**
     * Same 0/1 coding as IsLaterEvent and ClickTryButton, but a separate type, so the constants
     * are not interchangeable.
     */
    public static final IsCancelBtnClick NO_CLICKED = new IsCancelBtnClick(0, "NO_CLICKED");

    public static final IsCancelBtnClick CLICKED = new IsCancelBtnClick(1, "CLICKED");

    private IsCancelBtnClick(int type, String note) {
        super(type, note);
    }
}
