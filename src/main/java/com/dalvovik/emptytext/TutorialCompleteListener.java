package com.dalvovik.emptytext;

import android.support.design.widget.Snackbar;

/**
 * Listener for the second tutorial sequence over the FAB buttons. It reaches MainActivity through
 * the TutorialStepListener that started that sequence.
 */
class TutorialCompleteListener implements b.c.a.g.a_2
{
    final TutorialStepListener tutorialHost;

    TutorialCompleteListener(TutorialStepListener _tutorialHost)
    {
        tutorialHost = _tutorialHost;
    }

    // Sequence finished
    @Override
    public void a()
    {
        tutorialHost.mainActivity.fabMenu.a(true);
        b.c.a.e coachMark = b.c.a.e.a(tutorialHost.mainActivity.toolbar, "Congratulations!", "You're educated now!\nHowever, you can anytime access the tutorial from here!");
        coachMark.a(R.color.colorAccent);
        coachMark.a(true);
        b.c.a.u.a(tutorialHost.mainActivity, coachMark);

        Snackbar.make(tutorialHost.mainActivity.findViewById(R.id.rootview), "Tutorial complete!", Snackbar.LENGTH_SHORT).k();
    }

    // Sequence step
    @Override
    public void a(b.c.a.e tapTarget, boolean didTap)
    {

    }

    // Sequence canceled
    @Override
    public void a(b.c.a.e lastTarget)
    {
        // Cancelling at any step of the second sequence shows the same hint as cancelling the
        // first.
        tutorialHost.mainActivity.cancelTutorial();
    }
}
