/*
 * Static helpers for MainActivity that build the blank text and hide the soft keyboard.
 */
package com.dalvovik.emptytext;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

final class Utils {
    static String buildRepeatedText(long repCount, boolean isRowMode)
    {
        // Construct the content that will be repeated
        String check = "\u00A0" + "\u200E";
        if (isRowMode)
            check += "\n";

        // Construct the content to be copied
        StringBuilder generateBuilder = new StringBuilder();
        for (long j = 0; j < repCount; ++j)
            generateBuilder.append(check);

        return generateBuilder.toString();
    }

    static void hideKeyboard(Activity activity) {
        // Check if no view has focus:
        View view = activity.getCurrentFocus();
        // Falls back to a new View when nothing has focus, so there is always a view to take a
        // window token from.
        if (view == null)
            view = new View(activity);

        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null)
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

}
