/*
 * Handles the No button of the tutorial prompt by calling cancelTutorial on the owning
 * TutorialDismissListener's activity.
 */
package com.dalvovik.emptytext;

import android.content.DialogInterface;

class TutorialNoListener implements DialogInterface.OnClickListener {
    final TutorialDismissListener owner;
    TutorialNoListener(TutorialDismissListener owner) { this.owner = owner; }
    public void onClick(DialogInterface dialog, int which) { owner.activity.cancelTutorial(); }
}
