/*
 * Hides the soft keyboard while the navigation drawer moves; the other drawer callbacks do
 * nothing.
 */
package com.dalvovik.emptytext;

import android.support.v4.widget.DrawerLayout;
import android.view.View;

class NavDrawerListener implements DrawerLayout.DrawerListener {
    final MainActivity activity;
    NavDrawerListener(MainActivity activity) { this.activity = activity; }

    /**
     * This runs on every slide step, so Utils.hideKeyboard is called many times during one drag,
     * before the drawer is fully open.
     */
    public void onDrawerSlide(View drawerView, float slideOffset) {
        Utils.hideKeyboard(activity);
    }
    public void onDrawerOpened(View drawerView) {}
    public void onDrawerClosed(View drawerView) {}
    public void onDrawerStateChanged(int newState) {}
}
