/*
 * Dialog button handler that reopens the feedback dialog through the MainActivity held by the
 * RatingCallback it was built with.
 */
package com.dalvovik.emptytext;

import android.content.DialogInterface;

class FeedbackRetryListener implements DialogInterface.OnClickListener
{
    final RatingCallback owner;

    FeedbackRetryListener(RatingCallback c)
    {
        owner = c;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        // Prompt user to enter feedback.
        owner.activity.showFeedbackDialog();
    }
}
