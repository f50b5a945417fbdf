/*
 * Stores the state of a settings checkbox under the "SaveWhatsAppNo" preference key each time it
 * changes.
 */
package com.dalvovik.emptytext;

import android.content.SharedPreferences;
import android.widget.CompoundButton;

class SaveWhatsAppCheckListener implements CompoundButton.OnCheckedChangeListener {
    final SettingsActivity activity;
    final SharedPreferences preferences;
    SaveWhatsAppCheckListener(SettingsActivity activity, SharedPreferences preferences) {
        this.activity = activity;
        this.preferences = preferences;
    }
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // A fresh editor is made per change and committed with apply, so the write is asynchronous
        // and the last toggle wins.
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("SaveWhatsAppNo", isChecked);
        editor.apply();
    }
}
