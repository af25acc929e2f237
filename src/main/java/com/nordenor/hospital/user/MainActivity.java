/*
 * Hosts the Cordova web app: it loads the launch URL on creation and may send the task to the
 * background when started with the cdvStartInBackground extra. Some page-load error codes hide the
 * web view and open a dialog that cannot be dismissed without choosing. One choice reloads the
 * current page and shows the view again, and the other can close the activity and open system
 * settings.
 */
package com.nordenor.hospital.user;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import org.apache.cordova.CordovaActivity;

public  class MainActivity extends CordovaActivity{
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle extras = getIntent().getExtras();
        // Extras are null when the app is launched without any, and the false default keeps a
        // normal launch in the foreground.
        if (extras != null && extras.getBoolean("cdvStartInBackground", false)) {
            moveTaskToBack(true);
        }

        // Runs after super.onCreate so the inherited launchUrl and appView are ready before
        // loading.
        loadUrl(launchUrl);

    }
    /**
     * 网络问题重新加载页面
     */
    @Override
    public void onReceivedError(final int errorCode, final String description, final String failingUrl) {
        // Only these listed codes get a dialog; any other code returns at once, and because super
        // is not called, nothing else handles it here.
        if(errorCode == -6
                || errorCode == -11
                || errorCode == -2
                || errorCode == -8
                || errorCode == -1
                || errorCode == 4){
            this.runOnUiThread(new Runnable() {
                public void run() {
                    // Hides the failed page behind the dialog; the reload button makes the view
                    // visible again.
                    appView.getView().setVisibility(View.GONE);
                    String msg = "错误信息：" + description + " (" + errorCode + ")";
                    displayError("网络加载失败:", "建议您切换4G网或WIFI后重试！" + msg, "重新加载", "调整网络", true);
                }
            });
        } else {
            return;
        }
    }
    /**
     * 弹窗提示
     */
    public void displayError(final String title, final String message, final String button1, final String button2, final boolean exit) {
        final MainActivity activity = this;
        activity.runOnUiThread(new Runnable() {
            public void run() {
                try {
                    AlertDialog.Builder dlg = new AlertDialog.Builder(activity, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
                    dlg.setMessage(message);
                    dlg.setTitle(title);
                    // Not cancelable, so the user must press one of the two buttons.
                    dlg.setCancelable(false);
                    dlg.setNegativeButton(button1,
                            new AlertDialog.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    appView.getView().setVisibility(View.VISIBLE);
                                    // Reloads whatever URL the view currently holds, not
                                    // launchUrl.
                                    appView.loadUrl(appView.getUrl()); // 刷新当前页面
                                }
                            });
                    dlg.setPositiveButton(button2,
                            new AlertDialog.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    if (exit) {
                                        finish();
                                        // 打开手机系统 设置 界面
                                        Intent intent = new Intent(android.provider.Settings.ACTION_SETTINGS);
                                        startActivity(intent);
                                    }
                                }
                            });
                    dlg.create();
                    dlg.show();
                } catch (Exception e) {
                    finish();
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
