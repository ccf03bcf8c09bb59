/*
 * Launches the game's Cocos2d-x activity, starts the ad manager after the base onCreate, and hands
 * the back key to the manager's exit flow.
 */
package com.xiaoyuanyuanvivo;

import android.os.Bundle;

import com.sollaza.sdk.MAdsManager;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * 游戏入口 (launcher Activity)
 */
public class AppActivity extends Cocos2dxActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MAdsManager.getInstance().initMadsSdk(this);
    }

    @Override
    public void onBackPressed() {
        MAdsManager.getInstance().exitGame();
    }
}
