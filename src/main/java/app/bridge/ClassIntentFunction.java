/*
 * Maps an Intent to Launcher.decodeBundle for the class fixed at construction; in apply(), a
 * non-Intent input throws ClassCastException.
 */
package app.bridge;

import android.content.Intent;

import com.huawei.hicloud.ui.launcher.Launcher;

import java.util.function.Function;

public class ClassIntentFunction implements Function {
    private final Class launchClass;

    public ClassIntentFunction(Class cls) {
        this.launchClass = cls;
    }

    @Override
    public Object apply(Object obj) {
        return Launcher.decodeBundle(launchClass, (Intent) obj);
    }
}
