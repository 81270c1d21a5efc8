/*
 * Declares a routable interface, with its implementation class named in the annotation, that says
 * whether a popup may be shown for an error code.
 */
package com.huawei.skytone.support.routable;

import com.huawei.skytone.framework.router.anno.Routable;
import com.huawei.skytone.framework.router.interf.IRoutable;

@Routable(impl = "com.huawei.android.vsim.location.LocationRoutableImpl")
public interface LocationRoutable extends IRoutable {

    /**
     * 是否允许展示弹窗
     * @param errorCode  错误码
     * @return   返回值
     */
    boolean isAllowPopWindow(int errorCode);
}
