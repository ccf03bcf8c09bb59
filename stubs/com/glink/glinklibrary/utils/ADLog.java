// Stand-in for the GLink ad SDK's logger.
package com.glink.glinklibrary.utils;

import android.util.Log;

public class ADLog {

    public static void log_D(String msg) {
        Log.d("ADLog", msg);
    }
}
