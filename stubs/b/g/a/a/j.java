package b.g.a.a;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Replacement for the rating-prompt library's store link (not the real library): opens this
 * app's store page.
 */
public class j
{
    public static void a(Context context)
    {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName())));
    }
}
