// Stand-in for the GLink ad SDK's interstitial listener.
package com.glink.glinklibrary.base.listener;

public interface InterstitialListener {
    void onReady();

    void onFail(String code, String msg);

    void onClicked();

    void onShow();

    void onClose();
}
