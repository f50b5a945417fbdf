/*
 * Replaces the spinner's dropdown with a searchable dialog list. Each opening copies the spinner
 * adapter's items into a new ArrayAdapter held in listAdapter, so search text filters only that
 * copy. A click maps the picked item back to the spinner's adapter, selects it and dismisses the
 * dialog, whose dismiss listener posts the reset of isActive.
 */
package com.dalvovik.emptytext;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A spinner whose touch opens its adapter's items in a dialog with a search box; picking one
 * selects it in the spinner, so the spinner's OnItemSelectedListener runs. isActive is set while
 * a list is up, so a second touch opens no second list; SpinnerResetTask clears it once the list
 * closes.
 */
public class CustomSearchableSpinner extends Spinner implements AdapterView.OnItemClickListener, DialogInterface.OnDismissListener, TextWatcher
{
    /**
     * Static, so it is shared by every instance: while any one list is up, touches on all these
     * spinners open nothing.
     */
    static boolean isActive;

    String title;
    ArrayAdapter<Object> listAdapter;
    AlertDialog listDialog;

    public CustomSearchableSpinner(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public void setTitle(String title)
    {
        this.title = title;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        // super.onTouchEvent is never called and every event returns true, so the Spinner's own
        // popup never opens from a touch; only the up event of a gesture opens the list.
        if (event.getAction() == MotionEvent.ACTION_UP && !isActive)
        {
            isActive = true;

            List<Object> items = new ArrayList<>();
            for (int i = 0; i < getAdapter().getCount(); ++i)
                items.add(getAdapter().getItem(i));
            listAdapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, items);

            EditText searchBox = new EditText(getContext());
            searchBox.setHint("Search");
            searchBox.addTextChangedListener(this);
            ListView listView = new ListView(getContext());
            listView.setAdapter(listAdapter);
            listView.setOnItemClickListener(this);

            LinearLayout layout = new LinearLayout(getContext());
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.addView(searchBox);
            layout.addView(listView);

            listDialog = new AlertDialog.Builder(getContext())
                    .setTitle(title)
                    .setView(layout)
                    .setOnDismissListener(this)
                    .show();
        }
        return true;
    }

    // Select the picked item at its position in the spinner's own adapter
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // position counts in the filtered copy, so the item is matched back by equals; with
        // duplicates the loop does not stop, so the last equal item is selected.
        Object item = listAdapter.getItem(position);
        SpinnerAdapter adapter = getAdapter();
        for (int i = 0; i < adapter.getCount(); ++i)
            if (adapter.getItem(i).equals(item))
                setSelection(i);
        listDialog.dismiss();
    }

    @Override
    public void onDismiss(DialogInterface dialog)
    {
        // The reset runs on a later main looper pass, so isActive stays true until the looper has
        // run it.
        post(new SpinnerResetTask(this));
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) { }

    @Override
    public void afterTextChanged(Editable s)
    {
        // Filter works off the main thread and publishes later, so the list changes after this
        // returns.
        listAdapter.getFilter().filter(s);
    }
}
