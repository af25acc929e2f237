/*
 * Checks that getApkCRC32Plugin answers with the CRC-32 of the classes.dex entry by rewriting that
 * entry in the app's own package file, and that getManifestInfoPlugin reads manifest meta-data by
 * name.
 */
package com.nordenor.hospital.user;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.nio.file.FileSystem;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.zip.CRC32;

public class ApkInfoTest extends AppTest {
    @Test
    public void checksumIsTheCrcOfTheApksClassesDex() throws Exception {
        // Before the package file is rewritten, the answer is 0.
        assertEquals("S01 cb s0", exec("getApkCRC32Plugin", "get", "[]"));

        Path apk = Paths.get(activity.getPackageCodePath());
        byte[] original = Files.readAllBytes(apk);
        byte[] dex = "dex\n035\0 classes of the app".getBytes();
        Path copy = Files.createTempFile(apk.getParent(), "app", ".apk");
        Files.write(copy, original);
        // Closing the zip file system writes the new entry into the copy, so the move over the APK
        // must come after it.
        try (FileSystem zip = FileSystems.newFileSystem(copy)) {
            Files.write(zip.getPath("classes.dex"), dex);
        }
        Files.move(copy, apk, StandardCopyOption.REPLACE_EXISTING);
        CRC32 crc = new CRC32();
        crc.update(dex);
        try {
            // get answers in decimal and getHex16 in unpadded lowercase hex, so a CRC of 255 would
            // give s255 and sff.
            assertEquals("S01 cb s" + crc.getValue(), exec("getApkCRC32Plugin", "get", "[]"));
            assertEquals("S01 cb s" + Long.toHexString(crc.getValue()), exec("getApkCRC32Plugin", "getHex16", "[]"));
        } finally {
            Files.move(Files.write(Files.createTempFile(apk.getParent(), "app", ".apk"), original), apk,
                    StandardCopyOption.REPLACE_EXISTING);
        }
        // getHex is not an action of this plugin, so Cordova's invalid-action failure comes back.
        assertEquals("F07 cb sInvalid action", exec("getApkCRC32Plugin", "getHex", "[]"));
    }

    @Test
    public void metaDataIsReadByName() {
        assertEquals("S01 cb sarmv7", exec("getManifestInfoPlugin", "getMetaByName", "[\"FLAVOR\"]"));
        // An absent name queues no answer at all.
        assertEquals("", exec("getManifestInfoPlugin", "getMetaByName", "[\"absent\"]"));
    }
}
