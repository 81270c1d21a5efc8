/*
 * Holds an integer index and a method name, the two keys under which ServiceDesc files a callback,
 * plus a map from child name to lists of parameter type tokens.
 */
package com.huawei.hive.schema;

import com.huawei.hive.codec.TypeToken;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lombok.Getter;
import lombok.Setter;

public class CallbackDesc {
    @Setter
    private int index;

    @Setter
    private String methodName;

    @Getter @Setter
    private Map<String, List<TypeToken>> argsType = new HashMap<>();

    public CallbackDesc(int index, String methodName) {
        this.index = index;
        this.methodName = methodName;
    }

    public int getIndex() {
        return index;
    }

    public String getMethodName() {
        return methodName;
    }

    /**
     * 注册类型
     * @param childName 子类名称
     * @param params 子类参数类型
     */
    public void registerMethod(String childName, List<TypeToken> params) {
        // Registering the same child name again replaces its earlier list.
        argsType.put(childName, params);
    }
}
