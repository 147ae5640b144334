/*
 * Reaches date_timeActivity through the real flow, using a weekly four-hour booking with two
 * cleaners priced at 245. It checks the summary, the calendar, the time spinner, Next and Up.
 * Expected dates are built from the current date with the default locale, so the assertions hold
 * on any day.
 */
package com.dalnoto.cleaningapp;

import static android.os.Looper.getMainLooper;
import static com.dalnoto.cleaningapp.CleaningDetailsTest.open;
import static com.dalnoto.cleaningapp.MainActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.GridView;
import android.widget.Spinner;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/** date_timeActivity, as Next on cleaning details opens it: summary, calendar, time slot, Next and Up. */
@RunWith(RobolectricTestRunner.class)
public class DateTimeTest {

    @Rule
    public final StubHostRule host = new StubHostRule(new File("stubs"));

    @Before
    public void english() {
        GlobalVar.gIsArabic = false;
    }

    static date_timeActivity openDateTime(boolean arabic) throws Exception {
        // Fixed choices make the summary on the next screen predictable.
        cleaning_details details = CleaningDetailsTest.openCleaningDetails(arabic);
        CleaningDetailsTest.choose(details, 2, 2, 2);
        // Waits for the schedule download before the next screen is opened.
        CleaningDetailsTest.next(details);
        date_timeActivity screen = open(details, date_timeActivity.class);
        shadowOf(getMainLooper()).idle();
        return screen;
    }

    @Test
    public void showsTheBookingAndTakesAPressedDay() throws Exception {
        date_timeActivity screen = openDateTime(false);
        // This matches only if the screen formats dates with the same default date instance.
        String today = SimpleDateFormat.getDateInstance().format(new Date());

        assertEquals("DATE & TIME", screen.getSupportActionBar().getTitle());
        assertEquals("Weekly", text(screen, R.id.textHowOften));
        assertEquals("Duration: 4 Hours", text(screen, R.id.textHour));
        assertEquals("Total:              AED 245.00", text(screen, R.id.textGrandTotal));
        // The initial choice is today at 10.00 AM. The label joins date and time with " @", while
        // the stored value uses yyyy-MM-dd followed by a space.
        assertEquals(today + " @10.00 AM", text(screen, R.id.textDateTime));
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()) + " 10.00 AM", GlobalVar.gSelectedDateValue);

        Calendar next = Calendar.getInstance();
        next.add(Calendar.MONTH, 1);
        // The 15th exists in every month, so setting it after the month step never rolls over.
        next.set(Calendar.DAY_OF_MONTH, 15);
        screen.findViewById(R.id.calendar_next_button).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals(new SimpleDateFormat("MMMM yyyy").format(next.getTime()), text(screen, R.id.calendar_date_display));

        GridView grid = (GridView) screen.findViewById(R.id.calendar_grid);
        Calendar first = Calendar.getInstance();
        first.setTime((Date) grid.getItemAtPosition(0));
        // The grid starts on the locale's first day of the week.
        assertEquals(first.getFirstDayOfWeek(), first.get(Calendar.DAY_OF_WEEK));
        for (int i = 0; i < grid.getCount(); i++) {
            Calendar day = Calendar.getInstance();
            day.setTime((Date) grid.getItemAtPosition(i));
            // The month check skips cells from neighbouring months, so only the 15th of the shown
            // month is pressed.
            if (day.get(Calendar.MONTH) == next.get(Calendar.MONTH) && day.get(Calendar.DAY_OF_MONTH) == 15) {
                // performItemClick fires the grid's item listener, which passes the cell's Date to
                // onDayPress.
                grid.performItemClick(grid.getChildAt(i), i, i);
            }
        }
        // The press changes the date but keeps the chosen 10.00 AM.
        assertEquals(SimpleDateFormat.getDateInstance().format(next.getTime()) + " @10.00 AM", text(screen, R.id.textDateTime));
        assertEquals(text(screen, R.id.textDateTime), GlobalVar.gSelectedDateText);
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(next.getTime()) + " 10.00 AM", GlobalVar.gSelectedDateValue);
    }

    @Test
    public void timeSlotSetsTheTimeAndThePromptChangesNothing() throws Exception {
        date_timeActivity screen = openDateTime(false);
        String today = SimpleDateFormat.getDateInstance().format(new Date());
        Spinner time = (Spinner) screen.findViewById(R.id.spinnerTime);

        // Row 3 is the 11.00 AM slot; choosing it updates the label and both GlobalVar fields.
        time.setSelection(3);
        shadowOf(getMainLooper()).idle();
        assertEquals(today + " @11.00 AM", text(screen, R.id.textDateTime));
        assertEquals(today + " @11.00 AM", GlobalVar.gSelectedDateText);
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()) + " 11.00 AM", GlobalVar.gSelectedDateValue);

        // Row 0 is the prompt; selecting it leaves the previous date and time in place.
        time.setSelection(0);
        shadowOf(getMainLooper()).idle();
        assertEquals(today + " @11.00 AM", text(screen, R.id.textDateTime));
    }

    @Test
    public void arabicPromptComesFromTheDownloadedStrings() throws Exception {
        date_timeActivity screen = openDateTime(true);

        // In Arabic, the title and the time prompt come from the strings downloaded during the
        // language switch.
        assertEquals("ديت & تايم", screen.getSupportActionBar().getTitle());
        assertEquals("متى تريد أن نأتي؟", ((Spinner) screen.findViewById(R.id.spinnerTime)).getItemAtPosition(0));
    }

    @Test
    public void nextOpensContactDetailsAndUpClosesEachScreen() throws Exception {
        date_timeActivity screen = openDateTime(false);
        screen.findViewById(R.id.buttonNext).performClick();
        contact_detailsActivity contact = open(screen, contact_detailsActivity.class);
        assertEquals("CONTACT DETAILS", contact.getSupportActionBar().getTitle());

        // Up on each screen finishes it: first the contact screen, then the one below it.
        shadowOf(contact).clickMenuItem(android.R.id.home);
        assertTrue(contact.isFinishing());
        shadowOf(screen).clickMenuItem(android.R.id.home);
        assertTrue(screen.isFinishing());
    }
}
