/*
 * Reacts to country spinner selections by showing a short country label in the spinner, copying
 * the dialling code into the activity's code input, and saving the chosen position so a later
 * start can restore it.
 */
package com.dalvovik.emptytext;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

class CountrySpinnerListener implements AdapterView.OnItemSelectedListener {
    final MainActivity activity;
    CountrySpinnerListener(MainActivity activity) { this.activity = activity; }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The first selection event restores the saved country position
        if (!activity.countryRestored) {
            // Here the stored position replaces the one the spinner reported, and 97 is used when
            // nothing was stored yet.
            position = activity.prefs.getInt("CountrySpinnerPosition", 97);
        }
        activity.countryRestored = true;
        String country = parent.getItemAtPosition(position).toString();
        // The view can be null, so the label is only rewritten when a row view exists; each item
        // must hold "[...]" and "+...)", e.g. "Name [AB] (+12)" shows "AB" and puts "+12" in the
        // code input, while a missing mark makes substring throw.
        if (view != null) {
            ((TextView)view).setText(
                    country.substring(country.indexOf("[") + 1, country.indexOf("]")));
        }
        activity.countryCodeInput.setText(
                country.substring(country.indexOf("+"), country.indexOf(")")));
        // The position is saved on every selection, restored or not, and apply writes it
        // asynchronously.
        activity.prefsEditor.putInt("CountrySpinnerPosition", position);
        activity.prefsEditor.apply();
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {}
}
