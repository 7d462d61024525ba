/*
 * Records account problems for the behaviour check once SDK initialisation has finished. A missing
 * login and a missing valid token are each reported as their own ACCOUNT record, so one call can
 * add zero, one or two records.
 */
package com.ss.union.game.sdk.core.base.debug.behaviour_check.account;

import com.ss.union.game.sdk.core.base.component.InitState;
import com.ss.union.game.sdk.core.base.debug.behaviour_check.common.BehaviourCheckError;
import com.ss.union.game.sdk.core.base.debug.behaviour_check.common.BehaviourCheckScene;
import com.ss.union.game.sdk.core.base.debug.behaviour_check.records.BehaviorCheckManager;

public class BehaviourCheckInitializer {
    public static void checkLogin() {
        boolean isFinishInit = InitState.isFinishInit();
        boolean isLogin = LoginState.isLogin();
        boolean isValidToken = LoginState.hasValidToken();

        // Both login values are read up front but only acted on after initialisation; before it,
        // the method records nothing.
        if (isFinishInit) {
            if (!isLogin) {
                BehaviorCheckManager.getInstance().addRecord(
                        BehaviourCheckScene.ACCOUNT,
                        BehaviourCheckError.getError("static", "登录", "1", ""));
            }

            if (!isValidToken) {
                BehaviorCheckManager.getInstance().addRecord(
                        BehaviourCheckScene.ACCOUNT,
                        BehaviourCheckError.getError("static", "登录", "2", ""));
            }

        }
    }
}
