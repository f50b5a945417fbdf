/*
 * Switches the activity to row mode on click by unchecking the character radio button, checking
 * the row one, relabelling the count field and setting isRowMode.
 */
package com.dalvovik.emptytext;

import android.view.View;
import android.widget.RadioButton;

class RowModeClickListener implements View.OnClickListener {
    final MainActivity activity;
    final RadioButton characterButton, rowButton;
    RowModeClickListener(MainActivity activity, RadioButton character, RadioButton row) {
        this.activity = activity;
        characterButton = character;
        rowButton = row;
    }

    @Override
    public void onClick(View v) {
        characterButton.setChecked(false);
        rowButton.setChecked(true);
        activity.charCountLabel.setText(R.string.No_of_rows);
        activity.isRowMode = true;
    }
}
