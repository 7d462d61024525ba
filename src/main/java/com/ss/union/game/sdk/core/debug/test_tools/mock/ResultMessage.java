/*
 * Holds one mocked outcome as a label, a result code and a description. The fields are public and
 * not final.
 */
package com.ss.union.game.sdk.core.debug.test_tools.mock;

public class ResultMessage {
    public String message;
    public int code;
    public String description;

    public ResultMessage(String message, int code, String description) {
        this.message = message;
        this.code = code;
        this.description = description;
    }
}
