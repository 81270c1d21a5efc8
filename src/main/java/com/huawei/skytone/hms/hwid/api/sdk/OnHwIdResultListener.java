package com.huawei.skytone.hms.hwid.api.sdk;

import com.huawei.skytone.hms.hwid.model.CloudAccountRsp;

/**
 * @if pkg-public @en
 * Huawei account callback interface definition @cn
 * 华为帐号回调接口定义 @endif
 */
public interface OnHwIdResultListener {
    /**
     * @if pkg-public @en
     * Return the interface of the result @cn
     * 返回结果接口 @endif
     */
    void onResult(final CloudAccountRsp rsp);
}
