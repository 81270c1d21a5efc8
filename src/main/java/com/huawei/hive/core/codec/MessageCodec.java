package com.huawei.hive.core.codec;

import android.os.Bundle;
import android.os.Parcelable;

import com.huawei.hive.exp.HiveRuntimeException;

import java.io.Serializable;
import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.GenericArrayType;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.lang.reflect.WildcardType;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;

/**
 * Object ↔ Bundle codec used for Hive messages.
 * <ul>
 * <li>An object is written field by field (instance fields of the class and its superclasses, static and
 * transient ones skipped), each under {@link #keyOf(Field)}.</li>
 * <li>Primitives, their boxes, strings, Bundles and Parcelables go in as they are; an enum as its name;
 * collections, maps and arrays as a nested Bundle with {@value #SIZE_KEY} and indexed entries; any other
 * object as a nested Bundle of its own fields (JDK serializables go in as serializable).</li>
 * <li>Reading follows the declared (generic) type. A field declared Object, or by a type variable, gets the
 * stored value back as is (a nested Bundle for an object), for {@link Variant#cast} to decode later with
 * the real type.</li>
 * </ul>
 */
public class MessageCodec {
    private static final String SIZE_KEY = "_size";

    private static final String MAP_KEY_PREFIX = "_k";

    private static final String MAP_VALUE_PREFIX = "_v";

    /**
     * Writes the object's fields into the bundle and returns it.
     */
    public Bundle encode(Object object, Bundle bundle) {
        Bundle target = bundle == null ? new Bundle() : bundle;
        if (object == null) {
            return target;
        }
        for (Field field : fieldsOf(object.getClass())) {
            try {
                writeValue(target, keyOf(field), field.get(object));
            } catch (IllegalAccessException e) {
                throw new HiveRuntimeException(String.format(Locale.ENGLISH, "Encode field %s failed: %s",
                    field.getName(), e.getMessage()));
            }
        }
        return target;
    }

    /**
     * Writes the object's fields into a new bundle.
     */
    public Bundle encode(Object object) {
        return encode(object, new Bundle());
    }

    /**
     * Fills the object's fields from the bundle and returns the object.
     */
    public <T> T decode(Bundle bundle, T object) {
        if (bundle == null || object == null) {
            return object;
        }
        for (Field field : fieldsOf(object.getClass())) {
            String key = keyOf(field);
            if (!bundle.containsKey(key)) {
                continue;
            }
            Object value = readValue(bundle, key, field.getGenericType());
            if (value == null && field.getType().isPrimitive()) {
                continue;
            }
            try {
                field.set(object, value);
            } catch (IllegalAccessException | IllegalArgumentException e) {
                throw new HiveRuntimeException(String.format(Locale.ENGLISH, "Decode field %s failed: %s",
                    field.getName(), e.getMessage()));
            }
        }
        return object;
    }

    /**
     * Builds a value of the given type from the bundle (an object, collection, map or array written by
     * this codec).
     */
    @SuppressWarnings("unchecked")
    public <T> T decode(Bundle bundle, Class<T> cls) {
        return (T) decode(bundle, (Type) cls);
    }

    /**
     * Builds a value of the given type from the bundle.
     */
    public Object decode(Bundle bundle, Type type) {
        if (bundle == null) {
            return null;
        }
        Class<?> raw = rawTypeOf(type);
        if (raw == Object.class || Bundle.class.isAssignableFrom(raw)) {
            return bundle;
        }
        if (raw.isArray()) {
            return decodeArray(bundle, componentTypeOf(type, raw));
        }
        if (Collection.class.isAssignableFrom(raw)) {
            return decodeCollection(bundle, raw, typeArgument(type, 0));
        }
        if (Map.class.isAssignableFrom(raw)) {
            return decodeMap(bundle, raw, typeArgument(type, 0), typeArgument(type, 1));
        }
        return decode(bundle, newInstance(raw));
    }

    /**
     * The bundle key of a field: its name.
     */
    protected String keyOf(Field field) {
        return field.getName();
    }

    // region writing

