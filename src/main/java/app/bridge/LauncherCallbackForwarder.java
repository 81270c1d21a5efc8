/*
 * Adapts LauncherStore.CallBack to a promise. Each onResult passes the decoder, the promise, the
 * result code and the Intent, which may be null as in the STOPED report, to
 * Launcher.completeDecodedResult.
 */
package app.bridge;

import android.content.Intent;

import com.huawei.hicloud.ui.launcher.IntentDecoder;
import com.huawei.hicloud.ui.launcher.Launcher;
import com.huawei.hicloud.ui.launcher.LauncherStore;
import com.huawei.skytone.framework.ability.concurrent.Promise;

public class LauncherCallbackForwarder implements LauncherStore.CallBack {
    private final IntentDecoder decoder;
    private final Promise promise;

    public LauncherCallbackForwarder(IntentDecoder intentDecoder, Promise promise2) {
        this.decoder = intentDecoder;
        this.promise = promise2;
    }

    @Override
    public void onResult(int i, Intent intent) {
        Launcher.completeDecodedResult(decoder, promise, i, intent);
    }
}
