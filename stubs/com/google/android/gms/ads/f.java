// Plain stand-in for the ad service's interstitial ad (no ad SDK is available here): it never
// has an ad loaded and shows nothing. a(String) sets the unit id, a(c) loads, a(a_2) sets the
// listener, a.a() tells whether an ad is loaded and a() shows it.
package com.google.android.gms.ads;

import android.content.Context;

public final class f {
    public final Delegate a = new Delegate();
    private String adUnitId;
    private a_2 listener;

    public f(Context context) {
    }

    public void a(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void a(c request) {
    }

    public void a(a_2 listener) {
        this.listener = listener;
    }

    public void a() {
    }

    public static final class Delegate {
        public boolean a() {
            return false;
        }
    }
}
