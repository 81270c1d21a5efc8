// Stand-in for the NB data service SDK's com.huawei.nb.notification.ObserverType (device data service SDK, not served).
package com.huawei.nb.notification;

public enum ObserverType {
    OBSERVER_MODEL
}
