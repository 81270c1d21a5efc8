/*
 * Reloads the policy from the singleton service after a download-success event, without starting
 * the service first.
 */
package com.huawei.hwpolicyservice.hive.event;

import com.huawei.hive.service.EventHandler;
import com.huawei.hwpolicyservice.HwPolicyVirtualService;
import com.huawei.skytone.service.broadcast.OdmfDownloadSuccEvent;

/**
 * @Description Update Data event handler
 */
public class OdmfDownloadSuccHandler implements EventHandler<OdmfDownloadSuccEvent> {
    @Override
    public void handle(OdmfDownloadSuccEvent event) {
        HwPolicyVirtualService service = HwPolicyVirtualService.getInstance();
        service.reloadPolicy();
    }
}
