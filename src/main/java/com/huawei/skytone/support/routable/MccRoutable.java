/*
 * Declares a routable interface, with its implementation class named in the annotation, that maps
 * an MCC value to a master MCC string.
 */
package com.huawei.skytone.support.routable;

import com.huawei.skytone.framework.router.anno.Routable;
import com.huawei.skytone.framework.router.interf.IRoutable;

@Routable(impl = "com.huawei.android.vsim.rountable.MccRoutableImpl")
public interface MccRoutable extends IRoutable {

    /**
     * 获取主MCC
     * @param mcc 入参
     * @return 主MCC
     */
    String getMasterMcc(String mcc);
}
