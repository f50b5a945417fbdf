/*
 * Builds the about screen: onCreate shows the versionName that the package manager reports for
 * this app's own package and makes the licenses line clickable. Each click on that line creates a
 * fresh AboutLicensesListener, given this activity for both arguments, and calls its a().
 */
package com.dalvovik.emptytext;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

/**
 * The app's name and version, and an entry that opens the open source licenses through
 * AboutLicensesListener.
 */
public class AboutActivity extends AppCompatActivity implements View.OnClickListener
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);

        TextView versionView = findViewById(R.id.textView_version);
        // If the lookup throws, the version view keeps its layout text and only a stack trace is
        // printed.
        try
        {
            versionView.setText("Version " + getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
        }
        catch (PackageManager.NameNotFoundException e) { e.printStackTrace(); }

        findViewById(R.id.textView_licenses).setOnClickListener(this);
    }

    @Override
    public void onClick(View v)
    {
        new AboutLicensesListener(this, this).a();
    }
}
