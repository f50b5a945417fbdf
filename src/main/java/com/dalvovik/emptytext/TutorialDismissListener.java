/*
 * On first launch, a dialog dismissal asks the user whether to start the tutorial and routes the
 * answer to the activity through TutorialYesListener and TutorialNoListener.
 */
package com.dalvovik.emptytext;

import android.content.DialogInterface;

class TutorialDismissListener implements DialogInterface.OnDismissListener {
    final MainActivity activity;
    TutorialDismissListener(MainActivity activity) { this.activity = activity; }

    public void onDismiss(DialogInterface dialog) {
        // Outside the first launch a dismissal does nothing; both button listeners reach the
        // activity through this object's activity field.
        if (activity.isFirstLaunch) {
            android.support.v7.app.AlertDialog.Builder dialogTutorial = new android.support.v7.app.AlertDialog.Builder(activity.context);
            dialogTutorial.setMessage("It is strongly recommended to go through the tutorial first.\nStart tutorial now?");
            dialogTutorial.setPositiveButton("Yes", new TutorialYesListener(this));
            dialogTutorial.setNegativeButton("No", new TutorialNoListener(this));
            dialogTutorial.show();
        }
    }
}
