/*
 * Acts as the process-wide entry point that hands out service instances and delivers events,
 * routing each request either to a local implementation or across processes through a binder. On
 * creation the single enum instance reflectively runs a generated registry, records every service
 * descriptor, and starts a keep-alive thread. `route` and `send` share the same decision order:
 * platform version, remote switch in the config, service type, then whether the target process is
 * the current one. Remote calls go through dynamic proxies that fetch an `IHive` binder from a
 * content provider, cache it until the remote side dies, encode requests and decode `HiveRspBean`
 * results. When no usable reply is available, a per-type default is returned instead.
 */
package com.huawei.hive.core;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.os.DeadObjectException;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.huawei.hive.anno.Callback;
import com.huawei.hive.anno.Duplex;
import com.huawei.hive.anno.HiveService;
import com.huawei.hive.core.aidl.HiveCallback;
import com.huawei.hive.core.aidl.IHive;
import com.huawei.hive.core.aidl.IHiveImpl;
import com.huawei.hive.core.aidl.bean.HiveReqBean;
import com.huawei.hive.core.aidl.bean.HiveRequest;
import com.huawei.hive.core.aidl.bean.HiveResponse;
import com.huawei.hive.core.aidl.bean.HiveRspBean;
import com.huawei.hive.core.codec.MessageCodec;
import com.huawei.hive.core.codec.Variant;
import com.huawei.hive.core.config.HiveConfig;
import com.huawei.hive.core.implholder.ImplHolder;
import com.huawei.hive.core.linklayer.HiveCursor;
import com.huawei.hive.core.linklayer.HiveProvider;
import com.huawei.hive.core.util.ContextHolder;
import com.huawei.hive.core.util.Utils;
import com.huawei.hive.exp.HiveRuntimeException;
import com.huawei.hive.schema.HiveEvent;
import com.huawei.hive.schema.MethodDesc;
import com.huawei.hive.schema.Pair;
import com.huawei.hive.schema.ServiceDesc;
import com.huawei.hive.service.EventHandler;
import com.huawei.hive.service.EventHandlerEmptyImpl;
import com.huawei.hive.service.IBaseHiveService;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Parameter;
import java.lang.reflect.Proxy;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 框架集群的核心枢纽。
 * 开发者拿到的都是这个类的单例对象，同时也只能拿到这个类的单例对象。由于暴露接口的单一性，
 * 框架也方便作全局的控制，例如本地路由和远程路由等。
 */
public enum Hive {
    /**
     * The single enum constant makes the JVM create this hub exactly once, lazily, on first access
     * to `Hive`.
     */
    INST;

    private static final String TAG = "Hive";
    /**
     * These names must match the class, method and public field of the registry class that is
     * loaded by reflection in the constructor.
     */
    private static final String REGISTRY_CLASS = "com.huawei.hive.core.HiveRegistry";
    private static final String REGISTER_METHOD = "register";
    private static final String DESC_LIST_FIELD = "descList";
    private final ImplHolder holder = new ImplHolder();
    private final IHiveImpl hiveImpl = new IHiveImpl();
    /**
     * Maps each service interface to the binder obtained for it; entries are removed when that
     * binder dies, so the next call re-queries the provider.
     */
    private final Map<Class<? extends IBaseHiveService>, IBinder> binderCache = new ConcurrentHashMap<>();
    private final HiveConfig config = HiveConfig.DEFAULT;
    /**
     * Filled once by the constructor and only read afterwards; keys are wrapper classes used to
     * pick a fallback return value when a remote call yields no result.
     */
    private final Map<Class<?>, Object> defaultMap = new HashMap<>();

