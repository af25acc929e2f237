/*
 * Drives MainActivity's web view as Android would. It checks that the start page is loaded from
 * the localhost URL and served from the packaged www assets, that every plugin is registered, and
 * that a background start moves the task back. Listed load-error codes hide the web view and raise
 * a dialog that cannot be cancelled. Its reload button shows the page again, and its settings
 * button finishes the activity and opens system settings; other codes leave the page as it is.
 */
package com.nordenor.hospital.user;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;

public class MainActivityTest extends AppTest {
    private static final String URL = "https://localhost/index.html";

    @Test
    public void launchLoadsTheConfiguredPageFromAssetsWithThePlugins() throws Exception {
        WebView view = (WebView) webView.getView();
        assertEquals(URL, shadowOf(view).getLastLoadedUrl());
        // Asking the client's shouldInterceptRequest for the URL shows that the page is served
        // from assets/www/index.html.
        WebResourceResponse page = shadowOf(view).getWebViewClient().shouldInterceptRequest(view, request(URL));
        assertEquals("text/html", page.getMimeType());
        assertArrayEquals(activity.getAssets().open("www/index.html").readAllBytes(), page.getData().readAllBytes());
        for (String name : new String[] {"getApkCRC32Plugin", "getManifestInfoPlugin", "getPermissionPlugin",
                "QQSharePlugin", "WxSharePlugin", "WxSendAuthPlugin", "Picker"}) {
            assertNotNull(name, webView.getPluginManager().getPlugin(name));
        }
        // Without the cdvStartInBackground extra, the task stays in front.
        assertFalse(shadowOf(activity).isTaskMovedToBack());
    }

    @Test
    public void startInBackgroundStillLoadsAndMovesTheTaskBack() throws Exception {
        // A second launch with the extra replaces the activity and web view made before the test.
        launch(new Intent(Intent.ACTION_MAIN).putExtra("cdvStartInBackground", true));
        assertTrue(shadowOf(activity).isTaskMovedToBack());
        assertEquals(URL, shadowOf((WebView) webView.getView()).getLastLoadedUrl());
    }

    @Test
    public void listedLoadErrorHidesThePageAndReloadsFromTheDialogOthersShowNothing() {
        // Code -12 raises no dialog, so the latest dialog is still none and the page stays
        // visible.
        assertNull(loadError(-12));
        assertEquals(View.VISIBLE, webView.getView().getVisibility());
        AlertDialog dialog = loadError(-2);
        assertEquals(View.GONE, webView.getView().getVisibility());
        assertEquals("网络加载失败:", shadowOf(dialog).getTitle());
        // The message is fixed advice, then the error description, then the code in parentheses,
        // as -2 with net::ERR_NAME_NOT_RESOLVED shows.
        assertEquals("建议您切换4G网或WIFI后重试！错误信息：net::ERR_NAME_NOT_RESOLVED (-2)", shadowOf(dialog).getMessage());
        assertFalse(shadowOf(dialog).isCancelable());

        // Clearing the last URL makes sure the next assertion sees the load made by the reload
        // button, not the first one.
        ReflectionHelpers.setField(shadowOf((WebView) webView.getView()), "lastUrl", null);
        click(dialog, DialogInterface.BUTTON_NEGATIVE, "重新加载");
        assertEquals(URL, shadowOf((WebView) webView.getView()).getLastLoadedUrl());
        assertEquals(View.VISIBLE, webView.getView().getVisibility());
        // Reloading keeps the activity open, unlike the settings button.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void settingsButtonFinishesAndOpensSystemSettings() {
        // Code 4 also raises the dialog.
        click(loadError(4), DialogInterface.BUTTON_POSITIVE, "调整网络");
        assertTrue(activity.isFinishing());
        assertEquals(Settings.ACTION_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
    }

    /** The web view reports the error the way Android does while the page loads. */
    private AlertDialog loadError(int code) {
        WebView view = (WebView) webView.getView();
        WebViewClient client = shadowOf(view).getWebViewClient();
        client.onPageStarted(view, URL, null);
        client.onReceivedError(view, code, "net::ERR_NAME_NOT_RESOLVED", URL);
        // Idling runs any tasks queued on the main looper before the dialog is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static void click(AlertDialog dialog, int which, String text) {
        // The label is checked first, so the button clicked is the one the test names.
        assertEquals(text, dialog.getButton(which).getText());
        dialog.getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A main-frame GET with no headers, as the web view would send for the page itself.
     */
    private static WebResourceRequest request(String url) {
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Map.of(); }
        };
    }
}
