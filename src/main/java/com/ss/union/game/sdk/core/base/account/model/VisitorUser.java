package com.ss.union.game.sdk.core.base.account.model;

/**
 * Visitor account kept outside the app's preferences, so silent login can reuse it; tokenValid
 * turns false once the server has rejected its token.
 */
public class VisitorUser {
    public User user;
    /**
     * Defaults to false; readUserDataFromSD returns null unless it is true.
     */
    public boolean tokenValid;
}