    Hive() {
        // Order matters here: `register()` runs before `descList` is read, and each descriptor
        // class in that list is instantiated with a no-arg constructor and stored under its
        // `getFrom()` class. Any reflective or instantiation failure becomes a
        // `HiveRuntimeException`, which aborts creation of the singleton.
        try {
            // 加载注册表并执行注册
            Class regCls = Class.forName(REGISTRY_CLASS);
            Object reg = regCls.newInstance();
            Method method = regCls.getDeclaredMethod(REGISTER_METHOD, (Class[]) null);
            method.invoke(reg, (Object[]) null);
            // 加载注入基础类字段。
            Field field = regCls.getField(DESC_LIST_FIELD);
            HiveRegistryList descList = (HiveRegistryList) field.get(reg);
            for (Class cls : descList) {
                ServiceDesc desc = (ServiceDesc) cls.newInstance();
                holder.addServiceDesc(desc.getFrom(), desc);
            }
            // 初始化keepaliveservice
            HandlerThread thread = new HandlerThread("HiveKeepAliveService");
            thread.start();
            keepAliveService = new KeepAliveService(thread.getLooper());
            keepAliveService.start();
            // 初始化基本类型默认值
            initDefaultMap();
        } catch (Exception e) {
            throw new HiveRuntimeException(e.getMessage());
        }
    }

    public ImplHolder getHolder() {
        return holder;
    }

    public HiveConfig getConfig() {
        return config;
    }

    /**
     * 旧版本兼容适配
     */
    public <T extends IBaseHiveService> T routeLocal(@NonNull Class<T> clazz) {
        return getHolder().get(clazz);
    }

    /**
     * 判断服务是否存在。
     */
    public boolean exist(@NonNull Class<? extends IBaseHiveService> clazz) {
        // Only checks that a descriptor was registered; it does not create or bind the service.
        return holder.getDesc(clazz) != null;
    }

