/*
 * Cancel button handler for the feedback dialog; it does nothing itself, and the button press
 * alone closes the dialog.
 */
package com.dalvovik.emptytext;

import android.content.DialogInterface;

class FeedbackCancelListener implements DialogInterface.OnClickListener
{
    final MainActivity activity;

    FeedbackCancelListener(MainActivity a) {activity = a;}

    @Override
    public void onClick(DialogInterface dialog, int which)
    {

    }
}
