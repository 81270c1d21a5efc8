package com.huawei.skytone.support.analytic.core;

import com.huawei.skytone.framework.extend.bundle.SafeBundle;

/**
 * Description: . <br> 所有通知弹窗打点必须实现的接口
 *
 */
public interface INotifyDialogAnalytic {

    /**
     * 弹窗弹出上报
     *
     */
    public void reportOnCreate(SafeBundle bundle);

    /**
     * 弹窗点击上报
     *
     */
    public void reportOnDestroy(SafeBundle bundle);

    /**
     * 其他上报
     *
     */
    public void reportOnOther(SafeBundle bundle);

}
