/*
 * Drives cleaning_details the way a user would: start from the home screen and press BOOK NOW,
 * with downloads served by StubHostRule from local files. The static helpers open the screen, pick
 * spinner rows and press Next, and DateTimeTest reuses them to reach later screens. Spinner
 * selections and downloads complete only after the main looper runs, so every step that changes
 * state is followed by an idle or an idleUntil.
 */
package com.dalnoto.cleaningapp;

import static android.os.Looper.getMainLooper;
import static com.dalnoto.cleaningapp.MainActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Spinner;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** cleaning_details, as BOOK NOW opens it: pricing, cleaning materials, schedule download and Up. */
@RunWith(RobolectricTestRunner.class)
public class CleaningDetailsTest {

    /**
     * Serves the files under the stubs folder to the app's downloads during each test.
     */
    @Rule
    public final StubHostRule host = new StubHostRule(new File("stubs"));

    @Rule
    public final TemporaryFolder folder = new TemporaryFolder();

    /**
     * Resets the language flag, because GlobalVar statics keep whatever an earlier test set.
     */
    @Before
    public void english() {
        GlobalVar.gIsArabic = false;
    }

    /** Starts the screen that the last started intent of from names, as Android would. */
    static <T extends Activity> T open(Activity from, Class<T> screen) {
        // Consumes the recorded intent, so a second call sees the next start.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // Building with the same intent hands its extras to the new screen; setup runs create,
        // start and resume.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Opens cleaning details from the home screen, after the Arabic switch when arabic is set. */
    static cleaning_details openCleaningDetails(boolean arabic) throws Exception {
        ActivityController<MainActivity> home = MainActivityTest.start();
        if (arabic)
            MainActivityTest.switchTo(home, 1);
        home.get().findViewById(R.id.btnBookNow).performClick();
        cleaning_details screen = open(home.get(), cleaning_details.class);
        // Runs what the screen posted to the main looper while it was starting.
        shadowOf(getMainLooper()).idle();
        return screen;
    }

    /** Picks the rows of the how often, hours and cleaners spinners. */
    static void choose(Activity screen, int howOften, int hours, int cleaners) {
        ((Spinner) screen.findViewById(R.id.spinnerCC)).setSelection(howOften);
        ((Spinner) screen.findViewById(R.id.spinnerCSC)).setSelection(hours);
        ((Spinner) screen.findViewById(R.id.spinnerCIN)).setSelection(cleaners);
        // Spinner selection callbacks are delivered through the main looper, so the labels change
        // only after this idle.
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void pricesTheBooking() throws Exception {
        cleaning_details screen = openCleaningDetails(false);
        assertEquals("CLEANING DETAILS", screen.getSupportActionBar().getTitle());

        // Row 2 of each list: Weekly, 4 hours, 2 cleaners.
        choose(screen, 2, 2, 2);

        assertEquals("Weekly", text(screen, R.id.textHowOften));
        assertEquals("Duration: 4 Hours", text(screen, R.id.textHour));
        assertEquals("No of Cleaners: 2", text(screen, R.id.textNoOfCleaners));
        // The sub total 280 is 4 hours times 2 cleaners times the hourly fee of 35. The weekly
        // discount of 42 is 15% of that, and the total is 245 = 280 - 42 + the tax of 7.
        assertEquals("Sub Total:                             AED 280", text(screen, R.id.textSubTotal));
        assertEquals("Discount:                             -AED 42.0", text(screen, R.id.textDiscount));
        assertEquals("Total:              AED 245.00", text(screen, R.id.textGrandTotal));
        assertEquals("245.00", GlobalVar.gTotalValue);
        assertEquals("7.00", GlobalVar.gTaxAmountValue);
        assertEquals("35", GlobalVar.gHourlyFeeValue);
    }

    @Test
    public void discountOfEachFrequencyInEnglishAndArabic() throws Exception {
        String[] english = {"-AED 0.0", "-AED 10.5", "-AED 8.75", "-AED 7.0"};
        cleaning_details screen = openCleaningDetails(false);
        for (int i = 0; i < 4; i++) {
            // English lists start with a prompt row at 0, so row i + 1 is the i-th frequency.
            choose(screen, i + 1, 1, 1);
            assertTrue(text(screen, R.id.textDiscount).endsWith(english[i]));
        }

        String[] arabic = {"- 0.0 AED", "- 10.5 AED", "- 8.75 AED", "- 7.0 AED"};
        screen = openCleaningDetails(true);
        for (int i = 0; i < 4; i++) {
            // Arabic lists have no prompt row, so row i here matches English row i + 1 and gives
            // the same discount. The values 10.5, 8.75 and 7.0 are 15%, 12.5% and 10% of the
            // opening sub total of 70.
            choose(screen, i, 0, 0);
            assertTrue(text(screen, R.id.textDiscount).endsWith(arabic[i]));
        }
        choose(screen, 1, 1, 1);
        // Here Arabic row 1 means 4 hours and 2 cleaners, which gives the same 245 as English row
        // 2, shown with one decimal place.
        assertEquals("المجموع   245.0 AED", text(screen, R.id.textGrandTotal));
        assertEquals("المجموع الفرعي :280 AED", text(screen, R.id.textSubTotal));
        ((Spinner) screen.findViewById(R.id.spinnerCC)).setSelection(0);
        shadowOf(getMainLooper()).idle();
        // Going back to the first frequency, which has no discount, gives 280 + 7 = 287.
        assertEquals("المجموع   287.0 AED", text(screen, R.id.textGrandTotal));
    }

    @Test
    public void promptRowsInEnglishAndArabicListsWithoutThem() throws Exception {
        cleaning_details screen = openCleaningDetails(false);
        // Picks real rows first, so the prompt rows chosen next have to reset the labels.
        choose(screen, 2, 2, 2);
        choose(screen, 0, 0, 0);
        assertEquals("Once", text(screen, R.id.textHowOften));
        assertTrue(text(screen, R.id.textDiscount).endsWith("-AED 0.0"));
        assertEquals("Duration:", text(screen, R.id.textHour));
        // The hours prompt clears the duration and disables Next until a real hour row is picked.
        assertFalse(screen.findViewById(R.id.buttonNext).isEnabled());
        assertEquals("No of Cleaners: 1", text(screen, R.id.textNoOfCleaners));
        choose(screen, 0, 1, 0);
        assertTrue(screen.findViewById(R.id.buttonNext).isEnabled());

        screen = openCleaningDetails(true);
        // Right after opening, before any choice is made, the sub total is already 70.
        assertEquals("المجموع الفرعي :70 AED", text(screen, R.id.textSubTotal));
        Spinner howOften = (Spinner) screen.findViewById(R.id.spinnerCC);
        // Four frequencies and three hour rows, since the Arabic lists have no prompt row.
        assertEquals(4, howOften.getCount());
        assertEquals("مرة واحدة", howOften.getItemAtPosition(0));
        assertEquals(3, ((Spinner) screen.findViewById(R.id.spinnerCSC)).getCount());
        assertEquals("1 عمال نظافة", ((Spinner) screen.findViewById(R.id.spinnerCIN)).getItemAtPosition(0));
    }

    @Test
    public void materialsSwitchShowsTheGridAndSetsTheLabel() throws Exception {
        cleaning_details screen = openCleaningDetails(false);
        View grid = screen.findViewById(R.id.linearLayout);
        // INVISIBLE rather than GONE, so the grid keeps its space while hidden.
        assertEquals(View.INVISIBLE, grid.getVisibility());

        screen.findViewById(R.id.swiCm).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals(View.VISIBLE, grid.getVisibility());
        assertEquals("Cleaning Materials: YES      ", text(screen, R.id.textCleaningMaterials));
        assertEquals("YES", GlobalVar.gNeedMaterialsValue);
        RecyclerView materials = (RecyclerView) screen.findViewById(R.id.clearingRView);
        // The RecyclerView lays out one child per material, five in the served data.
        assertEquals(5, materials.getChildCount());
        assertEquals("Demo Material3", text(materials.getChildAt(4), R.id.textMaterial));

        // Turning the switch off takes effect without idling the looper.
        screen.findViewById(R.id.swiCm).performClick();
        assertEquals(View.INVISIBLE, grid.getVisibility());
        assertEquals("NO", GlobalVar.gNeedMaterialsValue);
    }

    /** Presses Next and waits for the screen it opens. */
    static Intent next(Activity screen) throws Exception {
        screen.findViewById(R.id.buttonNext).performClick();
        // Next downloads the schedule off the main thread, so the looper is idled until a start is
        // recorded. peek leaves the intent in place for open to consume.
        StubHostRule.idleUntil(() -> shadowOf(screen).peekNextStartedActivity() != null);
        return shadowOf(screen).peekNextStartedActivity();
    }

    @Test
    public void nextDownloadsTheScheduleAndOpensDateAndTime() throws Exception {
        cleaning_details screen = openCleaningDetails(false);
        Intent intent = next(screen);
        // Consumes the first start and presses Next again; the later asserts on list sizes then
        // show the second download replaced the lists.
        shadowOf(screen).getNextStartedActivity();
        next(screen);

        assertEquals(date_timeActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(3, GlobalVar.gscheduleModelArrayList.size());
        assertEquals("08:00", GlobalVar.gscheduleModelArrayList.get(0).from);
        assertEquals(3, GlobalVar.gscheduleBreakModelArrayList.size());
        assertEquals("2", GlobalVar.gscheduleBreakModelArrayList.get(2).key);
        assertEquals("17:30", GlobalVar.gscheduleBreakModelArrayList.get(2).break_end);
        assertEquals("2026-12-26 08:00:00", GlobalVar.gscheduleOfftimeModelArrayList.get(0).end_date_time);
        assertEquals("2027-01-01", GlobalVar.gscheduleOffdaysModelArrayList.get(1).date);
    }

    @Test
    public void scheduleParserSkipsABadEntryAndAMissingSection() throws Exception {
        // Serves a one-off schedule with an incomplete slot b, no schedule_break section, and an
        // off-time entry that has no end.
        StubHostRule other = StubHostRule.serving(folder.getRoot(),
                "app.cleaning-service.example/json-data/schedule_setting.json",
                "{\"schedule_time\":{\"a\":{\"from\":\"8\",\"to\":\"9\",\"avail\":\"yes\"},"
                + "\"b\":{\"from\":\"9\"},\"c\":{\"from\":\"10\",\"to\":\"11\",\"avail\":\"no\"}},"
                + "\"schedule_offtime\":[{\"start_date_time\":\"s\"},{\"start_date_time\":\"s\",\"end_date_time\":\"e\"}],"
                + "\"schedule_offdays\":[\"2027-02-01\"]}");
        try {
            next(openCleaningDetails(false));
        } finally {
            // Ends the one-off host even if opening the screen or pressing Next throws.
            other.after();
        }

        // Slot b is dropped, which leaves a and c. The missing section gives an empty list rather
        // than null, and the incomplete off-time entry is skipped.
        assertEquals(2, GlobalVar.gscheduleModelArrayList.size());
        assertEquals("10", GlobalVar.gscheduleModelArrayList.get(1).from);
        assertEquals(0, GlobalVar.gscheduleBreakModelArrayList.size());
        assertEquals(1, GlobalVar.gscheduleOfftimeModelArrayList.size());
        assertEquals("2027-02-01", GlobalVar.gscheduleOffdaysModelArrayList.get(0).date);
    }

    @Test
    public void nextStaysWhenTheScheduleDownloadFails() throws Exception {
        cleaning_details screen = openCleaningDetails(false);
        // A host over an empty folder has nothing to serve, so the download fails.
        StubHostRule empty = new StubHostRule(folder.getRoot());
        empty.before();
        try {
            screen.findViewById(R.id.buttonNext).performClick();
            // A toast marks the failure, and the assert below checks that no screen was started.
            StubHostRule.idleUntil(() -> ShadowToast.getLatestToast() != null);
        } finally {
            empty.after();
        }
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void upClosesTheScreen() throws Exception {
        cleaning_details screen = openCleaningDetails(false);
        // The Up arrow arrives as the android.R.id.home menu item.
        shadowOf(screen).clickMenuItem(android.R.id.home);
        assertTrue(screen.isFinishing());
    }
}
