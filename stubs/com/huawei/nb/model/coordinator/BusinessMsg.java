// Stand-in for the NB data service model com.huawei.nb.model.coordinator.BusinessMsg (device data service SDK, not
// served): a business message pushed into the shared store.
// Stored by the stand-in DataServiceProxy as table BusinessMsg, one column per field; id is the row id.
package com.huawei.nb.model.coordinator;

public class BusinessMsg {
    private Long id;

    private String service_id;

    private String msg_type;

    private String params;

    public String getService_id() {
        return service_id;
    }

    public String getMsg_type() {
        return msg_type;
    }

    public String getParams() {
        return params;
    }
}
