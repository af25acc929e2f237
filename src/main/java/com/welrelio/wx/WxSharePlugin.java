/*
 * Shares a web page link to WeChat through the Tencent open SDK. send reads wxappid, webpageUrl,
 * title, description and the integer scene from the JSON object. It attaches a thumbnail decoded
 * from the app's drawable named shareicon and sends the request with a time-based transaction id.
 * The callback is saved, but in the code shown it is answered only when reading the JSON fails.
 */
package com.welrelio.wx;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WxSharePlugin extends CordovaPlugin {
    public static String appId;
    static CallbackContext shareCallback;

    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
        boolean result = false;
        if (action.equals("send")) {
            Log.e("wxpay", "send============= " + args.getJSONObject(0));
            shareCallback = callbackContext;
            send(args.getJSONObject(0));
            result = true;
        }
        return result;
    }

    private void send(JSONObject json) {
        try {
            appId = json.getString("wxappid");
            IWXAPI api = WXAPIFactory.createWXAPI(cordova.getActivity(), appId);
            WXWebpageObject webpage = new WXWebpageObject();
            webpage.webpageUrl = json.getString("webpageUrl");
            WXMediaMessage msg = new WXMediaMessage(webpage);
            msg.title = json.getString("title");
            msg.description = json.getString("description");
            // getIdentifier finds the drawable by name at run time and returns 0 when no such
            // resource exists.
            int iconId = cordova.getActivity().getResources().getIdentifier("shareicon", "drawable", cordova.getActivity().getPackageName());
            Bitmap thumb = BitmapFactory.decodeResource(cordova.getActivity().getResources(), iconId);
            msg.thumbData = Util.bmpToByteArray(thumb, true);
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = buildTransaction("webpage");
            req.message = msg;
            // scene is read as an int and passed to the SDK unchanged.
            req.scene =json.getInt("scene") ;
            api.sendReq(req);
            thumb.recycle();

        } catch (JSONException e) {
            e.printStackTrace();
            shareCallback.error(e.getMessage());
        }
    }

    private String buildTransaction(final String type) {
        // Appends the current epoch milliseconds to the type, e.g. "webpage" at millis 1000 gives
        // "webpage1000". A null type gives only the digits.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }
}
