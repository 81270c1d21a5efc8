/*
 * Serves IHive requests by reflection. Each entry point calls prepareLooper and decodes the
 * request body with MessageCodec into a HiveReqBean, which names a service class, a method or
 * event class, and the parameters. For call and asyncCall, the class is loaded by name and the
 * single public method with the requested name is chosen. That method is checked against the
 * ServiceDesc held by Hive.INST's holder, and each Variant parameter is cast to the type the
 * MethodDesc records. The method is then invoked on the holder's service instance. call wraps the
 * result in a HiveResponse; asyncCall discards the result and replaces @Callback parameters with
 * proxies that forward listener calls to the client's IHiveCallback; send casts an event and hands
 * it to every EventHandler subscribed to its type.
 */
package com.huawei.hive.core.aidl;

import android.os.Looper;
import android.os.RemoteException;
import android.util.Log;

import androidx.annotation.NonNull;

import com.huawei.hive.anno.Callback;
import com.huawei.hive.anno.Duplex;
import com.huawei.hive.core.Hive;
import com.huawei.hive.core.aidl.bean.HiveCallbackEntity;
import com.huawei.hive.core.aidl.bean.HiveReqBean;
import com.huawei.hive.core.aidl.bean.HiveRequest;
import com.huawei.hive.core.aidl.bean.HiveResponse;
import com.huawei.hive.core.codec.MessageCodec;
import com.huawei.hive.core.codec.Variant;
import com.huawei.hive.core.util.Utils;
import com.huawei.hive.exp.HiveRuntimeException;
import com.huawei.hive.schema.CallbackDesc;
import com.huawei.hive.schema.HiveEvent;
import com.huawei.hive.schema.MethodDesc;
import com.huawei.hive.schema.Pair;
import com.huawei.hive.schema.ServiceDesc;
import com.huawei.hive.service.EventHandler;
import com.huawei.hive.service.IBaseHiveService;

import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Parameter;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Implementation for HiveService
 */
public class IHiveImpl extends IHive.Stub {

    private static final String TAG = "IHiveImpl";

