/*
 * Stand-in for the QQ open SDK, which no package registry serves: only what QQSharePlugin calls.
 * shareToQQ hands the share to the QQ app (com.tencent.mobileqq) in an Intent carrying the app id
 * and every entry of the Bundle, and calls the listener's onError when no installed app takes it.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class Tencent {
    private final String appId;

    private Tencent(String appId) {
        this.appId = appId;
    }

    /**
     * The context is ignored here, unlike the QQ SDK's createInstance, which uses it.
     */
    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        Intent intent = new Intent(Intent.ACTION_SEND).setPackage("com.tencent.mobileqq")
                .putExtras(params).putExtra("appId", appId);
        if (intent.resolveActivity(activity.getPackageManager()) == null) {
            listener.onError(new UiError(-1, "QQ is not installed"));
        } else {
            activity.startActivity(intent);
        }
    }
}
