package com.ss.union.game.sdk.core.base.account.constant;

public class LGAccountConstant {

    /**
     * Settings handed to the account library after one-key login is set up.
     */
    public static final String ONE_KEY_LOGIN_SETTING = "{}";

    /**
     * Login types; getName() is the value of User.login_type and of the server's login_type.
     */
    public enum LoginType {
        /**
         * These names are matched with equals against User.login_type; renaming one changes
         * isVisitor, isDyLogin and the visitor file save.
         */
        LOGIN_TYPE_GUEST("guest"),
        LOGIN_TYPE_PHONE("phone"),
        LOGIN_TYPE_CLOUD_PHONE("cloud_phone"),
        LOGIN_TYPE_DY("douyin");

        private final String name;

        LoginType(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }
}
