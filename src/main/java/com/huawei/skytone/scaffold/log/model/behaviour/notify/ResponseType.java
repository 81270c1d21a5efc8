package com.huawei.skytone.scaffold.log.model.behaviour.notify;

import com.huawei.skytone.scaffold.log.model.common.NameValueSimplePair;

/**
 * User response to a reminder. Constants are compared by identity; the code is what a record stores.
 */
public final class ResponseType extends NameValueSimplePair {
    private static final long serialVersionUID = 1L;

    /**
     * The code, not the note, identifies the response in a record; keep 0 to 2 fixed when adding
     * responses.
     */
    public static final ResponseType CANCEL = new ResponseType(0, "CANCEL");

    public static final ResponseType CLICK = new ResponseType(1, "CLICK");

    public static final ResponseType TRYOUT = new ResponseType(2, "TRYOUT");

    private ResponseType(int type, String note) {
        super(type, note);
    }
}
