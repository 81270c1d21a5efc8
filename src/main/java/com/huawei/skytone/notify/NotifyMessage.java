/*
 * Abstract base for notification message objects: it carries a creation timestamp and a switch for
 * sound, vibration and light that defaults to on. Each subclass must supply the conversion to an
 * intent, plus the Storable store and restore methods it inherits.
 */
package com.huawei.skytone.notify;

import androidx.annotation.Keep;

import com.huawei.skytone.framework.ability.persistance.Storable;
import com.huawei.skytone.framework.extend.intent.SuperSafeIntent;

/**
 * 定义通知栏消息对象.
 */
@Keep
public abstract class NotifyMessage implements Storable {
    /**
     * Stays 0 until setCreateTime is called, because nothing in this class fills it in when an
     * object is built.
     */
    private long createTime;

    /**
     * 是否启用声音、振动和灯光.
     */
    private boolean isSoundVibrateLight = true;

    /**
     * 获取通知创建时间
     *
     * @return long
     */
    public long getCreateTime() {
        return createTime;
    }

    /**
     * 设置通知创建时间
     *
     * @param createTime long
     */
    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    /**
     * 设置是否启用声音、振动和灯光.
     *
     * @param isSoundVibrateLight boolean
     */
    public void setIsSoundVibrateLight(boolean isSoundVibrateLight) {
        this.isSoundVibrateLight = isSoundVibrateLight;
    }


    /**
     * 是否启用声音、振动和灯光.
     *
     * @return boolean
     */
    public boolean getIsSoundVibrateLight() {
        return isSoundVibrateLight;
    }

    /**
     * 把Notify消息转换为Intent
     *
     * @return SuperSafeIntent
     */
    public abstract SuperSafeIntent toIntent();
}
