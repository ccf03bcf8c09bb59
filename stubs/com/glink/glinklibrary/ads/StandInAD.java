// Stand-in for what the GLink ad SDK's full-screen ads share: answers come later on the UI thread.
package com.glink.glinklibrary.ads;

import android.os.Handler;
import android.os.Looper;

import com.glink.glinklibrary.manager.GLinkADManager;

abstract class StandInAD {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean ready = false;

    public void init() {
    }

    public void load() {
        handler.post(() -> {
            ready = !GLinkADManager.failAds;
            if (ready) {
                onLoaded();
            } else {
                onFail("-1", "no ad");
            }
        });
    }

    public boolean isReady() {
        return ready;
    }

    // A shown ad is used up.
    public void show() {
        ready = false;
        handler.post(() -> {
            if (GLinkADManager.failAds) {
                onFail("-2", "show failed");
            } else {
                onShown();
            }
        });
    }

    abstract void onLoaded();

    abstract void onShown();

    abstract void onFail(String code, String msg);
}
