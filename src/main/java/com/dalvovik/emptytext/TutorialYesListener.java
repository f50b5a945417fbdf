/*
 * Handles the Yes button of the tutorial prompt by calling startTutorial on the owning
 * TutorialDismissListener's activity.
 */
package com.dalvovik.emptytext;

import android.content.DialogInterface;

class TutorialYesListener implements DialogInterface.OnClickListener {
    final TutorialDismissListener owner;
    TutorialYesListener(TutorialDismissListener owner) { this.owner = owner; }
    public void onClick(DialogInterface dialog, int which) { owner.activity.startTutorial(); }
}
