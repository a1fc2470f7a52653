// Stand-in for the Google Mobile Ads SDK, which no registry here serves: only what AdNativeManager calls.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdFailedToLoad(LoadAdError adError) {
    }
}
