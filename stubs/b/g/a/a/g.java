package b.g.a.a;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.widget.RatingBar;

/**
 * Replacement for the rating-prompt library's prompt (not the real library, which is not to be
 * had here). b() counts a use and, once the options' days and uses have passed and the prompt is
 * not yet answered, shows a dialog with a rating bar. Its state lives in preferences of its own.
 */
public class g
{
    private static final long DAY = 24L * 60 * 60 * 1000;

    private final Context context;
    private final h options;
    private final SharedPreferences prefs;

    public g(Context context, h options)
    {
        this.context = context;
        this.options = options;
        prefs = context.getSharedPreferences("rating_prompt", Context.MODE_PRIVATE);
    }

    public void b()
    {
        long now = System.currentTimeMillis();
        long firstUse = prefs.getLong("first_use", now);
        int uses = prefs.getInt("uses", 0) + 1;
        prefs.edit().putLong("first_use", firstUse).putInt("uses", uses).apply();

        if (!prefs.getBoolean("answered", false) && uses >= options.uses && now - firstUse >= options.days * DAY)
            show();
    }

    private void show()
    {
        final RatingBar ratingBar = new RatingBar(context);
        ratingBar.setNumStars(5);
        ratingBar.setStepSize(1);

        new AlertDialog.Builder(context)
                .setTitle("Enjoying the app? Rate it!")
                .setView(ratingBar)
                .setPositiveButton("Rate", new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        answer();
                        int rating = (int) ratingBar.getRating();
                        if (rating < options.storeRating)
                            options.callback.a(rating);
                        else
                            options.callback.b(rating);
                    }
                })
                .setNeutralButton("Later", new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        prefs.edit().putInt("uses", 0).apply();
                        options.callback.a();
                    }
                })
                .setNegativeButton("Never", new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        answer();
                        options.callback.b();
                    }
                })
                .show();
    }

    private void answer()
    {
        prefs.edit().putBoolean("answered", true).apply();
    }
}
