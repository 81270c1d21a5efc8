/*
 * Throttles account events by remembering the last ten accepted ones and their times. An event is
 * rejected when any remembered event is similar to it and less than 500 ms old. Similar means the
 * same type, or both in the merged group; INIT never matches. Rejected events are not recorded, so
 * they do not extend the window.
 */
package com.huawei.skytone.hms.hwid.data.update;

import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.utils.DateUtils;

import java.util.Arrays;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ArrayBlockingQueue;

/**
 * 状态事件控制器
 *
 * 对一个事件的频繁执行进行控制
 *
 */
class StateEventControl {
    private static final String TAG = "StateEventControl";

    /**
     * 最近事件记录数
     */
    private static final int MAX_RECENT_EVENTS = 10;

    /**
     * 500毫秒内不能允许类型相同的事件重复进行
     */
    private static final int WINDOW_MILLIS = 500;

    static {
        Logger.classAddModuleTag(TAG, "HmsModule");
    }

    /**
     * 类似事件合并
     */
    private final List<StateEvent> SIMILAR_EVENTS = Arrays.asList(
        StateEvent.RECEIVE_ACCOUNTNAME_CHANGE,
        StateEvent.RECEIVE_HEAD_PIC_CHANGED,
        StateEvent.RECEIVE_SIGN_INT,
        StateEvent.DEFAULT,
        StateEvent.HTTP,
        StateEvent.GET_ACCESS_TOKEN,
        StateEvent.LAUNCH_HWID_END);

    private final Object lock = new Object();

    /**
     * Holds at most MAX_RECENT_EVENTS entries, oldest first, and is read and written only while
     * holding lock.
     */
    private final Queue<StateEventBean> lock2 = new ArrayBlockingQueue<>(MAX_RECENT_EVENTS);

    boolean isRequestTooFrequent(StateEvent stateEvent) {
        synchronized (lock) {
            long stamp = System.currentTimeMillis();
            for (StateEventBean bean : lock2) {
                if (isSimilarEvent(bean.stateEvent, stateEvent)) {
                    if (stamp - bean.timestamp < WINDOW_MILLIS) {
                        return true;
                    }
                }
            }
            offerEvicting(lock2, new StateEventBean(stateEvent));
            return false;
        }
    }

    private boolean isSimilarEvent(StateEvent stateEvent1, StateEvent stateEvent2) {
        // INIT is exempt, so a start-up or re-init is never dropped, even when sent back to back.
        if (stateEvent1 == StateEvent.INIT ||
            stateEvent2 == StateEvent.INIT) {
            return false;
        }
        if (SIMILAR_EVENTS.contains(stateEvent1) &&
            SIMILAR_EVENTS.contains(stateEvent2)) {
            return true;
        }
        return stateEvent1 == stateEvent2;
    }

    /**
     * ArrayBlockingQueue.offer returns false when the queue is full, so the oldest entry is polled
     * to make room; the caller ignores the returned value.
     */
    private <T> boolean offerEvicting(Queue<T> q, T e) {
        if (q.offer(e)) {
            return false;
        } else {
            q.poll();
            return q.offer(e);
        }
    }

    class StateEventBean {
        private final StateEvent stateEvent;
        private final long timestamp;

        public StateEvent getStateEvent() {
            return stateEvent;
        }

        public long getTimestamp() {
            return timestamp;
        }

        StateEventBean(StateEvent stateEvent) {
            this.stateEvent = stateEvent;
            // The stamp is taken at construction, a moment after the stamp used for the check.
            this.timestamp = System.currentTimeMillis();
        }

        @Override
        public String toString() {
            return "StateEventBean{" +
                "stateEvent=" + stateEvent +
                ", timestamp=" + DateUtils.formatDateTimeToSecond(timestamp) +
                '}';
        }
    }
}
