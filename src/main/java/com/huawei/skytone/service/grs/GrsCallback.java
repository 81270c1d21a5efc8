/*
 * Callback that receives a result either as a generic Object through Action1 or as a String URL.
 */
package com.huawei.skytone.service.grs;

import com.huawei.skytone.framework.ability.concurrent.Action1;

public interface GrsCallback extends Action1 {
    @Override
    void call(Object result);

    void call(String url);
}
