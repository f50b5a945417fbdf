/*
 * Exercises MainActivity under Robolectric through its real widgets and checks what a user would
 * see: dialogs, snackbars, coach marks, toasts, started intents and stored preferences. Every test
 * starts from preferences marking a returning user on version 8; the first-launch tests clear them
 * again. Robolectric never runs the activities that MainActivity starts, so tests pull the intent
 * with started and build the next activity from it themselves. Helpers that read results, such as
 * latestDialog and started, drain the main looper first so work queued by the preceding click has
 * run; settle also advances the fake clock for delayed work.
 */
package com.dalvovik.emptytext;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.view.menu.MenuBuilder;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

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
    /**
     * The tests seed this file before launching and read back IsFirstLaunch, lastUsedVersion,
     * CountryCode and WhatsAppNo from it afterwards.
     */
    SharedPreferences prefs = app.getSharedPreferences("data", Context.MODE_PRIVATE);
    /**
     * Set by the listener that launch installs; null until a snackbar appears, and cleared by a
     * test that must tell a new snackbar from an earlier one.
     */
    String lastSnackbar;

    @Before
    public void notFirstLaunch()
    {
        // With these values the launches in most tests show no intro, changelog or tutorial
        // prompt, which nothingGeneratedPointsAtGenerate relies on when it asserts that no dialog
        // and no activity start happened.
        prefs.edit().putBoolean("IsFirstLaunch", false).putInt("lastUsedVersion", 8).commit();
    }

    @Test
    public void firstLaunchShowsIntroChangelogAndTutorialPrompt()
    {
        // Clearing also drops the values set by notFirstLaunch, so this launch counts as a first
        // one.
        prefs.edit().clear().commit();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        // The intro is built from the intent MainActivity issued, and its done button is pressed,
        // before the changelog on MainActivity is examined.
        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class, started(activity)).setup().get();
        intro.findViewById(R.id.btn_intro_done).performClick();
        assertTrue(intro.isFinishing());

        assertEquals("Changelog", title(latestDialog()));
        // The negative button closes the changelog; the next dialog is the tutorial prompt, and
        // declining it leaves a coach mark.
        latestDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertEquals("It is strongly recommended to go through the tutorial first.\nStart tutorial now?", message(latestDialog()));
        latestDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals("Canceling tutorial!", coachMark(activity));
        // The steps that bring up the rating prompt in the rating tests must not do so on a first
        // launch; that prompt is a framework AlertDialog, unlike the app's support-library
        // dialogs, hence the instanceof check.
        copyUntilRatingIsDue(activity);
        assertFalse(ShadowDialog.getLatestDialog() instanceof android.app.AlertDialog);

        // The test expects pausing to write both values back.
        controller.pause();
        assertFalse(prefs.getBoolean("IsFirstLaunch", true));
        assertEquals(8, prefs.getInt("lastUsedVersion", 0));
    }

    @Test
    public void acceptedTutorialWalksBothSequences()
    {
        prefs.edit().clear().commit();
        MainActivity activity = launch();
        // Close the changelog, then accept the tutorial.
        latestDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        latestDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Eight coach marks in two runs of four: the share menu must be open after the fourth tap
        // and closed again after the eighth.
        for (int step = 0; step < 4; step++)
            tapTarget(activity);
        assertTrue(activity.fabMenu.isOpened());
        for (int step = 0; step < 4; step++)
            tapTarget(activity);
        assertFalse(activity.fabMenu.isOpened());
        assertEquals("Congratulations!", coachMark(activity));
        assertEquals("Tutorial complete!", lastSnackbar);
    }

    @Test
    public void generatedRowsAreStoredAndRestored()
    {
        MainActivity activity = launch();
        activity.findViewById(R.id.radioButtonRows).performClick();
        assertEquals("No. of rows", text(activity, R.id.textView_noOfCharsRows));
        // The output view shows a label such as 12 rows, not the blank text itself.
        generate(activity, "12");
        assertEquals("12 rows", text(activity, R.id.textView_output));
        assertEquals("Generated!", lastSnackbar);

        // A second launch must restore both the count and the rows mode from what the first one
        // stored.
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
        assertEquals("Enter repetition limit", lastSnackbar);
        assertEquals("Please enter the number of blank characters or rows you want!", coachMark(activity));

        // 5001 is one above the 5000 limit; the output still says No text!, so nothing was
        // generated.
        generate(activity, "5001");
        assertEquals("Repetition limit too large!\nMax limit: 5000", lastSnackbar);
        assertEquals("No text!", text(activity, R.id.textView_output));
    }

    // With SaveInputs off and SaveWhatsAppNo on
    @Test
    public void settingsSwitchesDecideWhatIsKept()
    {
        MainActivity activity = launch();
        shadowOf(activity).clickMenuItem(R.id.action_settings);
        // Built from the intent the settings menu item started; its switches start as SaveInputs
        // on and SaveWhatsAppNo off, and one click flips each.
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, started(activity)).setup().get();
        Switch saveInputs = settings.findViewById(R.id.switch_save_inputs);
        Switch saveWhatsAppNo = settings.findViewById(R.id.switch_save_whatsapp_no);
        assertTrue(saveInputs.isChecked());
        assertFalse(saveWhatsAppNo.isChecked());
        saveInputs.performClick();
        saveWhatsAppNo.performClick();

        generate(activity, "7");
        // With inputs not saved, a fresh launch shows an empty count.
        assertEquals("", text(launch(), R.id.editText_number));

        // A handler for the whatsapp scheme is registered so the direct button gets past the
        // not-installed check.
        handle(new IntentFilter(Intent.ACTION_VIEW), "whatsapp");
        AlertDialog dialog = whatsAppDialog(activity);
        ((EditText) dialog.findViewById(R.id.editTextWhatsAppNumber)).setText("98765");
        dialog.findViewById(R.id.buttonWhatsAppDirect).performClick();
        dialog.dismiss();
        // whatsAppDialog generates and opens the dialog again, so the number seen here was stored
        // when the send button was pressed.
        assertEquals("98765", text(whatsAppDialog(activity), R.id.editTextWhatsAppNumber));
    }

    @Test
    public void copyPutsTheTextOnTheClipboard()
    {
        MainActivity activity = launch();
        activity.findViewById(R.id.radioButtonRows).performClick();
        generate(activity, "2");
        activity.findViewById(R.id.fab_copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        // Two rows give the row unit twice, each a no-break space and a left-to-right mark ended
        // by a newline.
        assertEquals("\u00A0\u200E\n\u00A0\u200E\n", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Copied to clipboard", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void nothingGeneratedPointsAtGenerate()
    {
        MainActivity activity = launch();
        for (int id : new int[] {R.id.fab_copy, R.id.fab_send, R.id.fab_whatsapp_direct})
        {
            // Each pass opens the menu without animation, taps one of the three buttons and
            // expects the menu closed, a snackbar and a coach mark; resetting lastSnackbar makes
            // the next pass prove its own snackbar.
            activity.fabMenu.open(false);
            settle();
            activity.findViewById(id).performClick();
            settle();
            assertFalse(activity.fabMenu.isOpened());
            assertEquals("No text!", lastSnackbar);
            assertEquals("Please generate proper text first!", coachMark(activity));
            lastSnackbar = null;
        }
        // getNextStartedActivity returns null, so none of the taps started an activity.
        assertNull(started(activity));
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void sendSharesThePlainText() throws IntentFilter.MalformedMimeTypeException
    {
        MainActivity activity = launch();
        generate(activity, "3");
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        // A text/plain ACTION_SEND handler is registered so the share can resolve; the test then
        // expects the send intent itself, not a chooser, carrying what Utils builds for a count of
        // 3 with false as its second argument.
        filter.addDataType("text/plain");
        handle(filter, null);
        activity.findViewById(R.id.fab_send).performClick();
        Intent send = started(activity);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(Utils.buildRepeatedText(3, false), send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void whatsAppDirectChecksCodeAndNumberThenOpensWhatsApp()
    {
        MainActivity activity = launch();
        AlertDialog dialog = whatsAppDialog(activity);
        EditText code = dialog.findViewById(R.id.editTextCountryCode);
        EditText number = dialog.findViewById(R.id.editTextWhatsAppNumber);
        View send = dialog.findViewById(R.id.buttonWhatsAppDirect);
        assertEquals("+91", code.getText().toString());

        // The country code is checked before the number: an empty code sets its error even though
        // the number is also empty.
        code.setText("");
        send.performClick();
        assertEquals("Enter country code!", code.getError());
        code.setText("+44");
        send.performClick();
        assertEquals("Enter WhatsApp number!", number.getError());

        number.setText("12345");
        send.performClick();
        idle();
        // No whatsapp handler is registered yet, so the send fails, yet the country code is
        // already stored; the number is not, as SaveWhatsAppNo is off by default.
        assertEquals("WhatsApp is not installed!", lastSnackbar);
        assertEquals("+44", prefs.getString("CountryCode", null));
        assertNull(prefs.getString("WhatsAppNo", null));

        handle(new IntentFilter(Intent.ACTION_VIEW), "whatsapp");
        send.performClick();
        // Code and number are joined with no separator, +44 and 12345 giving +4412345, and the
        // text is what a count of 1 builds, since whatsAppDialog generated 1.
        assertEquals("whatsapp://send/?phone=+4412345&text=" + Utils.buildRepeatedText(1, false), started(activity).getDataString());

        dialog.findViewById(R.id.buttonWhatsAppDirectCancel).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void countryListFiltersAndFillsTheCode() throws InterruptedException
    {
        MainActivity activity = launch();
        AlertDialog dialog = whatsAppDialog(activity);
        View spinner = dialog.findViewById(R.id.spinner_countries);
        int dialogs = ShadowDialog.getShownDialogs().size();
        // The second touch opens nothing because isActive is still true while the first list is
        // up.
        touch(spinner);
        touch(spinner);
        assertEquals(dialogs + 1, ShadowDialog.getShownDialogs().size());

        AlertDialog list = latestDialog();
        assertEquals("Select a country", title(list));
        ListView items = find(list.getWindow().getDecorView(), ListView.class).get(0);
        int all = items.getCount();
        find(list.getWindow().getDecorView(), EditText.class).get(0).setText("ind");
        // Array filtering finishes off the main thread, so the count is polled for up to 200
        // rounds of 10 ms, idling the looper each round to deliver the result.
        for (int i = 0; i < 200 && items.getCount() == all; i++)
        {
            Thread.sleep(10);
            idle();
        }
        // Three countries match ind; the third shown is Indonesia.
        assertEquals(3, items.getCount());
        assertEquals("Indonesia [ID] (+62)", items.getItemAtPosition(2));

        // Position 2 is in the filtered list; the spinner maps it back, and the test expects +62
        // in the code field.
        items.performItemClick(null, 2, 2);
        idle();
        assertFalse(list.isShowing());
        // isActive only turns false once the idle has run the reset that dismissal posted.
        assertFalse(CustomSearchableSpinner.isActive);
        assertEquals("+62", text(dialog, R.id.editTextCountryCode));
        dialog.dismiss();
        // Reopening shows +62 again, so the picked code was kept.
        assertEquals("+62", text(whatsAppDialog(activity), R.id.editTextCountryCode));
    }

    @Test
    public void shareMenuHidesInputsWhileOpen()
    {
        MainActivity activity = launch();
        activity.fabMenu.open(false);
        settle();
        assertEquals(View.GONE, activity.inputCard.getVisibility());
        assertEquals(View.GONE, activity.generateButton.getVisibility());
        // Drawables are compared by constant state, since getDrawable returns a new object on each
        // call.
        assertEquals(activity.getDrawable(R.drawable.ic_close_24dp).getConstantState(), activity.fabMenu.getMenuIconView().getDrawable().getConstantState());
        activity.fabMenu.close(false);
        settle();
        assertEquals(View.VISIBLE, activity.inputCard.getVisibility());
        assertEquals(View.VISIBLE, activity.generateButton.getVisibility());
        assertEquals(activity.getDrawable(R.drawable.ic_send_24dp).getConstantState(), activity.fabMenu.getMenuIconView().getDrawable().getConstantState());
    }

    @Test
    public void drawerItemsOpenTheirPagesAndCloseTheDrawer()
    {
        MainActivity activity = launch();
        InputMethodManager keyboard = (InputMethodManager) app.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is shown first so that opening the drawer can be checked to hide it.
        keyboard.showSoftInput(activity.numberInput, 0);
        openDrawer(activity);
        assertFalse(shadowOf(keyboard).isSoftInputVisible());

        String store = "http://play.google.com/store/apps/details?id=com.dalvovik.emptytext";
        // Each row pairs a drawer item with where its started intent points; id 0 picks the item
        // declared without an id.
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
            // Explicit intents are matched by class name, view intents by their data, and shares
            // by their EXTRA_TEXT.
            String target = intent.getComponent() != null ? intent.getComponent().getClassName()
                    : intent.getData() != null ? intent.getDataString() : intent.getStringExtra(Intent.EXTRA_TEXT);
            assertEquals(item[1], target);
            assertFalse(drawerOpen(activity));
        }
        // How-to starts no activity; it shows the first coach mark.
        pick(activity, R.id.nav_howto);
        assertEquals("Number of blank characters or rows", coachMark(activity));
    }

    @Test
    public void feedbackMailsTheTextOrSaysThereIsNoEmailApp()
    {
        MainActivity activity = launch();
        sendFeedback(activity, "Nice");
        // No mailto handler is registered yet, so only the snackbar appears.
        assertEquals("No email app installed!", lastSnackbar);

        handle(new IntentFilter(Intent.ACTION_SENDTO), "mailto");
        sendFeedback(activity, "Nice");
        Intent mail = started(activity);
        assertEquals("mailto:", mail.getDataString());
        assertEquals("Feedback regarding Empty Text", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        // Read as a CharSequence so the check holds whether the extra was put as a String or as
        // another CharSequence.
        assertEquals("Nice", mail.getCharSequenceExtra(Intent.EXTRA_TEXT).toString());
    }

    @Test
    public void backClosesTheDrawerThenAsksBeforeExit()
    {
        MainActivity activity = launch();
        openDrawer(activity);
        // The first back only closes the open drawer; no exit dialog appears.
        activity.onBackPressed();
        assertFalse(drawerOpen(activity));
        assertNull(ShadowDialog.getLatestDialog());

        activity.onBackPressed();
        assertEquals("Are you sure you want to exit?", message(latestDialog()));
        // Declining the exit dialog keeps the activity; confirming finishes it.
        latestDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        latestDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void everyOtherGenerationShowsTheInterstitial()
    {
        MainActivity activity = launch();
        int[] toasts = new int[3];
        for (int i = 0; i < 3; i++)
        {
            generate(activity, "4");
            settle();
            // shownToastCount is cumulative: [1, 1, 2] means the first and third generations each
            // added a toast and the second added none.
            toasts[i] = ShadowToast.shownToastCount();
        }
        assertEquals("Suggested for you", ShadowToast.getTextOfLatestToast());
        assertEquals("[1, 1, 2]", java.util.Arrays.toString(toasts));
    }

    @Test
    public void lowRatingAsksForFeedback()
    {
        MainActivity activity = launch();
        // Two stars gets the feedback question; five stars, in the next test, opens the store page
        // instead.
        rate(activity, 2);
        assertEquals("Would you mind giving us some feedback to help us improve?", message(latestDialog()));
        latestDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals("Feedback", title(latestDialog()));
    }

    @Test
    public void highRatingOpensTheStorePage()
    {
        MainActivity activity = launch();
        rate(activity, 5);
        assertEquals("market://details?id=com.dalvovik.emptytext", started(activity).getDataString());
    }

    @Test
    public void aboutShowsVersionAndOpensLicenses()
    {
        MainActivity activity = launch();
        pick(activity, R.id.nav_about);
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, started(activity)).setup().get();
        // Version 8 comes from the package's versionName.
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
                // Only children added straight to rootview are seen; for each one, the snackbar
                // text view is looked up inside it, and children without one are ignored.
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
        // Runs every task already due on the main looper without moving the clock.
        shadowOf(getMainLooper()).idle();
    }

    /** Lets delayed work and animations run. */
    void settle()
    {
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    void generate(MainActivity activity, String count)
    {
        activity.numberInput.setText(count);
        activity.findViewById(R.id.btn_generate).performClick();
        // The click's queued work is drained so callers can check results at once.
        idle();
    }

    AlertDialog whatsAppDialog(MainActivity activity)
    {
        // Text is generated first because with nothing generated the WhatsApp button shows No
        // text! instead of a dialog.
        generate(activity, "1");
        activity.findViewById(R.id.fab_whatsapp_direct).performClick();
        return latestDialog();
    }

    void sendFeedback(MainActivity activity, String text)
    {
        pick(activity, R.id.nav_feedback);
        // The feedback dialog's first EditText takes the message.
        find(latestDialog().getWindow().getDecorView(), EditText.class).get(0).setText(text);
        latestDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** Copies four times, eight days after the first use, so that the rating prompt is due. */
    void copyUntilRatingIsDue(MainActivity activity)
    {
        // first_use is committed into the rating prompt's own preferences before any copy, so its
        // days condition counts from eight days back.
        app.getSharedPreferences("rating_prompt", Context.MODE_PRIVATE).edit()
                .putLong("first_use", System.currentTimeMillis() - Duration.ofDays(8).toMillis()).commit();
        generate(activity, "1");
        for (int i = 0; i < 4; i++)
            activity.findViewById(R.id.fab_copy).performClick();
        idle();
    }

    void rate(MainActivity activity, int stars)
    {
        copyUntilRatingIsDue(activity);
        // The prompt is a framework AlertDialog, so the cast and the button constant come from
        // android.app, not the support library.
        android.app.AlertDialog prompt = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        find(prompt.getWindow().getDecorView(), RatingBar.class).get(0).setRating(stars);
        prompt.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    void openDrawer(MainActivity activity)
    {
        ((DrawerLayout) activity.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START, false);
        idle();
    }

    /** Whether the drawer is open once its slide has run. */
    boolean drawerOpen(MainActivity activity)
    {
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        // Fifty rounds of 20 ms give a second of fake time; computeScroll is called by hand each
        // round to move the drawer's slide on.
        for (int i = 0; i < 50; i++)
        {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(20));
            drawer.computeScroll();
        }
        return drawer.isDrawerOpen(GravityCompat.START);
    }

    /** Picks a drawer item by its id, or the one without an id. */
    void pick(MainActivity activity, int id)
    {
        MenuBuilder menu = (MenuBuilder) ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu();
        // Every item whose id matches is performed; an id that matches nothing picks nothing, and
        // 0 matches items declared without an id.
        for (int i = 0; i < menu.size(); i++)
            if (menu.getItem(i).getItemId() == id)
                menu.performItemAction(menu.getItem(i), 0);
        settle();
    }

    Intent started(Activity activity)
    {
        idle();
        // Each call takes the next recorded start off the queue and returns null when none is
        // left, so a test reads starts one by one.
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Registers an app that takes the filter's intents, with the scheme where one is given. */
    void handle(IntentFilter filter, String scheme)
    {
        // The handler's class name carries the filter's action, so filters for different actions
        // get different handler activities.
        ComponentName handler = new ComponentName("com.example.handler", "com.example.handler.Handler" + filter.getAction(0));
        // Implicit intents only resolve to filters with the default category, so it is added to
        // every filter.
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
        // If the latest dialog is a framework AlertDialog, such as the rating prompt, this cast
        // fails.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    String title(AlertDialog dialog)
    {
        // Dialogs from the support library put their title under appcompat's alertTitle id.
        return text(dialog, android.support.v7.appcompat.R.id.alertTitle);
    }

    String message(AlertDialog dialog)
    {
        return text(dialog, android.R.id.message);
    }

    String text(Object screen, int id)
    {
        // Anything that is not an Activity is cast to the support AlertDialog.
        View view = screen instanceof Activity ? ((Activity) screen).findViewById(id) : ((AlertDialog) screen).findViewById(id);
        return ((TextView) view).getText().toString();
    }

    /** The title of the coach mark shown last. */
    String coachMark(Activity activity)
    {
        // title is private to TapTargetView, so field reads it; last picks the final TapTargetView
        // in the window's view tree.
        return field(last(activity, TapTargetView.class), "title").toString();
    }

    /** Taps the target of the coach mark shown last, once its animation has run. */
    void tapTarget(MainActivity activity)
    {
        settle();
        TapTargetView view = last(activity, TapTargetView.class);
        // Tapping the centre of the private targetBounds hits the target; the 500 ms after it lets
        // the mark close and the next one come up.
        Rect target = (Rect) field(view, "targetBounds");
        tap(view, target.centerX(), target.centerY());
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    void touch(View view)
    {
        // Coordinates are relative to the view, so (1, 1) lies inside any view at least two pixels
        // wide and high.
        tap(view, 1, 1);
        idle();
    }

    void tap(View view, float x, float y)
    {
        // Down then up at the same point, both with times of 0, form one tap for the view's touch
        // handling.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
    }

    <T extends View> T last(Activity activity, Class<T> type)
    {
        List<T> views = find(activity.getWindow().getDecorView(), type);
        // Last in the order find returns; if no view of the type exists, get(-1) throws
        // IndexOutOfBoundsException.
        return views.get(views.size() - 1);
    }

    <T extends View> List<T> find(View root, Class<T> type)
    {
        List<T> found = new ArrayList<>();
        // Depth-first, the root before its children and children in index order.
        if (type.isInstance(root))
            found.add(type.cast(root));
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++)
                found.addAll(find(((ViewGroup) root).getChildAt(i), type));
        return found;
    }

    /** A field of the coach mark library's view, which it keeps to itself. */
    static Object field(Object owner, String name)
    {
        try
        {
            // getDeclaredField only searches the object's own class, so a field declared in a
            // superclass is not found.
            java.lang.reflect.Field field = owner.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return field.get(owner);
        }
        catch (ReflectiveOperationException e) { throw new AssertionError(e); }
    }
}
