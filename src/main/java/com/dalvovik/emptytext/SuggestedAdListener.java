/*
 * Listener for the interstitial that AdManager shares: a() requests a fresh ad into
 * AdManager.interstitialAd, so another one is loading after each a() call, and e() shows a long
 * "Suggested for you" toast.
 */
package com.dalvovik.emptytext;

import android.content.Context;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

final class SuggestedAdListener extends AdListener
{
    final Context context;

    SuggestedAdListener(Context c)
    {
        context = c;
    }

    // Load the next interstitial
    @Override
    public void a()
    {
        AdRequest adRequest_Suggested = new AdRequest.Builder().a();
        AdManager.interstitialAd.loadAd(adRequest_Suggested);
    }

    @Override
    public void e()
    {
        Toast.makeText(context, "Suggested for you", Toast.LENGTH_LONG).show();
    }
}
