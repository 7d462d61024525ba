// Stand-in for the Douyin open SDK's base request (not the real SDK): what every request to Douyin is.
package com.bytedance.sdk.open.aweme.a.c;

public abstract class a_2 {
}
