/*
 * Wraps Java reflection calls so that each failure is logged under TAG and turned into null, or a
 * caller-supplied default, instead of a checked exception. The usual path is getClass, then
 * getMethod or getDeclaredMethod, then one of the invoke variants; fields go through getField or
 * getDeclaredField and then getFieldValue. Every lookup returns null on failure, and every call or
 * read method returns null or the default when handed a null Method or Field, so a chain of calls
 * can run without null checks in between. No state is shared apart from the TAG constant.
 */
package com.huawei.skytone.framework.ability.reflect;

import android.text.TextUtils;

import com.huawei.skytone.framework.ability.log.Logger;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.security.AccessController;
import java.security.PrivilegedAction;

/**
 * 反射接口封装基类，封装产品需要反射调用的公共接口
 *
 */
public abstract class Reflect {
    /**
     * TAG
     */
    public static final String TAG = "PLMN-Reflect";

    /**
     * forName接口封装
     *
     * @param className 类名
     * @return 类对象
     */
    public static Class<?> getClass(String className) {
        Class<?> cls = null;
        try {
            // Class.forName also initializes the class, so a failing static initializer shows up
            // as ExceptionInInitializerError; each of the three caught cases leaves cls null.
            cls = Class.forName(className);
        } catch (ClassNotFoundException e) {
            Logger.e(TAG, "className not found:" + className);
        } catch (ExceptionInInitializerError e) {
            Logger.e(TAG, "ExceptionInInitializerError in forName: " + className);
        } catch (LinkageError e) {
            Logger.e(TAG, "LinkageError in forName: " + className);
        }
        return cls;
    }

    /**
     * 获取类的public函数对象
     *
     * @param cls 类对象
     * @param methodName 函数名
     * @param parameterTypes 参数类型对象数组
     * @return 函数对象
     */
    public static Method getMethod(Class<?> cls, String methodName, Class<?>... parameterTypes) {
        // TextUtils.isEmpty covers both null and "", so either one returns null without a lookup.
        if (cls == null || TextUtils.isEmpty(methodName)) {
            return null;
        }

        Method method = null;
        try {
            // getMethod only sees public methods, inherited ones included, and parameterTypes must
            // match the declared types exactly, with int.class distinct from Integer.class.
            method = cls.getMethod(methodName, parameterTypes);
        } catch (SecurityException e) {
            Logger.e(TAG, "Reflect getMethod exception:");
        } catch (NoSuchMethodException e) {
            Logger.e(TAG, methodName + ", no such method");
        }

        return method;
    }

    /**
     * 获取类的函数对象
     *
     * @param cls 类对象
     * @param methodName 函数名称
     * @param parameterTypes 参数类型对象数组
     * @return 函数对象
     */
    public static Method getDeclaredMethod(Class<?> cls, String methodName, Class<?>... parameterTypes) {
        if (cls == null || TextUtils.isEmpty(methodName)) {
            return null;
        }

        Method method = null;
        try {
            // Unlike getMethod, this finds methods of any access, but only those declared on cls
            // itself. The Method is not made accessible here, so invoking a private one ends in
            // IllegalAccessException, which the invoke variants log and map to null.
            method = cls.getDeclaredMethod(methodName, parameterTypes);
        } catch (SecurityException e) {
            Logger.e(TAG, "Reflect getDeclaredMethod exception:SecurityException");
        } catch (NoSuchMethodException e) {
            Logger.e(TAG, methodName + ", no such method");
        }
        return method;
    }

    /**
     * 获取类的public成员变量对象
     *
     * @param cls 类对象
     * @param fieldName 变量名
     * @return 变量对象
     */
    public static Field getField(Class<?> cls, String fieldName) {
        if (cls == null || fieldName == null || fieldName.isEmpty()) {
            return null;
        }

        Field field = null;
        try {
            field = cls.getField(fieldName);
        } catch (SecurityException e) {
            Logger.e(TAG, "Reflect getField exception:SecurityException");
        } catch (NoSuchFieldException e) {
            Logger.e(TAG, fieldName + ", no such field.");
        }
        return field;
    }

    /**
     * 反射执行函数
     *
     * @param obj 类实体对象
     * @param method 函数对象
     * @param args 函数参数
     * @return 执行结果
     */
    public static Object invoke(Object obj, Method method, Object... args) {
        if (method == null) {
            return null;
        }

        // A null result means either failure or a target that returned null or void; callers
        // cannot tell these apart.
        Object ret = null;
        try {
            // For a static method obj is ignored and may be null. Exceptions thrown by the target
            // arrive wrapped in InvocationTargetException, and its cause is logged.
            ret = method.invoke(obj, args);
        } catch (IllegalAccessException e) {
            Logger.e(TAG, "IllegalAccessException in invoke: " + e.getCause() + "; method=" + method.getName());
        } catch (IllegalArgumentException e) {
            Logger.e(TAG, "IllegalArgumentException in invoke: " + e.getCause() + "; method=" + method.getName());
        } catch (InvocationTargetException e) {
            Logger.e(TAG, "InvocationTargetException in invoke: " + e.getCause() + "; method=" + method.getName());
        }

        return ret;
    }

