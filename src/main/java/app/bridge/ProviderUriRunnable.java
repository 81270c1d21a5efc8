/*
 * Defers ProviderReceiver.doRunable for a Uri captured at construction, so the receiver's handling
 * of that Uri can be queued as a Runnable.
 */
package app.bridge;

import android.net.Uri;

import com.huawei.skytone.hms.hwid.recevier.ProviderReceiver;

public class ProviderUriRunnable implements Runnable {
    private final ProviderReceiver receiver;
    private final Uri uri;

    public ProviderUriRunnable(ProviderReceiver providerReceiver, Uri uri) {
        this.receiver = providerReceiver;
        this.uri = uri;
    }

    @Override
    public void run() {
        this.receiver.doRunable(this.uri);
    }
}
