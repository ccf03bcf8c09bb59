/*
 * Hands out one lazily created shared instance whose channel answer is fixed rather than read from
 * any setting.
 */
package com.xiaoyuanyuanvivo;

/**
 * 渠道信息. This channel has no exit dialog of its own.
 */
public class Platform {

    private static Platform instance = null;

    public static Platform getInstance() {
        if (instance == null) {
            instance = new Platform();
        }
        return instance;
    }

    public boolean isShowExitDialog() {
        return false;
    }
}
