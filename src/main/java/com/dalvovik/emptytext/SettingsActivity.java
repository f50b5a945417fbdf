/*
 * Settings screen with two switches bound to the same private "data" preferences that MainActivity
 * reads: SaveInputs, on by default, and SaveWhatsAppNo, off by default. onCreate shows the stored
 * values, then hands each switch's changes to its own listener along with the preferences.
 */
package com.dalvovik.emptytext;

import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.widget.Switch;

public class SettingsActivity extends AppCompatActivity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        // Set the navigation bar color to primary color
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            this.getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.colorPrimary));

        Switch saveInputsSwitch = findViewById(R.id.switch_save_inputs);
        Switch saveWhatsAppNoSwitch = findViewById(R.id.switch_save_whatsapp_no);

        SharedPreferences pref = getSharedPreferences("data", MODE_PRIVATE);

        // These defaults must match the ones MainActivity uses, or a switch would show a state the
        // main screen does not follow.
        boolean isInputsChecked = pref.getBoolean("SaveInputs", true);
        boolean isWhatsAppNoChecked = pref.getBoolean("SaveWhatsAppNo", false);

        saveInputsSwitch.setChecked(isInputsChecked);
        saveWhatsAppNoSwitch.setChecked(isWhatsAppNoChecked);

        // The listeners are attached after setChecked, so restoring the stored state does not fire
        // them.
        saveInputsSwitch.setOnCheckedChangeListener(new SaveInputsCheckListener(this, pref));
        saveWhatsAppNoSwitch.setOnCheckedChangeListener(new SaveWhatsAppCheckListener(this, pref));
    }
}
