// Stand-in for Google's ad SDK, which no registry here serves: no ad loads, so nothing calls these.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdClosed() {
    }

    public void onAdLoaded() {
    }
}