    /**
     * Returns either the holder's local instance or a proxy whose every method call is marshalled
     * over a binder. The local instance is used before Android O, when remote services are
     * disabled, for `LOCAL`-type services, or when the computed process name equals the current
     * process. Only an unknown service throws. Choosing the proxy also adds a keep-alive reference
     * for the descriptor's authority.
     */
    public <T extends IBaseHiveService> T route(@NonNull Class<T> clazz) {
        if (!Utils.isOOrLater()) {
            return routeLocal(clazz);
        }
        // 无效的服务
        ServiceDesc desc = holder.getDesc(clazz);
        if (desc == null) {
            throw new HiveRuntimeException(
                    String.format(Locale.ENGLISH, "No ServiceDesc for %s found!", clazz.getSimpleName()));
        }
        if (!config.isEnableRemoteService()) {
            return routeLocal(clazz);
        }
        if (desc.getType() == HiveService.Type.LOCAL) {
            return routeLocal(clazz);
        }
        if (Utils.isMyProcess(getProcessName(desc))) {
            Log.d(TAG, "Route in my process. Return local instance.");
            return routeLocal(clazz);
        }
        keepAliveService.addReference(desc.getAuthority());
        return (T) Proxy.newProxyInstance(clazz.getClassLoader(), new Class[] {clazz}, new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                Log.d(TAG, String.format(Locale.ENGLISH, "Call-->%s.%s", clazz.getCanonicalName(), method.getName()));
                IHive hive = getHiveInst(clazz);
                if (hive == null) {
                    Log.e(TAG, "get IHive instance result is null!");
                    // With no binder, the fallback depends on the raw return type: `Integer` maps
                    // to `Integer.MIN_VALUE` from `defaultMap`, while any class that is not a key
                    // gives null.
                    Class cls = holder.getDesc(clazz).get(method.getName()).getReturnType().getRawType();
                    return defaultMap.containsKey(cls) ? defaultMap.get(cls) : null;
                }
                ensureServiceDesc(clazz, method, holder.getDesc(clazz), method.getGenericParameterTypes());
                // 构造回调listener容器
                HiveCallback callback = new HiveCallback();
                boolean isAsync = false;
                boolean isNeedCopy = false;
                // On P and later, `Parameter.isAnnotationPresent` is available; the else branch
                // performs the same scan with the parallel annotation arrays.
                if (Utils.isPOrLater()) {
                    int i = 0;
                    for (Parameter param : method.getParameters()) {
                        if (param.isAnnotationPresent(Callback.class)) {
                            isAsync = true;
                            callback.setServiceClass(clazz);
                            callback.getListeners().put(i, args[i]);
                            args[i] = null;
                        }
                        if (param.isAnnotationPresent(Duplex.class)) {
                            isNeedCopy = true;
                        }
                        i++;
                    }
                } else {
                    // P之前版本根据参数注解数组进行判定。
                    Class[] paramTypes = method.getParameterTypes();
                    Annotation[][] annotations = method.getParameterAnnotations();
                    Parameter[] parameters = method.getParameters();
                    // The three arrays are indexed in step below, so unequal lengths would
                    // misalign annotations and arguments.
                    if (paramTypes.length != parameters.length || annotations.length != parameters.length) {
                        throw new HiveRuntimeException("ParameterTypes length or ParameterAnnotations length not valid!");
                    }
                    for (int i = 0; i < parameters.length; i++) {
                        if (isAnnotationExist(annotations[i], Callback.class)) {
                            // 如果存在回调接口参数，则必为异步调用
                            isAsync = true;
                            // 放入 callback 用来唤醒listener
                            callback.setServiceClass(clazz);
                            callback.getListeners().put(i, args[i]);
                            // 消除参数。保证统一参数类型内部回调情况下的数据清理。
                            // 如需统一数据类型外部回调，则需使用@Duplex标识
                            args[i] = null;
                        }
                        if (isAnnotationExist(annotations[i], Duplex.class)) {
                            // 存在@Duplex参数时需要回写结果。
                            isNeedCopy = true;
                        }
                    }
                }

                // The request is built after the callback arguments were nulled, so they are sent
                // as null.
                HiveReqBean reqBean = HiveReqBean.create(clazz, method, args);
                HiveRequest request = new HiveRequest(reqBean);
                HiveResponse response = null;
                // Asynchronous calls return null immediately; results arrive only through the
                // listeners registered in `callback`.
                if (isAsync) { // 异步
                    hive.asyncCall(request, callback);
                    return null;
                } else { // 同步
                    try {
                        response = hive.call(request);
                    } catch (DeadObjectException e) {
                        Log.e(TAG, String.format(
                                Locale.ENGLISH, "DeadObjectException occurred while calling %s.%s", desc.getName(),
                                method.getName()));
                        // 睡眠200ms
                        Utils.delay(200);
                        // 尝试重新连接一次
                        try {
                            hive = getHiveInst(clazz);
                            if (hive == null) {
                                Log.e(TAG, "get IHive instance result for dead object is null!");
                                Class cls = holder.getDesc(clazz).get(method.getName()).getReturnType().getRawType();
                                return defaultMap.containsKey(cls) ? defaultMap.get(cls) : null;
                            }
                            response = hive.call(request);
                        } catch (DeadObjectException e1) {
                            Log.e(TAG, String.format(
                                    Locale.ENGLISH, "DeadObjectException occurred while calling %s.%s", desc.getName(),
                                    method.getName()));
                        }
                    }
                }
                if (response == null) {
                    Log.e(TAG, "Get HiveResponse is null!");
                    Class cls = holder.getDesc(clazz).get(method.getName()).getReturnType().getRawType();
                    return defaultMap.containsKey(cls) ? defaultMap.get(cls) : null;
                }
                // An exception carried back in the response is rethrown to the caller of the proxy
                // method.
                if (response.getException() != null) {
                    Throwable e = response.getException();
                    Log.e(TAG, String.format(Locale.ENGLISH, "Exception %s occurred!", e.getClass().getSimpleName()));
                    Log.d(TAG, String.format(Locale.ENGLISH, "Details: %s", e.getMessage()));
                    throw e;
                }
                Bundle bundle = response.getRet();
                MessageCodec codec = new MessageCodec();
                // The returned `Bundle` is decoded into a fresh `HiveRspBean` holding the status
                // code, the return value, and the possibly updated parameters.
                HiveRspBean spBean =
                    codec.decode(bundle, new HiveRspBean());
                // @Duplex处理支持
                if (isNeedCopy) {
                    List<Variant> list = spBean.getParams();
                    Type[] paramTypes = method.getGenericParameterTypes();
                    if (paramTypes.length > 0) {
                        for (int i = 0; i < paramTypes.length; i++) {
                            // Arguments that were nulled for @Callback, or passed as null by the
                            // caller, are skipped, so only non-null @Duplex-style arguments
                            // receive the remote values. Parameters without @Duplex are left as
                            // the caller passed them.
                            if (args[i] != null
                                && isAnnotationExist(method.getParameterAnnotations()[i], Duplex.class)) {
                                // The value is cast to the type recorded in the method descriptor,
                                // not to the reflected generic type, so the registry decides how
                                // it is materialised.
                                Variant paramVar = list.get(i);
                                Type type = desc.get(method.getName())
                                    .getArgsType()
                                    .get(i)
                                    .getType();
                                Object paramObj = paramVar.cast(type);
                                if (paramObj != null && List.class.isAssignableFrom(args[i].getClass())
                                    && List.class.isAssignableFrom(paramObj.getClass())) {
                                    // 对列表容器添加适配
                                    List srcList = (List)args[i];
                                    List dstList = (List)paramObj;
                                    srcList.clear();
                                    srcList.addAll(dstList);
                                } else if (paramObj != null && Map.class.isAssignableFrom(args[i].getClass())
                                    && Map.class.isAssignableFrom(paramObj.getClass())) {
                                    // 对MAP容器添加适配
                                    Map srcList = (Map)args[i];
                                    Map dstList = (Map)paramObj;
                                    srcList.clear();
                                    srcList.putAll(dstList);
                                } else if (paramObj != null) {
                                    // 数据copy和回传
                                    MessageCodec messageCodec = new MessageCodec();
                                    Bundle paramBundle = messageCodec.encode(paramObj, new Bundle());
                                    messageCodec.decode(paramBundle, args[i]);
                                } else {
                                    Log.e(TAG,
                                        String.format(Locale.ENGLISH, "Unsupport duplex param type: %s|%s",
                                            paramTypes[i].getTypeName(), paramTypes[i]));
                                }
                            }
                        }
                    }
                }
                // A nonzero code produces the same per-type fallback as a missing response, rather
                // than an exception.
                if (spBean.getCode() != 0) {
                    Class cls = holder.getDesc(clazz).get(method.getName()).getReturnType().getRawType();
                    return defaultMap.containsKey(cls) ? defaultMap.get(cls) : null;
                } else {
                    // A successful result is cast to the descriptor's full generic return type, so
                    // parameterised collections are rebuilt with their element types.
                    Type type = holder.getDesc(clazz).get(method.getName()).getReturnType().getType();
                    return spBean.getRet().cast(type);
                }
            }
        });
    }

    /**
     * Annotation instances are runtime proxy classes implementing the annotation interface, so
     * checking assignability against the interface detects them; returns false for an empty array.
     */
    private boolean isAnnotationExist(@NonNull Annotation[] annotations, Class<?> annotation) {
        for (Annotation one : annotations) {
            if (annotation.isAssignableFrom(one.getClass())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Uses the same routing order as `route`, except that the descriptor check comes before the
     * version check, so an unregistered service throws even before O. Local delivery instantiates
     * subscribers in this process; remote delivery forwards the event through `IHive.send`.
     */
    public <T extends IBaseHiveService, R extends HiveEvent> void send(@NonNull Class<T> clazz, @NonNull R event) {
        // 无效的服务
        ServiceDesc desc = holder.getDesc(clazz);
        if (desc == null) {
            // 抛异常即可
            throw new HiveRuntimeException(
                    String.format(Locale.ENGLISH, "No ServiceDesc for %s found!", clazz.getSimpleName()));
        }
        if (!Utils.isOOrLater()) {
            handleEventLocal(desc, event);
        } else {
            // 如果是远程服务，且当前进程与服务进程不一致
            if (!config.isEnableRemoteService()) {
                handleEventLocal(desc, event);
            } else if (desc.getType() == HiveService.Type.LOCAL) {
                handleEventLocal(desc, event);
            } else if (Utils.isMyProcess(getProcessName(desc))) {
                Log.d(TAG, "Send in my process.");
                handleEventLocal(desc, event);
            } else {
                // The event is pushed through an `EventHandler` proxy built from the interfaces of
                // `EventHandlerEmptyImpl`, and `handle` is invoked on it right away. If no binder
                // can be obtained, the event is dropped after logging.
                keepAliveService.addReference(desc.getAuthority());
                EventHandlerEmptyImpl impl = new EventHandlerEmptyImpl();
                EventHandler handler = (EventHandler) Proxy.newProxyInstance(
                    impl.getClass().getClassLoader(), impl.getClass().getInterfaces(), new InvocationHandler() {
                        @Override
                        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                            // Only `handle` is forwarded; any other interface method is logged and
                            // answered with null.
                            if (!method.getName().equals("handle")) {
                                Log.e(TAG, String.format(
                                        Locale.ENGLISH, "Unsupport handler method-->%s", method.getName()));
                                return null;
                            }
                            IHive ihive = getHiveInst(clazz);
                            if (ihive == null) {
                                Log.e(TAG, "get IHive instance result is null!");
                                return null;
                            }
                            HiveReqBean reqBean = HiveReqBean.createEventBean(clazz, event);
                            HiveRequest request = new HiveRequest(reqBean);
                            ihive.send(request);
                            return null;
                        }
                    });
                handler.handle(event);
            }
        }
    }

    /**
     * Looks up subscribers registered for the event's type and, for each pair, creates a new
     * handler from the second class with its no-arg constructor. Each handler receives
     * `event.restore()`. Reflection failures are rethrown as `HiveRuntimeException`, which stops
     * delivery to the remaining subscribers.
     */
    private <T extends HiveEvent> void handleEventLocal(@NonNull ServiceDesc desc, @NonNull T event) {
        List<? extends Pair<? extends Class<?>, ? extends Class<?>>> clazzList =
            desc.getSubscribeInfo().getSubscribersByClass(event.getEventType());
        try {
            for (Pair<? extends Class<?>, ? extends Class<?>> clazz : desc.getSubscribeInfo().getSubscribersByClass(event.getEventType())) {
                // 按照事件类型发给所有接收者
                EventHandler handler = (EventHandler) clazz.getSecond().newInstance();
                handler.handle(event.restore());
            }
        } catch (IllegalAccessException e) {
            throw new HiveRuntimeException(e.getMessage());
        } catch (InstantiationException e) {
            throw new HiveRuntimeException(e.getMessage());
        }
    }

    public void refreshConfig(@NonNull HiveConfig hiveConfig) {
        // The `config` field always refers to `HiveConfig.DEFAULT`; new settings are applied to
        // that same object, and `route` and `send` read them on every call.
        config.update(hiveConfig);
    }

    public IBinder getBinder() {
        // Exposes the binder of this process's `IHiveImpl`, which answers requests from other
        // processes.
        return hiveImpl.asBinder();
    }

    /**
     * Returns null when no binder could be obtained; callers treat that as "service unavailable".
     */
    private <T extends IBaseHiveService> IHive getHiveInst(@NonNull Class<T> clazz) {
        IBinder binder = getFromCache(ContextHolder.get(), clazz);
        return IHive.Stub.asInterface(binder);
    }

    /**
     * Cache miss path: the binder is read from a cursor returned by the provider URI built from
     * the descriptor, using the projection `"main"`. Null cursors and null binders are returned
     * without caching, so the next call tries again. Two threads missing at once may both query,
     * and the later `put` wins.
     */
    private IBinder getFromCache(@NonNull Context context, @NonNull Class<? extends IBaseHiveService> clazz) {
        IBinder binder = binderCache.get(clazz);
        if (binder != null) {
            return binder;
        }
        ServiceDesc desc = holder.getDesc(clazz);
        if (desc == null) {
            throw new HiveRuntimeException(
                String.format(Locale.ENGLISH, "ServiceDesc for %s is null!", clazz.getCanonicalName()));
        }
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(HiveProvider.parse(desc),
                new String[] {"main"}, null, null, null);
            if (cursor == null) {
                Log.e(TAG, String.format(Locale.ENGLISH, "Query cursor for service-->%s is null!", desc.getName()));
                return null;
            }
            binder = HiveCursor.getBinder(cursor);
            if (binder == null) {
                Log.e(TAG, String.format(Locale.ENGLISH, "Get binder from service-->%s is null!", desc.getName()));
                return null;
            }
            try {
                // The death recipient removes only this service's cache entry, forcing a fresh
                // provider query on the next use.
                binder.linkToDeath(new IBinder.DeathRecipient() {
                    @Override
                    public void binderDied() {
                        Log.i(TAG, String.format(Locale.ENGLISH, "Service-->%s has died!", clazz.getSimpleName()));
                        binderCache.remove(clazz);
                    }
                }, 0);
            } catch (RemoteException e) {
                Log.e(TAG,
                    String.format(Locale.ENGLISH, "Remote exception occurred while linkToDeath of service-->%s",
                        desc.getName()));
                Log.d(TAG, "Details: " + e.getMessage());
            }
            binderCache.put(clazz, binder);
        } finally {
            // Runs on every exit path, including the early null-binder return, so the cursor is
            // always released.
            Utils.close(cursor);
        }
        return binder;
    }

    /**
     * Builds the full process name in the form Android uses for named processes. An empty process
     * attribute gives the bare package name, while package `p` with process `remote` gives
     * `p:remote`. Without a context it returns an empty string, which `isMyProcess` then compares
     * against.
     */
    private String getProcessName(@NonNull ServiceDesc desc) {
        if (ContextHolder.get() == null) {
            Log.w(TAG, "Context from ContextHolder is null!");
            return "";
        }
        String process = desc.getProcess();
        if (TextUtils.isEmpty(process)) {
            return ContextHolder.get().getPackageName();
        } else {
            return String.format(Locale.ENGLISH, "%s:%s", ContextHolder.get().getPackageName(), process);
        }
    }

    /**
     * Checks that the descriptor exists, that a method descriptor with the same name exists, and
     * that it lists as many argument types as the reflected method has parameters. The later
     * copy-back and return-type casts index the descriptor by these positions.
     */
    private void ensureServiceDesc(@NonNull Class<? extends IBaseHiveService> clazz, @NonNull Method method,
        ServiceDesc desc, @NonNull Type[] genericParameterTypes) {
        // 服务对象的正确性校验
        if (desc == null) {
            throw new HiveRuntimeException(String.format(Locale.ENGLISH, "ServiceDesc for %s.%s is null!",
                clazz.getCanonicalName(), method.getName()));
        }
        // 方法对象的正确性校验
        MethodDesc methodDesc = desc.get(method.getName());
        if (methodDesc == null) {
            throw new HiveRuntimeException(String.format(
                Locale.ENGLISH, "MethodDesc for %s.%s not found!", clazz.getCanonicalName(), method.getName()));
        }
        if (methodDesc.getArgsType().size() != genericParameterTypes.length) {
            throw new HiveRuntimeException(String.format(Locale.ENGLISH,
                "Param list size for %s.%s not match type list!", clazz.getCanonicalName(), method.getName()));
        }
    }

    /**
     * Only wrapper classes are keys, so the lookup by raw return type finds a value only when the
     * descriptor reports a boxed type.
     */
    private void initDefaultMap() {
        defaultMap.put(Boolean.class, false);
        defaultMap.put(Byte.class, Byte.MIN_VALUE);
        defaultMap.put(Character.class, Character.MIN_VALUE);
        defaultMap.put(Short.class, Short.MIN_VALUE);
        defaultMap.put(Integer.class, Integer.MIN_VALUE);
        defaultMap.put(Long.class, Long.MIN_VALUE);
        defaultMap.put(Float.class, Float.MIN_VALUE);
        defaultMap.put(Double.class, Double.MIN_VALUE);
    }

    /**
     * Declared here but assigned in the constructor before `initDefaultMap`; `route` and `send`
     * rely on it being non-null.
     */
    private final KeepAliveService keepAliveService;
}
