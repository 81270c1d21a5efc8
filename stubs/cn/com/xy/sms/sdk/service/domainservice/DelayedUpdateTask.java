// Stand-in for the XY (Duoqu) SMS SDK's cn.com.xy.sms.sdk.service.domainservice.DelayedUpdateTask (vendor SDK, not
// served; the tree holds part of the SDK): the delayed retry of a white-list update; it runs without the cycle check.
package cn.com.xy.sms.sdk.service.domainservice;

final class DelayedUpdateTask implements Runnable {
    private final DomainService service;

    DelayedUpdateTask(DomainService service) {
        this.service = service;
    }

    @Override
    public void run() {
        service.updateDomainList(false);
    }
}
