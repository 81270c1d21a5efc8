/*
 * Base descriptor that subclasses fill from their constructors: they set the protected identity
 * fields and register method and callback descriptors, which callers later read back by name
 * through get and getCallbackDesc. Method descriptors live in a map keyed by method name, and
 * callbacks live in a two-level map keyed by method name and then by integer index. Both register
 * methods ignore null, and a repeated key replaces the earlier entry.
 */
package com.huawei.hive.schema;

import com.huawei.hive.anno.HiveService;
import com.huawei.hive.service.EventAcceptor;
import com.huawei.hive.service.EventHandler;
import com.huawei.hive.service.IBaseHiveService;

import java.util.HashMap;
import java.util.Map;

import lombok.Getter;

public abstract class ServiceDesc {

    @Getter
    protected HiveService.Type type;

    @Getter
    protected String name;

    @Getter
    protected Class<? extends IBaseHiveService> from;

    @Getter
    protected Class<? extends IBaseHiveService> impl;

    @Getter
    protected String authority;

    @Getter
    protected String process;

    @Getter
    protected Class<? extends HiveEvent>[] subscribe;

    @Getter
    protected Class<? extends EventAcceptor> eventAcceptor;

    @Getter
    protected Class<? extends EventHandler> eventHandler;

    @Getter
    protected SubscribeInfo subscribeInfo;

    @Getter
    protected boolean runOnWorkThread;

    @Getter
    private Map<String, MethodDesc> methodDescMap = new HashMap<>();

    @Getter
    private Map<String, Map<Integer, CallbackDesc>> callbackDescMap = new HashMap<>();

    protected void addMethodDesc(MethodDesc methodDesc) {
        if (methodDesc == null) {
            return;
        }
        // Overloads that share one name keep only the descriptor registered last.
        methodDescMap.put(methodDesc.getMethodName(), methodDesc);
    }

    /**
     * 添加回调定义
     * @param callback callback
     */
    protected void addCallbackDesc(CallbackDesc callback) {
        if (callback == null) {
            return;
        }

        // The inner map is created on a method's first callback; later callbacks of that method,
        // say indexes 0 and 2, join the same map.
        if (!callbackDescMap.containsKey(callback.getMethodName())) {
            Map<Integer, CallbackDesc> callbackDescMaps = new HashMap<>();
            callbackDescMaps.put(callback.getIndex(), callback);
            callbackDescMap.put(callback.getMethodName(), callbackDescMaps);
        } else {
            callbackDescMap.get(callback.getMethodName()).put(callback.getIndex(), callback);
        }

    }

    /**
     * 根据函数名称获得信息定义
     * @param methodName 函数名称
     * @return 相关信息
     */
    public MethodDesc get(String methodName) {
        return methodDescMap.get(methodName);
    }

    public CallbackDesc getCallbackDesc(String methodName, int index) {
        Map<Integer, CallbackDesc> temp = callbackDescMap.get(methodName);
        // Null comes back both for an unknown method and for a known method that has no callback
        // at that index.
        if (temp == null) {
            return null;
        }
        return temp.get(index);
    }
}
