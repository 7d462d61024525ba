// Stand-in for the Douyin open SDK's answer handler (not the real SDK): gets requests, answers and unreadable intents.
package com.bytedance.sdk.open.aweme.a.b;

import android.content.Intent;

public interface a_2 {
    void a(com.bytedance.sdk.open.aweme.a.c.a_2 request);

    void a(com.bytedance.sdk.open.aweme.a.c.b_2 response);

    void a(Intent errorIntent);
}
