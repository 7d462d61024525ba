package com.ss.union.game.sdk.account.result;

/**
 * Fixed account results reported to the global login callback.
 */
public enum AccountResultCode {
    /**
     * All three cancel results share code -1004 and differ only in message. Compare the constants,
     * not the codes.
     */
    UN_LOGIN(-4001, "不支持切换帐号（当前帐号未登录）"),
    LOGIN_CANCEL(-1004, "登录取消"),
    BIND_CANCEL(-1004, "绑定帐号取消"),
    SWITCH_CANCEL(-1004, "切换帐号取消");

    private final int code;
    private final String msg;

    AccountResultCode(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    /**
     * The user-cancel result of a page opened for loginTrigger 1, 2 or 3.
     */
    public static AccountResultCode cancelOf(int loginTrigger) {
        // Any trigger other than 2 or 3 maps to LOGIN_CANCEL, including unknown values.
        return loginTrigger == 2 ? BIND_CANCEL : loginTrigger == 3 ? SWITCH_CANCEL : LOGIN_CANCEL;
    }
}
