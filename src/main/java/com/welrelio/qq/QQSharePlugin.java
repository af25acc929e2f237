/*
 * Shares a link card to QQ through the Tencent SDK. "send" takes one JSON object with appId,
 * title, summary, url and imageUrl. It maps url to the targetUrl key and starts the share from the
 * current activity.
 */
package com.welrelio.qq;

import android.os.Bundle;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QQSharePlugin extends CordovaPlugin {
    /**
     * Holds the callback from the latest send call. In the code shown it is answered only when a
     * required JSON field is missing.
     */
    CallbackContext shareCallback;

    /**
     * All three methods are empty, so completion, cancellation and SDK errors are never reported
     * back to JavaScript.
     */
    IUiListener qqShareListener = new IUiListener() {
        @Override
        public void onCancel() {
        }

        @Override
        public void onComplete(Object response) {
        }

        @Override
        public void onError(UiError e) {

        }
    };


    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
        boolean result = false;
        if (action.equals("send")) {
            shareCallback = callbackContext;
            send(args.getJSONObject(0));
            result = true;
        }
        return result;
    }

    private void send(JSONObject obj) {
        try {
            // A new Tencent instance is created from the given appId on every send.
            Tencent mTencent = Tencent.createInstance(obj.getString("appId"), cordova.getActivity());
            Bundle params = new Bundle();
            params.putInt("req_type", 1);
            params.putString("title", obj.getString("title"));// 标题
            params.putString("summary", obj.getString("summary"));// 摘要
            params.putString("targetUrl", obj.getString("url"));// 内容地址
            params.putString("imageUrl", obj.getString("imageUrl"));// 网络图片地址
            mTencent.shareToQQ(cordova.getActivity(), params, qqShareListener);

        } catch (JSONException e) {
            e.printStackTrace();
            shareCallback.error(e.getMessage());
        }
    }


}
