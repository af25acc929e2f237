/*
 * Reads the CRC-32 that the installed APK's zip directory records for its classes.dex entry. The
 * "get" action returns it to JavaScript as a decimal string, and "getHex16" returns it as
 * lowercase hex without leading zeros.
 */
package com.welrelio.getApkCRC32;

import android.content.Context;

import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;

public class getApkCRC32Plugin extends CordovaPlugin{

    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
        boolean result = true;
        if (action.equals("get")) {
            callbackContext.success("" +getApkCRC(cordova.getActivity().getApplicationContext()));
        }
        else if (action.equals("getHex16")) {
            callbackContext.success(Long.toHexString(getApkCRC(cordova.getActivity().getApplicationContext())));
        }
        else {
            // Any other action returns false, which Cordova reports as an unknown action.
            result= false;
        }
        return result;
    }

    public long getApkCRC(Context context) {
        long crc=0;
        // Any failure is swallowed and yields 0, including a missing classes.dex entry, where the
        // null entry throws NullPointerException.
        try (ZipFile zipfile = new ZipFile(context.getPackageCodePath())) {
            ZipEntry ze = zipfile.getEntry("classes.dex");
            crc = ze.getCrc();
        }
        catch (Exception e) {
        }
        return crc;
    }

}
