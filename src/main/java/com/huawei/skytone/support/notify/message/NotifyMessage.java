package com.huawei.skytone.support.notify.message;

import com.huawei.skytone.framework.ability.persistance.Storable;
import com.huawei.skytone.framework.extend.intent.SuperSafeIntent;

/**
 * <pre>
 * 通知消息。
 * 
 *
 * </pre>
 */
public abstract class NotifyMessage implements Storable {
    private long createTime;
    /**
     * Defaults to true, so a message rings, vibrates and lights unless a caller turns it off
     * explicitly.
     */
    private boolean isSoundVibrateLight = true;

    /**
     * 获取消息创建时间。
     * 
     * @return 消息创建时间
     */
    public long getCreateTime() {
        return createTime;
    }

    /**
     * 设置消息创建时间。
     * 
     * @param createTime 消息创建时间
     */
    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    /**
     * Set whether the message need to ring to warn
     * @param isSoundVibrateLight whether need to ring to warn
     */
    public void setIsSoundVibrateLight(boolean isSoundVibrateLight) {
        this.isSoundVibrateLight = isSoundVibrateLight;
    }

    /**
     * Get whether the message will be sent on vibrate sound light or not
     * @return whether the message need to ring to warn
     */
    public boolean getIsSoundVibrateLight() {
        return isSoundVibrateLight;
    }

    /**
     * 转化成SuperSafeIntent。
     * 
     * @return SuperSafeIntent
     */
    public abstract SuperSafeIntent toIntent();

}
