/*
 * Wraps a list of country MCC entries as a configurable item annotated with the name
 * NetworkExitCountry. The getter returns the same list object the setter received, so changes made
 * through either caller are seen by both. The list is null until it is set.
 */
package com.huawei.android.vsim.netexitcountry;

import androidx.annotation.Keep;

import com.huawei.hms.network.networkkit.api.SerializableConfigurable;
import com.huawei.skytone.framework.config.anno.Configurable;

import java.util.List;

/**
 * 网络出口IP对应国家mcc码列表数据结构
 *
 */
@Configurable(name = "NetworkExitCountry")
@Keep
public class NetworkExitCountryList extends SerializableConfigurable {
    private static final long serialVersionUID = -5720541177153274910L;

    /**
     * 网络出口国家mcc码列表
     */
    private List<NetworkExitCountry> networkExitCountryList;

    public List<NetworkExitCountry> getNetworkExitCountryList() {
        return networkExitCountryList;
    }

    public void setNetworkExitCountryList(final List<NetworkExitCountry> networkExitCountryList) {
        this.networkExitCountryList = networkExitCountryList;
    }
}
