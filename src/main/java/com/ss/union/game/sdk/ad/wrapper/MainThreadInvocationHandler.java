/*
 * Backs the dynamic proxies built by the wrapper and proxy factories, forwarding each interface
 * call to the wrapped target by reflection.
 */
package com.ss.union.game.sdk.ad.wrapper;

import android.os.Looper;

import com.ss.union.game.sdk.common.util.MainThreadExecutor;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Forwards every call of a void callback interface to the target, on the main thread: at once
 * when already there, otherwise posted.
 */
public class MainThreadInvocationHandler implements InvocationHandler {
    private final Object target;

    public MainThreadInvocationHandler(Object target) {
        this.target = target;
    }

    @Override
    public Object invoke(Object proxy, final Method method, final Object[] args) throws Throwable {
        // Object methods such as equals, hashCode and toString run directly on the calling thread,
        // because their result is needed.
        if (method.getDeclaringClass() == Object.class || Looper.myLooper() == Looper.getMainLooper()) {
            return call(method, args);
        }
        MainThreadExecutor.post(new Runnable() {
            @Override
            public void run() {
                try {
                    call(method, args);
                } catch (Throwable t) {
                    // A failure in a posted call is rethrown on the main thread, wrapped in
                    // RuntimeException.
                    throw new RuntimeException(t);
                }
            }
        });
        // A posted call returns null at once, before the target runs, so this path fits only
        // methods whose result is not used.
        return null;
    }

    private Object call(Method method, Object[] args) throws Throwable {
        try {
            return method.invoke(target, args);
        } catch (InvocationTargetException e) {
            // Unwrapping lets the caller see the target's own exception rather than
            // InvocationTargetException.
            throw e.getCause();
        }
    }
}
