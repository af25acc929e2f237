/*
 * Each test starts from a freshly launched MainActivity whose web view and message queue are taken
 * out by reflection. exec runs a plugin action, and answer idles the main looper and reads back
 * what the plugin queued for the page.
 */
package com.nordenor.hospital.user;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.apache.cordova.CordovaWebViewImpl;
import org.apache.cordova.NativeToJsMessageQueue;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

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
    public void launch() {
        launch(null);
    }

    protected void launch(Intent intent) {
        activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // The fields are read by name through reflection, so renaming either one breaks every
        // test.
        webView = ReflectionHelpers.getField(activity, "appView");
        queue = ReflectionHelpers.getField(webView, "nativeToJsMessageQueue");
        queue.setBridgeMode(0);
    }

    /** The answers the page has got so far, as cordova.js reads them, e.g. "S01 cb sarmv7"; "" for none. */
    protected String answer() {
        shadowOf(Looper.getMainLooper()).idle();
        String encoded = queue.popAndEncode(false);
        // popAndEncode puts each message's length and a space in front, as in 13 S01 cb sarmv7,
        // and gives null for an empty queue.
        return encoded == null ? "" : encoded.substring(encoded.indexOf(' ') + 1);
    }

    protected String exec(String service, String action, String args) {
        // The fixed callback id cb is why every answer reads cb.
        webView.getPluginManager().exec(service, action, "cb", args);
        return answer();
    }
}
