/*
 * Starts the home screen through Robolectric and prints the application class and each label's
 * text instead of asserting, so it fails only if start-up throws.
 */
package com.dalnoto.cleaningapp;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app in its host as Android does (MainApplication, then MainActivity from the
 * launcher) and prints what the home screen shows. Run it by name:
 * mvn test -Dtest=HomeScreenExample
 */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenExample {

    @Test
    public void printHomeScreen() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class,
                new Intent(Intent.ACTION_MAIN)).setup().get();

        System.out.println("Application: " + activity.getApplication().getClass().getSimpleName());
        // Each id must name a TextView or a subclass of it, because the loop casts every view.
        int[] ids = {R.id.textLanguage, R.id.textCall, R.id.textReliableTrustedCleaners,
                R.id.customerSupport, R.id.dayAvailability, R.id.btnBookNow, R.id.btnBookedBefore};
        for (int id : ids) {
            // getResourceEntryName prints the id's name, such as btnBookNow, next to its text.
            System.out.println(activity.getResources().getResourceEntryName(id) + ": "
                    + ((TextView) activity.findViewById(id)).getText());
        }
    }
}
