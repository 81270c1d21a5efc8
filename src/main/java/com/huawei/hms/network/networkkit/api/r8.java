package com.huawei.hms.network.networkkit.api;

import android.content.Context;
import android.os.Bundle;

import com.huawei.hiai.awareness.service.RequestResult;
import com.huawei.skytone.framework.ability.log.Logger;

/**
 * Client of the system's context awareness service (HiAI awareness kit). The kit and its service
 * are not part of this tree and no binding for them is available here, so connecting fails and the
 * queries answer null; callers then take their "not connected" / "no result" paths.
 */
public class r8 {
    private static final String TAG = "AwarenessManager";

    private final Context context;

    public r8(Context context) {
        this.context = context;
    }

    /**
     * Connects to the awareness service.
     *
     * @param listener told when the service connects or disconnects
     * @return true when the connection request was accepted
     */
    public boolean i0(u8 listener) {
        // Only whether a context is set is logged, never the context itself.
        Logger.w(TAG, "awareness service not available, context: " + (context != null));
        // With false, callers take their not-connected path and the listener is never called.
        return false;
    }

    /**
     * Queries a fence state of the given type.
     *
     * @param type awareness query type
     * @return the result, null when not connected
     */
    public RequestResult l0(int type) {
        // Always null here, which callers read as not connected.
        return null;
    }

    /**
     * Queries with arguments.
     *
     * @param type awareness query type
     * @param isReturnContent whether the answer carries content
     * @param args query arguments
     * @return the result, null when not connected
     */
    public RequestResult m0(int type, boolean isReturnContent, Bundle args) {
        // Always null, whatever the type, flag or arguments.
        return null;
    }
}
