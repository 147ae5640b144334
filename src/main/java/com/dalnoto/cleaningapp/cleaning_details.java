/*
 * Builds the booking screen where a customer picks how often, how many hours and how many
 * cleaners, and whether cleaning materials are needed, and keeps a running price on screen. Three
 * spinner listeners and the materials switch update the summary text and copy that text, and in
 * English also raw values, into GlobalVar. The spinners call CalculateDiscountAmount, which reads
 * the shared fields hour, cleanerNo and discount. GlobalVar.gIsArabic picks one of two label
 * branches, and the Arabic branch reads its labels from the static arrayLanguage map, so that map
 * must be filled before this activity is created. Pressing Next runs GetScheduleDetails, which
 * downloads schedule JSON in the background, fills the schedule lists, hands them to GlobalVar and
 * opens date_timeActivity.
 */
package com.dalnoto.cleaningapp;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class cleaning_details extends AppCompatActivity {

    /**
     * Entries for the frequency spinner. In English, index 0 is a "How Often?" prompt, so every
     * real choice sits one position later than in the Arabic list.
     */
    String[] cc;
    /**
     * Entries for the hours spinner. Each real entry starts with a single digit, and the hours
     * listener parses that digit as the hour count.
     */
    String[] csc;
    /**
     * Entries for the cleaners spinner. As with csc, only the leading digit is parsed; the English
     * prompt starts with "S" and is skipped.
     */
    String[] cin;
    String selectedHowOften;
    String selectedHour;
    String selectedCleaners;
    /**
     * Number of cleaners used by CalculateDiscountAmount. It starts at 1, so the totals are
     * correct before any cleaner entry has been handled.
     */
    int cleanerNo = 1;
    /**
     * Holds the chosen hour count only briefly, because the hours listener multiplies it by the
     * AED 35 rate. After that it is the fee for one cleaner, for example 4 hours gives 140. It
     * stays 0 until a real hour entry is picked, and that keeps CalculateDiscountAmount from
     * writing any totals.
     */
    int hour;
    /**
     * Discount percentage set by the frequency spinner: 0 for Once, 15 for Weekly, 12.5 for
     * Bi-Weekly and 10 for Monthly.
     */
    double discount;
    /**
     * Localized labels looked up from arrayLanguage. They are assigned only in the Arabic branch
     * of onCreate and stay null in English.
     */
    String strOnce;
    String strWeekly;
    String strBiWeekly;
    String strMonthly;
    String strHourlyFee;
    String strTax;
    String strCleaningMaterials;
    String strNeedCleaningMaterials;
    String strDuration;
    String strHours;
    String strNoOfCleaners;
    String strDiscount;
    String strTotal;
    String strCleaners;
    String strNO;
    String strYES;
    TextView totalHourText;
    TextView hourText;
    TextView grandTotalText;
    TextView taxAmountText;
    TextView hourlyFeeText;
    TextView cleaningMaterialsText ;
    TextView needCleaningMaterialsText ;
    TextView cleaningInstructionText ;

    Button nextButton;

    /**
     * Static label map keyed by the lookup strings used below. onCreate reads it only when
     * gIsArabic is true, and CalculateDiscountAmount checks it for null before reading the
     * sub-total label.
     */
    public static HashMap<String, String> arrayLanguage;

    TextView howOftenText ;
    TextView cleanerNoText ;
    TextView discountText;
    LinearLayout totalLayout;
    /**
     * Fixed material names shown in the three-column grid, filled once in onCreate by
     * AddCleaningMaterialStatic.
     */
    private ArrayList<String> cleaningMaterialList;

    RecyclerView recyclerViewView;
    GridAdapter mAdapter;
    /**
     * Keys of the "schedule_time" object, in the order keys() yields them. scheduleModelArrayList
     * is built by walking this list, so it follows the same order.
     */
    ArrayList<String> keyArray;
    /**
     * Models parsed from the schedule JSON: one for each schedule_time entry, one for each break
     * in every numbered schedule_break array, one for each schedule_offtime object and one for
     * each schedule_offdays string.
     */
    ArrayList<ScheduleModel> scheduleModelArrayList;
    ArrayList<ScheduleBreakModel> scheduleBreakModelArrayList;
    ArrayList<ScheduleOfftimeModel> scheduleOfftimeModelArrayList;
    ArrayList<ScheduleOffdaysModel> scheduleOffdaysModelArrayList;
    /**
     * Break keys "1", "2" and so on, one for each member counted in schedule_break.
     */
    ArrayList<String> scheduleBreakKeyArrayList;
    @Override

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_cleaning_details);

        recyclerViewView=(RecyclerView) findViewById(R.id.clearingRView);
        howOftenText=(TextView) findViewById(R.id.textHowOften);
        cleanerNoText=(TextView) findViewById(R.id.textNoOfCleaners);
        discountText=(TextView) findViewById(R.id.textDiscount)  ;
        needCleaningMaterialsText=(TextView) findViewById(R.id.textNeedCleaningMaterials);
        hourlyFeeText=(TextView) findViewById(R.id.textHourlyFee);
        taxAmountText=(TextView) findViewById(R.id.textTaxAmount);
        cleaningInstructionText=(TextView) findViewById(R.id.textCleaningInstruction);
        totalLayout =(LinearLayout) findViewById(R.id.layoutTotal);
        nextButton=(Button) findViewById(R.id.buttonNext);

        getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.gradient_background));
        // The lists are created once for each activity instance, and each download clears and
        // refills these same objects instead of creating new ones.
        keyArray = new ArrayList<String>();
        scheduleModelArrayList = new ArrayList<ScheduleModel>();
        scheduleBreakModelArrayList = new ArrayList<ScheduleBreakModel>();
        scheduleOfftimeModelArrayList = new ArrayList<ScheduleOfftimeModel>();
        scheduleOffdaysModelArrayList = new ArrayList<ScheduleOffdaysModel>();
        scheduleBreakKeyArrayList=new ArrayList<String>();

        cleaningMaterialList = new ArrayList<String>();
        AddCleaningMaterialStatic(cleaningMaterialList);

        // The English branch writes fixed labels and then derives the numeric tax and fee values
        // from the ends of those labels. The substrings below depend on the exact label text, so
        // changing a label means changing the offsets too.
        if(GlobalVar.gIsArabic==false) {
            getSupportActionBar().setTitle("CLEANING DETAILS");
            hourlyFeeText.setText("Hourly Fee:   AED 35");
            taxAmountText.setText("Tax :                                      AED 7.00");
            nextButton.setText("NEXT >");
            String taxAmountTextReverse=taxAmountText.getText().toString();
            // The last four characters of the tax label are the amount, so "...AED 7.00" yields
            // "7.00".
            String taxAmountTextReverseValue=taxAmountTextReverse.substring(taxAmountTextReverse.length()-4,taxAmountTextReverse.length ());
            String hourlyFeeTextReverse=hourlyFeeText.getText().toString();
            // The last three characters of the fee label are " 35", and trim below turns them into
            // "35".
            String hourlyFeeTextReverseValue=hourlyFeeTextReverse.substring(hourlyFeeTextReverse.length()-3,hourlyFeeTextReverse.length ());
            GlobalVar.gTaxAmountValue=taxAmountTextReverseValue.trim();
            GlobalVar.gHourlyFeeValue=hourlyFeeTextReverseValue.trim();
            GlobalVar.gTaxAmountText=taxAmountText.getText().toString();
            GlobalVar.gHourlyFeeText=hourlyFeeText.getText().toString();

        }
        else {

            // Publishes the label map so later screens can read the same lookups.
            GlobalVar.langArray = arrayLanguage;
            getSupportActionBar().setTitle("تنظيف التفاصيل");
            // If a key is missing from arrayLanguage, get returns null and the label concatenated
            // below shows the text "null".
            strHourlyFee=arrayLanguage.get("ctextralabelcthourly_fee");
            strTax=arrayLanguage.get("ctadminlabelcttax");

            cleanerNoText.setText("عدد من عمال النظافة");
            hourlyFeeText.setText(strHourlyFee+" :35 AED");
            taxAmountText.setText(strTax+"         : 7.00 AED");
            cleaningInstructionText.setText("تنظيف التعليمات");
            nextButton.setText("التالي >");
            GlobalVar.gTaxAmountText=taxAmountText.getText().toString();
            GlobalVar.gHourlyFeeText=hourlyFeeText.getText().toString();
        }

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        Spinner spinnerCC = (Spinner) findViewById(R.id.spinnerCC);


        if(GlobalVar.gIsArabic==false) {
            cc = new String[]{
                    "How Often?",
                    "Once",
                    "Weekly",
                    "Bi-Weekly",
                    "Monthly"
            };

            csc = new String[]{
                    "Select Hours",
                    "2 Hours",
                    "4 Hours",
                    "6 Hours"
            };

            cin = new String[]{
                    "Select Cleaners",
                    "1 Cleaner",
                    "2 Cleaners",
                    "3 Cleaners"
            };

            needCleaningMaterialsText.setText("Need Cleaning Materials?");
            // English sets the total layout's margins to zero, and the Arabic branch below sets a
            // right margin of 50 pixels.
            LinearLayout.LayoutParams mLayoutParams = (LinearLayout.LayoutParams) totalLayout.getLayoutParams();

            mLayoutParams.setMargins(0, 0, 0, 0);

            totalLayout.setLayoutParams(mLayoutParams);
        }

        else{
            LinearLayout.LayoutParams mLayoutParams = (LinearLayout.LayoutParams) totalLayout.getLayoutParams();

            mLayoutParams.setMargins(0, 0, 50, 0);

            totalLayout.setLayoutParams(mLayoutParams);

            strOnce= arrayLanguage.get("ctadminlabelctonce");
            strWeekly=arrayLanguage.get("ctadminlabelctweekly");
            strBiWeekly=arrayLanguage.get("ctadminlabelctbi_weekly");
            strMonthly=arrayLanguage.get("ctadminlabelctmonthly");
            strHours=arrayLanguage.get("ctfrontlabelcthours");
            strNeedCleaningMaterials=arrayLanguage.get("ctextralabelctdo_you_require_cleaning_materials");
            strDuration=arrayLanguage.get("ctextralabelctduration");
            strNoOfCleaners=arrayLanguage.get("ctextralabelctno_of_cleaners");
            strNO=arrayLanguage.get("ctfrontlabelctno");
            strYES=arrayLanguage.get("ctfrontlabelctyes");
            strCleaningMaterials=arrayLanguage.get("ctextralabelctcleaning_materials");
            strDiscount=arrayLanguage.get("ctfrontlabelctfrequently_discount");
            strTotal=arrayLanguage.get("ctfrontlabelcttotal");
            strCleaners=arrayLanguage.get("ctextralabelctcleaners");

            // The Arabic lists have no prompt entry, so index 0 is already a real choice. The
            // cleaners list here also runs up to 4, while the English one stops at 3.
            cc = new String[]{
                    strOnce,
                    strWeekly,
                    strBiWeekly,
                    strMonthly
            };

            csc = new String[]{
                    "2 "+strHours,
                    "4 "+strHours,
                    "6 "+strHours
            };

            cin = new String[]{
                    "1 "+strCleaners,
                    "2 "+strCleaners,
                    "3 "+strCleaners,
                    "4 "+strCleaners
            };

            needCleaningMaterialsText.setText(strNeedCleaningMaterials);
        }

        ArrayAdapter<String> adapterCC = new ArrayAdapter<String>(this,R.layout.spinner_item ,cc);

        adapterCC.setDropDownViewResource(R.layout.spinner_item);

        spinnerCC.setAdapter(adapterCC);
     // English starts on index 1, "Once", instead of on the prompt, while in Arabic index 0 is
     // already Once.
     if(GlobalVar.gIsArabic==false){
        spinnerCC.setSelection(1);}
         else {
         spinnerCC.setSelection(0);
     }

        spinnerCC.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Positions map to discounts differently in each language because only the English
                // list has a prompt. For example, English position 2 and Arabic position 1 are
                // both Weekly at 15 percent.
                if(GlobalVar.gIsArabic==false) {
                    switch (position) {
                        // The prompt entry is treated as "Once" with no discount.
                        case 0:
                            selectedHowOften = "Once";
                            howOftenText.setText(selectedHowOften);
                            GlobalVar.gHowOftenText =selectedHowOften;
                            discount = 0;
                            CalculateDiscountAmount();
                            break;
                        case 1:
                            // Reading the text from the adapter keeps the shown frequency the same
                            // as the spinner entry.
                            selectedHowOften = parent.getItemAtPosition(position).toString();
                            howOftenText.setText(selectedHowOften);
                            GlobalVar.gHowOftenText =selectedHowOften;

                            discount = 0;
                            CalculateDiscountAmount();
                            break;
                        case 2:
                            selectedHowOften = parent.getItemAtPosition(position).toString();
                            howOftenText.setText(selectedHowOften);
                            GlobalVar.gHowOftenText =selectedHowOften;

                            discount = 15;
                            CalculateDiscountAmount();
                            break;
                        case 3:
                            selectedHowOften = parent.getItemAtPosition(position).toString();
                            discount = 12.5;
                            howOftenText.setText(selectedHowOften);
                            GlobalVar.gHowOftenText =selectedHowOften;

                            CalculateDiscountAmount();
                            break;
                        case 4:
                            selectedHowOften = parent.getItemAtPosition(position).toString();
                            howOftenText.setText(selectedHowOften);
                            GlobalVar.gHowOftenText =selectedHowOften;

                            discount = 10;
                            CalculateDiscountAmount();
                            break;
                        default:
                            break;
                    }
                }else{

                    // Arabic positions 0 to 3 are Once, Weekly, Bi-Weekly and Monthly. Every case
                    // stores the label in GlobalVar.gHowOftenText and then recalculates.
                    switch (position) {
                        case 0:
                            // Uses the looked-up label directly; it is the same text as entry 0 of
                            // cc.
                            selectedHowOften = strOnce;
                            howOftenText.setText(selectedHowOften);
                            GlobalVar.gHowOftenText =selectedHowOften;
                            discount = 0;
                            CalculateDiscountAmount();
                            break;
                        case 1:
                            selectedHowOften = parent.getItemAtPosition(position).toString();
                            howOftenText.setText(selectedHowOften);
                            GlobalVar.gHowOftenText =selectedHowOften;

                            discount = 15;
                            CalculateDiscountAmount();
                            break;
                        case 2:
                            selectedHowOften = parent.getItemAtPosition(position).toString();
                            howOftenText.setText(selectedHowOften);
                            GlobalVar.gHowOftenText =selectedHowOften;

                            discount = 12.5;
                            CalculateDiscountAmount();
                            break;
                        case 3:
                            selectedHowOften = parent.getItemAtPosition(position).toString();
                            discount = 10;
                            howOftenText.setText(selectedHowOften);
                            GlobalVar.gHowOftenText =selectedHowOften;

                            CalculateDiscountAmount();
                            break;

                        default:
                            break;
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        // The hours listener is attached further down, after the Next button is looked up, because
        // that listener enables and disables the button.
        Spinner spinnerCSC = (Spinner) findViewById(R.id.spinnerCSC);

        ArrayAdapter<String> adapterCSC = new ArrayAdapter<String>(this,R.layout.spinner_item ,csc);

        adapterCSC.setDropDownViewResource(R.layout.spinner_item);

        spinnerCSC.setAdapter(adapterCSC);

        // Selects 2 hours: index 1 in the English list, after the prompt, and index 0 in Arabic.
        spinnerCSC.setSelection(GlobalVar.gIsArabic==false ? 1 : 0);

        Spinner spinnerCIN = (Spinner) findViewById(R.id.spinnerCIN);
        hourText = (TextView) findViewById(R.id.textHour);
        totalHourText = (TextView) findViewById(R.id.textSubTotal);
        grandTotalText = (TextView) findViewById(R.id.textGrandTotal);
        cleaningMaterialsText = (TextView) findViewById(R.id.textCleaningMaterials);
        // The materials summary starts at NO before the switch is touched. Only the English branch
        // also writes the raw value gNeedMaterialsValue.
        if ( GlobalVar.gIsArabic==true) {
            cleaningMaterialsText.setText(strCleaningMaterials + " :" + strNO);
            GlobalVar.gNeedMaterialsText=cleaningMaterialsText.getText().toString();
        }else{
            GlobalVar.gNeedMaterialsText="Cleaning Materials: NO     ";
            GlobalVar.gNeedMaterialsValue="NO";
        }

        ArrayAdapter<String> adapterCIN = new ArrayAdapter<String>(this,R.layout.spinner_item ,cin);

        adapterCSC.setDropDownViewResource(R.layout.spinner_item);

        spinnerCIN.setAdapter(adapterCIN);

        // Selects 1 cleaner: index 1 in the English list, after the prompt, and index 0 in Arabic.
        spinnerCIN.setSelection(GlobalVar.gIsArabic==false ? 1 : 0);
        spinnerCIN.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if(GlobalVar.gIsArabic==false) {
                    cleanerNoText.setText("No of Cleaners: 1");
                }else{
                    cleanerNoText.setText(strNoOfCleaners+" :1");
                }
                GlobalVar.gNoOfCleanersText=cleanerNoText.getText().toString();
                selectedCleaners = parent.getItemAtPosition(position).toString();
                // Only the first character is parsed, so counts must be single digits. "2
                // Cleaners" gives 2, and "Select Cleaners" starts with "S" and is skipped.
                String s = selectedCleaners.substring(0, 1);
                if (!s.equalsIgnoreCase("s")) {
                    cleanerNo = Integer.parseInt(s);
                    if(GlobalVar.gIsArabic==false) {
                        cleanerNoText.setText("No of Cleaners: " + cleanerNo);
                        // The raw count is stored only in English; the Arabic branch updates only
                        // the display text.
                        GlobalVar.gNoOfCleanersValue=s;
                    }else{
                        cleanerNoText.setText(strNoOfCleaners+" :"+cleanerNo);
                    }
                    GlobalVar.gNoOfCleanersText=cleanerNoText.getText().toString();
                    // Recalculates with the new count. This has no effect while hour is still 0.
                    CalculateDiscountAmount();
                }

            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        mAdapter = new GridAdapter(this,cleaningMaterialList);
        // The GridLayoutManager lays the five material names out three to a row.
        int spanCount = 3; // 3 columns
        GridLayoutManager lm = new GridLayoutManager(this, spanCount);
        recyclerViewView.setLayoutManager(lm);
        recyclerViewView.setAdapter(mAdapter);

        final Switch simpleSwitch = (Switch) findViewById(R.id.swiCm);
        final LinearLayout linearLayout=(LinearLayout)findViewById(R.id.linearLayout);
        // A click listener and a checked-change listener both apply the same update. The
        // checked-change listener also runs when the checked state is changed from code.
        simpleSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (simpleSwitch.isChecked()) {
                    // The materials list is visible only while the switch is on. INVISIBLE still
                    // keeps the list's space in the layout.
                    linearLayout.setVisibility(View.VISIBLE);

                    if(GlobalVar.gIsArabic==false) {

                        cleaningMaterialsText.setText("Cleaning Materials: " + "YES" + "      ");
                        GlobalVar.gNeedMaterialsValue="YES";
                    }
                    else{
                        cleaningMaterialsText.setText(strCleaningMaterials+" :" + strYES);
                    }
                } else {
                    linearLayout.setVisibility(View.INVISIBLE);
                    if(GlobalVar.gIsArabic==false) {
                        cleaningMaterialsText.setText("Cleaning Materials: " + "NO" + "      ");
                        GlobalVar.gNeedMaterialsValue="NO";
                    }
                    else{
                        cleaningMaterialsText.setText(strCleaningMaterials+" :" + strNO);
                    }
                }
                // The summary text is copied to GlobalVar after either branch, so the Arabic text
                // is stored as well.
                GlobalVar.gNeedMaterialsText=cleaningMaterialsText.getText().toString();
            }
        });

        simpleSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if (isChecked) {
                    linearLayout.setVisibility(View.VISIBLE);

                    if(GlobalVar.gIsArabic==false) {
                        cleaningMaterialsText.setText("Cleaning Materials: "+"YES"+"      ");

                        GlobalVar.gNeedMaterialsValue="YES";

                    }
                    else{
                        cleaningMaterialsText.setText(strCleaningMaterials+" :" + strYES);
                    }

                } else {
                    linearLayout.setVisibility(View.INVISIBLE);
                    if(GlobalVar.gIsArabic==false) {
                        cleaningMaterialsText.setText("Cleaning Materials: " + "NO" + "      ");
                        GlobalVar.gNeedMaterialsValue="NO";
                    }
                    else{
                        cleaningMaterialsText.setText(strCleaningMaterials+" :" + strNO);
                    }
                }
                GlobalVar.gNeedMaterialsText=cleaningMaterialsText.getText().toString();
            }
        });

        // This is the same view as nextButton. It is final so the listeners below can capture it.
        final Button btnNext = (Button) findViewById(R.id.buttonNext);

        spinnerCSC.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                selectedHour = parent.getItemAtPosition(position).toString();
                // Takes the leading digit, so "4 Hours" gives 4, while the prompt "Select Hours"
                // starts with "S" and goes to the else branch.
                String s = selectedHour.substring(0, 1);
                if (!s.equalsIgnoreCase("s")) {
                    hour = Integer.parseInt(s);
                    // gHour keeps the plain hour count; the hour field itself is turned into a fee
                    // below.
                    GlobalVar.gHour=hour;
                    if (GlobalVar.gIsArabic == false) {
                        hourText.setText("Duration: " + selectedHour);
                        GlobalVar.gDurationValue=""+hour;
                        }
                     else {
                        hourText.setText(strDuration+" :" + selectedHour);
                    }
                    GlobalVar.gDurationText=hourText.getText().toString();
                    // hourly fee of AED 35
                       hour *= 35;
                    // gTotalHour receives the fee, not the hours, so 4 hours stores 140.
                    GlobalVar.gTotalHour=hour;
                    // Clears the sub-total label; CalculateDiscountAmount fills it again right
                    // after.
                    totalHourText.setText("");
                    // Next is enabled only while a real hour entry is selected.
                    btnNext.setEnabled(true);
                    CalculateDiscountAmount();
                } else {
                    // On the prompt entry, the duration and sub-total labels go back to bare
                    // English captions and Next is disabled.
                    hourText.setText("Duration:");
                    totalHourText.setText("Sub Total:");
                    btnNext.setEnabled(false);
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each press starts a new task. The task refills the activity's list fields,
                // and those same list objects are handed to GlobalVar.
                new GetScheduleDetails().execute();
            }
        });
    }

    /**
     * Downloads schedule_setting.json off the UI thread. It fills the four schedule lists,
     * publishes them to GlobalVar, then opens date_timeActivity. A failed download leaves the
     * lists as they were, shows a message and stays on this screen.
     */
    private class GetScheduleDetails extends AsyncTask<Void,Void,ArrayList<ScheduleModel>> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected ArrayList<ScheduleModel> doInBackground(Void... voids) {

            try{
                URL url = new URL("http://app.cleaning-service.example/json-data/schedule_setting.json");
                HttpURLConnection connection = null;
                try {
                    connection = (HttpURLConnection) url.openConnection();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                try {
                    // The GET request is sent when getInputStream is called below.
                    connection.setRequestMethod("GET");
                } catch (ProtocolException e) {
                    e.printStackTrace();
                }

                try{
                    // The whole body is read as text before any list is cleared, so a read that
                    // fails here leaves the lists untouched.
                    InputStream in = new BufferedInputStream(connection.getInputStream());
                    String result = convertStreamToString(in);
                    // A new download replaces the entries of an earlier one.
                    keyArray.clear();
                    scheduleModelArrayList.clear();
                    scheduleBreakModelArrayList.clear();
                    scheduleOfftimeModelArrayList.clear();
                    scheduleOffdaysModelArrayList.clear();
                    scheduleBreakKeyArrayList.clear();

                    try {
                        // Each section below parses result again inside its own try block. A
                        // missing or malformed section therefore leaves only its own list empty,
                        // and the other sections still load.
                        JSONObject jsonObject = new JSONObject(result);
                        JSONObject schedule_json_details=jsonObject.getJSONObject("schedule_time");
                        Iterator<String> keys = schedule_json_details.keys();
                        // Collects every key first; the loop below then looks up each object by
                        // key.
                        while(keys.hasNext()) {
                            String key = keys.next();
                            keyArray.add(key);
                        }
                        // Each keyed object with "from", "to" and "avail" becomes one
                        // ScheduleModel. An entry missing any of these is skipped, and the others
                        // still load.
                        for (int i = 0; i < keyArray.size(); i++) {
                            ScheduleModel scheduleModel=new ScheduleModel();
                            try {
                                JSONObject scheduleDetails=(JSONObject) schedule_json_details.get(keyArray.get(i));
                                String from = scheduleDetails.getString("from");
                                String to = scheduleDetails.getString("to");
                                String avail = scheduleDetails.getString("avail");
                                scheduleModel.setFrom(from);
                                scheduleModel.setTo(to);
                                scheduleModel.setAvail(avail);
                                scheduleModelArrayList.add(scheduleModel);
                            }catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    try {
                        JSONObject jsonObject1 = new JSONObject(result);
                        // schedule_break is read as an object whose members are arrays of break
                        // objects.
                        JSONObject schedule_json_details=jsonObject1.getJSONObject("schedule_break");

                            // break entries are keyed "1", "2", ... up to the number of entries
                            for (int i = 0; i < schedule_json_details.length(); i++) {
                                try {
                                    // The key is added before its array is looked up, so a key
                                    // whose lookup fails still appears in
                                    // scheduleBreakKeyArrayList with no models under it.
                                    scheduleBreakKeyArrayList.add(String.format("%d", (i+1)));
                                    JSONArray scheduleDetails=schedule_json_details.getJSONArray((i+1)+"");
                                    for (int i1 = 0; i1< scheduleDetails.length(); i1++) {
                                        ScheduleBreakModel scheduleBreakModel=new ScheduleBreakModel();
                                        // A break object that fails to parse ends the rest of that
                                        // key's array, because the catch wraps the inner loop. The
                                        // outer loop then moves on to the next key.
                                        JSONObject jsonObject2 = scheduleDetails.getJSONObject(i1);
                                        String break_start = jsonObject2.getString("break_start");
                                        String break_end = jsonObject2.getString("break_end");
                                        // Every break is tagged with its array's key, for example
                                        // each entry of array "2" gets key "2", so later screens
                                        // can group breaks by that key.
                                        scheduleBreakModel.setKey(String.format("%d", (i+1)));
                                        scheduleBreakModel.setBreak_start(break_start);
                                        scheduleBreakModel.setBreak_end(break_end);
                                        scheduleBreakModelArrayList.add(scheduleBreakModel);}
                            }catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }


                    try {
                        JSONObject jsonObject2 = new JSONObject(result);
                        // schedule_offtime is an array of objects, each with start_date_time and
                        // end_date_time. A bad element is skipped on its own.
                        JSONArray schedule_json_details_offtime=jsonObject2.getJSONArray("schedule_offtime");
                        for (int i = 0; i < schedule_json_details_offtime.length(); i++) {
                            ScheduleOfftimeModel scheduleOfftimeModel=new ScheduleOfftimeModel();
                            try {
                                JSONObject jsonObject3=schedule_json_details_offtime.getJSONObject(i);
                                String start_date_time=jsonObject3.getString("start_date_time");
                                String end_date_time=jsonObject3.getString("end_date_time");
                                scheduleOfftimeModel.setStart_date_time(start_date_time);
                                scheduleOfftimeModel.setEnd_date_time(end_date_time);
                                scheduleOfftimeModelArrayList.add(scheduleOfftimeModel);
                            }catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    try {
                        JSONObject jsonObject3 = new JSONObject(result);
                        // schedule_offdays is an array of plain date strings, one
                        // ScheduleOffdaysModel for each.
                        JSONArray schedule_json_details_offdays=jsonObject3.getJSONArray("schedule_offdays");
                        for (int i = 0; i < schedule_json_details_offdays.length(); i++) {
                            ScheduleOffdaysModel scheduleOffdaysModel=new ScheduleOffdaysModel();
                            try {
                                String date=schedule_json_details_offdays.getString(i);
                                scheduleOffdaysModel.setDate(date);
                                scheduleOffdaysModelArrayList.add(scheduleOffdaysModel);
                            }catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    // This is the only path that returns null.
                    return null;
                }
            }catch (MalformedURLException e){
                // A malformed address is only logged. The method then returns the unchanged list,
                // so onPostExecute goes ahead as if the download had worked.
                Log.e("tag", "MalformedURLException: " + e.getMessage());
            }
            return scheduleModelArrayList;
        }

        @Override
        protected void onPostExecute(ArrayList<ScheduleModel> gscheduleModelArrayList) {
            super.onPostExecute(gscheduleModelArrayList);
            // onPostExecute runs on the UI thread, so the Toast and startActivity can be called
            // directly here.
            if(gscheduleModelArrayList==null){
                Toast.makeText(cleaning_details.this, "Could not load the schedule", Toast.LENGTH_SHORT).show();
                return;
            }
            GlobalVar.gscheduleModelArrayList=gscheduleModelArrayList;
            GlobalVar.gscheduleBreakModelArrayList=scheduleBreakModelArrayList;
            GlobalVar.gscheduleOfftimeModelArrayList=scheduleOfftimeModelArrayList;
            GlobalVar.gscheduleOffdaysModelArrayList=scheduleOffdaysModelArrayList;
            GlobalVar.gscheduleBreakKeyArrayList=scheduleBreakKeyArrayList;
            // date_timeActivity starts only after all five lists are assigned, so it finds them
            // already in GlobalVar.
            Intent i = new Intent(getApplicationContext(), date_timeActivity.class);
            startActivity(i);
        }
    }

    /**
     * Reads the stream line by line and ends every line, including the last, with '\n'. A read
     * error returns whatever was read so far. The stream is closed in the finally block, and a
     * failure to close is only printed.
     */
    private String convertStreamToString(InputStream is) {

        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        StringBuilder sb = new StringBuilder();

        String line = null;
        try {
            while ((line = reader.readLine()) != null) {
                sb.append(line).append('\n');
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return sb.toString();
    }

    /**
     * Does nothing until hour is positive. The subtotal is the fee for one cleaner times
     * cleanerNo, the discount is that percentage of the subtotal, and the total adds the fixed AED
     * 7 tax. Example: 4 hours (hour 140), 2 cleaners, Weekly gives a subtotal of 280, a discount
     * of 42.0 and a total of 245.00.
     */
    void CalculateDiscountAmount() {
        String strAmount;
        String   strSubTotal ="";
        String   strGrandTotal="";
        if(hour>0) {
            // The null check only guards the sub-total label lookup. In English, strSubTotal stays
            // empty and is not shown.
            if(arrayLanguage!=null){
            strSubTotal=arrayLanguage.get("ctfrontlabelctsub_total"); }
            // subTotal is an int because both factors are ints; the discount below is worked out
            // as a double.
            int subTotal = hour * cleanerNo;
            GlobalVar.gSubTotalValue = "" + subTotal;
            strAmount = "AED " + subTotal;
            if (GlobalVar.gIsArabic == false) {
                totalHourText.setText("Sub Total:                             " + strAmount);
            }else{
                totalHourText.setText(strSubTotal+" :"+ subTotal +" AED");
            }
            GlobalVar.gSubTotalText = totalHourText.getText().toString();
            // For example, with subtotal 280 and Bi-Weekly, 280 * 12.5 / 100 gives 35.0.
            double discountcalc = (subTotal * discount) / 100;
            if (GlobalVar.gIsArabic == false){
            discountText.setText("Discount:                             -AED " + discountcalc);
                GlobalVar.gDiscountValue=""+discountcalc;
            }else{
            discountText.setText(strDiscount+"    : - " + discountcalc +" AED");
            }
            GlobalVar.gDiscountText=discountText.getText().toString();
            // subtotal minus discount plus the fixed tax of AED 7
            strGrandTotal = String.format("%.2f", ((subTotal - discountcalc) + 7));
            if (GlobalVar.gIsArabic == false) {
                GlobalVar.gTotalValue=strGrandTotal;
                grandTotalText.setText("Total:"+"              " +"AED " + String.format("%.2f", ((subTotal - discountcalc) + 7)));
            }
            else{
                    // The Arabic total is the raw double, so 245 shows as "245.0" instead of
                    // "245.00".
                    grandTotalText.setText(strTotal+"   "+(subTotal-discountcalc+7)+" AED");
                }
            GlobalVar.gTotalText=grandTotalText.getText().toString();
        }
    }


    /**
     * Appends five fixed names to the given list. Calling it again on the same list would add the
     * names a second time.
     */
    void AddCleaningMaterialStatic(ArrayList<String> cleaningMaterialListParam){


        cleaningMaterialListParam.add("Washing Material");
        cleaningMaterialListParam.add("Cleaning Material");
        cleaningMaterialListParam.add("Demo Material1");

        cleaningMaterialListParam.add("Demo Material2");
        cleaningMaterialListParam.add("Demo Material3");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The action-bar up arrow, enabled in onCreate, closes this activity.
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

}
