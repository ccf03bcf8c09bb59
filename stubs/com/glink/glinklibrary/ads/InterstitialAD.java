// Stand-in for the GLink ad SDK's interstitial: a shown ad is seen and closed at once.
package com.glink.glinklibrary.ads;

import android.app.Activity;

import com.glink.glinklibrary.base.listener.InterstitialListener;

public class InterstitialAD extends StandInAD {

    private InterstitialListener listener;

    public InterstitialAD(Activity activity, String placement) {
    }

    public void setInterstitialListener(InterstitialListener listener) {
        this.listener = listener;
    }

    @Override
    void onLoaded() {
        listener.onReady();
    }

    @Override
    void onShown() {
        listener.onShow();
        listener.onClose();
    }

    @Override
    void onFail(String code, String msg) {
        listener.onFail(code, msg);
    }
}
