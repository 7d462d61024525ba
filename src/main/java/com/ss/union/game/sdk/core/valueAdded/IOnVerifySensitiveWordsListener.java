/*
 * Reports the outcome of a sensitive-word check. The constants name the possible results, with -1
 * meaning a network error.
 */
package com.ss.union.game.sdk.core.valueAdded;

public interface IOnVerifySensitiveWordsListener {
    /**
     * 网络异常
     */
    int SENSITIVE_WORD_NET_ERROR = -1;
    /**
     * 不含敏感词
     */
    int SENSITIVE_WORD_PASS = 1;
    /**
     * 可见敏感词
     */
    int SENSITIVE_WORD_SELF_SEEING = 2;
    /**
     * 禁止敏感词
     */
    int SENSITIVE_WORD_REJECT = 3;
    /**
     * 敏感词校验结果回调
     * @param result 校验结果
     */
    void onResult(int result);
}
