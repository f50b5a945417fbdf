package com.google.android.gms.oss.licenses;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * Replacement for the open-source licences screen (the real library is not to be had here). It
 * lists the libraries that the app ships, one "name|licence|link" line each, from the app's raw
 * resource third_party_licenses, looked up by name as a library's activity must.
 */
public class OssLicensesMenuActivity extends Activity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        List<String> licenses = new ArrayList<>();
        int id = getResources().getIdentifier("third_party_licenses", "raw", getPackageName());
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(getResources().openRawResource(id), "UTF-8")))
        {
            String line;
            while ((line = reader.readLine()) != null)
                if (!line.isEmpty())
                    licenses.add(line.replace("|", "\n"));
        }
        catch (IOException e) { e.printStackTrace(); }

        ListView list = new ListView(this);
        // Each row shows name, licence and link at once and cannot be tapped, unlike the library's
        // screen, which lists names and opens a licence on tap.
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, licenses));
        setContentView(list);
    }
}
