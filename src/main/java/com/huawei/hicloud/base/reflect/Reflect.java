package com.huawei.hicloud.base.reflect;

import android.text.TextUtils;

import com.huawei.hicloud.base.log.Logger;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.security.AccessController;
import java.security.PrivilegedAction;

/**
 * Base reflect class
 *
 */
public abstract class Reflect {
    public static final String TAG = "PLMN-Reflect";

    /**
     * Get class object by class name
     *
     * @param className
     *            The name of the desired class
     * @return Class object
     */
    public static Class<?> getClass(String className) {
        // Class.forName also runs static initializers, which is where ExceptionInInitializerError
        // comes from. Every failure is logged and the method returns null.
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            Logger.e(TAG, "className not found:" + className);
        } catch (ExceptionInInitializerError e) {
            Logger.e(TAG, "ExceptionInInitializerError in forName: " + className);
        } catch (LinkageError e) {
            Logger.e(TAG, "LinkageError in forName: " + className);
        }

        return null;
    }

    /**
     * get Method object by "method" string and "arguments" Class.
     *
     * @param className
     *            The class to be searched
     * @param name
     *            The name of the desired method
     * @param parameters
     *            The class objects identifying the method's formal parameter
     * @return returns the object of Method {@link: Method}.
     */
    public static Method getMethod(Class<?> className, String name, Class<?>... parameters) {
        // A null class or an empty name returns null without logging anything.
        if (className == null || TextUtils.isEmpty(name)) {
            return null;
        }

        try {
            // getMethod finds only public methods, inherited ones included.
            return className.getMethod(name, parameters);
        } catch (SecurityException e) {
            Logger.e(TAG, "exception:" + e.getMessage());
            return null;
        } catch (NoSuchMethodException e) {
            Logger.e(TAG, name + ", no such method");
            return null;
        }
    }

    /**
     * get Method object by "method" string and "arguments" Class.
     *
     * @param className
     *            The class to be searched
     * @param name
     *            The name of the desired method
     * @param parameters
     *            The class objects identifying the method's formal parameter
     * @return returns the object of Method {@link: Method}.
     */
    public static Method getDeclaredMethod(Class<?> className, String name, Class<?>... parameters) {
        if (className == null || TextUtils.isEmpty(name)) {
            return null;
        }
        try {
            // getDeclaredMethod finds methods of any visibility, but only those declared on this
            // class itself, not inherited ones.
            Method method = className.getDeclaredMethod(name, parameters);
            // Accessibility is switched on for the returned Method object, so private methods can
            // be passed to invoke afterwards.
            if (!method.isAccessible()) {
                AccessController.doPrivileged(new PrivilegedAction() {
                    @Override
                    public Object run() {
                        Logger.d(TAG, "getDeclaredMethod name: " + name);
                        method.setAccessible(true);
                        return null;
                    }
                });
            }

            return method;
        } catch (SecurityException e) {
            Logger.e(TAG, "exception:" + e.getMessage());
            return null;
        } catch (NoSuchMethodException e) {
            Logger.e(TAG, name + ", no such method");
            return null;
        }
    }

    /**
     * Returns a "Field" object
     *
     * @param className
     *            The class to be searched
     * @param name
     *            Give a variable name
     * @return Class field
     */
    public static Field getField(Class<?> className, String name) {
        if (className == null) {
            return null;
        }
        if (name == null || name.isEmpty()) {
            return null;
        }

        try {
            // getField sees only public fields, inherited ones included. Use getDeclaredField for
            // non-public fields.
            return className.getField(name);
        } catch (SecurityException e) {
            Logger.e(TAG, "exception:" + e.getMessage());
            return null;
        } catch (NoSuchFieldException e) {
            Logger.e(TAG, name + ", no such field." );
            return null;
        }
    }

    /**
     * invoke the method.
     *
     * @param target
     *            the object the underlying method is invoked from
     * @param arguments
     *            the arguments used for the method call.
     * @return object ,the result of dispatching the method
     */
    public static Object invoke(Object target, Method method, Object... arguments) {
        if (method == null) {
            return null;
        }

        Object object = null;
        try {
            // target may be null for a static method. An exception thrown by the called method
            // itself arrives wrapped in InvocationTargetException, and only its cause is logged.
            // Failure, a void method and a genuine null result all return null.
            object = method.invoke(target, arguments);
        } catch (IllegalAccessException e) {
            Logger.e(TAG, "IllegalAccessException in invoke: " + e.getCause() + "; method=" + method.getName());
        } catch (IllegalArgumentException e) {
            Logger.e(TAG, "IllegalArgumentException in invoke: " + e.getCause() + "; method=" + method.getName());
        } catch (InvocationTargetException e) {
            Logger.e(TAG, "InvocationTargetException in invoke: " + e.getCause() + "; method=" + method.getName());
        }

        return object;
    }

    /**
     * invoke the method.
     *
     * @param target
     *            the object the underlying method is invoked from
     * @param defObj
     *            the default object if invoking error or result is null
     * @param arguments
     *            the arguments used for the method call.
     * @return object ,the result of dispatching the method
     */
    public static Object invoke(Object target, Object defObj, Method method, Object... arguments) {
        if (method == null) {
            return defObj;
        }

        Object object = null;
        try {
            object = method.invoke(target, arguments);
        } catch (IllegalAccessException e) {
            Logger.e(TAG, "IllegalAccessException in invoke: " + e.getCause() + "; method=" + method.getName());
            return defObj;
        } catch (IllegalArgumentException e) {
            Logger.e(TAG, "IllegalArgumentException in invoke: " + e.getCause() + "; method=" + method.getName());
            return defObj;
        } catch (InvocationTargetException e) {
            Logger.e(TAG, "InvocationTargetException in invoke: " + e.getCause() + "; method=" + method.getName());
            return defObj;
        }

        // defObj stands in for a null result too, so void methods and methods that return null
        // both yield defObj.
        return object == null ? defObj : object;
    }

    /**
     * Return the value of the field represented by this {@code Field}, on the
     * specified object.
     *
     * @param field
     *            the field object of this class.
     * @param target
     *            the target object.
     * @return object : Return object and return null if catch an exception.
     */
    public static Object getFieldValue(Object target, Field field) {
        if (field == null) {
            return null;
        }
        Object field_value = null;
        try {
            // A static field ignores target. An instance field needs a target of the declaring
            // type.
            field_value = field.get(target);
        } catch (IllegalAccessException e) {
            Logger.e(TAG, "IllegalAccessException in getFieldValue: " + e.getClass().getSimpleName());
        } catch (IllegalArgumentException e) {
            Logger.e(TAG, "IllegalArgumentException in getFieldValue: " + e.getClass().getSimpleName());
        }
        return field_value;
    }


    /**
     * get declared field.
     *
     * @param className
     *            The class that to be searched.
     * @param name
     *            The name of the desired field
     * @return a field object
     */
    public static Field getDeclaredField(Class<?> className, String name) {
        if (className == null) {
            return null;
        }
        if (name == null || name.isEmpty()) {
            return null;
        }

        try {
            // Only fields declared on this class itself are found, at any visibility, and
            // accessibility is enabled on the returned Field.
            Field field = className.getDeclaredField(name);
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
            Logger.e(TAG, "exception:" + e.getMessage());
            return null;
        } catch (NoSuchFieldException e) {
            Logger.e(TAG, name + ", no such field." );
            return null;
        }
    }

    public static Object invokeMemberMethod(Object receiver, Method method, Object... argument) {
        // A null receiver is rejected up front, so this helper serves instance methods only.
        // Static calls go through invokeStaticMethod or invoke.
        if (receiver == null || method == null) {
            return null;
        }

        Object value = null;
        try {
            value = method.invoke(receiver, argument);
        } catch (IllegalAccessException e) {
            Logger.e(TAG, "IllegalAccessException: " + e.getMessage() +", method:" + method.getName());
        } catch (InvocationTargetException e) {
            Logger.e(TAG, "InvocationTargetException: " + e.getMessage() + ", method:" + method.getName());
        } catch (IllegalArgumentException e) {
            Logger.e(TAG, "IllegalArgumentException: " + e.getMessage() + ", method:" + method.getName());
        }
        return value;
    }

    public static Object invokeStaticMethod(Object obj, Method method, Object... argument) {
        if (method == null) {
            return null;
        }
        Object object = null;
        try {
            // For a static method, Method.invoke ignores obj, so null is acceptable here.
            object = method.invoke(obj, argument);
        } catch (IllegalAccessException e) {
            Logger.e(TAG, "IllegalAccessException: " + e.getMessage() + ", method:" + method.getName());
        } catch (InvocationTargetException e) {
            Logger.e(TAG, "InvocationTargetException: " + e.getMessage() + ", method:" + method.getName());
        } catch (IllegalArgumentException e) {
            Logger.e(TAG, "IllegalArgumentException: " + e.getMessage() + ", method:" + method.getName());
        }
        return object;
    }

    public static <T> T newInstance(final Class<T> clazz) {
        if (clazz == null) {
            Logger.e(TAG, "newInstance failed, clazz is null. ");
            return null;
        }

        // Needs an accessible no-argument constructor. Exceptions thrown inside the constructor
        // itself are not caught here and reach the caller.
        return AccessController.doPrivileged(new PrivilegedAction<T>() {
            @Override
            public T run() {
                try {
                    return clazz.newInstance();
                } catch (InstantiationException e) {
                    Logger.e(TAG, "newInstance failed, InstantiationException: " + e.getMessage());
                } catch (IllegalAccessException e) {
                    Logger.e(TAG, "newInstance failed, IllegalAccessException: " + e.getMessage());
                }

                return null;
            }
        });
    }
}
