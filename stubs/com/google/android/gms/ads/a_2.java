// Plain stand-in for the ad service's ad listener (no ad SDK is available here): a() when an ad
// is loaded, a(int) when loading failed, b() when an ad is closed. The stand-in never calls them.
package com.google.android.gms.ads;

public abstract class a_2 {
    public void a() {
    }

    public void a(int errorCode) {
    }

    public void b() {
    }
}
