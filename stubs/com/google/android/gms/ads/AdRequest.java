// Plain stand-in for the ad service's ad request and its builder (no ad SDK is available here).
package com.google.android.gms.ads;

public final class AdRequest {
    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
