package com.dalvovik.emptytext;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RatingBar;
import android.widget.Switch;
import android.widget.TextView;

import com.getkeepsafe.taptargetview.TapTargetView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The jobs of ../shared/jobs.md, through MainActivity as the manifest starts it.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest
{
    Context app = RuntimeEnvironment.getApplication();
    String lastSnackbar;
    SharedPreferences prefs = app.getSharedPreferences("data", Context.MODE_PRIVATE);

    @Before
    public void notFirstLaunch()
    {
        prefs.edit().putBoolean("IsFirstLaunch", false).putInt("lastUsedVersion", 8).commit();
    }

    // Job 1
    @Test
    public void firstLaunchStartsIntroChangelogAndTutorialPrompt()
    {
        prefs.edit().clear().commit();
        MainActivity activity = launch();
        assertEquals(IntroActivity.class.getName(), started(activity).getComponent().getClassName());

        AlertDialog changelog = latestDialog();
        changelog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        AlertDialog prompt = latestDialog();
        assertEquals("It is strongly recommended to go through the tutorial first.\nStart tutorial now?", message(prompt));
        prompt.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals("Canceling tutorial!", coachMark(activity));

        Robolectric.buildActivity(MainActivity.class).setup().pause();
        assertFalse(prefs.getBoolean("IsFirstLaunch", true));
        assertEquals(8, prefs.getInt("lastUsedVersion", 0));
    }

    @Test
    public void introButtonReturnsToMain()
    {
        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
        intro.findViewById(R.id.btn_intro_done).performClick();
        assertTrue(intro.isFinishing());
    }

    // Job 2 and job 3
    @Test
    public void generateRowsIsStoredAndRestored()
    {
        MainActivity activity = launch();
        activity.findViewById(R.id.radioButtonRows).performClick();
        assertEquals("No. of rows", text(activity, R.id.textView_noOfCharsRows));
        generate(activity, "12");
        assertEquals("12 rows", text(activity, R.id.textView_output));
        assertEquals("Generated!", snackbar(activity));

        MainActivity restarted = launch();
        assertEquals("12", text(restarted, R.id.editText_number));
        assertTrue(((RadioButton) restarted.findViewById(R.id.radioButtonRows)).isChecked());
        restarted.findViewById(R.id.radioButtonCharacters).performClick();
        assertEquals("No. of characters", text(restarted, R.id.textView_noOfCharsRows));
        generate(restarted, "5");
        assertEquals("5 characters", text(restarted, R.id.textView_output));
    }

    @Test
    public void generateRejectsEmptyAndTooLargeCounts()
    {
        MainActivity activity = launch();
        generate(activity, "");
        assertEquals("Enter repetition limit", snackbar(activity));
        assertEquals("Please enter the number of blank characters or rows you want!", coachMark(activity));

        generate(activity, "5001");
        assertEquals("Repetition limit too large!\nMax limit: 5000", snackbar(activity));
        assertEquals("No text!", text(activity, R.id.textView_output));
    }

    // Settings (job 9) with SaveInputs off, and SaveWhatsAppNo on
    @Test
    public void settingsSwitchesDecideWhatIsKept()
    {
        MainActivity activity = launch();
        shadowOf(activity).clickMenuItem(R.id.action_settings);
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, started(activity)).setup().get();
        Switch saveInputs = settings.findViewById(R.id.switch_save_inputs);
        Switch saveWhatsAppNo = settings.findViewById(R.id.switch_save_whatsapp_no);
        assertTrue(saveInputs.isChecked());
        assertFalse(saveWhatsAppNo.isChecked());
        saveInputs.performClick();
        saveWhatsAppNo.performClick();

        generate(activity, "7");
        assertEquals("", text(launch(), R.id.editText_number));

        handle(new IntentFilter(Intent.ACTION_VIEW), "whatsapp");
        sendWhatsApp(activity, "98765");
        assertEquals("98765", prefs.getString("WhatsAppNo", null));
        activity.findViewById(R.id.fab_whatsapp_direct).performClick();
        idle();
        assertEquals("98765", ((EditText) latestDialog().findViewById(R.id.editTextWhatsAppNumber)).getText().toString());
    }

    // Job 4
    @Test
    public void copyPutsTheTextOnTheClipboard()
    {
        MainActivity activity = launch();
        activity.findViewById(R.id.radioButtonRows).performClick();
        generate(activity, "2");
        activity.findViewById(R.id.fab_copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("\u00A0\u200E\n\u00A0\u200E\n", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Copied to clipboard", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void nothingGeneratedPointsAtGenerate()
    {
        MainActivity activity = launch();
        for (int id : new int[] {R.id.fab_copy, R.id.fab_send, R.id.fab_whatsapp_direct})
        {
            activity.fabMenu.open(false);
            settle();
            activity.findViewById(id).performClick();
            settle();
            assertFalse(activity.fabMenu.isOpened());
            assertEquals("No text!", snackbar(activity));
            assertEquals("Please generate proper text first!", coachMark(activity));
        }
        assertNull(started(activity));
        assertNull(ShadowDialog.getLatestDialog());
    }

    // Job 5
    @Test
    public void sendSharesThePlainText() throws IntentFilter.MalformedMimeTypeException
    {
        MainActivity activity = launch();
        generate(activity, "3");
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addDataType("text/plain");
        handle(filter, null);
        activity.findViewById(R.id.fab_send).performClick();
        Intent send = started(activity);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(Utils.buildRepeatedText(3, false), send.getStringExtra(Intent.EXTRA_TEXT));
    }

    // Job 6
    @Test
    public void whatsAppDirectChecksCodeAndNumberThenOpensWhatsApp()
    {
        MainActivity activity = launch();
        generate(activity, "1");
        activity.findViewById(R.id.fab_whatsapp_direct).performClick();
        idle();
        AlertDialog dialog = latestDialog();
        EditText code = dialog.findViewById(R.id.editTextCountryCode);
        EditText number = dialog.findViewById(R.id.editTextWhatsAppNumber);
        assertEquals("+91", code.getText().toString());

        code.setText("");
        dialog.findViewById(R.id.buttonWhatsAppDirect).performClick();
        assertEquals("Enter country code!", code.getError());
        code.setText("+44");
        dialog.findViewById(R.id.buttonWhatsAppDirect).performClick();
        assertEquals("Enter WhatsApp number!", number.getError());

        number.setText("12345");
        dialog.findViewById(R.id.buttonWhatsAppDirect).performClick();
        assertEquals("WhatsApp is not installed!", snackbar(activity));
        assertEquals("+44", prefs.getString("CountryCode", null));
        assertNull(prefs.getString("WhatsAppNo", null));

        handle(new IntentFilter(Intent.ACTION_VIEW), "whatsapp");
        dialog.findViewById(R.id.buttonWhatsAppDirect).performClick();
        assertEquals("whatsapp://send/?phone=+4412345&text=" + Utils.buildRepeatedText(1, false), started(activity).getDataString());

        dialog.findViewById(R.id.buttonWhatsAppDirectCancel).performClick();
        assertFalse(dialog.isShowing());
    }

    // Job 7
    @Test
    public void countryListFiltersAndFillsTheCode() throws InterruptedException
    {
        MainActivity activity = launch();
        generate(activity, "1");
        activity.findViewById(R.id.fab_whatsapp_direct).performClick();
        idle();
        AlertDialog dialog = latestDialog();
        View spinner = dialog.findViewById(R.id.spinner_countries);
        int dialogs = ShadowDialog.getShownDialogs().size();
        touch(spinner);
        touch(spinner);
        assertEquals(dialogs + 1, ShadowDialog.getShownDialogs().size());

        AlertDialog list = latestDialog();
        assertEquals("Select a country", ((TextView) list.findViewById(android.support.v7.appcompat.R.id.alertTitle)).getText().toString());
        EditText search = find(list.getWindow().getDecorView(), EditText.class).get(0);
        ListView items = find(list.getWindow().getDecorView(), ListView.class).get(0);
        int all = items.getCount();
        search.setText("ind");
        for (int i = 0; i < 200 && items.getCount() == all; i++)
        {
            Thread.sleep(10);
            idle();
        }
        assertEquals(3, items.getCount());
        assertEquals("Indonesia [ID] (+62)", items.getItemAtPosition(2));

        items.performItemClick(null, 2, 2);
        idle();
        assertFalse(list.isShowing());
        assertFalse(CustomSearchableSpinner.isActive);
        assertEquals("+62", ((EditText) dialog.findViewById(R.id.editTextCountryCode)).getText().toString());
        assertEquals(activity.getResources().getStringArray(R.array.countries)[prefs.getInt("CountrySpinnerPosition", 0)], "Indonesia [ID] (+62)");
    }

    // Job 8
    @Test
    public void shareMenuHidesInputsWhileOpen()
    {
        MainActivity activity = launch();
        activity.fabMenu.open(false);
        settle();
        assertEquals(View.GONE, activity.inputCard.getVisibility());
        assertEquals(View.GONE, activity.generateButton.getVisibility());
        assertEquals(activity.getDrawable(R.drawable.ic_close_24dp).getConstantState(), activity.fabMenu.getMenuIconView().getDrawable().getConstantState());
        activity.fabMenu.close(false);
        settle();
        assertEquals(View.VISIBLE, activity.inputCard.getVisibility());
        assertEquals(View.VISIBLE, activity.generateButton.getVisibility());
        assertEquals(activity.getDrawable(R.drawable.ic_send_24dp).getConstantState(), activity.fabMenu.getMenuIconView().getDrawable().getConstantState());
    }

    // Job 10
    @Test
    public void drawerItemsOpenTheirPagesAndCloseTheDrawer()
    {
        MainActivity activity = launch();
        String store = "http://play.google.com/store/apps/details?id=com.dalvovik.emptytext";
        Object[][] items = {
                {R.id.nav_about, AboutActivity.class.getName()},
                {R.id.nav_rate, "market://details?id=com.dalvovik.emptytext"},
                {R.id.nav_share, store},
                {R.id.nav_getmoreapps, "https://play.google.com/store/apps/developer?id=Example+Developer"},
                {0, store + ".pro"},
        };
        for (Object[] item : items)
        {
            openDrawer(activity);
            pick(activity, (Integer) item[0]);
            Intent intent = started(activity);
            String target = intent.getComponent() != null ? intent.getComponent().getClassName()
                    : intent.getData() != null ? intent.getDataString() : intent.getStringExtra(Intent.EXTRA_TEXT);
            assertEquals(item[1], target);
            assertFalse(drawerOpen(activity));
        }
    }

    @Test
    public void feedbackMailsTheTextOrSaysThereIsNoEmailApp()
    {
        MainActivity activity = launch();
        pick(activity, R.id.nav_feedback);
        AlertDialog feedback = latestDialog();
        find(feedback.getWindow().getDecorView(), EditText.class).get(0).setText("Nice");
        feedback.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals("No email app installed!", snackbar(activity));

        IntentFilter filter = new IntentFilter(Intent.ACTION_SENDTO);
        handle(filter, "mailto");
        pick(activity, R.id.nav_feedback);
        feedback = latestDialog();
        find(feedback.getWindow().getDecorView(), EditText.class).get(0).setText("Nice");
        feedback.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Intent mail = started(activity);
        assertEquals("mailto:", mail.getDataString());
        assertEquals("Feedback regarding Empty Text", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("Nice", mail.getCharSequenceExtra(Intent.EXTRA_TEXT).toString());
    }

    // Job 11
    @Test
    public void tutorialWalksBothSequences()
    {
        MainActivity activity = launch();
        pick(activity, R.id.nav_howto);
        for (int step = 0; step < 4; step++)
            tapTarget(activity);
        assertTrue(activity.fabMenu.isOpened());
        for (int step = 0; step < 4; step++)
            tapTarget(activity);
        assertFalse(activity.fabMenu.isOpened());
        assertEquals("Congratulations!", coachMark(activity));
        assertEquals("Tutorial complete!", snackbar(activity));
    }

    // Job 12
    @Test
    public void backClosesTheDrawerThenAsksBeforeExit()
    {
        MainActivity activity = launch();
        openDrawer(activity);
        activity.onBackPressed();
        assertFalse(drawerOpen(activity));
        assertNull(ShadowDialog.getLatestDialog());

        activity.onBackPressed();
        AlertDialog exit = latestDialog();
        assertEquals("Are you sure you want to exit?", message(exit));
        exit.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        latestDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(activity.isFinishing());
    }

    // Job 13
    @Test
    public void everyOtherGenerationShowsTheInterstitial()
    {
        MainActivity activity = launch();
        int[] toastsAfter = new int[3];
        for (int i = 0; i < 3; i++)
        {
            generate(activity, "4");
            shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
            toastsAfter[i] = ShadowToast.shownToastCount();
        }
        assertEquals("Suggested for you", ShadowToast.getTextOfLatestToast());
        assertEquals(1, toastsAfter[0]);
        assertEquals(1, toastsAfter[1]);
        assertEquals(2, toastsAfter[2]);
    }

    // Job 14
    @Test
    public void lowRatingAsksForFeedback()
    {
        MainActivity activity = launch();
        rate(activity, 2);
        AlertDialog ask = latestDialog();
        assertEquals("Would you mind giving us some feedback to help us improve?", message(ask));
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("Feedback", ((TextView) latestDialog().findViewById(android.support.v7.appcompat.R.id.alertTitle)).getText().toString());
    }

    @Test
    public void highRatingOpensTheStorePage()
    {
        MainActivity activity = launch();
        rate(activity, 5);
        assertEquals("market://details?id=com.dalvovik.emptytext", started(activity).getDataString());
    }

    // Job 15
    @Test
    public void aboutShowsVersionAndOpensLicenses()
    {
        MainActivity activity = launch();
        pick(activity, R.id.nav_about);
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, started(activity)).setup().get();
        assertEquals("Version 8", text(about, R.id.textView_version));
        about.findViewById(R.id.textView_licenses).performClick();
        assertEquals("com.google.android.gms.oss.licenses.OssLicensesMenuActivity", started(about).getComponent().getClassName());
    }

    // Helpers

    /** Starts MainActivity and records the text of each snackbar that it shows. */
    MainActivity launch()
    {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewGroup) activity.findViewById(R.id.rootview)).setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener()
        {
            @Override
            public void onChildViewAdded(View parent, View child)
            {
                TextView text = child.findViewById(android.support.design.R.id.snackbar_text);
                if (text != null)
                    lastSnackbar = text.getText().toString();
            }

            @Override
            public void onChildViewRemoved(View parent, View child) { }
        });
        return activity;
    }

    void idle()
    {
        shadowOf(getMainLooper()).idle();
    }

    /** Lets delayed work and animations run. */
    void settle()
    {
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    void generate(MainActivity activity, String count)
    {
        ((EditText) activity.findViewById(R.id.editText_number)).setText(count);
        activity.findViewById(R.id.btn_generate).performClick();
        idle();
    }

    void sendWhatsApp(MainActivity activity, String number)
    {
        generate(activity, "1");
        activity.findViewById(R.id.fab_whatsapp_direct).performClick();
        idle();
        ((EditText) latestDialog().findViewById(R.id.editTextWhatsAppNumber)).setText(number);
        latestDialog().findViewById(R.id.buttonWhatsAppDirect).performClick();
        latestDialog().dismiss();
    }

    /** Copies four times, eight days after the first use, so that the rating prompt is due. */
    void rate(MainActivity activity, int stars)
    {
        app.getSharedPreferences("rating_prompt", Context.MODE_PRIVATE).edit()
                .putLong("first_use", System.currentTimeMillis() - Duration.ofDays(8).toMillis()).commit();
        generate(activity, "1");
        for (int i = 0; i < 4; i++)
            activity.findViewById(R.id.fab_copy).performClick();
        android.app.AlertDialog prompt = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        find(prompt.getWindow().getDecorView(), RatingBar.class).get(0).setRating(stars);
        prompt.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** Whether the drawer is open once its slide has settled. */
    boolean drawerOpen(MainActivity activity)
    {
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        for (int i = 0; i < 50; i++)
        {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(20));
            drawer.computeScroll();
        }
        return drawer.isDrawerOpen(GravityCompat.START);
    }

    void openDrawer(MainActivity activity)
    {
        ((DrawerLayout) activity.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START, false);
        idle();
    }

    /** Picks a drawer item by id, or the one without an id. */
    void pick(MainActivity activity, int id)
    {
        NavigationView nav = activity.findViewById(R.id.nav_view);
        if (id != 0)
            nav.getMenu().performIdentifierAction(id, 0);
        else
            for (int i = 0; i < nav.getMenu().size(); i++)
                if (nav.getMenu().getItem(i).getItemId() == 0)
                    ((android.support.v7.view.menu.MenuBuilder) nav.getMenu()).performItemAction(nav.getMenu().getItem(i), 0);
        settle();
    }

    Intent started(Activity activity)
    {
        idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Registers an app that takes the intents of the filter, with the scheme when one is given. */
    void handle(IntentFilter filter, String scheme)
    {
        ComponentName handler = new ComponentName("com.example.handler", "com.example.handler.Handler" + filter.getAction(0));
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        if (scheme != null)
            filter.addDataScheme(scheme);
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(handler);
        try
        {
            shadowOf(app.getPackageManager()).addIntentFilterForActivity(handler, filter);
        }
        catch (Exception e) { throw new AssertionError(e); }
    }

    AlertDialog latestDialog()
    {
        idle();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    String message(AlertDialog dialog)
    {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    String text(Activity activity, int id)
    {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The text of the snackbar shown last. */
    String snackbar(Activity activity)
    {
        idle();
        return lastSnackbar;
    }

    /** The title of the coach mark shown last. */
    String coachMark(Activity activity)
    {
        try
        {
            List<TapTargetView> views = find(activity.getWindow().getDecorView(), TapTargetView.class);
            Field title = TapTargetView.class.getDeclaredField("title");
            title.setAccessible(true);
            return title.get(views.get(views.size() - 1)).toString();
        }
        catch (ReflectiveOperationException e) { throw new AssertionError(e); }
    }

    /** Taps the target of the coach mark shown last, once its animation has run. */
    void tapTarget(MainActivity activity)
    {
        settle();
        List<TapTargetView> views = find(activity.getWindow().getDecorView(), TapTargetView.class);
        TapTargetView view = views.get(views.size() - 1);
        try
        {
            Field bounds = TapTargetView.class.getDeclaredField("targetBounds");
            bounds.setAccessible(true);
            android.graphics.Rect target = (android.graphics.Rect) bounds.get(view);
            tap(view, target.centerX(), target.centerY());
        }
        catch (ReflectiveOperationException e) { throw new AssertionError(e); }
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    void touch(View view)
    {
        tap(view, 1, 1);
        idle();
    }

    void tap(View view, float x, float y)
    {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
    }

    <T extends View> List<T> find(View root, Class<T> type)
    {
        List<T> found = new ArrayList<>();
        if (type.isInstance(root))
            found.add(type.cast(root));
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++)
                found.addAll(find(((ViewGroup) root).getChildAt(i), type));
        return found;
    }
}