    @Override
    public HiveResponse call(HiveRequest req) throws RemoteException {
        // A null request is thrown as HiveRuntimeException; it is not turned into an error
        // response.
        if (null == req) {
            throw new HiveRuntimeException("Input HiveRequest is null!");
        }
        prepareLooper();
        MessageCodec codec = new MessageCodec();
        HiveReqBean reqBean = new HiveReqBean();
        // The body is decoded only when it is non-empty; otherwise reqBean keeps whatever its
        // constructor set.
        if (req.getBodySize() > 0) {
            codec.decode(req.getBody(), reqBean);
        }
        Log.d(TAG, String.format(Locale.ENGLISH,
                "Call--> Method: %s, req id: %s",
                reqBean.getMethod(), req.getUuid()));
        try {
            Class<? extends IBaseHiveService> clz = (Class<? extends IBaseHiveService>) Class.forName(reqBean.getClazz());
            if (!IBaseHiveService.class.isAssignableFrom(clz)) {
                throw new HiveRuntimeException(String.format(Locale.ENGLISH,
                        "Input class-->%s is not a IBaseHiveService!", clz.getSimpleName()));
            }
            List<Method> methods = new ArrayList<>();
            // getMethods also returns inherited public methods. Because the request carries only a
            // name, overloads cannot be told apart, so two matches cause the error below.
            for (Method m : clz.getMethods()) {
                if (m.getName().equals(reqBean.getMethod())) {
                    methods.add(m);
                }
            }

            if (methods.isEmpty()) {
                throw new HiveRuntimeException(String.format(Locale.ENGLISH,
                        "Method-->%s not found!", reqBean.getMethod()));
            }
            if (methods.size() > 1) {
                throw new HiveRuntimeException(String.format(Locale.ENGLISH,
                        "Method-->%s found more than one!", reqBean.getMethod()));
            }
            Method find = methods.get(0);
            Parameter[] parameters = find.getParameters();
            Type[] types = find.getGenericParameterTypes();
            ServiceDesc desc = Hive.INST.getHolder().getDesc(clz);
            ensureServiceDesc(clz, find, desc, types);
            // The array length follows the request's parameter count, while the loop fills one
            // slot per declared parameter type; ensureServiceDesc has already matched the
            // MethodDesc argument count to that type count.
            Object[] params = new Object[reqBean.getParam().size()];
            boolean hasInClz = false;
            if (types.length > 0) {
                for (int i = 0; i < types.length; i++) {
                    // If any parameter carries @Duplex, the whole params array is placed in the
                    // response next to the return value; otherwise null is passed instead.
                    if (parameters[i].isAnnotationPresent(Duplex.class)) {
                        hasInClz = true;
                    }
                    // Each Variant is cast to the type stored in the MethodDesc at the same index,
                    // not to the reflected generic type.
                    params[i] = reqBean.getParam().get(i).cast(
                            desc.get(find.getName()).getArgsType().get(i).getType());
                }
            }

            IBaseHiveService service = Hive.INST.getHolder().get(clz);
            try {
                Object obj = find.invoke(service, params);
                // Status 0 marks a normal return.
                return HiveResponse.create(req, hasInClz ? params : null, 0, obj);
            } catch (Exception e) {
                // The exception thrown by the service is unwrapped and compared with the method's
                // declared throws types. For example, if the method declares IOException and
                // throws FileNotFoundException, an exception response is returned. An undeclared
                // RuntimeException is rethrown instead and ends in the status -1 response below.
                if (e instanceof InvocationTargetException) {
                    InvocationTargetException ite = (InvocationTargetException) e;
                    Throwable t = ite.getTargetException();
                    Class<?>[] exceptionClz = find.getExceptionTypes();
                    if (exceptionClz.length != 0) {
                        for (Class<?> clazz : exceptionClz) {
                            if (Exception.class.isAssignableFrom(clazz)) {
                                if (clazz.isAssignableFrom(t.getClass())) {
                                    // catch exception thrown by IHive methods which annotated throws syntax
                                    return HiveResponse.createException(req, t);
                                }
                            }
                        }
                    }
                }
                // continue to throw this exception since the IHive methods not include throws annotation
                throw e;
            }
        } catch (Exception e) {
            // This catch covers class loading, method lookup, descriptor checks, casting and
            // rethrown invocation failures. In every case the client gets status -1 with the
            // string "ERROR", and the exception message is logged only at debug level.
            Log.e(TAG, String.format(Locale.ENGLISH,
                    "Exception occurred while calling %s.%s",
                    reqBean.getClazz(), reqBean.getMethod()));
            Log.d(TAG, "Details: " + e.getMessage());
            return HiveResponse.create(req, null, -1, "ERROR");
        }
    }

