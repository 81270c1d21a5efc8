/*
 * Declares routable TA version queries: refreshCurrTaVersion returns nothing, while
 * getCurrTaVersion returns the version as an int alongside two boolean checks.
 */
package com.huawei.skytone.service.ta;

import com.huawei.skytone.framework.router.anno.Routable;
import com.huawei.skytone.framework.router.interf.IRoutable;

@Routable(impl = "com.huawei.android.vsim.taadapter.TaVersionAdapterRoutableImpl")
public interface TaVersionAdapterRoutable extends IRoutable {

    int getCurrTaVersion();

    boolean getNeedSec();

    boolean isSupportService();

    void refreshCurrTaVersion();
}
