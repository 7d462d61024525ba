package com.ss.union.game.sdk.common.mvp;

/**
 * View side of an MVP pair; the presenter toggles its loading state.
 */
public interface BaseView {
    /**
     * BasePresenter calls these on the main thread.
     */
    void showLoading();

    void hideLoading();
}
