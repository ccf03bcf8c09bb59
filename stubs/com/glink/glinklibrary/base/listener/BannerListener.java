// Stand-in for the GLink ad SDK's banner listener.
package com.glink.glinklibrary.base.listener;

public interface BannerListener {
    void onReady();

    void onFail(String code, String msg);

    void onClicked();

    void onShow();

    void onClose();
}
