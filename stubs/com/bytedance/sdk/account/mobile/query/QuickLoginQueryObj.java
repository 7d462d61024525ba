// Stand-in for the ByteDance account SDK's QuickLoginQueryObj (not the real SDK): the outcome of an SMS code login.
package com.bytedance.sdk.account.mobile.query;

public class QuickLoginQueryObj {
}
