// Stand-in for the GLink ad SDK's banner: a loaded banner is a plain grey strip marked "AD".
package com.glink.glinklibrary.ads;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.glink.glinklibrary.base.listener.BannerListener;
import com.glink.glinklibrary.entity.ADInfo;
import com.glink.glinklibrary.manager.GLinkADManager;

/**
 * load() posts its work to the main looper. There it reports onFail when failAds is set. Otherwise
 * it adds the strip only if adView is empty, then reports onReady.
 */
public class BannerAD {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Activity activity;
    private final ADInfo adInfo;
    private BannerListener listener;

    public BannerAD(Activity activity, ADInfo adInfo, String placement) {
        this.activity = activity;
        this.adInfo = adInfo;
    }

    public void setBannerListener(BannerListener listener) {
        this.listener = listener;
    }

    public void load() {
        handler.post(() -> {
            if (GLinkADManager.failAds) {
                listener.onFail("-1", "no ad");
                return;
            }
            if (adInfo.adView.getChildCount() == 0) {
                TextView strip = new TextView(activity);
                strip.setText("AD");
                strip.setGravity(Gravity.CENTER);
                strip.setTextColor(Color.WHITE);
                strip.setBackgroundColor(Color.DKGRAY);
                adInfo.adView.addView(strip, ViewGroup.LayoutParams.MATCH_PARENT, adInfo.adHeigth);
            }
            listener.onReady();
        });
    }
}
