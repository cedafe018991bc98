// Plain stand-in for the ad service's ad request and its builder (no ad SDK is available here).
package com.google.android.gms.ads;

public final class c {
    public static final class a_2 {
        public c a() {
            return new c();
        }
    }
}
