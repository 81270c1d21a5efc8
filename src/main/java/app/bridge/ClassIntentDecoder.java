/*
 * IntentDecoder bound to one class: decode passes that class and the incoming Intent to
 * Launcher.decodeLaunchData and returns its value.
 */
package app.bridge;

import android.content.Intent;

import com.huawei.hicloud.ui.launcher.IntentDecoder;
import com.huawei.hicloud.ui.launcher.Launcher;

public class ClassIntentDecoder implements IntentDecoder {
    private final Class launchClass;

    public ClassIntentDecoder(Class cls) {
        this.launchClass = cls;
    }

    @Override
    public Object decode(Intent intent) {
        return Launcher.decodeLaunchData(launchClass, intent);
    }
}