    /**
     * 反射执行函数
     *
     * @param obj 类实体对象
     * @param defaultValue 执行失败后返回的默认值
     * @param method 函数对象
     * @param args 函数参数
     * @return 执行结果或默认值
     */
    public static Object invoke(Object obj, Object defaultValue, Method method, Object... args) {
        // defaultValue comes back in three cases: a null method, a null result, or any caught
        // exception. For example, invoke(obj, 0, m), where m returns null, yields the boxed 0.
        if (method == null) {
            return defaultValue;
        }

        Object ret;
        try {
            ret = method.invoke(obj, args);
            if (ret == null) {
                return defaultValue;
            }
        } catch (IllegalAccessException e) {
            Logger.e(TAG, "IllegalAccessException in invoke: " + e.getCause() + "; method=" + method.getName());
            return defaultValue;
        } catch (IllegalArgumentException e) {
            Logger.e(TAG, "IllegalArgumentException in invoke: " + e.getCause() + "; method=" + method.getName());
            return defaultValue;
        } catch (InvocationTargetException e) {
            Logger.e(TAG, "InvocationTargetException in invoke: " + e.getCause() + "; method=" + method.getName());
            return defaultValue;
        }

        return ret;
    }

    /**
     * 获取属性值
     *
     * @param obj 类实体对象
     * @param field 字段对象
     * @return 属性值
     */
    public static Object getFieldValue(Object obj, Field field) {
        if (field == null) {
            return null;
        }
        Object ret = null;
        try {
            // For a static field obj is ignored. An obj of the wrong type raises
            // IllegalArgumentException, which is logged and gives null.
            ret = field.get(obj);
        } catch (IllegalAccessException e) {
            Logger.e(TAG, "IllegalAccessException in getFieldValue: " + e.getClass().getSimpleName());
        } catch (IllegalArgumentException e) {
            Logger.e(TAG, "IllegalArgumentException in getFieldValue: " + e.getClass().getSimpleName());
        }

        return ret;
    }

    /**
     * 获取对应类的Field的具柄(好像不能获取父类的)
     *
     * @param cls 类对象
     * @param fieldName 字段名名
     * @return 字段对象
     */
    public static Field getDeclaredField(Class<?> cls, final String fieldName) {
        if (cls == null || fieldName == null || fieldName.isEmpty()) {
            return null;
        }

        try {
            // getDeclaredField searches only cls itself, so a field declared in a superclass
            // raises NoSuchFieldException and the method returns null.
            final Field field = cls.getDeclaredField(fieldName);
            // The field is made accessible on the returned Field object, so getFieldValue can
            // later read a private field with it. The flag is only set when it is still false.
            if (!field.isAccessible()) {
                AccessController.doPrivileged(new PrivilegedAction() {
                    @Override
                    public Object run() {
                        Logger.d(TAG, "getDeclaredField name:");
                        field.setAccessible(true);
                        return null;
                    }
                });
            }
            return field;
        } catch (SecurityException e) {
            Logger.e(TAG, "Reflect getDeclaredField exception:SecurityException");
        } catch (NoSuchFieldException e) {
            Logger.e(TAG, fieldName + ", no such field.");
        }
        return null;
    }

    /**
     * 调用成员方法的方法
     *
     * @param obj 类实体对象
     * @param method 函数对象
     * @param args 函数参数
     * @return 执行结果
     */
    public static Object invokeMemberMethod(Object obj, Method method, Object... args) {
        // Unlike invoke, a null obj also returns null at once, because an instance method needs a
        // receiver.
        if (obj == null || method == null) {
            return null;
        }

        Object ret;
        try {
            ret = method.invoke(obj, args);
        } catch (IllegalAccessException e) {
            Logger.e(TAG, "invokeMemberMethod IllegalAccessException: method:" + method.getName());
            return null;
        } catch (InvocationTargetException e) {
            Logger.e(TAG, "invokeMemberMethod InvocationTargetException: method:" + method.getName());
            return null;
        } catch (IllegalArgumentException e) {
            Logger.e(TAG, "invokeMemberMethod IllegalArgumentException: method:" + method.getName());
            return null;
        }

        return ret;
    }

    /**
     * 调用静态方法的方法
     *
     * @param object 类实体对象
     * @param method 函数对象
     * @param args 函数参数
     * @return 执行结果
     */
    public static Object invokeStaticMethod(Object object, Method method, Object... args) {
        if (method == null) {
            return null;
        }

        Object ret = null;

        try {
            // Same call as invoke; object is ignored for a static method, so callers can pass
            // null.
            ret = method.invoke(object, args);
        } catch (IllegalAccessException e) {
            Logger.e(TAG, "Reflect invokeStaticMethod IllegalAccessException: method:" + method.getName());
        } catch (InvocationTargetException e) {
            Logger.e(TAG, "Reflect invokeStaticMethod InvocationTargetException: method:" + method.getName());
        } catch (IllegalArgumentException e) {
            Logger.e(TAG, "Reflect invokeStaticMethod IllegalArgumentException: method:" + method.getName());
        }

        return ret;
    }

    /**
     * 泛型通用实例化方法，要求类的访问权限为public
     *
     * @param clazz 类对象
     * @return 类型实例
     */
    public static <T> T newInstance(final Class<T> clazz) {
        if (clazz == null) {
            Logger.e(TAG, "newInstance failed, clazz is null. ");
            return null;
        }

        return AccessController.doPrivileged(new PrivilegedAction<T>() {
            @Override
            public T run() {
                try {
                    // InstantiationException covers abstract classes, interfaces and classes
                    // without a no-arg constructor. IllegalAccessException covers a constructor
                    // that is not accessible. Both are logged and give null.
                    return clazz.newInstance();
                } catch (InstantiationException e) {
                    Logger.e(TAG, "Reflect newInstance failed, InstantiationException: ");
                } catch (IllegalAccessException e) {
                    Logger.e(TAG, "Reflect newInstance failed, IllegalAccessException: ");
                }
                return null;
            }
        });
    }
}
