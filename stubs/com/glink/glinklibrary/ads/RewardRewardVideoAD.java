// Stand-in for the GLink ad SDK's rewarded video: a shown video is watched to the end at once.
package com.glink.glinklibrary.ads;

import android.app.Activity;

import com.glink.glinklibrary.base.listener.RewardVideoListener;

public class RewardRewardVideoAD extends StandInAD {

    private RewardVideoListener listener;

    public RewardRewardVideoAD(Activity activity, String placement) {
    }

    public void setRewardVideoListener(RewardVideoListener listener) {
        this.listener = listener;
    }

    @Override
    void onLoaded() {
        listener.onReady();
    }

    @Override
    void onShown() {
        listener.onShow();
        listener.onReward();
        listener.onClose();
    }

    @Override
    void onFail(String code, String msg) {
        listener.onFail(code, msg);
    }
}
