/*
 * Listener for the second tutorial stage, the one TutorialStepListener starts over the opened
 * floating menu. On finish it closes the menu, points a coach mark at the toolbar and shows a
 * completion snackbar; on cancel it defers to MainActivity.cancelTutorial. It reaches the activity
 * only through the step listener's mainActivity field.
 */
package com.dalvovik.emptytext;

import android.support.design.widget.Snackbar;

import com.getkeepsafe.taptargetview.TapTarget;
import com.getkeepsafe.taptargetview.TapTargetSequence;
import com.getkeepsafe.taptargetview.TapTargetView;

class TutorialCompleteListener implements TapTargetSequence.Listener
{
    final TutorialStepListener tutorialHost;

    TutorialCompleteListener(TutorialStepListener _tutorialHost)
    {
        tutorialHost = _tutorialHost;
    }

    // Sequence finished
    @Override
    public void onSequenceFinish()
    {
        tutorialHost.mainActivity.fabMenu.close(true);
        TapTarget coachMark = TapTarget.forView(tutorialHost.mainActivity.toolbar, "Congratulations!", "You're educated now!\nHowever, you can anytime access the tutorial from here!");
        coachMark.outerCircleColor(R.color.colorAccent);
        coachMark.drawShadow(true);
        TapTargetView.showFor(tutorialHost.mainActivity, coachMark);

        Snackbar.make(tutorialHost.mainActivity.findViewById(R.id.rootview), "Tutorial complete!", Snackbar.LENGTH_SHORT).show();
    }

    // Sequence step
    @Override
    public void onSequenceStep(TapTarget tapTarget, boolean didTap)
    {

    }

    // Sequence canceled
    @Override
    public void onSequenceCanceled(TapTarget lastTarget)
    {
        // This shows the same cancel coach mark that the first stage uses.
        tutorialHost.mainActivity.cancelTutorial();
    }
}
