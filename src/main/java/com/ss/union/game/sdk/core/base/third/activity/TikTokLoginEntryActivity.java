/*
 * Receives the Douyin authorization result when control comes back to the app. onCreate passes the
 * launching intent to the Douyin API object, with this activity as the handler. The handler turns
 * a type 2 response into a success or failure on the callback that OauthManager holds. Each
 * delivered result then clears that callback and closes the activity.
 */
package com.ss.union.game.sdk.core.base.third.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.bytedance.sdk.open.aweme.a.b.a_2;
import com.bytedance.sdk.open.aweme.a.c.b_2;
import com.bytedance.sdk.open.aweme.authorize.model.Authorization;
import com.ss.union.game.sdk.core.base.third.OauthManager;
import com.ss.union.game.sdk.core.base.utils.LogCoreUtils;

public class TikTokLoginEntryActivity extends Activity implements a_2 {
     com.bytedance.sdk.open.douyin.a.a_2 douyinApi;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        douyinApi = com.bytedance.sdk.open.douyin.a_2.a(this);
        douyinApi.a(getIntent(),this);
    }


    @Override
    public void a(b_2 baseResp) {
       log("dyOauth onResp()"+" type:"+baseResp.getType());
        // Only responses of type 2 are treated as authorization responses and cast; other types
        // are only logged.
        if (baseResp.getType() == 2) {
            Authorization.Response response = (Authorization.Response) baseResp;
            if (baseResp.isSuccess()) {
                onAuthCodeReceived(response.authCode);
            } else {
                onAuthFailed(response.errorCode, response.errorMsg);
            }
        }
    }

    @Override
    public void a(Intent intent) {
        // This handler reports a fixed system error, code -202, through the same failure path.
        onAuthFailed(-202,"系统错误，请稍后再试");
    }

    private void onAuthCodeReceived(String authCode) {
        log("dyOauth onSuc()"+" authCode:"+authCode);
        OauthManager.OauthCallback  dyOauthCallback = OauthManager.init().getDyOauthCallback();
        // With no pending callback there is no one to tell; the activity only closes.
        if (dyOauthCallback == null) {
            finish();
            return;
        }
        dyOauthCallback.onSuc(authCode);
        // Clearing the manager's callback after delivery means each callback receives at most one
        // result.
        releaseAndFinish();
    }

    private void onAuthFailed(int errorCode, String errMsg) {
        log("dyOauth onFail()"+" code:"+errorCode+",msg:"+errMsg);
        OauthManager.OauthCallback  dyOauthCallback = OauthManager.init().getDyOauthCallback();
        if (dyOauthCallback == null) {
            finish();
            return;
        }
        dyOauthCallback.onFail(errorCode, errMsg);
        releaseAndFinish();
    }

    /**
     * release must come before finish in both delivery paths, so that the next authorization
     * starts with no stale callback.
     */
    private void releaseAndFinish() {
        OauthManager.init().release();
        finish();
    }

    public void log(String msg){
        LogCoreUtils.logDyAuthorization( msg);
    }

    /**
     * Left empty; nothing is done with baseReq.
     */
    @Override
    public void a(com.bytedance.sdk.open.aweme.a.c.a_2 baseReq) {
    }
}
