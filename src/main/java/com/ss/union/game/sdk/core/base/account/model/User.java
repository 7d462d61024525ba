package com.ss.union.game.sdk.core.base.account.model;

/**
 * Account returned by the SDK server's login calls. login_type is one of the
 * LGAccountConstant.LoginType names; mobile is masked.
 */
public class User {
    public String open_id;
    public String token;
    public String login_type;
    public String mobile;
    public boolean is_identify_validated;
    public boolean is_adult;
    /**
     * Stored as "is_login" in the local preferences JSON.
     */
    public boolean mIsLogin;

    public User() {
    }
}
