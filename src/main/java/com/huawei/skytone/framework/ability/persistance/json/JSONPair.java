package com.huawei.skytone.framework.ability.persistance.json;

import android.util.Pair;

import com.google.gson.JsonSyntaxException;

/**
 * extend {@link android.util.Pair} for json object, please use static method {@link #newPair(String, Object)},
 * which has a exception for null objects.
 *
 */
public class JSONPair extends Pair<String, Object> {
    public JSONPair(String first, Object second) {
        super(first, second);
    }

    public static JSONPair newPair(String first, Object second) throws JsonSyntaxException {
        // Null in either slot is rejected here, while the public constructor still accepts nulls.
        if (first == null || second == null) {
            throw new JsonSyntaxException("Element of Pair is null!");
        }
        return new JSONPair(first, second);
    }

}
