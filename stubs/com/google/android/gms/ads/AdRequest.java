package com.google.android.gms.ads;

/**
 * Stand-in for the ad service's request (not the real library): it carries nothing.
 */
public class AdRequest
{
    public static class Builder
    {
        public AdRequest a() { return new AdRequest(); }
    }
}
