// Stand-in for the NB data service SDK's com.huawei.nb.notification.ChangeNotification (device data service SDK, not
// served): the rows of one write to a subscribed model.
package com.huawei.nb.notification;

import java.util.List;

public class ChangeNotification {
    private final List insertedItems;

    private final List updatedItems;

    public ChangeNotification(List insertedItems, List updatedItems) {
        this.insertedItems = insertedItems;
        this.updatedItems = updatedItems;
    }

    public List getInsertedItems() {
        return insertedItems;
    }

    public List getUpdatedItems() {
        return updatedItems;
    }
}
