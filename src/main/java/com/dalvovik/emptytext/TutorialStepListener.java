package com.dalvovik.emptytext;

import android.app.Activity;
import android.view.View;

/**
 * Listener for the first tutorial sequence. Its finish starts the second sequence, whose end goes
 * to TutorialCompleteListener; cancelling either sequence ends in cancelTutorial.
 */
class TutorialStepListener implements b.c.a.g.a_2
{
    final MainActivity mainActivity;
    final Activity activity;

    TutorialStepListener(MainActivity ma, Activity a)
    {
        mainActivity = ma;
        activity = a;
    }

    // Sequence step
    @Override
    public void a(b.c.a.e tapTarget, boolean didTap) { }

    // Sequence canceled
    @Override
    public void a(b.c.a.e lastTarget)
    {
        mainActivity.cancelTutorial();
    }

    // Sequence finished
    @Override
    public void a()
    { // Lined up 4 technologies: FAB, Share, WhatsApp and copy to clipboard!
        mainActivity.fabMenu.b(true);

        // Built on activity, which MainActivity passes as itself along with mainActivity.
        b.c.a.g tutorial = new b.c.a.g(activity);

        // Looked up on mainActivity, so the FAB buttons must already be inflated there.
        b.c.a.e e1 = b.c.a.e.a((View) mainActivity.findViewById(R.id.fab_send), "Send", "Send the message through WhatsApp, Messenger or any of your favourite messaging app!");
        e1.b(true);
        b.c.a.e e2 = b.c.a.e.a((View) mainActivity.findViewById(R.id.fab_copy), "Copy to clipboard", "Or maybe, copy the message to clipboard, to share later!");
        e2.b(true);
        e2.a(true);
        e2.a(R.color.colorAccent);
        b.c.a.e e3 = b.c.a.e.a((View) mainActivity.findViewById(R.id.fab_whatsapp_direct), "WhatsApp Direct!", "Send the message even if the number is not saved in your phone!");
        e3.b(true);

        b.c.a.e e4 = b.c.a.e.a(mainActivity.fabMenu.getMenuIconView(), "Close", "Tap here to close the sharing menu!");
        e4.b(true);
        e4.a(true);
        e4.a(R.color.colorAccent);

        // Order: send, copy, WhatsApp, then the menu icon that closes the menu.
        tutorial.a(e1, e2, e3, e4);
        tutorial.a(new TutorialCompleteListener(this));
        tutorial.b();
    }
}
