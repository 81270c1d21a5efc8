package common;

import android.os.Handler;
import android.os.Looper;

/**
 * Receives the result of a self-update permission request: message 2 when every required
 * permission is granted, 1 when one is denied (RequestPermissionsActivity).
 */
public class ResultHandler extends Handler {
    /**
     * Messages are handled on the thread of the given looper.
     */
    public ResultHandler(Looper looper) {
        super(looper);
    }
}
