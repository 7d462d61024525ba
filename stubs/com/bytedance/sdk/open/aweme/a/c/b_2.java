// Stand-in for the Douyin open SDK's base answer (not the real SDK): type and error of an answer.
package com.bytedance.sdk.open.aweme.a.c;

public abstract class b_2 {
    public int errorCode;
    public String errorMsg;

    public abstract int getType();

    public boolean isSuccess() {
        return errorCode == 0;
    }
}
