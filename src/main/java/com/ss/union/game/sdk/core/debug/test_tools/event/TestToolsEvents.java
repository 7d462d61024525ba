/*
 * Builds one-entry maps for the test tools screen and sends each under the single event name
 * through PageStater.onEvent. The public methods fix the value and the two private helpers fix the
 * key. As a result, the sandbox-clearing buttons share one key and the environment and mock
 * buttons share another.
 */
package com.ss.union.game.sdk.core.debug.test_tools.event;

import com.ss.union.game.sdk.core.base.event.PageStater;

import java.util.HashMap;
import java.util.Map;

public class TestToolsEvents {
    private static final String eventName = "ohayoo_sdk_test_tools";

    /**
     * The show event uses its own key, not either helper's key, with the fixed value main_show.
     */
    public static void reportTestToolsShow() {
        Map<String, String> map = new HashMap<>();
        map.put("test_tools_show", "main_show");
        PageStater.onEvent(eventName, map);
    }

    public static void reportClearLocalAccount() {
        reportSandboxManagerClick("clear_local_account_click");
    }

    public static void reportClearLocalDevice() {
        reportSandboxManagerClick("clear_local_device_click");
    }

    public static void reportClearAllSandbox() {
        reportSandboxManagerClick("clear_all_sandbox_click");
    }

    public static void reportOnlineClick() {
        reportSceneMockClick("online_click");
    }

    public static void reportSandboxClick() {
        reportSceneMockClick("sandbox_click");
    }

    public static void reportBoeClick() {
        reportSceneMockClick("boe_click");
    }

    public static void reportAntiAddictionMockClick() {
        reportSceneMockClick("antiaddiction_mock_click");
    }

    public static void reportLoginMockClick() {
        reportSceneMockClick("login_mock_click");
    }

    /**
     * A fresh map per call keeps each event to exactly one pair. For example,
     * reportClearAllSandbox sends {sandbox_manager_btn_click=clear_all_sandbox_click}.
     */
    private static void reportSandboxManagerClick(String param) {
        Map<String, String> map = new HashMap<>();
        map.put("sandbox_manager_btn_click", param);
        PageStater.onEvent(eventName, map);
    }

    /**
     * Shared by the online, sandbox and boe buttons and by the two mock buttons, so only the value
     * tells them apart.
     */
    private static void reportSceneMockClick(String param) {
        Map<String, String> map = new HashMap<>();
        map.put("scene_mock_click", param);
        PageStater.onEvent(eventName, map);
    }
}
