/*
 * A Runnable that, when run, only calls AdManager.showInterstitial.
 */
package com.dalvovik.emptytext;

class DeferredRunnable implements Runnable {
    final MainActivity activity;
    DeferredRunnable(MainActivity activity) { this.activity = activity; }
    public void run() { AdManager.showInterstitial(); }
}
