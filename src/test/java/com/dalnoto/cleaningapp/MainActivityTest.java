/*
 * Tests the home screen started the way the launcher starts it, with StubHostRule serving the
 * language downloads. The helpers start the activity, read TextView texts and switch language
 * through the flag popup; CleaningDetailsTest and DateTimeTest reuse them. Switching language
 * recreates the activity, so callers must read controller.get() again after switchTo instead of
 * keeping the old instance.
 */
package com.dalnoto.cleaningapp;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;

/** The home screen as the app starts it: labels, language popup and switch, call and BOOK NOW. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Rule
    public final StubHostRule host = new StubHostRule(new File("stubs"));

    @Before
    public void english() {
        // GlobalVar statics outlive a test, so each test starts in English.
        GlobalVar.gIsArabic = false;
    }

    /** Starts the home screen as the launcher does, with an intent that recreate() keeps. */
    static ActivityController<MainActivity> start(Intent intent) {
        // setup runs the lifecycle through resume, so views are laid out and listeners are
        // attached.
        return Robolectric.buildActivity(MainActivity.class, intent).setup();
    }

    static ActivityController<MainActivity> start() {
        return start(new Intent(Intent.ACTION_MAIN));
    }

    static String text(Activity activity, int id) {
        // The id must name a TextView or a subclass such as Button; any other view fails the cast.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static String text(View view, int id) {
        // The same lookup inside a view, used for popup content and list cells.
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Picks a row of the popup's language spinner and presses CHANGE; returns once recreated. */
    static void switchTo(ActivityController<MainActivity> controller, int language) throws Exception {
        final MainActivity first = controller.get();
        // The flag opens the popup, whose inflated layout is left in GlobalVar.gLayout.
        first.findViewById(R.id.imgCountry).performClick();
        ((Spinner) GlobalVar.gLayout.findViewById(R.id.spinnerLanguage)).setSelection(language);
        // Lets the spinner's selection callback run before CHANGE reads the selection.
        shadowOf(getMainLooper()).idle();
        GlobalVar.gLayout.findViewById(R.id.end_data_send_button).performClick();
        // An Arabic switch downloads the strings first, so a single idle is not enough; the looper
        // is idled until the controller holds a new activity.
        StubHostRule.idleUntil(() -> controller.get() != first);
        assertNotSame(first, controller.get());
    }

    @Test
    public void startsThroughMainApplicationInEnglishOrWithTheGlobalVarStrings() {
        MainActivity activity = start().get();

        assertTrue(RuntimeEnvironment.getApplication() instanceof MainApplication);
        assertEquals("Reliable and trusted cleaners", text(activity, R.id.textReliableTrustedCleaners));
        assertEquals("24/7 customer support", text(activity, R.id.customerSupport));
        assertEquals("BOOK NOW", text(activity, R.id.btnBookNow));
        assertEquals("BOOKED BEFORE", text(activity, R.id.btnBookedBefore));
        assertEquals("AE-EN", text(activity, R.id.textLanguage));
        assertEquals("CALL", text(activity, R.id.textCall));

        // With the LoadArabic extra, the home screen takes its labels from these GlobalVar strings
        // instead of the English resources.
        GlobalVar.gstrmBtnBookNow = "احجز";
        GlobalVar.gstrmTextCall = "اتصل";
        activity = start(new Intent().putExtra("LoadArabic", "Arabic")).get();
        assertEquals("احجز", text(activity, R.id.btnBookNow));
        assertEquals("اتصل", text(activity, R.id.textCall));
    }

    @Test
    public void flagOpensTheLanguagePopup() {
        MainActivity activity = start().get();
        activity.findViewById(R.id.imgCountry).performClick();

        // popupWindow is read directly as a field of the activity.
        assertTrue(activity.popupWindow.isShowing());
        Spinner country = (Spinner) GlobalVar.gLayout.findViewById(R.id.spinnerCountry);
        Spinner language = (Spinner) GlobalVar.gLayout.findViewById(R.id.spinnerLanguage);
        // switchTo uses row 1 of the language spinner for Arabic and row 0 for English.
        assertEquals("Saudi Arabia", country.getItemAtPosition(1));
        assertEquals("العربية", language.getItemAtPosition(1));
        assertEquals("CHANGE", text(activity.popupWindow.getContentView(), R.id.end_data_send_button));
    }

    @Test
    public void englishChangeRecreatesInEnglish() throws Exception {
        ActivityController<MainActivity> controller = start();
        switchTo(controller, 0);

        assertEquals("BOOK NOW", text(controller.get(), R.id.btnBookNow));
    }

    @Test
    public void arabicChangeDownloadsTheStringsAndKeepsThemOnTheNewScreen() throws Exception {
        ActivityController<MainActivity> controller = start();
        switchTo(controller, 1);

        // After recreation, the labels and the AE-AR tag show the downloaded strings.
        assertEquals("احجز الآن", text(controller.get(), R.id.btnBookNow));
        assertEquals("عمال نظافة موثوقون وجديرون بالثقة", text(controller.get(), R.id.textReliableTrustedCleaners));
        assertEquals("AE-AR", text(controller.get(), R.id.textLanguage));
        // The same download fills cleaning_details.arrayLanguage, keyed by label names, for use on
        // later screens.
        assertEquals("أسبوعي", cleaning_details.arrayLanguage.get("ctadminlabelctweekly"));

        // Switching back shows the English resources again on the next instance.
        switchTo(controller, 0);
        assertEquals("BOOK NOW", text(controller.get(), R.id.btnBookNow));
    }

    @Rule
    public final TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void languageFileWithoutArabicKeepsTheAppInEnglishAndStillRecreates() throws Exception {
        // Serves a language file with only an English section, so the Arabic switch finds no
        // strings.
        StubHostRule other = StubHostRule.serving(folder.getRoot(),
                "api.company.example/new/json-data/language_setting.json", "{\"en\":{}}");
        try {
            ActivityController<MainActivity> controller = start();
            // switchTo still asserts a new instance, so recreation happens even without Arabic
            // strings. The labels stay English and BOOK NOW still opens the next screen.
            switchTo(controller, 1);
            assertEquals("BOOK NOW", text(controller.get(), R.id.btnBookNow));
            controller.get().findViewById(R.id.btnBookNow).performClick();
            assertEquals("CLEANING DETAILS", CleaningDetailsTest.open(controller.get(), cleaning_details.class).getSupportActionBar().getTitle());
        } finally {
            other.after();
        }
    }

    @Test
    public void callOpensTheDialer() {
        MainActivity activity = start().get();
        activity.findViewById(R.id.callImage).performClick();

        // The dial intent is read from the application's record of started activities.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, intent.getAction());
        assertEquals("tel:5550100", intent.getDataString());
    }

    @Test
    public void bookNowOpensCleaningDetailsOnTapAndOnFocus() {
        MainActivity activity = start().get();
        View bookNow = activity.findViewById(R.id.btnBookNow);
        bookNow.performClick();
        assertEquals(cleaning_details.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // Gaining focus also opens cleaning details. The first getNextStartedActivity consumed the
        // click's intent, so this call sees a second start.
        bookNow.requestFocus();
        assertEquals(cleaning_details.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
