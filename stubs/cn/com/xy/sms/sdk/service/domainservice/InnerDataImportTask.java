// Stand-in for the XY (Duoqu) SMS SDK's cn.com.xy.sms.sdk.service.domainservice.InnerDataImportTask (vendor SDK, not
// served; the tree holds part of the SDK): imports the built-in white list when none is stored yet.
package cn.com.xy.sms.sdk.service.domainservice;

final class InnerDataImportTask implements Runnable {
    private final DomainService service;

    InnerDataImportTask(DomainService service) {
        this.service = service;
    }

    @Override
    public void run() {
        service.importInnerDataEx();
    }
}
