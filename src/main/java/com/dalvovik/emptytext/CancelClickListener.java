/*
 * Cancels whatever dialog the activity's dialog field holds when the attached view is clicked.
 */
package com.dalvovik.emptytext;

import android.view.View;

class CancelClickListener implements View.OnClickListener {
    final MainActivity activity;
    CancelClickListener(MainActivity activity) { this.activity = activity; }
    public void onClick(View v) { activity.dialog.cancel(); }
}
