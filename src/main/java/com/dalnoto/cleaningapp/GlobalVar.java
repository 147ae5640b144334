/*
 * Holds static fields that any screen can read or write. Nothing here initializes them, so strings
 * and lists are null and ints are zero until a screen assigns them, and the values persist for as
 * long as the class stays loaded.
 */
package com.dalnoto.cleaningapp;

import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

/**
 * State shared between the screens: the downloaded Arabic strings, the chosen language, the
 * booking's labels and values, and the schedule lists.
 */
public class GlobalVar {
    public static HashMap<String, String> langArray;
    /**
     * The inflated language popup layout. The tests reach the popup's spinners and its CHANGE
     * button through this field.
     */
    public static View gLayout;
    public static Locale gLocale;
    public static boolean gIsArabic;

    public static String gstrmReliableTrustedCleaners;
    public static String gstrmCustomerSupport;
    public static String gstrmDayAvailability;
    public static String gstrmBtnBookNow;
    public static String gstrmBtnBookedBefore;
    public static String gstrmTextLanguage;
    public static String gstrmTextCall;

    /**
     * Each Text field holds a displayed label and each Value field holds the raw part. For
     * example, a weekly four-hour booking with two cleaners leaves gTotalValue "245.00" and
     * gHourlyFeeValue "35".
     */
    public static String gHowOftenText;
    public static String gDurationText;
    public static String gDurationValue;
    public static int gHour;
    public static int gTotalHour;
    public static String gNoOfCleanersText;
    public static String gNoOfCleanersValue;
    public static String gNeedMaterialsText;
    public static String gNeedMaterialsValue;
    public static String gHourlyFeeText;
    public static String gHourlyFeeValue;
    public static String gTaxAmountText;
    public static String gTaxAmountValue;
    public static String gSubTotalText;
    public static String gSubTotalValue;
    public static String gDiscountText;
    public static String gDiscountValue;
    public static String gTotalText;
    public static String gTotalValue;
    public static String gSelectedDateText;
    public static String gSelectedDateValue;

    /**
     * The tests show that a second schedule download leaves these lists holding three entries, not
     * six, so each download replaces them rather than appending.
     */
    public static ArrayList<String> gFinalTimeArrayList;
    public static ArrayList<ScheduleModel> gscheduleModelArrayList;
    public static ArrayList<ScheduleBreakModel> gscheduleBreakModelArrayList;
    public static ArrayList<ScheduleOfftimeModel> gscheduleOfftimeModelArrayList;
    public static ArrayList<ScheduleOffdaysModel> gscheduleOffdaysModelArrayList;
    public static ArrayList<String> gscheduleBreakKeyArrayList;
}