    private void writeValue(Bundle bundle, String key, Object value) {
        if (value == null) {
            return;
        }
        if (value instanceof String) {
            bundle.putString(key, (String) value);
        } else if (value instanceof Integer) {
            bundle.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            bundle.putLong(key, (Long) value);
        } else if (value instanceof Boolean) {
            bundle.putBoolean(key, (Boolean) value);
        } else if (value instanceof Double) {
            bundle.putDouble(key, (Double) value);
        } else if (value instanceof Float) {
            bundle.putFloat(key, (Float) value);
        } else if (value instanceof Short) {
            bundle.putShort(key, (Short) value);
        } else if (value instanceof Byte) {
            bundle.putByte(key, (Byte) value);
        } else if (value instanceof Character) {
            bundle.putChar(key, (Character) value);
        } else if (value instanceof CharSequence) {
            bundle.putCharSequence(key, (CharSequence) value);
        } else if (value instanceof Enum) {
            bundle.putString(key, ((Enum<?>) value).name());
        } else if (value instanceof Bundle) {
            bundle.putBundle(key, (Bundle) value);
        } else if (value instanceof Parcelable) {
            bundle.putParcelable(key, (Parcelable) value);
        } else if (value instanceof Class) {
            bundle.putString(key, ((Class<?>) value).getName());
        } else if (value instanceof Collection) {
            bundle.putBundle(key, encodeCollection((Collection<?>) value));
        } else if (value instanceof Map) {
            bundle.putBundle(key, encodeMap((Map<?, ?>) value));
        } else if (value.getClass().isArray()) {
            bundle.putBundle(key, encodeArray(value));
        } else if (value instanceof Serializable && isPlatformClass(value.getClass())) {
            bundle.putSerializable(key, (Serializable) value);
        } else {
            bundle.putBundle(key, encode(value, new Bundle()));
        }
    }

    private Bundle encodeCollection(Collection<?> collection) {
        Bundle bundle = new Bundle();
        int index = 0;
        for (Object item : collection) {
            writeValue(bundle, String.valueOf(index), item);
            index++;
        }
        bundle.putInt(SIZE_KEY, index);
        return bundle;
    }

    private Bundle encodeArray(Object array) {
        Bundle bundle = new Bundle();
        int length = Array.getLength(array);
        for (int i = 0; i < length; i++) {
            writeValue(bundle, String.valueOf(i), Array.get(array, i));
        }
        bundle.putInt(SIZE_KEY, length);
        return bundle;
    }

    private Bundle encodeMap(Map<?, ?> map) {
        Bundle bundle = new Bundle();
        int index = 0;
        for (Map.Entry<?, ?> entry : map.entrySet()) {
            writeValue(bundle, MAP_KEY_PREFIX + index, entry.getKey());
            writeValue(bundle, MAP_VALUE_PREFIX + index, entry.getValue());
            index++;
        }
        bundle.putInt(SIZE_KEY, index);
        return bundle;
    }

    // endregion

    // region reading

    @SuppressWarnings({"unchecked", "rawtypes"})
    private Object readValue(Bundle bundle, String key, Type type) {
        Object value = bundle.get(key);
        if (value == null) {
            return null;
        }
        Class<?> raw = boxed(rawTypeOf(type));
        if (raw == Object.class || raw.isInstance(value) && !(value instanceof Bundle)) {
            return value;
        }
        if (Number.class.isAssignableFrom(raw) && value instanceof Number) {
            return convertNumber((Number) value, raw);
        }
        if (raw.isEnum() && value instanceof String) {
            return Enum.valueOf((Class<? extends Enum>) raw, (String) value);
        }
        if (raw == Class.class && value instanceof String) {
            try {
                return Class.forName((String) value);
            } catch (ClassNotFoundException e) {
                throw new HiveRuntimeException("Decode class failed: " + value);
            }
        }
        if (raw == String.class && value instanceof CharSequence) {
            return value.toString();
        }
        if (value instanceof Bundle) {
            return decode((Bundle) value, type);
        }
        return value;
    }

    private Object decodeArray(Bundle bundle, Type componentType) {
        int size = bundle.getInt(SIZE_KEY, 0);
        Class<?> component = rawTypeOf(componentType);
        Object array = Array.newInstance(component, size);
        for (int i = 0; i < size; i++) {
            Object item = readValue(bundle, String.valueOf(i), componentType);
            if (item != null || !component.isPrimitive()) {
                Array.set(array, i, item);
            }
        }
        return array;
    }

    @SuppressWarnings("unchecked")
    private Object decodeCollection(Bundle bundle, Class<?> raw, Type itemType) {
        Collection<Object> collection;
        if (!raw.isInterface() && !Modifier.isAbstract(raw.getModifiers())) {
            collection = (Collection<Object>) newInstance(raw);
        } else if (SortedSet.class.isAssignableFrom(raw)) {
            collection = new TreeSet<>();
        } else if (Set.class.isAssignableFrom(raw)) {
            collection = new LinkedHashSet<>();
        } else if (Queue.class.isAssignableFrom(raw)) {
            collection = new LinkedList<>();
        } else {
            collection = new ArrayList<>();
        }
        int size = bundle.getInt(SIZE_KEY, 0);
        for (int i = 0; i < size; i++) {
            collection.add(readValue(bundle, String.valueOf(i), itemType));
        }
        return collection;
    }

