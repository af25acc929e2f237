/*
 * Empty subclass of the support-library FileProvider that adds no behavior.
 */
package com.welrelio.installAPK;

import android.support.v4.content.FileProvider;

public class DmcInstallFileProvider extends FileProvider {
}
