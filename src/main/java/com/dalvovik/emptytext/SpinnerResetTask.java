/*
 * Runnable that, when run, sets the static CustomSearchableSpinner.isActive flag back to false,
 * which every spinner shares.
 */
package com.dalvovik.emptytext;

class SpinnerResetTask implements Runnable
{
    final CustomSearchableSpinner spinner;

    SpinnerResetTask(CustomSearchableSpinner s)
    {
        spinner = s;
    }

    @Override
    public void run()
    {
        // Clear the spinner's shared active flag
        CustomSearchableSpinner.isActive = false;
    }
}
