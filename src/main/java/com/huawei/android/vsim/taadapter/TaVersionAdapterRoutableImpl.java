/*
 * Implements TaVersionAdapterRoutable by forwarding each call to TaVersionAdapter, so every caller
 * of the routable shares the adapter's single state.
 */
package com.huawei.android.vsim.taadapter;

import androidx.annotation.Keep;

import com.huawei.skytone.service.ta.TaVersionAdapterRoutable;

/**
 * TaVersionAdapterRoutable interface implementation class
 */
@Keep
public class TaVersionAdapterRoutableImpl implements TaVersionAdapterRoutable {
    @Override
    public int getCurrTaVersion() {
        return TaVersionAdapter.INSTANCE.getCurrTaVersion();
    }

    @Override
    public void refreshCurrTaVersion() {
        TaVersionAdapter.INSTANCE.refreshCurrTaVersion();
    }

    @Override
    public boolean isSupportService() {
        return TaVersionAdapter.INSTANCE.isSupportService();
    }

    /**
     * Unlike the other three methods, this one calls a static method of TaVersionAdapter instead
     * of going through INSTANCE.
     */
    @Override
    public boolean getNeedSec() {
        return TaVersionAdapter.getNeedSec();
    }
}
