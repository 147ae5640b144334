/*
 * Wraps the application's base context through LocaleHelper.onAttach with "en" before the
 * framework attaches it.
 */
package com.dalnoto.cleaningapp;

import android.app.Application;
import android.content.Context;

import com.dalnoto.cleaningapp.helper.LocaleHelper;

public class MainApplication extends Application {
    @Override
    protected void attachBaseContext(Context base) {

        super.attachBaseContext(LocaleHelper.onAttach(base, "en"));
    }
}
