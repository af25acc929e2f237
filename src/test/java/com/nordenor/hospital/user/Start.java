/*
 * Launches the app through the shared setup and prints the URL the web view loaded, asserting
 * nothing.
 */
package com.nordenor.hospital.user;

import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import org.junit.Test;

/** Starts the app on Robolectric, the device's stand-in, and prints the URL it loaded (see README). */
public class Start extends AppTest {
    @Test
    public void start() {
        System.out.println("MainActivity loaded " + shadowOf((WebView) webView.getView()).getLastLoadedUrl());
    }
}
