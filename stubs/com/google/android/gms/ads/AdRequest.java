// Stand-in for the ad SDK class of the same name: a plain stand-in so the launcher compiles
// and runs under tests; the ads services are not rebuilt.
package com.google.android.gms.ads;

public class AdRequest {
    /** How long the stand-ins take to answer a load. */
    public static final long LOAD_MILLIS = 1000;

    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            // Gives an empty request, unlike the SDK builder, which can carry keywords, a content
            // URL and extras.
            return new AdRequest();
        }
    }
}
