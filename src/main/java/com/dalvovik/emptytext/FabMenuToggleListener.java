/*
 * Swaps the main screen between its input view and the floating action menu: opening the menu
 * hides the input card and generate button and restyles the menu button as a close control, and
 * closing undoes each of those changes.
 */
package com.dalvovik.emptytext;

import android.view.View;

import com.github.clans.fab.FloatingActionMenu;

class FabMenuToggleListener implements FloatingActionMenu.OnMenuToggleListener {
    final MainActivity activity;
    FabMenuToggleListener(MainActivity activity) { this.activity = activity; }

    @Override
    public void onMenuToggle(boolean opened) {
        // Both branches set the same four properties, so nothing changed on opening is left behind
        // after closing.
        if (opened) {
            activity.inputCard.setVisibility(View.GONE);
            activity.generateButton.setVisibility(View.GONE);
            activity.fabMenu.getMenuIconView().setImageResource(R.drawable.ic_close_24dp);
            activity.fabMenu.setMenuButtonColorNormal(
                    activity.getResources().getColor(R.color.colorPrimary));
        } else {
            activity.inputCard.setVisibility(View.VISIBLE);
            activity.generateButton.setVisibility(View.VISIBLE);
            activity.fabMenu.getMenuIconView().setImageResource(R.drawable.ic_send_24dp);
            activity.fabMenu.setMenuButtonColorNormal(
                    activity.getResources().getColor(R.color.colorAccent));
        }
    }
}
