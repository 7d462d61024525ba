// Stand-in for the GroMore (msdk) SDK's AdError (not the real SDK): code and message of a failed load or show.
package com.bytedance.msdk.api;

public class AdError {
    public int code;
    public String message;

    public AdError(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
