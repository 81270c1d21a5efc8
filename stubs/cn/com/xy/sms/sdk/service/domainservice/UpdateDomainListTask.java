// Stand-in for the XY (Duoqu) SMS SDK's cn.com.xy.sms.sdk.service.domainservice.UpdateDomainListTask (vendor SDK, not
// served; the tree holds part of the SDK): updates the white list from the network when an update is due (force =
// check the update cycle).
package cn.com.xy.sms.sdk.service.domainservice;

final class UpdateDomainListTask implements Runnable {
    private final DomainService service;

    private final boolean checkCycle;

    UpdateDomainListTask(DomainService service, boolean checkCycle) {
        this.service = service;
        this.checkCycle = checkCycle;
    }

    @Override
    public void run() {
        if (service.isNeedUpdate(checkCycle)) {
            service.updateDomainListFromNet();
        }
    }
}
