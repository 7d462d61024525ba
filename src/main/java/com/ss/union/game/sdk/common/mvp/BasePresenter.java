/*
 * Keeps the one view a presenter drives and toggles its loading state. showLoading and hideLoading
 * post through MainThreadExecutor and read mView only when the post runs, so a view detached in
 * between is skipped.
 */
package com.ss.union.game.sdk.common.mvp;

import com.ss.union.game.sdk.common.util.MainThreadExecutor;

/**
 * Holds the attached view; results arriving while no view is attached are dropped by the
 * subclasses' mView checks.
 */
public class BasePresenter<V extends BaseView> implements IPresenter<V> {
    protected V mView;

    @Override
    public void attachView(V view) {
        mView = view;
    }

    @Override
    public void detachView() {
        mView = null;
    }

    protected void showLoading() {
        MainThreadExecutor.post(new Runnable() {
            @Override
            public void run() {
                if (mView != null) {
                    mView.showLoading();
                }
            }
        });
    }

    protected void hideLoading() {
        MainThreadExecutor.post(new Runnable() {
            @Override
            public void run() {
                if (mView != null) {
                    mView.hideLoading();
                }
            }
        });
    }
}
