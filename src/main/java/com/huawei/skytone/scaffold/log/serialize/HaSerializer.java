/*
 * Serializes a log model into an ordered map from field name to string, either as plain encoded
 * values or as translated "label:[value]" lines. serializeInner collects the sorted,
 * version-compatible fields, keys each value by class and order, encodes them when not
 * translating, and then re-keys them by field name. Nested fields whose type is a LogModel are
 * serialized recursively and stored as a JSON string. There is one shared instance, and this class
 * does not read models back.
 */
package com.huawei.skytone.scaffold.log.serialize;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.huawei.hms.network.networkkit.api.R61;
import com.huawei.hms.network.networkkit.api.q0;
import com.huawei.skytone.scaffold.annotation.log.LogNote;
import com.huawei.skytone.scaffold.log.model.ScaffoldException;
import com.huawei.skytone.scaffold.log.util.LogNoteUtils;

import java.lang.reflect.Field;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

public final class HaSerializer<T extends q0> extends AbstractSerializable<T, LinkedHashMap<String, String>> {

    /**
     * The instance is created once, on the first getInstance call, under the JVM's
     * class-initialisation locking.
     */
    private static class SingletonHolder {

        private static final HaSerializer INSTANCE = new HaSerializer();

        static HaSerializer getInstance() {
            return INSTANCE;
        }
    }

    public static HaSerializer getInstance() {
        return SingletonHolder.getInstance();
    }

    @Override
    protected String dealLogModelType(Field field, boolean isTranslate, Object fieldValue) {
        Object obj;
        try {
            // A null nested field is replaced by a fresh default instance, so it still produces a
            // JSON object instead of nothing.
            obj = fieldValue == null ? field.getType().newInstance() : fieldValue;
        } catch (InstantiationException e) {
            throw new ScaffoldException("log model is not a simple java object.", e);
        } catch (IllegalAccessException e) {
            throw new ScaffoldException("log model is not a simple java object.", e);
        }
        LinkedHashMap<String, String> fieldMap = serializeInner((q0) obj, isTranslate);
        // 把复杂类型字段的序列化结果转化成JSON字符串
        Gson gson = new GsonBuilder().enableComplexMapKeySerialization().create();
        // The nested map has string keys and values, so it becomes a flat JSON object such as
        // {"name":"1"}.
        String value = gson.toJson(fieldMap);
        if (isTranslate) {
            // In translate mode the JSON is wrapped in the same "label:[value]" line format that
            // translateObject produces.
            value = String.format(Locale.ENGLISH, "%s:[%s]%n",
                    field.getAnnotation(LogNote.class).value(), value);
        }
        return value;
    }

    private LinkedHashMap<String, String> serializeInner(q0 model, boolean translate) {
        List<Field> fields = LogNoteUtils.getSortedLogFieldsRecursively(model.getClass());
        LinkedHashMap<String, String> result = new LinkedHashMap<>();
        // An empty field list returns an empty map before the model version is read.
        if (fields.isEmpty()) {
            return result;
        }
        String version = model.getModelVersion();
        LinkedHashMap<String, String> fieldMap = new LinkedHashMap<>(fields.size());
        LinkedHashMap<String, String> keyMap = new LinkedHashMap<>(fields.size());
        for (Field field : fields) {
            if (!isFieldCompatible(field, version)) {
                continue;
            }
            String indexInfo = String.format(Locale.ENGLISH, "%s_%s", field.getDeclaringClass().getSimpleName(),
                    field.getAnnotation(LogNote.class).order());
            fieldMap.put(indexInfo, getSerializedValue(model, field, translate));
            // keyMap remembers which field name belongs to each class_order key; two fields
            // sharing a class and order collide, and the later one wins.
            keyMap.put(indexInfo, field.getName());
        }
        // Translated output is left unencoded, so labels and values stay readable.
        if (!translate) {
            encodeFields(fields, version, fieldMap);
        }
        fieldMap.forEach((index, value) -> {
            String key = keyMap.get(index);
            // Entries are dropped when R61.a holds for the value or the key; the rest keep
            // fieldMap's insertion order, which follows the sorted field list.
            if (R61.a(value) || R61.a(key)) {
                return;
            }
            result.put(key, value);
        });
        return result;
    }

    @Override
    public LinkedHashMap<String, String> serialize(q0 model) {
        return serializeInner(model, false);
    }

    @Override
    public LinkedHashMap<String, String> translate(q0 model) {
        return serializeInner(model, true);
    }

    @Override
    public String translateToKeyDesc(q0 model) {
        return "";
    }

    /**
     * Always returns null, and translateToKeyDesc above always returns an empty string.
     */
    @Override
    public T deserialize(Class<T> clazz, String in) {
        return null;
    }
}
