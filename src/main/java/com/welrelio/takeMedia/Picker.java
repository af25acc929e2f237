/*
 * Turns results from activities started elsewhere into JavaScript replies. execute accepts any
 * action; it only saves the callback and registers this plugin for activity results. Request 2017
 * with result 2017200 answers "success". Request 201766 turns the "mChats" string list into an
 * array of objects holding name and exifRotate.
 */
package com.welrelio.takeMedia;

import android.content.Intent;

import java.util.ArrayList;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Picker extends CordovaPlugin {
    public CallbackContext callbackContext;
    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
        this.callbackContext = callbackContext;
        cordova.setActivityResultCallback(this);
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        if (requestCode == 2017 && resultCode == 2017200) {
            callbackContext.success("success");
        } else if (requestCode == 201766) {
            try {
                ArrayList<String> pickedFiles = intent.getStringArrayListExtra("mChats");
                JSONArray array = new JSONArray();
                for (String s : pickedFiles) {
                    JSONObject object = new JSONObject();
                    // Each entry is a name, a 10-character separator literal, then a number, e.g.
                    // name, separator, "90" gives exifRotate 90. If the separator is missing,
                    // substring throws and the whole reply becomes an error. A non-numeric tail
                    // leaves the value at 0.
                    object.put("name", s.substring(0, s.lastIndexOf("|-D1M4C#-|")));
                    int value=0;
                    try{
                        value=Integer.parseInt(s.substring(s.lastIndexOf("|-D1M4C#-|") + 10, s.length()));
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                    }
                    object.put("exifRotate",value);
                    array.put(object);
                }
                callbackContext.success(array);
            } catch (Exception e) {
                e.printStackTrace();
                callbackContext.error(e.getMessage());
            }
        }
    }


}
