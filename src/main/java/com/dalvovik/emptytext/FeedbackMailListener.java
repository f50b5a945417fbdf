/*
 * Turns the feedback dialog's text into an email. On Send it builds an ACTION_SENDTO mail intent
 * with the fixed recipient, a subject naming this app's label and the typed text as the body.
 */
package com.dalvovik.emptytext;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.design.widget.Snackbar;
import android.widget.EditText;

class FeedbackMailListener implements DialogInterface.OnClickListener
{
    final MainActivity activity;
    final EditText text;

    FeedbackMailListener(MainActivity a, EditText feedback)
    {
        activity = a;
        text = feedback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        String mailTo = "mailto:";
        String userMail = "feedback@mail.example";
        String mailSubject = "Feedback regarding " + activity.getApplicationInfo().loadLabel(activity.getPackageManager()).toString();
        CharSequence mailText = text.getText();

        Intent sendMailIntent = new Intent(Intent.ACTION_SENDTO);
        // The bare mailto: data limits the handlers to email apps, and the recipient travels in
        // EXTRA_EMAIL instead.
        sendMailIntent.setData(Uri.parse(mailTo));
        sendMailIntent.putExtra(Intent.EXTRA_EMAIL,new String[]{userMail});
        sendMailIntent.putExtra(Intent.EXTRA_SUBJECT, mailSubject);
        sendMailIntent.putExtra(Intent.EXTRA_TEXT, mailText);

        // When no app resolves the intent, a short snackbar is shown on the activity's root view
        // instead of starting anything.
        if (sendMailIntent.resolveActivity(activity.getPackageManager()) != null)
            activity.startActivity(sendMailIntent);
        else
            Snackbar.make(activity.findViewById(R.id.rootview), "No email app installed!", Snackbar.LENGTH_SHORT).show();
    }
}
