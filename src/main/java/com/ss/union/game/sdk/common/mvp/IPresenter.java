/*
 * Contract for binding a view to a presenter and releasing it.
 */
package com.ss.union.game.sdk.common.mvp;

public interface IPresenter<V extends BaseView> {
    void attachView(V view);

    void detachView();
}
