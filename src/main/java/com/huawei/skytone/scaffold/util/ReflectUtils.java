package com.huawei.skytone.scaffold.util;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * Reflection helpers for reading and writing log model fields.
 */
public final class ReflectUtils {
    private ReflectUtils() {
    }

    public static void makeAccessible(Field field) {
        // Only a public, non-final field of a public class skips setAccessible. Every other field
        // is opened so that get and set succeed.
        if (!Modifier.isPublic(field.getModifiers()) || !Modifier.isPublic(field.getDeclaringClass().getModifiers())
            || Modifier.isFinal(field.getModifiers())) {
            field.setAccessible(true);
        }
    }

    /**
     * The text as a value of the primitive type.
     */
    public static Object parseValueWithPrimitiveType(String value, Class<?> type) {
        // Bad numeric text throws NumberFormatException. boolean never fails: any text other than
        // "true", ignoring case, gives false. char takes the first character and throws on empty
        // text.
        if (type == int.class) {
            return Integer.parseInt(value);
        } else if (type == long.class) {
            return Long.parseLong(value);
        } else if (type == boolean.class) {
            return Boolean.parseBoolean(value);
        } else if (type == double.class) {
            return Double.parseDouble(value);
        } else if (type == float.class) {
            return Float.parseFloat(value);
        } else if (type == short.class) {
            return Short.parseShort(value);
        } else if (type == byte.class) {
            return Byte.parseByte(value);
        } else if (type == char.class) {
            return value.charAt(0);
        }
        // Boxed types and String throw here, whereas parseValueWithBasicType accepts them.
        throw new IllegalArgumentException("not a primitive type: " + type);
    }

    /**
     * The text as a value of a boxed primitive type or String; the text itself for any other type.
     */
    public static Object parseValueWithBasicType(String value, Class<?> type) {
        // Bad numeric text throws NumberFormatException. Character throws on empty text.
        if (type == Integer.class) {
            return Integer.valueOf(value);
        } else if (type == Long.class) {
            return Long.valueOf(value);
        } else if (type == Boolean.class) {
            return Boolean.valueOf(value);
        } else if (type == Double.class) {
            return Double.valueOf(value);
        } else if (type == Float.class) {
            return Float.valueOf(value);
        } else if (type == Short.class) {
            return Short.valueOf(value);
        } else if (type == Byte.class) {
            return Byte.valueOf(value);
        } else if (type == Character.class) {
            return value.charAt(0);
        }
        // String and any unlisted type get the text back unchanged, so an unsupported type is not
        // reported.
        return value;
    }
}
