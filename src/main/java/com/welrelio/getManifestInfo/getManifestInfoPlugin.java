/*
 * Looks up one string in the application's manifest meta-data, using the first argument of
 * "getMetaByName" as the key, and returns the value as success.
 */
package com.welrelio.getManifestInfo;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;

public class getManifestInfoPlugin extends CordovaPlugin {


    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
        boolean result = false;
        if (action.equals("getMetaByName")) {
            try {
                ApplicationInfo appInfo = cordova.getActivity().getPackageManager().getApplicationInfo(cordova.getActivity().getPackageName(), PackageManager.GET_META_DATA);
                // metaData is null when the manifest has none. In that case, or when the key is
                // missing or holds a non-string value, no callback is sent, yet the action still
                // returns true.
                String value = appInfo.metaData.getString(args.getString(0));
                if (value != null)
                    callbackContext.success(value);
            } catch (Exception e) {
                e.printStackTrace();
            }
            result = true;
        }
        return result;
    }
}
