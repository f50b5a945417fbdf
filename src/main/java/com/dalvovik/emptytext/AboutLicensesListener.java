/*
 * Holds an AboutActivity and a Context; its a() method builds an intent for the open source
 * licenses menu from the Context and starts it through the activity.
 */
package com.dalvovik.emptytext;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.oss.licenses.OssLicensesMenuActivity;

class AboutLicensesListener implements b.b.a.c.d
{
    final AboutActivity activity;
    final Context context;

    AboutLicensesListener(AboutActivity _activity, Context c)
    {
        activity = _activity; context = c;
    }

    // Open the open source licenses screen
    @Override
    public void a()
    {
        activity.startActivity(new Intent(context, OssLicensesMenuActivity.class));
    }
}
