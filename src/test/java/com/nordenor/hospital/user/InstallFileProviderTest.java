/*
 * Checks the FileProvider behind the install authority. A file in the app's cache becomes a
 * content URI under /cache/ that reads back the same bytes with the APK MIME type, while a file
 * outside the provider's roots is refused.
 */
package com.nordenor.hospital.user;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.net.Uri;
import android.support.v4.content.FileProvider;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;

public class InstallFileProviderTest extends AppTest {
    private static final String AUTHORITY = "com.nordenor.hospital.user.installAPK.fileprovider";

    @Test
    public void appFilesGetReadableContentUrisAndOthersAreRefused() throws Exception {
        File apk = new File(activity.getCacheDir(), "update.apk");
        byte[] bytes = "PK\3\4 downloaded update".getBytes();
        Files.write(apk.toPath(), bytes);
        Uri uri = FileProvider.getUriForFile(activity, AUTHORITY, apk);
        assertEquals("content://" + AUTHORITY + "/cache/update.apk", uri.toString());
        assertArrayEquals(bytes, activity.getContentResolver().openInputStream(uri).readAllBytes());
        // FileProvider takes the type from the .apk extension.
        assertEquals("application/vnd.android.package-archive", activity.getContentResolver().getType(uri));

        // The system temp directory is not one of the provider's roots, so getUriForFile throws.
        File outside = File.createTempFile("update", ".apk");
        assertThrows(IllegalArgumentException.class, () -> FileProvider.getUriForFile(activity, AUTHORITY, outside));
    }
}
