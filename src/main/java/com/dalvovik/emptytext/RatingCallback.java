package com.dalvovik.emptytext;

import android.util.Log;

/**
 * Callback for the rating flow; non-empty bodies show a feedback prompt and call b.g.a.a.j.a with
 * the activity context.
 */
class RatingCallback implements b.g.a.a.i {
    final MainActivity activity;
    RatingCallback(MainActivity activity) { this.activity = activity; }

    @Override
    public void a() {
        Log.d("MainActivity", "NcAppRating - onCancelClicked()");
    }

    @Override
    public void a(int i) {
        android.support.v7.app.n.a_2 dialogFeedbackBuilder = new android.support.v7.app.n.a_2(activity.context);
        dialogFeedbackBuilder.a("Would you mind giving us some feedback to help us improve?");
        dialogFeedbackBuilder.b("Ok, sure", new FeedbackRetryListener(this));
        // A null listener means "No, thanks" only closes the dialog.
        dialogFeedbackBuilder.a("No, thanks", null);
        dialogFeedbackBuilder.c();
    }

    @Override
    public void b() {
        Log.d("MainActivity", "NcAppRating - onNoClicked()");
    }

    @Override
    public void b(int i) {
        b.g.a.a.j.a(activity.context);
    }
}
