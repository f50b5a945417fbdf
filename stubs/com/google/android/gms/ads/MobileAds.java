package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for the ad service's start-up call (not the real library, which is not to be had
 * here): it reaches no network and serves no ads.
 */
public class MobileAds
{
    public static void a(Context context, String appId) { }
}
