// Stand-in for the ipaynow pay plug-in's logger (a billing service, not served): logs to Android's log.
package com.ipaynow.plugin.log;

import android.util.Log;

public class LogUtils {

    public static void e(String msg) {
        Log.e("ipaynow", msg);
    }
}
