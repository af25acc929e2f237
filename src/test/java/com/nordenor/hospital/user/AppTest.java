package com.nordenor.hospital.user;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.apache.cordova.CordovaActivity;
import org.apache.cordova.CordovaWebViewImpl;
import org.apache.cordova.NativeToJsMessageQueue;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

/**
 * Launches MainActivity as Android does and plays the page's JS bridge: exec is the call that
 * cordova.js makes, and its answer is what the bridge would hand back to the page.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected MainActivity activity;
    protected CordovaWebViewImpl webView;
    private NativeToJsMessageQueue queue;

    @Before
    public void launch() throws Exception {
        launch(null);
    }

    protected void launch(Intent intent) throws Exception {
        activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        webView = (CordovaWebViewImpl) field(CordovaActivity.class, "appView").get(activity);
        queue = (NativeToJsMessageQueue) field(CordovaWebViewImpl.class, "nativeToJsMessageQueue").get(webView);
        queue.setBridgeMode(0);
    }

    /** The answers the page has got so far, as cordova.js reads them, e.g. "S01 cb sarmv7"; "" for none. */
    protected String answer() {
        shadowOf(Looper.getMainLooper()).idle();
        String encoded = queue.popAndEncode(false);
        return encoded == null ? "" : encoded.substring(encoded.indexOf(' ') + 1);
    }

    protected String exec(String service, String action, String args) {
        webView.getPluginManager().exec(service, action, "cb", args);
        return answer();
    }

    private static Field field(Class<?> type, String name) throws NoSuchFieldException {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }
}
