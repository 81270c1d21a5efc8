// Stand-in for the XY (Duoqu) SMS SDK's cn.com.xy.sms.sdk.service.domainservice.WhiteListResponseCallback (vendor
// SDK, not served; the tree holds part of the SDK): hands the white-list response (code, body) to the service.
package cn.com.xy.sms.sdk.service.domainservice;

import cn.com.xy.sms.util.SdkCallBack;

final class WhiteListResponseCallback implements SdkCallBack {
    private final DomainService service;

    WhiteListResponseCallback(DomainService service) {
        this.service = service;
    }

    @Override
    public void execute(Object... results) {
        service.onCallback(results);
    }
}
