/*
 * A java.util.function.Consumer bound to one NotificationBarServiceImpl; each received object is
 * cast to Integer and passed to that instance's dismiss method.
 */
package app.bridge;

import com.huawei.skytone.notify.notification.NotificationBarServiceImpl;

import java.util.function.Consumer;

public class NotificationBarShowConsumer implements Consumer {
    private final NotificationBarServiceImpl impl;

    public NotificationBarShowConsumer(NotificationBarServiceImpl notificationBarServiceImpl) {
        this.impl = notificationBarServiceImpl;
    }

    @Override
    public void accept(Object obj) {
        this.impl.dismiss((Integer) obj);
    }
}
