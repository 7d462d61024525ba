package com.ss.union.game.sdk.core.base.router.base.in;

/**
 * Connects the implementation that a router forwards to.
 */
public interface IRouterConnector<T> {
    /**
     * RouterBase keeps only the most recent impl passed here.
     */
    void registerImpl(T impl);
}
