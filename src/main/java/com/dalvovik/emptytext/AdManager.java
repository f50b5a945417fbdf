/*
 * Keeps one interstitial ad in a static field that the whole app shares. initAds passes the app id
 * string to MobileAds, creates the interstitial with its unit id, starts the first load and
 * attaches SuggestedAdListener, which loads the next ad into the same field. showInterstitial must
 * only run after initAds, because it reads that field.
 */
package com.dalvovik.emptytext;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

class AdManager
{
    static InterstitialAd interstitialAd;
    static void initAds(Context context)
    {
        MobileAds.a(context, context.getResources().getString(R.string.ADS_ADMOB_APP_ID));

        interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId(context.getResources().getString(R.string.ADS_MY_INTERSTITIAL_AD_ID));

        AdRequest adRequest = new AdRequest.Builder().a();
        interstitialAd.loadAd(adRequest);

        interstitialAd.setAdListener(new SuggestedAdListener(context));
    }

    static void showInterstitial()
    {
        // When b() returns false, c() is skipped and only a debug line tagged CUSTOM is logged.
        if (interstitialAd.b())
            interstitialAd.c();
        else
            Log.d("CUSTOM", "The interstitial wasn't loaded yet.");
    }
}
