package com.huawei.skytone.notify.notification;

import android.content.Intent;

import androidx.annotation.NonNull;

import com.huawei.skytone.framework.xz.GzipUtils;
import com.huawei.skytone.notify.ActionType;

/**
 * Args.
 */
public final class Args {
    /**
     * NotificationId.
     */
    private final int notifyId;

    /**
     * Data.
     */
    private final String data;

    /**
     * Action Type.
     */
    private final int actionType;

    /**
     * createTime.
     */
    private final long createTime;

    /**
     * getNotifyId.
     *
     * @return int
     */
    public int getNotifyId() {
        return notifyId;
    }

    /**
     * getActionType.
     *
     * @return int
     */
    public int getActionType() {
        return actionType;
    }

    /**
     * getData.
     *
     * @return String
     */
    public String getData() {
        return data;
    }

    /**
     * getCreateTime.
     *
     * @return long
     */
    public long getCreateTime() {
        return createTime;
    }

    /**
     * Args Construction.
     *
     * @param id int
     */
    Args(int id) {
        // The defaults are data null, actionType UNKNOWN (-1) and createTime 0.
        this(id, null);
    }

    /**
     * Args Construction.
     *
     * @param id   int
     * @param data String
     */
    Args(int id, String data) {
        this(id, data, ActionType.UNKNOWN);
    }

    /**
     * Args Construction.
     *
     * @param id   int
     * @param data String
     * @param t    int
     */
    Args(int id, String data, int t) {
        this(id, data, t, 0);
    }

    /**
     * Args Construction.
     *
     * @param id   int
     * @param data String
     * @param t    int
     * @param t2   long
     */
    @SuppressWarnings("checkstyle:hiddenfield")
    Args(int id, String data, int t, long t2) {
        this.notifyId = id;
        this.data = data;
        this.actionType = t;
        this.createTime = t2;
    }

    /**
     * fromIntent.
     *
     * @param intent Intent
     * @return Args
     */
    public static Args fromIntent(@NonNull Intent intent) {
        // Missing extras fall back to id -1, type -1 (UNKNOWN) and createTime 0. These mirror the
        // keys written by toIntent.
        int notifyId = intent.getIntExtra("id", -1);
        // data is stored gzip-compressed and has to be decompressed on read. toIntent writes it
        // only when it is non-null.
        String data = GzipUtils.decompressForGzip(intent.getStringExtra("data"));
        int actionType = intent.getIntExtra("type", -1);
        long createTime = intent.getLongExtra("createTime", 0);

        return new Args(notifyId, data, actionType, createTime);
    }

    /**
     * To Intent.
     *
     * @return Intent
     */
    @NonNull
    Intent toIntent() {
        Intent intent = new Intent();
        intent.putExtra("id", notifyId);
        if (data != null) {
            // The "data" extra is left out entirely for null data, so fromIntent sees it as
            // absent.
            intent.putExtra("data", GzipUtils.compressForGzip(data));
        }
        intent.putExtra("type", actionType);
        intent.putExtra("createTime", createTime);
        return intent;
    }

    @Override
    public String toString() {
        // The actionType is left out of the text while it is still UNKNOWN, for example
        // {notifyId=5}.
        if (actionType == ActionType.UNKNOWN) {
            return "{notifyId=" + notifyId + '}';
        } else {
            return "{notifyId=" + notifyId + ", actionType=" + actionType + '}';
        }
    }
}
