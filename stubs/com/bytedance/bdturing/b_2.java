// Stand-in for the BDTuring captcha SDK's callback (not the real SDK): result of a captcha.
package com.bytedance.bdturing;

public interface b_2 {
    void a(int errorCode);

    void a(int code, String msg, String token);
}
