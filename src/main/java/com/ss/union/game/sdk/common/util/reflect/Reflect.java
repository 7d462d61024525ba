/*
 * Wraps a class or an instance so callers can chain reflective steps. onClass loads a class,
 * create builds an instance with its no-arg constructor, call invokes a no-arg method and wraps
 * the result for the next step, and get unwraps it. The isClass flag decides whether call treats
 * the target as static. Results are always wrapped as objects, so only the first link of a chain
 * is static.
 */
package com.ss.union.game.sdk.common.util.reflect;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

/**
 * Small reflection chain: a class or an object, no-arg calls on it, and the wrapped result.
 * Every failure throws a RuntimeException.
 */
public class Reflect {
    private final Class<?> type;
    private final Object object;
    private final boolean isClass;

    private Reflect(Class<?> type, Object object, boolean isClass) {
        this.type = type;
        this.object = object;
        this.isClass = isClass;
    }

    public static Reflect onClass(String className) {
        try {
            return new Reflect(Class.forName(className), null, true);
        } catch (Throwable t) {
            throw new RuntimeException(t);
        }
    }

    /**
     * A new instance made with the no-arg constructor.
     */
    public Reflect create() {
        try {
            Constructor<?> constructor = type.getDeclaredConstructor();
            // setAccessible lets private constructors be used as well.
            constructor.setAccessible(true);
            Object instance = constructor.newInstance();
            // Wraps the instance's runtime class, which is the class later calls search.
            return new Reflect(instance.getClass(), instance, false);
        } catch (Throwable t) {
            throw new RuntimeException(t);
        }
    }

    /**
     * Calls the no-arg method: static when this wraps a class, on the object otherwise.
     */
    public Reflect call(String name) {
        try {
            Method method = findMethod(name);
            method.setAccessible(true);
            // Checked after lookup, so on a class wrapper an instance method fails instead of
            // being invoked with a null target.
            if (isClass && !Modifier.isStatic(method.getModifiers())) {
                throw new RuntimeException("not static: " + type.getName() + "." + name);
            }
            Object result = method.invoke(isClass ? null : object);
            // A null result is wrapped with Object as its type and a null object.
            return new Reflect(result == null ? Object.class : result.getClass(), result, false);
        } catch (RuntimeException e) {
            throw e;
        } catch (Throwable t) {
            throw new RuntimeException(t);
        }
    }

    @SuppressWarnings("unchecked")
    public <T> T get() {
        // Unchecked cast: a wrong type fails with ClassCastException at the caller's assignment.
        return (T) object;
    }

    private Method findMethod(String name) throws NoSuchMethodException {
        try {
            // getMethod finds public methods, inherited ones included. If that fails, the loop
            // walks the declared methods of the class and each superclass, which also finds
            // non-public ones. The first NoSuchMethodException is rethrown when nothing matches.
            return type.getMethod(name);
        } catch (NoSuchMethodException e) {
            Class<?> t = type;
            while (t != null) {
                try {
                    return t.getDeclaredMethod(name);
                } catch (NoSuchMethodException ignore) {
                    t = t.getSuperclass();
                }
            }
            throw e;
        }
    }
}
