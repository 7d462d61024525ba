package com.ss.union.game.sdk.core.valueAdded;

/**
 * Entry point for sensitive word verification. The outcome comes back as a result code through the
 * listener.
 */
public interface IValueAddedService {
    /**
     * 校验内容中是否含有敏感词汇
     * @param content 待校验的信息
     * @param listener 结果回调监听器
     */
    void verifySensitiveWords(String content, IOnVerifySensitiveWordsListener listener);
}
