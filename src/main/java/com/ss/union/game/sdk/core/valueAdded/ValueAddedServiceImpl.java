/*
 * Runs the sensitive-word check as a lazily created singleton. verifySensitiveWords refuses to
 * work before SDK initialisation. Otherwise it passes the content to SensitiveWordChecker. On
 * success, the result code is reported as an analytics event and logged, and then handed to the
 * listener. On failure, the listener receives the network-error code.
 */
package com.ss.union.game.sdk.core.valueAdded;

import com.ss.union.game.sdk.core.LGSDKCore;
import com.ss.union.game.sdk.core.base.event.PageStater;
import com.ss.union.game.sdk.core.sensitive.SensitiveWordCallback;
import com.ss.union.game.sdk.core.sensitive.SensitiveWordChecker;
import com.ss.union.game.sdk.core.util.LogDevKitUtils;

import java.util.HashMap;
import java.util.Map;

public class ValueAddedServiceImpl implements IValueAddedService {

    private static class SingletonHolder {
        private static final ValueAddedServiceImpl INSTANCE = new ValueAddedServiceImpl();
    }

    public static ValueAddedServiceImpl getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private ValueAddedServiceImpl() {
    }

    @Override
    public void verifySensitiveWords(String content, IOnVerifySensitiveWordsListener listener) {
        // Before initialisation succeeds, the method only logs and returns, so the listener
        // receives no result for that call.
        if (!LGSDKCore.isSdkInitSuccess()) {
            LogDevKitUtils.logSensitiveWord("SDK has not yet been initialized");
            return;
        }
        SensitiveWordChecker.verify(content, new SensitiveWordCallback() {
            @Override
            public void onSuccess(int result) {
                reportVerifyResult(result);
                LogDevKitUtils.logSensitiveWord("verifySensitiveWords: " + content + " result = " + result);
                listener.onResult(result);
            }

            @Override
            public void onFail(int code, String message) {
                // Every failure, whatever its code and message, reaches the caller as
                // SENSITIVE_WORD_NET_ERROR and is not reported as an event.
                listener.onResult(IOnVerifySensitiveWordsListener.SENSITIVE_WORD_NET_ERROR);
            }
        });
    }

    void reportVerifyResult(int result) {
        Map<String, String> event = new HashMap<>();
        String resultValue = "";
        // Maps a result code to the event value. For example, 3 (REJECT) is sent as
        // "blackword_fail". Any code without a case, including -1, is sent with an empty value.
        switch (result) {
            case IOnVerifySensitiveWordsListener.SENSITIVE_WORD_PASS:
                resultValue = "blackword_pass";
                break;
            case IOnVerifySensitiveWordsListener.SENSITIVE_WORD_REJECT:
                resultValue = "blackword_fail";
                break;
            case IOnVerifySensitiveWordsListener.SENSITIVE_WORD_SELF_SEEING:
                resultValue = "blackword_self_seeing";
                break;
            default:
                break;
        }
        event.put("blackword_result", resultValue);
        PageStater.onEvent("ohayoo_sdk_blackword", event);
    }
}
