/*
 * Fixed tables of selectable outcomes for login, bind and account switch, filled once in the
 * static initializer. The message getters return labels in list order. The result getters map a
 * chosen position back to the full ResultMessage, so a position taken from one getter is valid
 * only against the same list.
 */
package com.ss.union.game.sdk.core.debug.test_tools.mock;

import java.util.ArrayList;
import java.util.List;

public class AccountResultTable {
    /**
     * These static lists are shared by all callers. Adding or reordering entries shifts both the
     * labels returned and the indices resolved.
     */
    private static List<ResultMessage> loginResults = new ArrayList<>();
    private static List<ResultMessage> bindResults = new ArrayList<>();
    private static List<ResultMessage> switchResults = new ArrayList<>();

    static {
        // Each list begins with its code-0 entry, so index 0 picks that entry in all three tables.
        loginResults.add(new ResultMessage("登录成功", 0, "登录成功"));
        loginResults.add(new ResultMessage("通用错误类型<包括网络错误>", -203, "参数错误"));
        loginResults.add(new ResultMessage("用户手动取消", -1004, "登录取消"));

        bindResults.add(new ResultMessage("绑定账号成功", 0, "绑定账号成功"));
        bindResults.add(new ResultMessage("通用错误类型<包括网络错误>", -203, "参数错误"));
        bindResults.add(new ResultMessage("未登录调用绑定", -4001, "不支持绑定帐号（当前帐号未登录）"));
        bindResults.add(new ResultMessage("非游客身份绑定", -4002, "绑定失败，当前不是游客身份，无须绑定"));
        bindResults.add(new ResultMessage("用户手动取消", -1004, "绑定帐号取消"));

        switchResults.add(new ResultMessage("切换账号成功", 0, "切换账号成功"));
        switchResults.add(new ResultMessage("通用错误类型<包括网络错误>", -203, "参数错误"));
        switchResults.add(new ResultMessage("未登录调用切换", -4001, "不支持切换帐号（当前帐号未登录）"));
        switchResults.add(new ResultMessage("用户手动取消", -1004, "切换帐号取消"));
    }

    /**
     * Builds a new list on every call, so callers may change it without touching the table.
     */
    public static ArrayList<String> getLoginMessages() {
        ArrayList<String> list = new ArrayList<>();
        for (ResultMessage loginResult : loginResults) {
            list.add(loginResult.message);
        }
        return list;
    }

    /**
     * The login list has three entries, so valid indices are 0 to 2. Any other index makes
     * ArrayList.get throw IndexOutOfBoundsException.
     */
    public static ResultMessage getLoginResult(int index) {
        return loginResults.get(index);
    }

    public static ArrayList<String> getBindMessages() {
        ArrayList<String> list = new ArrayList<>();
        for (ResultMessage bindResult : bindResults) {
            list.add(bindResult.message);
        }
        return list;
    }

    /**
     * The bind list holds five entries, so valid indices are 0 to 4.
     */
    public static ResultMessage getBindResult(int index) {
        return bindResults.get(index);
    }

    public static ArrayList<String> getSwitchMessages() {
        ArrayList<String> list = new ArrayList<>();
        for (ResultMessage switchResult : switchResults) {
            list.add(switchResult.message);
        }
        return list;
    }

    /**
     * The switch list holds four entries, so valid indices are 0 to 3. For example, index 2
     * returns the entry with code -4001.
     */
    public static ResultMessage getSwitchResult(int index) {
        return switchResults.get(index);
    }
}
