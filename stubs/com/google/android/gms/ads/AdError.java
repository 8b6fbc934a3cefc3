// Stand-in for the ad SDK class of the same name: a plain stand-in so the launcher compiles
// and runs under tests; the ads services are not rebuilt.
package com.google.android.gms.ads;

public class AdError {
    protected final String message;

    /**
     * The SDK's AdError constructor also takes an error code and a domain; this one takes only the
     * message.
     */
    public AdError(String message) {
        this.message = message;
    }
}
