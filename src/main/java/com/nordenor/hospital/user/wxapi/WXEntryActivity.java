/*
 * Receives WeChat's callbacks in an activity with no screen of its own. onCreate builds the SDK
 * handle with the plugin's app id, lets the SDK dispatch the launching intent to onReq or onResp,
 * and finishes at once. Later intents take the same path through onNewIntent, which reuses that
 * handle. Only login answers travel on to the page.
 */
package com.nordenor.hospital.user.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.welrelio.wx.WxSendAuthPlugin;

/**
 * WeChat sends its answers here; a login answer goes on to WxSendAuthPlugin.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, WxSendAuthPlugin.appId);
        api.handleIntent(getIntent(), this);
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        api.handleIntent(intent, this);
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Any other answer, such as a share result, is dropped here.
        if (resp instanceof SendAuth.Resp) {
            WxSendAuthPlugin.sendResult(resp);
        }
    }
}
