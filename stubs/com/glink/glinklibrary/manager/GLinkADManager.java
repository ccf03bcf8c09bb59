// Stand-in for the GLink ad SDK's entry point: no ad service is reached, init always succeeds.
package com.glink.glinklibrary.manager;

import android.app.Activity;

import com.glink.glinklibrary.base.listener.ADListener;

public class GLinkADManager {

    // When set, every load and show of the stand-in ads answers onFail. Only runs and tests set it.
    public static boolean failAds = false;

    public static void init(Activity activity, ADListener listener) {
        listener.Success();
    }
}
