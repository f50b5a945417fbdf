/*
 * Switches the activity to character mode on click by checking the character radio button,
 * unchecking the row one, relabelling the count field and clearing isRowMode.
 */
package com.dalvovik.emptytext;

import android.view.View;
import android.widget.RadioButton;

class CharacterModeClickListener implements View.OnClickListener {
    final MainActivity activity;
    final RadioButton characterButton, rowButton;
    CharacterModeClickListener(MainActivity activity, RadioButton character, RadioButton row) {
        this.activity = activity;
        characterButton = character;
        rowButton = row;
    }

    @Override
    public void onClick(View v) {
        // Both buttons are set by hand, so the pair stays exclusive whichever one was checked
        // before; RowModeClickListener does the same in reverse.
        characterButton.setChecked(true);
        rowButton.setChecked(false);
        activity.charCountLabel.setText(R.string.No_of_characters);
        activity.isRowMode = false;
    }
}
