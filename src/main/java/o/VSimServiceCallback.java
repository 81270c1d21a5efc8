package o;

import android.os.Handler;

/**
 * Binder side of the VSim service that handles the asynchronous calls on the handler it is given.
 */
public interface VSimServiceCallback extends Handler.Callback {
    /**
     * Work arrives through Handler.Callback.handleMessage, where returning true marks a message
     * handled.
     */
    void setHandler(Handler handler);
}
