package com.dalvovik.emptytext;

import android.content.Intent;
import android.net.Uri;
import android.support.design.widget.Snackbar;
import android.text.TextUtils;
import android.view.View;

class SendClickListener implements View.OnClickListener {
    final MainActivity activity;
    SendClickListener(MainActivity activity) { this.activity = activity; }
    @Override
    public void onClick(View view) {
        String countryCode = activity.countryCodeInput.getText().toString();
        String whatsAppMobNo = activity.whatsAppNumberInput.getText().toString();
        // The country code is checked first, so when both fields are empty only the code input
        // gets the error and focus.
        if (!TextUtils.isEmpty(countryCode)) {
            if (!TextUtils.isEmpty(whatsAppMobNo)) {
                // Preferences are written before checking for WhatsApp, so valid inputs are kept
                // even when sending fails; the number is stored only if saveWhatsAppNo is set.
                activity.prefsEditor.putString("CountryCode", countryCode);
                if (activity.saveWhatsAppNo) {
                    activity.prefsEditor.putString("WhatsAppNo", whatsAppMobNo);
                }
                activity.prefsEditor.apply();
                // Code and number are joined with no separator, e.g. "+12" and "3456" give
                // phone=+123456, followed by the generated text.
                String url = "whatsapp://send/?phone=" + countryCode
                        + whatsAppMobNo + "&text=" + activity.generatedText;
                Intent sendWhatsAppIntent = new Intent(Intent.ACTION_VIEW);
                sendWhatsAppIntent.setData(Uri.parse(url));
                // A null result means no installed app accepts the link, and startActivity would
                // then throw ActivityNotFoundException, so the Snackbar is shown instead.
                if (sendWhatsAppIntent.resolveActivity(activity.getPackageManager()) != null) {
                    activity.startActivity(sendWhatsAppIntent);
                } else {
                    Snackbar.make(activity.findViewById(R.id.rootview),
                            "WhatsApp is not installed!",
                            Snackbar.LENGTH_SHORT).show();
                }
            } else {
                activity.whatsAppNumberInput.setError("Enter WhatsApp number!");
                activity.whatsAppNumberInput.requestFocus();
            }
        } else {
            activity.countryCodeInput.setError("Enter country code!");
            activity.countryCodeInput.requestFocus();
        }
    }
}
