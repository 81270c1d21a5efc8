/*
 * Lists the events fed to the network state machine, each carrying an integer code that valueOf
 * maps back to a constant.
 */
package com.huawei.android.vsim.networkstate;

public enum NetworkEvent {
    UNKNOWN(-1),
    CONNECTED(0),
    DISCONNECTED(1),
    UNSTABLE_TIMEOUT(2),
    VSIM_STATE_CHANGED(3);
    
    private int type;

    private NetworkEvent(int type) {
        this.type = type;
    }

    public int value() {
        return this.type;
    }

    /**
     * Linear search over the constants; an unmatched code returns UNKNOWN rather than null.
     */
    public static NetworkEvent valueOf(int code) {
        NetworkEvent[] events = values();
        int length = events.length;
        for (int i = 0; i < length; i++) {
            NetworkEvent event = events[i];
            if (event.value() == code) {
                return event;
            }
        }
        return UNKNOWN;
    }
}
