package com.huawei.hicloud.framework.recognize;

import com.huawei.hicloud.base.log.Logger;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

/**
 * Implements the platform's face-recognize callback (through a dynamic proxy, see {@link FaceRecognizer}) by
 * passing each callback event, with its four int arguments, on to the app's callback.
 */
public class FaceInvoker implements InvocationHandler {
    private static final String TAG = "FaceInvoker";

    private static final String CALLBACK_METHOD = "onCallbackEvent";

    private static final int CALLBACK_ARGS = 4;

    private final FaceRecognizer.FaceRecognizeCallback callback;

    public FaceInvoker(FaceRecognizer.FaceRecognizeCallback callback) {
        this.callback = callback;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) {
        String name = method.getName();
        // Only onCallbackEvent with exactly four arguments is passed on. Any other arity falls
        // through to the checks below.
        if (CALLBACK_METHOD.equals(name) && args != null && args.length == CALLBACK_ARGS) {
            if (callback == null) {
                Logger.w(TAG, "callback is null");
                return null;
            }
            // The arguments arrive boxed, and each must be a non-null Integer to unbox.
            callback.onCallbackEvent((Integer) args[0], (Integer) args[1], (Integer) args[2], (Integer) args[3]);
            return null;
        }
        // Object methods are answered from the proxy's identity, so hashing, comparing or printing
        // the proxy never reaches the callback.
        if ("hashCode".equals(name)) {
            return System.identityHashCode(proxy);
        }
        if ("equals".equals(name)) {
            // Equal only to the very same proxy instance.
            return args != null && args.length == 1 && proxy == args[0];
        }
        if ("toString".equals(name)) {
            return TAG + "@" + Integer.toHexString(System.identityHashCode(proxy));
        }
        Logger.w(TAG, "unexpected call: " + name);
        // Returning null suits only void or object return types; for a primitive return type the
        // proxy call throws.
        return null;
    }
}
