// Stand-in for the XY (Duoqu) SMS SDK's cn.com.xy.sms.sdk.service.cycleservice.CycleEventSubjectFactory (vendor SDK,
// not served; the tree holds part of the SDK): gives the subject of periodic events. The SDK\x27s cycle service does
// not run here: the subject keeps its observers, but no periodic event is fired.
package cn.com.xy.sms.sdk.service.cycleservice;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public final class CycleEventSubjectFactory {
    private static final ICycleEventSubject SUBJECT = new ICycleEventSubject() {
        private final List<ICycleEventObserver> observers = new CopyOnWriteArrayList<>();

        @Override
        public void add(ICycleEventObserver observer) {
            if (observer != null && !observers.contains(observer)) {
                observers.add(observer);
            }
        }

        @Override
        public void onEventFinish(int type, Map result) {
        }
    };

    private CycleEventSubjectFactory() {
    }

    public static ICycleEventSubject getSubject() {
        return SUBJECT;
    }
}
