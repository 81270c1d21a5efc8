/*
 * Receives callback results over Binder and dispatches each one to a local listener object by
 * reflection. A result goes through a fixed chain of lookups. These are the ServiceDesc for
 * serviceClass, the CallbackDesc for the response's method and callback index, and the listener
 * stored under that index. Then come the decoded HiveRspBean, the schema's argument types for the
 * callback method, and finally a public listener method with the same name. Any missing link is
 * logged and the result dropped, with nothing reported back to the sender. Callers must set
 * serviceClass and fill the listener map before results arrive.
 */
package com.huawei.hive.core.aidl;

import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;

import com.huawei.hive.codec.TypeToken;
import com.huawei.hive.core.Hive;
import com.huawei.hive.core.aidl.bean.HiveCallbackEntity;
import com.huawei.hive.core.aidl.bean.HiveResponse;
import com.huawei.hive.core.aidl.bean.HiveRspBean;
import com.huawei.hive.core.codec.MessageCodec;
import com.huawei.hive.schema.CallbackDesc;
import com.huawei.hive.schema.ServiceDesc;
import com.huawei.hive.service.IBaseHiveService;

import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * <p> The callback stub to receive callback from service.</p>
 *
 * @param <TCallback> event type
 */
public class HiveCallback<TCallback> extends IHiveCallback.Stub {
    private static final String TAG = "HiveCallback";
    /**
     * Selects which ServiceDesc describes the callbacks; while it is null, every result is
     * dropped.
     */
    private transient Class<? extends IBaseHiveService> serviceClass;
    /**
     * Maps a callback index to its listener; call() picks the entry whose key equals the
     * response's callback index.
     */
    private transient Map<Integer, TCallback> listeners = new HashMap<>();

    public Class<? extends IBaseHiveService> getServiceClass() {
        return serviceClass;
    }

    public void setServiceClass(Class<? extends IBaseHiveService> serviceClass) {
        this.serviceClass = serviceClass;
    }

    /**
     * Returns the map itself, not a copy, so callers register listeners by putting into it; no
     * other method here adds entries.
     */
    public Map<Integer, TCallback> getListeners() {
        return listeners;
    }

    @Override
    public void call(HiveResponse hiveResponse) throws RemoteException {
        // Checked before any lookup, so a stub with no listeners drops results without touching
        // the Hive holder.
        if (this.listeners.isEmpty()) {
            Log.e(TAG, "onResult failed! listener is empty!");
            return;
        }

        if (serviceClass == null) {
            Log.e(TAG, "onResult failed! serviceClass is null!");
            return;
        }

        // The descriptor is looked up again for every result rather than cached, so
        // Hive.INST.getHolder() must be ready whenever a result arrives.
        final ServiceDesc serviceDesc = Hive.INST.getHolder().getDesc(this.serviceClass);
        if (serviceDesc == null) {
            Log.e(TAG, String.format(Locale.ENGLISH, "ServiceDesc for %s not fouond!", serviceClass.getSimpleName()));
            return;
        }

        final CallbackDesc callbackDesc = serviceDesc.getCallbackDesc(hiveResponse.getMethod(),
                hiveResponse.getCallbackIndex());
        if (callbackDesc == null) {
            Log.e(TAG, String.format(Locale.ENGLISH, "CallbackDesc for %s.%s(%d) not found!",
                    this.serviceClass.getSimpleName(),
                    hiveResponse.getMethod(),
                    hiveResponse.getCallbackIndex()));
            return;
        }

        final TCallback listener = this.listeners.get(hiveResponse.getCallbackIndex());
        if (listener == null) {
            Log.e(TAG, String.format(Locale.ENGLISH, "No listener for %s.%s(%d)",
                    this.serviceClass.getSimpleName(),
                    hiveResponse.getMethod(),
                    hiveResponse.getCallbackIndex()));
            return;
        }

        final Bundle bundle = hiveResponse.getRet();

        final MessageCodec codec = new MessageCodec();
        // Decodes the Bundle into a fresh HiveRspBean; a null return ends dispatch.
        final HiveRspBean hiveRspBean = codec.decode(bundle, new HiveRspBean());
        if (hiveRspBean == null) {
            Log.e(TAG, "onResult HiveRspBean is null!");
            return;
        }

        // The argument types are keyed by the callback method name on the response, while the
        // listener method below is found by the name inside the decoded entity; both names must
        // agree for the types to line up.
        final List<TypeToken> argTypes = callbackDesc.getArgsType().get(hiveResponse.getCallbackMethod());
        if (argTypes == null) {
            Log.e(TAG, String.format(Locale.ENGLISH, "onResult argTypes for %s.%s not found!",
                    this.serviceClass.getSimpleName(),
                    hiveResponse.getCallbackMethod()));
            return;
        }

        final HiveCallbackEntity rs = (HiveCallbackEntity) hiveRspBean.getCallbackEntity().cast(
                new TypeToken<HiveCallbackEntity>() {
                }.getType());
        if (rs == null) {
            Log.e(TAG, String.format(Locale.ENGLISH, "onResult cast HiveCallbackEntity is null!"));
            return;
        }

        // Matches by name only and takes the first public method, inherited ones included;
        // getMethods returns no particular order, so with overloads of that name any one of them
        // may be chosen.
        Method foundMethod = null;
        Method[] methodList = listener.getClass().getMethods();
        for (Method subMethod : methodList) {
            if (subMethod.getName().equals(rs.getCallbackMethod())) {
                foundMethod = subMethod;
                break;
            }
        }

        if (foundMethod == null) {
            Log.e(TAG, String.format(Locale.ENGLISH, "No method found for %s.%s",
                    listener.getClass().getSimpleName(), rs.getCallbackMethod()));
            return;
        }

        // The found method's signature only sets how many arguments are converted, and each value
        // is cast to the schema type at the same position. For example, with argTypes [String,
        // Integer], parameter 0 is cast to String and parameter 1 to Integer. The array is sized
        // by the decoded parameter count.
        final Type[] paramsType = foundMethod.getGenericParameterTypes();
        final Object[] value = new Object[rs.getParam().size()];
        if (paramsType.length > 0) {
            for (int i = 0; i < paramsType.length; i++) {
                Type item = argTypes.get(i).getType();
                value[i] = rs.getParam().get(i).cast(item);
            }
        }

        // Exceptions thrown by the listener, which arrive wrapped in InvocationTargetException,
        // are caught here, as are reflection failures such as an argument mismatch. All are
        // logged, so such an exception does not propagate out of call.
        try {
            foundMethod.invoke(listener, value);
        } catch (Exception e) {
            Log.e(TAG, String.format(Locale.ENGLISH, "Exception occurred while calling %s.%s(%s)",
                    listener.getClass().getSimpleName(), rs.getMethod(), rs.getCallbackMethod()));
            Log.d(TAG, "Details: " + e.getMessage());
        }
    }
}
