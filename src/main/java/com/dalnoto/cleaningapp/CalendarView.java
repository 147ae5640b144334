/*
 * Draws a six-week grid of dates for the month in currentDate and passes day presses on. The
 * constructor wires two things: the header buttons, which move currentDate by one month and
 * redraw, and the grid listeners, which hand the pressed cell's Date to the EventHandler when one
 * is set. Nothing shows until updateCalendar is called. It stores the events set, which later
 * redraws from the buttons reuse, and installs a new adapter that styles each cell against
 * currentDate and that set.
 */
package com.dalnoto.cleaningapp;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;

/**
 * Month calendar: a header with the month's name and year between a previous and a next control,
 * and the month's days in a seven-column grid. Days in the events set are marked, and a pressed or
 * long-pressed day goes to the EventHandler.
 */
public class CalendarView extends LinearLayout {

    /**
     * Six rows of seven cells. A month needs at most 31 days plus 6 leading days, which is 37
     * cells, so 42 always covers it.
     */
    private static final int DAYS_COUNT = 42;

    /** The month shown; today at start. */
    public Calendar currentDate = Calendar.getInstance();

    /**
     * Starts empty so the buttons can redraw before any caller has passed a set. It must stay
     * non-null, because hasEvent iterates it for every cell drawn.
     */
    private HashSet<Date> events = new HashSet<>();
    private EventHandler eventHandler;

    private TextView txtDate;
    private GridView grid;

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.control_calendar, this);

        txtDate = (TextView) findViewById(R.id.calendar_date_display);
        grid = (GridView) findViewById(R.id.calendar_grid);

        findViewById(R.id.calendar_prev_button).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                currentDate.add(Calendar.MONTH, -1);
                // Passes the stored set, so marked days stay marked after the month changes.
                updateCalendar(events);
            }
        });
        findViewById(R.id.calendar_next_button).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                currentDate.add(Calendar.MONTH, 1);
                updateCalendar(events);
            }
        });

        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // When no handler is set, taps are ignored.
                if (eventHandler != null)
                    eventHandler.onDayPress((Date) parent.getItemAtPosition(position));
            }
        });
        grid.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Returning false leaves the long press unconsumed when no handler listens.
                if (eventHandler == null)
                    return false;
                eventHandler.onDayLongPress((Date) parent.getItemAtPosition(position));
                return true;
            }
        });
    }

    /**
     * Shows the month of currentDate, from the first day of the week that holds its 1st, and marks
     * the days in events.
     */
    public void updateCalendar(HashSet<Date> events) {
        // Keeps the caller's own set, so later changes to it appear on the next redraw.
        this.events = events;

        // Works on a copy so currentDate keeps its day. The copy also keeps currentDate's time of
        // day, and every cell Date, including the one handed to the EventHandler, inherits that
        // time.
        final Calendar calendar = (Calendar) currentDate.clone();
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        // Counts the days from the week's first day back to the 1st; adding 7 keeps the value
        // non-negative before the modulo. Example with Monday first (2) and a month starting on
        // Sunday (1): (1 - 2 + 7) % 7 = 6 leading days.
        int leadingDays = (calendar.get(Calendar.DAY_OF_WEEK) - calendar.getFirstDayOfWeek() + 7) % 7;
        calendar.add(Calendar.DAY_OF_MONTH, -leadingDays);

        ArrayList<Date> cells = new ArrayList<>();
        while (cells.size() < DAYS_COUNT) {
            cells.add(calendar.getTime());
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }

        txtDate.setText(new SimpleDateFormat("MMMM yyyy").format(currentDate.getTime()));
        grid.setAdapter(new ArrayAdapter<Date>(getContext(), R.layout.spinner_item, cells) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                Calendar day = Calendar.getInstance();
                day.setTime(getItem(position));

                // The parent ArrayAdapter inflates spinner_item, whose root must be a TextView,
                // and fills it with the Date's toString. The next line overwrites that with the
                // day number.
                TextView view = (TextView) super.getView(position, convertView, parent);
                view.setText(String.valueOf(day.get(Calendar.DAY_OF_MONTH)));
                // Only the month field is compared, so leading and trailing days from the
                // neighbouring months are drawn gray.
                view.setTextColor(day.get(Calendar.MONTH) == currentDate.get(Calendar.MONTH) ? Color.BLACK : Color.GRAY);
                view.setTypeface(null, hasEvent(day) ? Typeface.BOLD : Typeface.NORMAL);
                return view;
            }
        });
    }

    /**
     * Matches a day by year and day of year, so the time of day in either Date is ignored. The
     * whole events set is scanned for every cell.
     */
    private boolean hasEvent(Calendar day) {
        Calendar event = Calendar.getInstance();
        for (Date date : events) {
            event.setTime(date);
            if (event.get(Calendar.YEAR) == day.get(Calendar.YEAR)
                    && event.get(Calendar.DAY_OF_YEAR) == day.get(Calendar.DAY_OF_YEAR))
                return true;
        }
        return false;
    }

    public void setEventHandler(EventHandler eventHandler) {
        this.eventHandler = eventHandler;
    }

    /** Told of the date of a pressed or long-pressed day. */
    public interface EventHandler {
        void onDayPress(Date date);

        void onDayLongPress(Date date);
    }
}
