package com.dalvovik.emptytext;

import android.support.v4.widget.DrawerLayout;
import android.view.View;

class NavDrawerListener implements DrawerLayout.c {
    final MainActivity activity;
    NavDrawerListener(MainActivity activity) { this.activity = activity; }

    /**
     * Called repeatedly while the drawer slides, so the keyboard is hidden as soon as dragging
     * starts.
     */
    public void a(View drawerView, float slideOffset) {
        Utils.hideKeyboard(activity);
    }
    public void a(View drawerView) {}
    public void b(View drawerView) {}
    public void a(int newState) {}
}
