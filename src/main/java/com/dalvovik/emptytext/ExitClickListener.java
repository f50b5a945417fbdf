/*
 * Finishes the activity when any dialog button wired to this listener is pressed, whichever button
 * it is.
 */
package com.dalvovik.emptytext;

import android.content.DialogInterface;

class ExitClickListener implements DialogInterface.OnClickListener {
    final MainActivity activity;
    ExitClickListener(MainActivity activity) { this.activity = activity; }
    public void onClick(DialogInterface dialog, int which) { activity.finish(); }
}
