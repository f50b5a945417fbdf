package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for the ad service's interstitial (not the real library), with no network: loadAd
 * makes an ad ready, b() says whether one is, and c() shows it, which opens and closes it at once
 * through the listener and spends it.
 */
public class InterstitialAd
{
    private AdListener listener = new AdListener();
    private boolean loaded;

    public InterstitialAd(Context context) { }

    /**
     * The ID is ignored here, while the real class needs one set before loadAd.
     */
    public void setAdUnitId(String adUnitId) { }

    public void loadAd(AdRequest request) { loaded = true; }

    public void setAdListener(AdListener adListener) { listener = adListener; }

    public boolean b() { return loaded; }

    public void c()
    {
        if (!loaded)
            return;
        loaded = false;
        listener.e();
        listener.a();
    }
}
