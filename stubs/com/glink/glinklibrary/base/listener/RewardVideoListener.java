// Stand-in for the GLink ad SDK's rewarded-video listener.
package com.glink.glinklibrary.base.listener;

public interface RewardVideoListener {
    void onReward();

    void onReady();

    void onFail(String code, String msg);

    void onClicked();

    void onShow();

    void onClose();
}
