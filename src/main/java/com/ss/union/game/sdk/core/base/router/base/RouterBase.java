package com.ss.union.game.sdk.core.base.router.base;

import com.ss.union.game.sdk.core.base.router.base.in.IRouterConnector;

/**
 * Holds the implementation a router forwards to.
 */
public abstract class RouterBase<T> implements IRouterConnector<T> {
    protected T routerImpl;

    @Override
    public void registerImpl(T impl) {
        // This replaces any earlier implementation. A null impl puts callers back on their
        // fallback path.
        routerImpl = impl;
    }
}
