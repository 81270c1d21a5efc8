/*
 * Record of a method's name, return type token and ordered argument type tokens, which ServiceDesc
 * stores and looks up by name.
 */
package com.huawei.hive.schema;

import com.huawei.hive.codec.TypeToken;

import java.util.ArrayList;
import java.util.List;

import lombok.Getter;
import lombok.Setter;

public class MethodDesc {
    @Getter @Setter
    String methodName;

    @Getter @Setter
    TypeToken returnType;

    @Getter @Setter
    List<TypeToken> argsType = new ArrayList<>();

    public MethodDesc(String methodName, TypeToken returnType, List<? extends TypeToken> argsType) {
        this.methodName = methodName;
        this.returnType = returnType;
        // The double cast keeps the caller's list object itself.
        this.argsType = (List<TypeToken>) (List<?>) argsType;
    }
}
