package com.google.android.gms.ads;

/**
 * Stand-in for the ad service's listener (not the real library): a() when an ad closes, e() when
 * it opens. Both do nothing unless overridden.
 */
public class AdListener
{
    public void a() { }

    public void e() { }
}