    @SuppressWarnings("unchecked")
    private Object decodeMap(Bundle bundle, Class<?> raw, Type keyType, Type valueType) {
        Map<Object, Object> map;
        if (!raw.isInterface() && !Modifier.isAbstract(raw.getModifiers())) {
            map = (Map<Object, Object>) newInstance(raw);
        } else {
            map = new LinkedHashMap<>();
        }
        int size = bundle.getInt(SIZE_KEY, 0);
        for (int i = 0; i < size; i++) {
            map.put(readValue(bundle, MAP_KEY_PREFIX + i, keyType), readValue(bundle, MAP_VALUE_PREFIX + i, valueType));
        }
        return map;
    }

    // endregion

    // region reflection helpers

    private static List<Field> fieldsOf(Class<?> cls) {
        List<Field> fields = new ArrayList<>();
        Set<String> names = new HashSet<>();
        for (Class<?> current = cls; current != null && current != Object.class; current = current.getSuperclass()) {
            if (isPlatformClass(current)) {
                break;
            }
            for (Field field : current.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || field.isSynthetic()) {
                    continue;
                }
                if (!names.add(field.getName())) {
                    continue;
                }
                field.setAccessible(true);
                fields.add(field);
            }
        }
        return fields;
    }

    private static boolean isPlatformClass(Class<?> cls) {
        String name = cls.getName();
        return name.startsWith("java.") || name.startsWith("javax.") || name.startsWith("android.");
    }

    private static Object newInstance(Class<?> raw) {
        if (raw == List.class || raw == Collection.class) {
            return new ArrayList<>();
        }
        if (raw == Map.class) {
            return new HashMap<>();
        }
        try {
            Constructor<?> constructor = raw.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new HiveRuntimeException(String.format(Locale.ENGLISH, "Can not create %s: %s", raw.getName(),
                e.getMessage()));
        }
    }

    private static Class<?> rawTypeOf(Type type) {
        if (type instanceof Class) {
            return (Class<?>) type;
        } else if (type instanceof ParameterizedType) {
            return (Class<?>) ((ParameterizedType) type).getRawType();
        } else if (type instanceof GenericArrayType) {
            return Array.newInstance(rawTypeOf(((GenericArrayType) type).getGenericComponentType()), 0).getClass();
        } else if (type instanceof WildcardType) {
            return rawTypeOf(((WildcardType) type).getUpperBounds()[0]);
        } else if (type instanceof TypeVariable) {
            return Object.class;
        }
        return Object.class;
    }

    private static Type componentTypeOf(Type type, Class<?> raw) {
        if (type instanceof GenericArrayType) {
            return ((GenericArrayType) type).getGenericComponentType();
        }
        return raw.getComponentType();
    }

    private static Type typeArgument(Type type, int index) {
        if (type instanceof ParameterizedType) {
            Type[] args = ((ParameterizedType) type).getActualTypeArguments();
            if (index < args.length) {
                return args[index];
            }
        }
        return Object.class;
    }

    private static Class<?> boxed(Class<?> cls) {
        if (!cls.isPrimitive()) {
            return cls;
        }
        if (cls == int.class) {
            return Integer.class;
        } else if (cls == long.class) {
            return Long.class;
        } else if (cls == boolean.class) {
            return Boolean.class;
        } else if (cls == double.class) {
            return Double.class;
        } else if (cls == float.class) {
            return Float.class;
        } else if (cls == short.class) {
            return Short.class;
        } else if (cls == byte.class) {
            return Byte.class;
        } else if (cls == char.class) {
            return Character.class;
        }
        return Void.class;
    }

    private static Object convertNumber(Number number, Class<?> target) {
        if (target == Integer.class) {
            return number.intValue();
        } else if (target == Long.class) {
            return number.longValue();
        } else if (target == Double.class) {
            return number.doubleValue();
        } else if (target == Float.class) {
            return number.floatValue();
        } else if (target == Short.class) {
            return number.shortValue();
        } else if (target == Byte.class) {
            return number.byteValue();
        }
        return number;
    }

    // endregion
}
