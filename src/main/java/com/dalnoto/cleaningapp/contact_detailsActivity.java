/*
 * Shows an action bar titled CONTACT DETAILS with an Up arrow, and closes when Up is pressed,
 * returning to the screen below it.
 */
package com.dalnoto.cleaningapp;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

/**
 * Contact details screen that Next on date_timeActivity opens. It holds no form yet.
 */
public class contact_detailsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getSupportActionBar().setTitle("CONTACT DETAILS");
        // The Up arrow shown here reaches onOptionsItemSelected as android.R.id.home.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.gradient_background));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The Up arrow closes this screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        // Any other menu item falls through to the default handling.
        return super.onOptionsItemSelected(item);
    }
}
