// Stand-in for the ad SDK class of the same name: a plain stand-in so the launcher compiles
// and runs under tests; the ads services are not rebuilt.
package com.google.android.gms.ads;

public final class AdSize {
    /** The size of a banner at the bottom of the screen. */
    public static final AdSize BANNER = new AdSize();

    /**
     * Holds no width or height, unlike the SDK, where BANNER is 320 by 50 dp.
     */
    private AdSize() {
    }
}
