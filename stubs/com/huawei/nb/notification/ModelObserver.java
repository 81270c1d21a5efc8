// Stand-in for the NB data service SDK's com.huawei.nb.notification.ModelObserver (device data service SDK, not
// served): told of rows written to a subscribed model.
package com.huawei.nb.notification;

public interface ModelObserver {
    void onModelChanged(ChangeNotification changeNotification);
}
