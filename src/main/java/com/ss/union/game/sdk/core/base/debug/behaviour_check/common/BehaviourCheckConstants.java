/*
 * Shared string constants for behaviour-check errors: the type values that select the top level of
 * the rule table, the JSON keys read from each rule entry, and the code values compared in
 * BehaviourCheckError. BehaviourCheckError implements this interface so it can use them
 * unqualified.
 */
package com.ss.union.game.sdk.core.base.debug.behaviour_check.common;

public interface BehaviourCheckConstants {
    // 行为检测规则报错 behavior
    // 参数检测规则报错 param
    // API调用检测报错 api
    String TYPE_BEHAVIOR = "behavior";
    String TYPE_PARAM = "param";
    String TYPE_API = "api";

    String TYPE_STATIC = "static";

    String TYPE_PERMISSION = "permission";

    String EMPTY_PLACEHOLDER_1 = "";
    String EMPTY_PLACEHOLDER_2 = "";
    String EMPTY_PLACEHOLDER_3 = "";
    String EMPTY_PLACEHOLDER_4 = "";
    String EMPTY_PLACEHOLDER_5 = "";

    /**
     * Keys read from a rule entry; KEY_DEFAULT names the per-module fallback entry used when a
     * code has no rule of its own.
     */
    String KEY_ERROR = "error";
    String KEY_GUIDE = "guide";
    String KEY_BLOCK = "block";
    String KEY_DOC = "doc";
    String KEY_DEFAULT = "default";

    interface ValueOneConstants {
        String VALUE_1 = "1";
    }

    interface ValueOneTwoConstants {
        String VALUE_1 = "1";
        String VALUE_2 = "2";
    }

    interface ValueOneTwoAltConstants {
        String VALUE_1 = "1";
        String VALUE_2 = "2";
    }

    interface ValueTwoConstants {
        String VALUE_2 = "2";
    }
}