    @Override
    public void asyncCall(HiveRequest req, IHiveCallback callback) throws RemoteException {
        // Both the request and the callback are required, because the callback is the only way
        // results reach the client.
        if (null == req || null == callback) {
            throw new HiveRuntimeException("Input HiveRequest/IHiveCallback is null!");
        }
        prepareLooper();
        MessageCodec codec = new MessageCodec();
        HiveReqBean reqBean = new HiveReqBean();
        if (req.getBodySize() > 0) {
            codec.decode(req.getBody(), reqBean);
        }
        Log.d(TAG, String.format(Locale.ENGLISH,
                "Call--> Method: %s, req id: %s",
                reqBean.getMethod(), req.getUuid()));
        try {
            Class<? extends IBaseHiveService> clz = (Class<? extends IBaseHiveService>) Class.forName(reqBean.getClazz());
            if (!IBaseHiveService.class.isAssignableFrom(clz)) {
                throw new HiveRuntimeException(String.format(Locale.ENGLISH,
                        "Input class-->%s is not a IBaseHiveService!", clz.getSimpleName()));
            }
            List<Method> methods = new ArrayList<>();
            for (Method m : clz.getMethods()) {
                if (m.getName().equals(reqBean.getMethod())) {
                    methods.add(m);
                }
            }

            if (methods.isEmpty()) {
                throw new HiveRuntimeException(String.format(Locale.ENGLISH,
                        "Method-->%s not found!", reqBean.getMethod()));
            }
            if (methods.size() > 1) {
                throw new HiveRuntimeException(String.format(Locale.ENGLISH,
                        "Method-->%s found more than one!", reqBean.getMethod()));
            }
            Method find = methods.get(0);
            Type[] types = find.getGenericParameterTypes();
            Parameter[] parameters = find.getParameters();
            Annotation[][] annotations = find.getParameterAnnotations();
            ServiceDesc desc = Hive.INST.getHolder().getDesc(clz);
            ensureServiceDesc(clz, find, desc, types);
            Object[] params = new Object[reqBean.getParam().size()];
            if (types.length > 0) {
                for (int i = 0; i < types.length; i++) {
                    // Each @Callback parameter gets a dynamic proxy implementing the parameter's
                    // declared type, with index capturing the position for use inside the handler.
                    if (isAnnotationExist(annotations[i], Callback.class, parameters[i])) {
                        final int index = i;
                        params[i] = java.lang.reflect.Proxy.newProxyInstance(
                                parameters[i].getType().getClassLoader(),
                                new Class[]{parameters[i].getType()},
                                new InvocationHandler() {
                                    @Override
                                    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                                        // The CallbackDesc is looked up on every invocation, not
                                        // when the proxy is created. If it is absent or does not
                                        // list the invoked method, Object methods such as toString
                                        // run on the handler itself and all other methods return
                                        // null.
                                        CallbackDesc cbDesc = desc.getCallbackDesc(find.getName(), index);
                                        if (null == cbDesc) {
                                            return Object.class == method.getDeclaringClass() ? method.invoke(this, args) : null;
                                        }
                                        if (!cbDesc.getArgsType().keySet().contains(method.getName())) {
                                            // call interface which doesn't annotated with listener
                                            return Object.class == method.getDeclaringClass() ? method.invoke(this, args) : null;
                                        }
                                        // The entity records the service method name, the
                                        // parameter index and the listener method name, plus each
                                        // argument wrapped in a Variant. The client uses these to
                                        // route the call to its own listener, and the proxy method
                                        // always returns null.
                                        HiveCallbackEntity hiveCallbackEntity = new HiveCallbackEntity();
                                        hiveCallbackEntity.setIndex(index);
                                        hiveCallbackEntity.setMethod(find.getName());
                                        hiveCallbackEntity.setCallbackMethod(method.getName());
                                        if (args != null && args.length > 0) {
                                            for (Object arg : args) {
                                                hiveCallbackEntity.getParam().add(new Variant(arg));
                                            }
                                        }

                                        HiveResponse response = HiveResponse.createForCallback(req, hiveCallbackEntity);
                                        callback.call(response);
                                        return null;
                                    }
                                }
                        );
                    } else {
                        params[i] = reqBean.getParam().get(i).cast(
                                desc.get(find.getName()).getArgsType().get(i).getType());
                    }
                }
            }

            // The service method's return value is discarded, so results reach the client only
            // through callback proxies. Failures anywhere in the method are only logged, and the
            // client receives nothing.
            find.invoke(Hive.INST.getHolder().get(clz), params);
        } catch (Exception e) {
            Log.e(TAG, String.format(Locale.ENGLISH,
                    "Exception occurred while calling %s.%s",
                    reqBean.getClazz(), reqBean.getMethod()));
            Log.d(TAG, "Details: " + e.getMessage());
        }
    }

    /**
     * On P or later, the parameter is asked directly. Earlier versions scan the array from
     * getParameterAnnotations, where each annotation instance implements its annotation interface,
     * so isAssignableFrom matches it.
     */
    private boolean isAnnotationExist(@NonNull Annotation[] annotations,
                                      Class<? extends Annotation> clz,
                                      Parameter parameter) {
        if (Utils.isPOrLater()) {
            return parameter.isAnnotationPresent(clz);
        } else {
            for (Annotation annotation : annotations) {
                if (clz.isAssignableFrom(annotation.getClass())) {
                    return true;
                }
            }
        }

        return false;
    }

    @Override
    public void send(HiveRequest req) throws RemoteException {
        if (null == req) {
            throw new HiveRuntimeException("Input HiveRequest/IHiveCallback is null!");
        }
        prepareLooper();
        MessageCodec codec = new MessageCodec();
        HiveReqBean reqBean = new HiveReqBean();
        if (req.getBodySize() > 0) {
            codec.decode(req.getBody(), reqBean);
        }
        // Logged at info level, unlike the debug logging used by call and asyncCall.
        Log.i(TAG, String.format(Locale.ENGLISH,
                "Send--> Event: %s to %s, req id: %s",
                reqBean.getEventClass(), reqBean.getClazz(), req.getUuid()));
        Class<? extends IBaseHiveService> c;
        try {
            // Unlike call and asyncCall, a missing or wrong class is thrown to the caller as
            // HiveRuntimeException rather than logged.
            c = (Class<? extends IBaseHiveService>) Class.forName(reqBean.getClazz());
            if (!IBaseHiveService.class.isAssignableFrom(c)) {
                throw new HiveRuntimeException(String.format(Locale.ENGLISH,
                        "Class from req is not a IBaseHiveService! --> %s", c.getCanonicalName()));
            }
        } catch (ClassNotFoundException e) {
            throw new HiveRuntimeException(e.getMessage());
        }
        Class<? extends HiveEvent> eventClz;
        try {
            eventClz = (Class<? extends HiveEvent>) Class.forName(reqBean.getEventClass());
            if (!HiveEvent.class.isAssignableFrom(eventClz)) {
                throw new HiveRuntimeException(String.format(Locale.ENGLISH,
                        "EventClass from req is not a HiveEvent! --> %s", eventClz.getCanonicalName()));
            }
        } catch (ClassNotFoundException e) {
            throw new HiveRuntimeException(e.getMessage());
        }
        Variant eventVar = reqBean.getEvent();
        if (null == eventVar) {
            throw new HiveRuntimeException(String.format(Locale.ENGLISH,
                    "Send-->Input event variant is null! %s-%s",
                    reqBean.getClazz(), reqBean.getEventClass()));
        }

        // The Variant is cast to the requested event class; a null result is treated as a failure.
        HiveEvent event = (HiveEvent) eventVar.cast(eventClz);
        if (null == event) {
            throw new HiveRuntimeException(String.format(Locale.ENGLISH,
                    "Send-->Input event cast failed! Event class-->%s", eventClz.getCanonicalName()));
        }
        handleEvent(c, event);
    }

    private <T extends IBaseHiveService,
            R extends HiveEvent> void handleEvent(@NonNull Class<? extends IBaseHiveService> c,
                                                  @NonNull R event) {
        try {
            ServiceDesc desc = Hive.INST.getHolder().getDesc(c);
            if (null == desc) {
                throw new HiveRuntimeException(String.format(Locale.ENGLISH,
                        "ServiceDesc for %s is null!", c.getCanonicalName()));
            }
            // The service instance is requested from the holder before any handler runs, but the
            // returned value is not used.
            Hive.INST.getHolder().get(c);
            // For each subscriber pair whose event type matches, the second class is instantiated
            // through its no-argument constructor. A new handler is therefore created per event,
            // and each receives event.restore().
            for (Pair<? extends Class<?>, ? extends Class<?>> pair : desc.getSubscribeInfo().getSubscribersByClass(event.getEventType())) {
                EventHandler handler = (EventHandler) pair.getSecond().newInstance();
                handler.handle(event.restore());
            }
        } catch (IllegalAccessException e) {
            throw new HiveRuntimeException(e.getMessage());
        } catch (InstantiationException e) {
            throw new HiveRuntimeException(e.getMessage());
        }
    }

    /**
     * These three checks let the callers index desc.get(name).getArgsType() for every declared
     * parameter type without a null or an out-of-range position.
     */
    private void ensureServiceDesc(@NonNull Class<? extends IBaseHiveService> c,
                                   @NonNull Method m,
                                   ServiceDesc desc,
                                   @NonNull Type[] types) {
        if (null == desc) {
            throw new HiveRuntimeException(String.format(Locale.ENGLISH,
                    "ServiceDesc for %s.%s is null!", c.getCanonicalName(), m.getName()));
        }

        MethodDesc methodDesc = desc.get(m.getName());
        if (null == methodDesc) {
            throw new HiveRuntimeException(String.format(Locale.ENGLISH,
                    "MethodDesc for %s.%s not found!", c.getCanonicalName(), m.getName()));
        }

        if (methodDesc.getArgsType().size() != types.length) {
            throw new HiveRuntimeException(String.format(Locale.ENGLISH,
                    "Param list size for %s.%s not match type list!", c.getCanonicalName(), m.getName()));
        }
    }

    private void prepareLooper() {
        // A Looper is created only when the config is not in debug mode and the current thread has
        // none. The myLooper check matters because Looper.prepare throws if a thread already has a
        // Looper.
        if (!Hive.INST.getConfig().isDebug()) {
            if (null == Looper.myLooper()) {
                Looper.prepare();
            }
        }
    }
}
