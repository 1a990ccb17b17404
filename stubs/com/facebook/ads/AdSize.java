/*
 * Stand-in for the Audience Network ad SDK, an ad service that is not rebuilt here: the banner
 * sizes the explorer asks for, by height in dp.
 */
package com.facebook.ads;

public enum AdSize {
    BANNER_HEIGHT_50(50);

    private final int height;

    AdSize(int height) {
        this.height = height;
    }

    public int getHeight() {
        return height;
    }
}
