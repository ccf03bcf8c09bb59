/*
 * Hands out one lazily created shared instance through which game code asks the channel to close
 * the game.
 */
package com.xiaoyuanyuanvivo;

import android.app.Activity;

/**
 * 渠道SDK
 */
public class Sdk {

    private static Sdk instance = null;

    public static Sdk getInstance() {
        if (instance == null) {
            instance = new Sdk();
        }
        return instance;
    }

    // 退出游戏: ends the game by finishing its activity.
    public void exit(Activity activity) {
        activity.finish();
    }
}
