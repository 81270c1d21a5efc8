/*
 * Answers the two notification checks of VsimNotifyRoutable by passing each straight to the
 * matching static SuperAppHelper query. It keeps no state of its own.
 */
package com.huawei.android.vsim.logic.superapp;

import androidx.annotation.Keep;

import com.huawei.skytone.support.notify.VsimNotifyRoutable;

@Keep
public class VsimNotifyRoutableImpl implements VsimNotifyRoutable {
    @Override
    public boolean isOpenRestrainForBeforeDialog() {
        return SuperAppHelper.isOpenRestrainForBeforeDialog();
    }

    @Override
    public boolean superAppInForeground() {
        return SuperAppHelper.isSuperAppInForeground();
    }
}
