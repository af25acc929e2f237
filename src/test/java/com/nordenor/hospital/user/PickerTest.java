/*
 * Checks that Picker forwards activity results to the page. A taken video answers success, and a
 * picked list becomes an array of name and rotation objects.
 */
package com.nordenor.hospital.user;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class PickerTest extends AppTest {
    @Test
    public void takenMediaResultReachesThePage() {
        assertEquals("", exec("Picker", "takeVideo", "[]"));
        // Request code 2017 with result code 2017200 is the pair answered with success.
        shadowOf(activity).callOnActivityResult(2017, 2017200, null);
        assertEquals("S01 cb ssuccess", answer());
    }

    @Test
    public void pickedNamesReachThePageWithTheirRotation() {
        assertEquals("", exec("Picker", "pickImages", "[]"));
        // Each entry is a name, the separator and a rotation; a rotation that is not a number,
        // such as x, becomes 0.
        Intent picked = new Intent().putStringArrayListExtra("mChats",
                new ArrayList<>(List.of("a.jpg|-D1M4C#-|90", "b.png|-D1M4C#-|x")));
        shadowOf(activity).callOnActivityResult(201766, 0, picked);
        assertEquals("S01 cb [{\"name\":\"a.jpg\",\"exifRotate\":90},{\"name\":\"b.png\",\"exifRotate\":0}]", answer());
    }
}
