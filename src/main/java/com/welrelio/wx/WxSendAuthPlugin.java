/*
 * Starts a WeChat login through the Tencent open SDK and later relays the answer. sendAuth reads
 * wxappid, scope and state, registers the app id, then sends the request. The static sendResult
 * receives the SDK response and completes the callback saved by the last "sendAuth" action.
 */
package com.welrelio.wx;

import android.util.Log;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WxSendAuthPlugin extends CordovaPlugin {
    /**
     * Both fields are static so that the static sendResult, which has no plugin instance, can
     * reach the saved callback. Each new request replaces them.
     */
    public static String appId;
    static CallbackContext authCallback;

    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
        boolean result = false;
        if (action.equals("sendAuth")) {
            Log.e("wxpay", "sendAuth============= " + args.getJSONObject(0));
            authCallback = callbackContext;
            sendAuth(args.getJSONObject(0));
            result = true;
        }

        return result;
    }

    private void sendAuth(JSONObject json) {
        try {
            appId = json.getString("wxappid");
            IWXAPI api = WXAPIFactory.createWXAPI(cordova.getActivity(), appId);
            api.registerApp(appId);
            SendAuth.Req req = new SendAuth.Req();
            req.scope = json.getString("scope");
            req.state = json.getString("state");
            api.sendReq(req);
        } catch (Exception e) {
            e.printStackTrace();
            // A missing JSON field or an SDK exception fails the call at once with the exception
            // message.
            authCallback.error(e.getMessage());
        }
    }


    public static void sendResult(BaseResp res) {
        try {
            // Only a successful answer is cast to SendAuth.Resp.
            if (res.errCode == BaseResp.ErrCode.ERR_OK) {
                SendAuth.Resp resp = (SendAuth.Resp) res;
                JSONObject json = new JSONObject();
                json.put("code",resp.code);
                json.put("state",resp.state);
                json.put("lang",resp.lang);
                json.put("country",resp.country);
                authCallback.success(json);
            } else
                authCallback.error(res.errCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
