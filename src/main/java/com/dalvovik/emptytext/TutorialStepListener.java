/*
 * Listener for the first tutorial stage started by MainActivity.startTutorial, and the link to the
 * second. When the first sequence finishes, it opens the floating menu and starts a new sequence
 * over the send, copy and WhatsApp buttons and the menu icon, with TutorialCompleteListener
 * watching it. Cancelling either stage shows MainActivity's cancel coach mark.
 */
package com.dalvovik.emptytext;

import android.app.Activity;

import com.getkeepsafe.taptargetview.TapTarget;
import com.getkeepsafe.taptargetview.TapTargetSequence;

class TutorialStepListener implements TapTargetSequence.Listener
{
    final MainActivity mainActivity;
    /**
     * MainActivity passes itself here too; this reference only hosts the new sequence.
     */
    final Activity activity;

    TutorialStepListener(MainActivity ma, Activity a)
    {
        mainActivity = ma;
        activity = a;
    }

    // Sequence step
    @Override
    public void onSequenceStep(TapTarget tapTarget, boolean didTap) { }

    // Sequence canceled
    @Override
    public void onSequenceCanceled(TapTarget lastTarget)
    {
        mainActivity.cancelTutorial();
    }

    // Sequence finished
    @Override
    public void onSequenceFinish()
    { // Lined up 4 technologies: FAB, Share, WhatsApp and copy to clipboard!
        // Opened before the sequence starts, so the three action buttons are on screen when their
        // targets are drawn.
        mainActivity.fabMenu.open(true);

        TapTargetSequence tutorial = new TapTargetSequence(activity);

        TapTarget e1 = TapTarget.forView(mainActivity.findViewById(R.id.fab_send), "Send", "Send the message through WhatsApp, Messenger or any of your favourite messaging app!");
        e1.cancelable(true);
        TapTarget e2 = TapTarget.forView(mainActivity.findViewById(R.id.fab_copy), "Copy to clipboard", "Or maybe, copy the message to clipboard, to share later!");
        e2.cancelable(true);
        e2.drawShadow(true);
        e2.outerCircleColor(R.color.colorAccent);
        TapTarget e3 = TapTarget.forView(mainActivity.findViewById(R.id.fab_whatsapp_direct), "WhatsApp Direct!", "Send the message even if the number is not saved in your phone!");
        e3.cancelable(true);

        TapTarget e4 = TapTarget.forView(mainActivity.fabMenu.getMenuIconView(), "Close", "Tap here to close the sharing menu!");
        e4.cancelable(true);
        e4.drawShadow(true);
        e4.outerCircleColor(R.color.colorAccent);

        tutorial.targets(e1, e2, e3, e4);
        // Passes this listener so the completion listener can reach mainActivity through it.
        tutorial.listener(new TutorialCompleteListener(this));
        tutorial.start();
    }
}
