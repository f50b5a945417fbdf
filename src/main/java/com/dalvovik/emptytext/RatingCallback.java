/*
 * Implements b.g.a.a.i: the two no-argument methods only log, a(int) asks the user for feedback in
 * a dialog, and b(int) passes the activity's context to b.g.a.a.j.a.
 */
package com.dalvovik.emptytext;

import android.util.Log;

class RatingCallback implements b.g.a.a.i {
    final MainActivity activity;
    RatingCallback(MainActivity activity) { this.activity = activity; }

    @Override
    public void a() {
        Log.d("MainActivity", "NcAppRating - onCancelClicked()");
    }

    @Override
    public void a(int i) {
        // The int argument is ignored; the positive button hands this callback to
        // FeedbackRetryListener, and the null negative listener leaves that button to just close
        // the dialog.
        android.support.v7.app.AlertDialog.Builder dialogFeedbackBuilder = new android.support.v7.app.AlertDialog.Builder(activity.context);
        dialogFeedbackBuilder.setMessage("Would you mind giving us some feedback to help us improve?");
        dialogFeedbackBuilder.setPositiveButton("Ok, sure", new FeedbackRetryListener(this));
        dialogFeedbackBuilder.setNegativeButton("No, thanks", null);
        dialogFeedbackBuilder.show();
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
