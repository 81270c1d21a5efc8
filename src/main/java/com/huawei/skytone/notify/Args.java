/*
 * Holds one notification's id, a data string and an action type. It carries them through Intent
 * extras named id, data and type, so the broadcast receiver can rebuild the same values; toIntent
 * gzip-compresses the data and fromIntent decompresses it.
 */
package com.huawei.skytone.notify;

import android.content.Intent;

import androidx.annotation.NonNull;

import com.huawei.skytone.framework.xz.GzipUtils;

/**
 * 通知结构
 *
 */
public final class Args{

    /**
     * 通知ID
     */
    private final int notifyId;

    /**
     * 数据
     */
    private final String data;

    /**
     * 动作类型
     */
    private final int actionType;

    /**
     * 构造
     *
     * @param notifyId
     */
    protected Args(int notifyId) {
        // The shorter constructors default data to null and the action type to -1, which toString
        // treats as no action.
        this(notifyId, null);
    }

    /**
     * 构造
     *
     * @param notifyId
     * @param data
     */
    protected Args(int notifyId, String data) {
        this(notifyId, data, -1);
    }

    /**
     * 构造
     *
     * @param notifyId
     * @param data
     * @param actionType
     */
    protected Args(int notifyId, String data, int actionType) {
        this.notifyId = notifyId;
        this.data = data;
        this.actionType = actionType;
    }

    /**
     * 从Intent获生成参数
     *
     * @param intent
     * @return
     */
    public static Args fromIntent(@NonNull final Intent intent) {
        // An absent extra reads as -1 for both id and type.
        int iNotifyId = intent.getIntExtra("id", -1);
        String data = GzipUtils.decompressForGzip(intent.getStringExtra("data"));
        int iActionType = intent.getIntExtra("type", -1);
        return new Args(iNotifyId, data, iActionType);
    }

    /**
     * 转换为Intent
     *
     * @return
     */
    @NonNull
    public Intent toIntent() {
        Intent intent = new Intent();
        intent.putExtra("id", notifyId);
        // A null data string adds no data extra at all.
        if (data != null) {
            intent.putExtra("data", GzipUtils.compressForGzip(data));
        }
        intent.putExtra("type", actionType);
        return intent;
    }

    /**
     * 获取通知ID
     *
     * @return
     */
    public int getNotifyId() {
        return notifyId;
    }

    /**
     * 获取动作类型
     *
     * @return
     */
    public int getActionType() {
        return actionType;
    }

    /**
     * 获取数据
     *
     * @return
     */
    public String getData() {
        return data;
    }

    @Override
    public String toString() {
        // The data string is never printed, and the action type is left out when it is -1.
        if (actionType == -1) {
            return "{" +
                "notifyId=" + notifyId +
                '}';
        }
        return "{" +
            "notifyId=" + notifyId +
            ", actionType=" + actionType +
            '}';
    }
}
