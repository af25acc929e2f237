/*
 * Checks the share and login plugins end to end. QQ shares go out as an Intent to the QQ activity,
 * while WeChat shares and login requests go out through the WeChat SDK and are read back from the
 * started activity's extras. A WeChat login answer returns through the SDK's channel into
 * WXEntryActivity and on to the page, and a missing JSON field fails with the JSON library's
 * message.
 */
package com.nordenor.hospital.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;

import com.nordenor.hospital.user.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

/** The tests play the WeChat and QQ apps: installed, they take what the app hands over and answer. */
public class ShareTest extends AppTest {
    private static final String WECHAT = "com.tencent.mm";
    private static final String LOGIN = "[{\"wxappid\":\"wx1\",\"scope\":\"snsapi_userinfo\",\"state\":\"s1\"}]";

    @Test
    public void qqShareIsHandedToTheQqApp() {
        // QQ is registered with an ACTION_SEND filter so the share Intent resolves; otherwise the
        // listener's onError runs instead of an activity starting.
        ComponentName qq = new ComponentName("com.tencent.mobileqq", "com.tencent.mobileqq.ShareActivity");
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(qq);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(qq, filter);

        // exec itself queues no answer for a share that was handed over.
        assertEquals("", exec("QQSharePlugin", "send",
                "[{\"appId\":\"1\",\"title\":\"t\",\"summary\":\"s\",\"url\":\"u\",\"imageUrl\":\"i\"}]"));
        Bundle shared = shadowOf(activity).getNextStartedActivity().getExtras();
        // The plugin's url field arrives as targetUrl, beside the app id and the other fields.
        assertEquals("1 t s u i", String.join(" ", shared.getString("appId"), shared.getString("title"),
                shared.getString("summary"), shared.getString("targetUrl"), shared.getString("imageUrl")));
        // Reading the missing summary throws the JSON library's No value error, whose text comes
        // back as the failure.
        assertEquals("F09 cb sNo value for summary", exec("QQSharePlugin", "send", "[{\"appId\":\"1\",\"title\":\"t\"}]"));
    }

    @Test
    public void weChatShareHandsOverTheWebPageWithThumbnail() throws Exception {
        installWeChat();
        String page = "{\"wxappid\":\"wx1\",\"webpageUrl\":\"u\",\"title\":\"t\",\"description\":\"d\"";
        assertEquals("", exec("WxSharePlugin", "send", "[" + page + ",\"scene\":1}]"));
        // The SDK's Bundle constructor rebuilds the request from the started activity's extras.
        SendMessageToWX.Req sent = new SendMessageToWX.Req(shadowOf(activity).getNextStartedActivity().getExtras());
        assertEquals("u t d 1", ((WXWebpageObject) sent.message.mediaObject).webpageUrl + " " + sent.message.title
                + " " + sent.message.description + " " + sent.scene);
        // The page sends no image, yet a thumbnail is attached.
        assertTrue(sent.message.thumbData.length > 0);
        // Without scene, the send fails with the JSON message.
        assertEquals("F09 cb sNo value for scene", exec("WxSharePlugin", "send", "[" + page + "}]"));
    }

    @Test
    public void weChatLoginAnswerReachesThePage() throws Exception {
        installWeChat();
        // Nothing is answered until WeChat replies.
        assertEquals("", exec("WxSendAuthPlugin", "sendAuth", LOGIN));
        SendAuth.Req sent = new SendAuth.Req(shadowOf(activity).getNextStartedActivity().getExtras());
        assertEquals("snsapi_userinfo s1", sent.scope + " " + sent.state);
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = "c1";
        resp.state = "s1";
        resp.lang = "zh_CN";
        resp.country = "CN";
        answerFromWeChat(resp);
        // The four fields of a successful answer reach the page as a JSON object.
        assertEquals("S01 cb {\"code\":\"c1\",\"state\":\"s1\",\"lang\":\"zh_CN\",\"country\":\"CN\"}", answer());

        exec("WxSendAuthPlugin", "sendAuth", LOGIN);
        resp.errCode = -2;
        answerFromWeChat(resp);
        // A nonzero errCode fails with the code as a number, n-2 in the encoded form.
        assertEquals("F09 cb n-2", answer());
    }

    /** WeChat as installed, signed as the SDK expects it. */
    private void installWeChat() throws Exception {
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = WECHAT;
        // The signature is read from the SDK by reflection so that its check on com.tencent.mm
        // passes.
        wechat.signatures = new Signature[] {new Signature((String) ReflectionHelpers.getStaticField(
                Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm"), "WX_APP_SIGNATURE"))};
        shadowOf(activity.getPackageManager()).installPackage(wechat);
    }

    /** WeChat sends its answer to the app's WXEntryActivity through the SDK's own channel. */
    private void answerFromWeChat(SendAuth.Resp resp) {
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = activity.getPackageName();
        args.content = "weixin://sendresp";
        args.bundle = new Bundle();
        resp.toBundle(args.bundle);
        // The wrapper reports WeChat's package name, so the SDK sends the answer as coming from
        // WeChat.
        Context wechat = new ContextWrapper(activity) {
            @Override
            public String getPackageName() {
                return WECHAT;
            }
        };
        // send starts an activity in the app's package, which Robolectric records instead of
        // running.
        MMessageActV2.send(wechat, args);
        Intent answer = shadowOf(activity).getNextStartedActivity().putExtra("wx_token_key", "com.tencent.mm.openapi.token");
        assertEquals(WXEntryActivity.class.getName(), answer.getComponent().getClassName());
        // Building WXEntryActivity with that Intent runs onCreate, which hands the answer on and
        // finishes at once.
        assertTrue(Robolectric.buildActivity(WXEntryActivity.class, answer).setup().get().isFinishing());
    }
}
