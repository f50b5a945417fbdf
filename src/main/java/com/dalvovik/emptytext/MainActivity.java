/*
 * Runs the main screen: the user enters a count and picks character or row mode, the generate
 * button builds that many blank units into generatedText, and the floating menu copies, shares or
 * sends it through a WhatsApp dialog. onCreate reads the private "data" preferences to restore the
 * last count and mode, start the intro on first run and show the changelog once per version
 * number, while onClick writes the inputs back through the shared prefsEditor. Copy, send and
 * WhatsApp each pass through checkTextGenerated first, so they act only when generatedText is
 * non-empty. The tutorial runs as two chained tap-target sequences.
 */
package com.dalvovik.emptytext;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.NavigationView;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.getkeepsafe.taptargetview.TapTarget;
import com.getkeepsafe.taptargetview.TapTargetSequence;
import com.getkeepsafe.taptargetview.TapTargetView;
import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener, View.OnClickListener
{
    // Cards
    CardView inputCard, statusCard;

    // Input views
    EditText numberInput;

    // FAB menu
    FloatingActionMenu fabMenu;

    // Labels
    TextView outputView, charCountLabel;

    // Custom variables
    boolean isRowMode, adsEnabled, isFirstLaunch, saveWhatsAppNo, countryRestored;

    // Class variables
    int generateCount;
    /**
     * Kept as a field so the coach marks in checkTextGenerated and the tutorial can point at it.
     */
    Button generateButton;
    /**
     * The WhatsApp dialog most recently built; each showWhatsAppDialog call replaces it with a new
     * instance.
     */
    AlertDialog dialog;
    /**
     * Views inside the WhatsApp dialog layout, looked up again on every open; they are null until
     * the dialog has been shown once.
     */
    EditText countryCodeInput, whatsAppNumberInput;
    Button whatsAppSendButton;
    /**
     * Set to this activity at the start of onCreate; toasts, dialogs, the share item and the
     * rating calls use it.
     */
    Context context;
    /**
     * Kept so the coach marks for cancelling and finishing the tutorial can point at the toolbar.
     */
    Toolbar toolbar;

    /**
     * Both read the private "data" file that SettingsActivity also opens, so keys such as
     * SaveInputs and SaveWhatsAppNo are shared with that screen.
     */
    SharedPreferences prefs;
    /**
     * One editor is reused for every write in this class; its puts reach storage only when apply
     * is called on it.
     */
    SharedPreferences.Editor prefsEditor;

    /**
     * generatedText stays empty until a successful generate, which is what checkTextGenerated
     * tests before any copy or send; statusText is what outputView shows.
     */
    String generatedText = "", statusText = "No text!";

    /**
     * Offers the text to any app accepting a plain-text ACTION_SEND; when none resolves, the
     * method returns without starting anything or telling the user.
     */
    private void shareText(String text)
    {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, text);
        sendIntent.setType("text/plain");

        if(sendIntent.resolveActivity(getPackageManager())!=null)
            this.startActivity(sendIntent);
    }

    /**
     * Routes drawer items by id, except the last branch, which matches the item title, so any item
     * titled exactly Remove Ads opens the store page for this package name with .pro appended.
     * Items that no branch handles still close the drawer and are reported as handled.
     */
    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item)
    {
        int id = item.getItemId();

        if (id == R.id.nav_about)
        {
            Intent intent = new Intent(this, AboutActivity.class);
            startActivity(intent);
        }
        else if (id == R.id.nav_feedback)
            showFeedbackDialog();
        else if (id == R.id.nav_howto)
            startTutorial();
        else if (id == R.id.nav_rate)
            b.g.a.a.j.a(context);
        else if (id == R.id.nav_share)
        {
            // The store address is built from the installed package name, so it follows the app id
            // without editing this string.
            Intent shareIntent = new Intent().setAction(Intent.ACTION_SEND)
                    .putExtra(Intent.EXTRA_TEXT, "http://play.google.com/store/apps/details?id=" + context.getPackageName())
                    .setType("text/plain");
            startActivity(shareIntent);
        }
        else if (id == R.id.nav_getmoreapps)
            openUrl("https://play.google.com/store/apps/developer?id=Example+Developer");
        else if(item.getTitle().equals("Remove Ads"))
            openUrl("http://play.google.com/store/apps/details?id=" + context.getPackageName()+".pro");

        // Runs after every branch, so the drawer is closed even when the item has started another
        // activity.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    // Function to check if any text has been generated, to proceed further
    boolean checkTextGenerated(String generated)
    {
        // TextUtils.isEmpty treats null and "" alike. On failure the floating menu is toggled,
        // which closes it when the tap came from one of its buttons, a snackbar is shown and a
        // coach mark points at the generate button; callers then skip their action.
        boolean isGenerated = !TextUtils.isEmpty(generated);

        if(!isGenerated)
        {
            fabMenu.toggle(true);
            Snackbar.make(findViewById(R.id.rootview), "No text!", Snackbar.LENGTH_SHORT).show();
            TapTarget coachMark = TapTarget.forView(generateButton, "Please generate proper text first!", "After entering the inputs, tap here to generate the text, before trying to copy or send.");
            coachMark.drawShadow(true);
            coachMark.cancelable(true);
            TapTargetView.showFor(this, coachMark);
        }

        return isGenerated;
    }

    /**
     * Hands the address to any app that handles ACTION_VIEW for it; the drawer uses it for store
     * pages.
     */
    void openUrl (String url)
    {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        startActivity(intent);
    }

    @Override
    public void onBackPressed()
    {
        // Back closes an open drawer first; only with the drawer shut does it ask to exit, with
        // Yes handled by ExitClickListener and No simply dismissing the dialog.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START))
            drawer.closeDrawer(GravityCompat.START);
        else
        {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
            alertDialogBuilder.setMessage("Are you sure you want to exit?");
            alertDialogBuilder.setPositiveButton("Yes", new ExitClickListener(this));
            alertDialogBuilder.setNegativeButton("No", null);
            alertDialogBuilder.show();
        }
    }

    // Onclick handler to check clicked views
    @Override
    public void onClick(View v)
    {
        // One handler serves the generate button and the three floating menu buttons, told apart
        // by view id; any other id matches no case and does nothing.
        switch (v.getId())
        {
            case R.id.btn_generate: // Magic button to generate the repeated text
                // The keyboard is hidden on every tap of generate, whether or not generation then
                // succeeds.
                Utils.hideKeyboard(this);
                String inputNo = numberInput.getText().toString();
                if(!TextUtils.isEmpty(inputNo))
                {
                    // Example: "12" gives repCount 12 and is generated; "5000" is the largest
                    // accepted value, and "5001" shows the limit snackbar instead.
                    long repCount = Long.parseLong(inputNo);
                    // Maximum limit for the content
                    if(repCount <= 5000)
                    {
                        // Replaces any earlier text. Each unit is two chars in character mode and
                        // three in row mode, so 12 rows gives a 36-char string.
                        generatedText = Utils.buildRepeatedText(repCount, isRowMode);

                        // Update UI
                        statusText = isRowMode ? String.valueOf(repCount) + " rows" :  String.valueOf(repCount) + " characters";
                        // The status reports the count entered, such as "12 rows", not the
                        // string's char length.
                        outputView.setText(statusText); // No. of rows/characters
                        Snackbar.make(findViewById(R.id.rootview), "Generated!", Snackbar.LENGTH_SHORT).show();

                        // Manage instances to store the data
                        if(prefs.getBoolean("SaveInputs", true))
                        {
                            // Saved so the next onCreate refills the number box and the radio
                            // buttons.
                            prefsEditor.putString("InputNo", inputNo);
                            prefsEditor.putBoolean("IsRow", isRowMode);
                        }
                        else
                        {
                            // With saving off, the stored values are blanked, so switching it back
                            // on later restores an empty box and character mode rather than an
                            // older count.
                            prefsEditor.putString("InputNo", "");
                            prefsEditor.putBoolean("IsRow", false);
                        }
                        // A single asynchronous apply commits both puts.
                        prefsEditor.apply();

                        // Show an interstitial on every other generation
                        if(adsEnabled)
                        {
                            // generateCount starts at 0, so the first generation schedules the ad
                            // and then every second one does: counts 0 and 2 do, 1 and 3 do not.
                            // The Handler is created on the main thread, so the delayed task runs
                            // there after 1000 ms.
                            if(generateCount % 2 ==0)
                                // Show the ad after a short delay
                                new Handler().postDelayed(new DeferredRunnable(this), 1000);

                            // Counts only generations made while adsEnabled is set.
                            ++generateCount;
                        }
                    }

                    else
                        Snackbar.make(findViewById(R.id.rootview), "Repetition limit too large!\nMax limit: 5000", Snackbar.LENGTH_LONG).show();
                }

                // Inform the user about the text box contents
                else
                {
                    TapTarget coachMark = TapTarget.forView(numberInput, "Please enter the number of blank characters or rows you want!", "Please specify the number of blank characters or rows you want to generate.");
                    coachMark.outerCircleColor(R.color.colorAccent);
                    coachMark.drawShadow(true);
                    coachMark.cancelable(true);
                    TapTargetView.showFor(this, coachMark);
                    Snackbar.make(findViewById(R.id.rootview), "Enter repetition limit", Snackbar.LENGTH_LONG).show();
                }

                break;

            case R.id.fab_copy: // Button to copy the text to system clipboard
                if(checkTextGenerated(generatedText))
                {
                    // getSystemService can return null, so the clip is set only when a manager
                    // exists; the toast and the rating prompt follow either way.
                    ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText("Repeated Text", generatedText);

                    if(clipboard!=null)
                        clipboard.setPrimaryClip(clip);

                    Toast.makeText(context, "Copied to clipboard", Toast.LENGTH_SHORT).show();

                    // Inform the user that he can rate
                    showRatingPrompt();
                }
                break;

            case R.id.fab_send: // Button to send the copied text through any app that supports the intent
                if(checkTextGenerated(generatedText))
                {
                    // Both copy and send call showRatingPrompt, which skips the dialog's b() call
                    // during the first session.
                    showRatingPrompt();
                    shareText(generatedText);
                }
                break;

            case R.id.fab_whatsapp_direct: // Button to send the text through a messaging service in WhatsApp directly without saving contact number
                // This dialog only collects the country and number; its own send and cancel
                // buttons take over from there.
                if(checkTextGenerated(generatedText))
                    showWhatsAppDialog();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Assigned first because the listeners, dialogs and ad setup built below all use context.
        context = this;

        // Ads are always on here, and generateCount restarts at 0 whenever the activity is
        // recreated, so the first generation after a restart schedules an ad again.
        adsEnabled = true;
        generateCount = 0;

        prefs = getSharedPreferences("data", MODE_PRIVATE);
        prefsEditor = prefs.edit();

        // IsFirstLaunch stays true until onPause writes false, so only the very first run starts
        // the intro on top of this activity.
        isFirstLaunch = prefs.getBoolean("IsFirstLaunch", true);
        if(isFirstLaunch)
        {
            Intent introIntent = new Intent(this, IntroActivity.class);
            startActivity(introIntent);
        }

        // Set the navigation bar color to primary color
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            this.getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.colorPrimary));

        // Must come before every findViewById below.
        setContentView(R.layout.activity_main);

        // Show the change log dialog box if the app has been freshly installed or just updated
        int currentVersionNumber = 8;
        // Fresh installs read 0, so 8 > 0 shows the changelog once.
        int lastUsedVersionNumber = prefs.getInt("lastUsedVersion", 0);

        // The stored number is written before the dialog opens, so the changelog appears at most
        // once per version number even if it is never closed; raising currentVersionNumber to 9
        // shows it once more to users who stored 8.
        if (currentVersionNumber > lastUsedVersionNumber)
        {
            prefsEditor.putInt("lastUsedVersion", currentVersionNumber);
            prefsEditor.apply();
            showChangelog();
        }

        // Initialize navigation drawer and toolbar
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Setup the navigation drawer toggle
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle (this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        // syncState sets the toolbar's drawer icon to match whether the drawer is open right now.
        toggle.syncState();

        // Set up the navigation selection listener and drawer listener
        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        inputCard = findViewById(R.id.cardview_input);
        statusCard = findViewById(R.id.cardview_status);

        // Defining views
        charCountLabel = findViewById(R.id.textView_noOfCharsRows);
        numberInput = findViewById(R.id.editText_number);
        final RadioButton characters = findViewById(R.id.radioButtonCharacters);
        final RadioButton rows = findViewById(R.id.radioButtonRows);
        outputView = findViewById(R.id.textView_output);

        // Initializing values
        outputView.setText(statusText);

        // Setting Listeners
        characters.setOnClickListener(new CharacterModeClickListener(this, characters, rows));
        rows.setOnClickListener(new RowModeClickListener(this, characters, rows));
        generateButton = findViewById(R.id.btn_generate);
        FloatingActionButton fabCopy = findViewById(R.id.fab_copy);
        FloatingActionButton fabSend = findViewById(R.id.fab_send);
        FloatingActionButton fabWhatsApp = findViewById(R.id.fab_whatsapp_direct);

        // This activity's onClick serves all four buttons, so their ids must match the cases in
        // its switch.
        generateButton.setOnClickListener(this);
        fabCopy.setOnClickListener(this);
        fabSend.setOnClickListener(this);
        fabWhatsApp.setOnClickListener(this);

        // FAB menu creation
        fabMenu = findViewById(R.id.fab_menu);
        // A touch outside the open menu closes it, and the menu icon does not animate.
        fabMenu.setClosedOnTouchOutside(true);
        fabMenu.setIconAnimated(false);

        fabMenu.setOnMenuToggleListener(new FabMenuToggleListener(this));

        // Check for user preference for previously entered number
        if(prefs.getBoolean("SaveInputs", true))
        {
            // Restores the saved count with the cursor placed after it; a missing key yields null,
            // which leaves the box empty.
            numberInput.setText(prefs.getString("InputNo", null));
            numberInput.setSelection(numberInput.length());
            // When saving is off this block is skipped and isRowMode keeps its default false, so
            // character mode is selected.
            isRowMode = prefs.getBoolean("IsRow", false);
        }

        // Exactly one radio button ends up checked, matching isRowMode.
        characters.setChecked(!isRowMode);
        rows.setChecked(isRowMode);

        drawer.addDrawerListener(new NavDrawerListener(this));

        // initAds must run before AdManager.showInterstitial, which reads the static
        // interstitialAd created there.
        if(adsEnabled)
            AdManager.initAds(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.main, menu); // Add items to the action bar
        return true;
    }

    @Override
    public boolean onMenuOpened(int featureId, Menu menu) {
        // Hides the keyboard each time the options menu opens, then keeps the default behaviour.
        Utils.hideKeyboard(this);
        return super.onMenuOpened(featureId, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Only the settings item is handled here; every other id goes to the superclass.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) // User's settings preferences
        {
            Intent settingsIntent = new Intent(this, SettingsActivity.class);
            startActivity(settingsIntent);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        // Writing false here rather than in onCreate keeps isFirstLaunch true for the whole first
        // session, which keeps showRatingPrompt from calling b() until the next launch.
        if(isFirstLaunch)
        {
            prefsEditor.putBoolean("IsFirstLaunch", false);
            prefsEditor.apply();
        }
    }

    void showRatingPrompt()
    {
        // A fresh callback and dialog object are built on every call, and b() runs on the dialog
        // only when this is not the first launch.
        RatingCallback ratingCallback = new RatingCallback(this);
        b.g.a.a.h ratingOptions = new b.g.a.a.h(7, 4, 5, ratingCallback);
        b.g.a.a.g ratingDialog = new b.g.a.a.g(context, ratingOptions);
        if(!isFirstLaunch)
            ratingDialog.b();
    }

    // Provide email feedback service to user
    void showFeedbackDialog()
    {
        // Defining and initializing views
        final EditText feedback = new EditText(context);
        // Six lines high, with text starting at the leading edge.
        feedback.setLines(6);
        feedback.setGravity(Gravity.START);

        // Setting parameters for aligning the EditText properly inside the Scroll view
        ScrollView scrollView = new ScrollView(context);
        // The EditText sits in a ScrollView so long feedback scrolls inside the dialog; setMargins
        // takes raw pixels, so the 32 side margins do not scale with screen density.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(32,0,32,0);
        feedback.setLayoutParams(layoutParams);
        scrollView.addView(feedback);

        // Setting the required properties of the prompt
        AlertDialog.Builder feedbackDialog = new AlertDialog.Builder(this);
        feedbackDialog.setMessage("Enter Your Feedback:");
        feedbackDialog.setTitle("Feedback");
        feedbackDialog.setView(scrollView);

        // Send hands over the same EditText, whose text FeedbackMailListener reads only when the
        // button is tapped.
        feedbackDialog.setPositiveButton("Send", new FeedbackMailListener(this, feedback));
        feedbackDialog.setNegativeButton("Cancel", new FeedbackCancelListener(this));
        feedbackDialog.show();
    }

    void showChangelog()
    {
        // If the asset is missing or unreadable, the exception is only printed and no dialog
        // appears; lastUsedVersion has already been saved by then.
        try
        {
            StringBuilder buf = new StringBuilder();
            InputStream changelog = getApplication().getAssets().open("Changelog.html");
            BufferedReader reader = new BufferedReader(new InputStreamReader(changelog, "UTF-8"));
            String str;
            // Lines are appended without their line breaks, so the HTML is loaded as one line.
            while ((str = reader.readLine()) != null) {
                buf.append(str);
            }
            reader.close();

            AlertDialog.Builder changelogBuilder = new AlertDialog.Builder(context);
            changelogBuilder.setTitle("Changelog");
            WebView wv = new WebView(context);
            wv.getSettings().setSupportZoom(true);
            // The charset is given in the MIME type as well, so non-ASCII text in the asset is
            // decoded as UTF-8.
            wv.loadData(buf.toString(), "text/html; charset=utf-8", "UTF-8");
            changelogBuilder.setView(wv);
            // The Close button gets the WebView through WebViewClearListener, and any dismissal
            // goes to TutorialDismissListener.
            changelogBuilder.setNegativeButton("Close", new WebViewClearListener(this, wv));
            changelogBuilder.setOnDismissListener(new TutorialDismissListener(this));

            AlertDialog dialog = changelogBuilder.create();
            dialog.show();
        }

        catch (IOException e) { e.printStackTrace(); }
    }

    // Cancel a tutorial
    void cancelTutorial()
    {
        // Used by the cancel callback of both tutorial stages; it points at the toolbar, where the
        // drawer holding the How to use entry opens.
        TapTarget coachMark = TapTarget.forView(toolbar, "Canceling tutorial!", "You can anytime access the tutorial from here, by tapping on \"How to use\".");
        coachMark.outerCircleColor(R.color.colorAccent);
        coachMark.drawShadow(true);
        TapTargetView.showFor(this, coachMark);
    }

    // Methods to chain the tutorial steps
    void startTutorial()
    {
        // The first stage starts with the floating menu closed; TutorialStepListener opens it for
        // the second stage.
        fabMenu.close(true);

        TapTargetSequence tutorial = new TapTargetSequence(this);

        TapTarget e1 = TapTarget.forView(numberInput, "Number of blank characters or rows", "Please enter the number of blank characters or rows you want to generate.");
        e1.cancelable(true);
        e1.drawShadow(true);
        e1.outerCircleColor(R.color.colorAccent);
        TapTarget e3 = TapTarget.forView(generateButton, "Generate text!", "After entering the inputs, tap here to generate the text.");
        e3.cancelable(true);
        e3.drawShadow(true);
        TapTarget e4 = TapTarget.forView(outputView, "Current status", "The current status is shown here.");
        e4.cancelable(true);
        e4.drawShadow(true);
        e4.outerCircleColor(R.color.colorAccent);
        TapTarget e5 = TapTarget.forView(fabMenu.getMenuIconView(), "Share", "Share the generated text!");
        e5.cancelable(true);
        e5.drawShadow(true);

        // Shown in the order passed: number box, generate button, status label, then the menu
        // icon.
        tutorial.targets(e1, e3, e4, e5);
        // The activity is passed as both arguments; when this stage finishes, the listener starts
        // the second one.
        tutorial.listener(new TutorialStepListener(this, this));
        tutorial.start();
    }

    // To send the generated text to a number in WhatsApp, without saving that number as a contact
    void showWhatsAppDialog()
    {
        // Create and build the alert dialog
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        // Created before its view is set, so the instance can be stored in dialog, replacing any
        // earlier one.
        dialog = alertDialog.create();

        LayoutInflater inflater=MainActivity.this.getLayoutInflater();
        View _whatsappDirectView = inflater.inflate(R.layout.whatsapp_direct_dialogue, null);
        dialog.setView(_whatsappDirectView);

        // will display the alert dialog
        dialog.show();

        // After show, the window is widened to the full screen width while its height wraps the
        // content.
        if (dialog.getWindow() != null)
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // Set other dialog properties
        countryCodeInput = _whatsappDirectView.findViewById(R.id.editTextCountryCode);
        whatsAppNumberInput = _whatsappDirectView.findViewById(R.id.editTextWhatsAppNumber);

        // The save preference is reread on every open, so a change made in settings applies the
        // next time this dialog opens.
        saveWhatsAppNo = prefs.getBoolean("SaveWhatsAppNo", false);
        if(!saveWhatsAppNo)
            prefsEditor.putString("WhatsAppNo", null);

        // The spinner's first selection in this dialog restores the saved country
        countryRestored = false;

        // Set up the views
        Button _cancelButton = _whatsappDirectView.findViewById(R.id.buttonWhatsAppDirectCancel);
        whatsAppSendButton = _whatsappDirectView.findViewById(R.id.buttonWhatsAppDirect);
        CustomSearchableSpinner selectCountrySpinner = _whatsappDirectView.findViewById(R.id.spinner_countries);
        selectCountrySpinner.setTitle("Select a country");
        // The country list comes from the countries string array, one row per entry.
        selectCountrySpinner.setAdapter(new ArrayAdapter<>(context, R.layout.spinner_layout_country, getResources().getStringArray(R.array.countries)));

        // Focusing the number box and requesting a visible soft input opens the keyboard together
        // with the dialog.
        whatsAppNumberInput.requestFocus();
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

        selectCountrySpinner.setOnItemSelectedListener(new CountrySpinnerListener(this));

        if(saveWhatsAppNo)
        {
            // Prefilled only when saving is on, with the cursor at the end; a missing key yields
            // null and an empty box.
            whatsAppNumberInput.setText(prefs.getString("WhatsAppNo", null));
            whatsAppNumberInput.setSelection(whatsAppNumberInput.length());
        }

        // The cancel, send and spinner listeners all get this activity, so they work on the fields
        // assigned above.
        _cancelButton.setOnClickListener(new CancelClickListener(this));
        whatsAppSendButton.setOnClickListener(new SendClickListener(this));
    }
}
