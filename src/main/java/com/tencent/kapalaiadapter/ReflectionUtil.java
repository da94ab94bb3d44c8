/*
 * Calls instance or static methods by name through reflection, including non-public ones. Lookup
 * checks the methods declared by the class itself, then those declared by its direct superclass
 * only. The found method is made accessible before it is invoked. The overloads without explicit
 * types derive the signature from the runtime classes of the arguments.
 */
package com.tencent.kapalaiadapter;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class ReflectionUtil {
    public static Object invokeMethod(Object obj, String funcName, Object[] params) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        return invokeMethodWithTypes(obj, funcName, parameterTypesOf(params), params);
    }

    /**
     * If the class has no superclass, the original lookup failure is rethrown. Otherwise a failed
     * superclass lookup throws its own NoSuchMethodException. Methods inherited from further up
     * the hierarchy are never found.
     */
    public static Object invokeMethodWithTypes(Object obj, String funcName, Class<?>[] paramTypes, Object[] params) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        Class<?> clazz = obj.getClass();
        Method method = null;
        try {
            method = clazz.getDeclaredMethod(funcName, paramTypes);
        } catch (Exception e) {
            // fall back to a method declared by the direct superclass
            if (clazz.getSuperclass() != null) {
                method = clazz.getSuperclass().getDeclaredMethod(funcName, paramTypes);
            }
            if (method == null) {
                throw e;
            }
        }
        method.setAccessible(true);
        return method.invoke(obj, params);
    }

    /**
     * Takes the arguments before their types, the reverse order of invokeMethodWithTypes.
     */
    public static Object invokeStaticMethodWithTypes(String className, String funcName, Object[] params, Class<?>[] paramTypes) throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        Class<?> clazz = Class.forName(className);
        Method method = null;
        try {
            method = clazz.getDeclaredMethod(funcName, paramTypes);
        } catch (Exception e) {
            // fall back to a method declared by the direct superclass
            if (clazz.getSuperclass() != null) {
                method = clazz.getSuperclass().getDeclaredMethod(funcName, paramTypes);
            }
            if (method == null) {
                throw e;
            }
        }
        method.setAccessible(true);
        // Method.invoke ignores the receiver for a static method, so passing the Class object has
        // no effect.
        return method.invoke(clazz, params);
    }

    public static Object invokeStaticMethod(String className, String funcName, Object[] params) throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        return invokeStaticMethodWithTypes(className, funcName, params, parameterTypesOf(params));
    }

    public static Object invokeStaticMethodNoArgs(String className, String funcName) throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        // A null argument array yields null parameter types, which getDeclaredMethod treats as an
        // empty signature.
        return invokeStaticMethod(className, funcName, null);
    }

    /**
     * Maps each argument to the class used for lookup. A null argument becomes String, and
     * Integer, Boolean and Long become their primitive types, while other wrappers stay boxed. For
     * example, {5, null, true} gives {int, String, boolean}, so a method declared with Integer, or
     * with a non-String type for a null argument, is not matched.
     */
    private static Class<?>[] parameterTypesOf(Object[] params) {
        Class<?>[] ret = null;
        if (params != null) {
            ret = new Class[params.length];
            int i = 0;
            for (int length = params.length; i < length; i++) {
                if (params[i] != null) {
                    ret[i] = params[i].getClass();
                } else {
                    ret[i] = String.class;
                }
                if (ret[i] == Integer.class) {
                    ret[i] = Integer.TYPE;
                } else if (ret[i] == Boolean.class) {
                    ret[i] = Boolean.TYPE;
                } else if (ret[i] == Long.class) {
                    ret[i] = Long.TYPE;
                }
            }
        }
        return ret;
    }
}
