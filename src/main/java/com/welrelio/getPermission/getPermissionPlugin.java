/*
 * Checks runtime permissions and requests any that are missing, answering through the callback of
 * the latest execute call. "doDodPermissions" covers camera plus microphone; "doPermissions"
 * covers one permission named by the second argument. If everything is already granted it succeeds
 * at once. Otherwise the request goes through Cordova, which later calls onRequestPermissionResult
 * to finish it.
 */
package com.welrelio.getPermission;

import android.Manifest;
import android.content.pm.PackageManager;
import android.util.Log;

import com.yanzhenjie.permission.AndPermission;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;

import pub.devrel.easypermissions.EasyPermissions;

public class getPermissionPlugin extends CordovaPlugin {

    /**
     * Every execute call overwrites this, so a result still pending from an earlier request is
     * delivered to the newer caller.
     */
    public CallbackContext myCallbackContext;

    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
        boolean result = true;
        myCallbackContext=callbackContext;
        if (action.equals("doDodPermissions")) {
            if (EasyPermissions.hasPermissions(cordova.getActivity(), Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO))
                callbackContext.success();
            else {
                String[] perms = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};
                cordova.requestPermissions(this, 0x77, perms);
            }
        }
        else if (action.equals("doPermissions")) {
            // The permission name is read from index 1, not 0, of the arguments; the first element
            // is not used.
            if (EasyPermissions.hasPermissions(cordova.getActivity(), args.getString(1)))
                callbackContext.success();
            else {
                cordova.requestPermission(this,0x77, args.getString(1));
            }

        }
        else {
            result= false;
        }
        return result;
    }

    @Override
    public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) throws JSONException {
        super.onRequestPermissionResult(requestCode, permissions, grantResults);
        // Every denied one shows the settings dialog; success only when all are granted, else
        // an error.
        boolean granted = grantResults.length > 0;
        // An empty result array leaves granted false and ends in error.
        for (int i : grantResults) {
            if (i == PackageManager.PERMISSION_GRANTED) {
                Log.e("onRequestPermission", "success");
            }
            else {
                granted = false;
                AndPermission.defaultSettingDialog(cordova.getActivity(), 200).show();
            }
        }
        if (granted)
            myCallbackContext.success();
        else
            myCallbackContext.error("denied");

    }

}
