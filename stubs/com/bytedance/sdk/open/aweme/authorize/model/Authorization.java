// Stand-in for the Douyin open SDK's Authorization (not the real SDK): the auth request and its answer.
package com.bytedance.sdk.open.aweme.authorize.model;

public class Authorization {

    public static class Request extends com.bytedance.sdk.open.aweme.a.c.a_2 {
        public String scope;
        public String state;
        public String callerLocalEntry;
    }

    public static class Response extends com.bytedance.sdk.open.aweme.a.c.b_2 {
        public String authCode;
        public String state;

        /** 2: an auth answer. */
        @Override
        public int getType() {
            return 2;
        }
    }
}
