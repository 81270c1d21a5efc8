/*
 * Routing interface offering two boolean checks for notification logic; the Routable annotation
 * names the implementing class it is tied to.
 */
package com.huawei.skytone.support.notify;

import com.huawei.skytone.framework.router.anno.Routable;
import com.huawei.skytone.framework.router.interf.IRoutable;

@Routable(impl = "com.huawei.android.vsim.logic.superapp.VsimNotifyRoutableImpl")
/**
 * VsimNotifyRoutable
 */
public interface VsimNotifyRoutable extends IRoutable {
    /**
     * get superAppInForeground
     *
     *@return boolean
     */
    boolean superAppInForeground();

    /**
     * get isOpenRestrainForBeforeDialog
     *
     *@return boolean
     */
    boolean isOpenRestrainForBeforeDialog();
}
