/*
 * Carries a notify id, an optional serialized data string and an action type through Intent extras
 * under the keys "id", "data" and "type". toIntent writes them and fromIntent reads them back, so
 * the receiver and dialog activity recover what the sender packed.
 */
package com.huawei.skytone.support.notify.server;

import android.content.Intent;
import android.support.annotation.NonNull;

final class Args {
    private final int notifyId;
    private final String data;
    private final int actionType;

    protected Args(int notifyId) {
        this(notifyId, null);
    }

    /**
     * Without an action type the value is -1, the same default fromIntent uses when "type" is
     * absent, and toString then leaves the type out.
     */
    protected Args(int notifyId, String data) {
        this(notifyId, data, -1);
    }

    protected Args(int notifyId, String data, int actionType) {
        this.notifyId = notifyId;
        this.data = data;
        this.actionType = actionType;
    }

    /**
     * Create from Intent
     *
     * @param intent Intent
     * @return Args
     */
    public static Args fromIntent(@NonNull Intent intent) {
        int notifyId = intent.getIntExtra("id", -1);
        String data = intent.getStringExtra("data");
        int actionType = intent.getIntExtra("type", -1);

        return new Args(notifyId, data, actionType);
    }

    /**
     * Convert To Intent
     *
     * @return Intent
     */
    @NonNull
    public Intent toIntent() {
        Intent intent = new Intent();

        intent.putExtra("id", notifyId);
        // Data is only written when present; fromIntent then gets null back from getStringExtra,
        // so a null data string round-trips as null.
        if (data != null) {
            intent.putExtra("data", data);
        }
        intent.putExtra("type", actionType);

        return intent;
    }

    public int getNotifyId() {
        return notifyId;
    }

    public int getActionType() {
        return actionType;
    }

    public String getData() {
        return data;
    }

    @Override
    public String toString() {
        if (actionType == -1) {
            return "{notifyId=" + notifyId + "}";
        } else {
            return "{notifyId=" + notifyId + ", actionType=" + actionType + "}";
        }
    }
}
