/*
 * Checks getPermissionPlugin. doDodPermissions asks for camera and microphone together and answers
 * OK only when both are granted. doPermissions asks for the single permission given as its second
 * argument. A denial fails with the string denied, and permissions already held give OK at once
 * with no system request.
 */
package com.nordenor.hospital.user;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.pm.PackageManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowAlertDialog;

public class PermissionTest extends AppTest {
    private static final String[] CAMERA_AND_AUDIO = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};

    @Test
    public void grantedPermissionsSucceedAtOnce() {
        shadowOf(activity.getApplication()).grantPermissions(CAMERA_AND_AUDIO);
        assertEquals("S01 cb sOK", exec("getPermissionPlugin", "doDodPermissions", "[]"));
        assertNull(shadowOf(activity).getLastRequestedPermission());
        // doPermission is not one of its actions, so Cordova's invalid-action failure comes back.
        assertEquals("F07 cb sInvalid action", exec("getPermissionPlugin", "doPermission", "[]"));
    }

    @Test
    public void cameraAndMicrophoneAreAskedForAndOnlyBothGrantedSucceed() {
        // An empty answer means the plugin is waiting for the system's permission result.
        assertEquals("", exec("getPermissionPlugin", "doDodPermissions", "[]"));
        PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(CAMERA_AND_AUDIO, request.requestedPermissions);
        // The test answers as the system would, using the request code the plugin chose.
        activity.onRequestPermissionsResult(request.requestCode, CAMERA_AND_AUDIO,
                new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertEquals("S01 cb sOK", answer());

        // A fresh activity and plugin, so the second request does not meet any state left by the
        // first.
        launch();
        exec("getPermissionPlugin", "doDodPermissions", "[]");
        request = shadowOf(activity).getLastRequestedPermission();
        // One denial among the two is enough to fail.
        activity.onRequestPermissionsResult(request.requestCode, CAMERA_AND_AUDIO,
                new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        assertEquals("F09 cb sdenied", answer());
    }

    @Test
    public void singlePermissionComesFromTheSecondArgumentAndDenialFailsAndShowsSettingsDialog() {
        // Only the second argument becomes the requested permission; x is not requested.
        assertEquals("", exec("getPermissionPlugin", "doPermissions", "[\"x\", \"android.permission.CAMERA\"]"));
        PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(new String[] {Manifest.permission.CAMERA}, request.requestedPermissions);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[] {PackageManager.PERMISSION_DENIED});
        assertEquals("F09 cb sdenied", answer());
        // The denial also shows the permission library's settings dialog with its failure message.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(com.yanzhenjie.permission.R.string.permission_message_permission_failed),
                shadowOf(dialog).getMessage());
    }
}
