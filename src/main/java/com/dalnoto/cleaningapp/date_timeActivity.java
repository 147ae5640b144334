/*
 * Lets the user pick a visit day on a calendar and a start time from a spinner, and shows the
 * booking summary that earlier screens left in GlobalVar. Each day press and each time pick
 * rebuilds two globals. gSelectedDateText is the locale-formatted date, " @" and the time, as
 * shown in dateTimeText. gSelectedDateValue is the same day as yyyy-MM-dd, a space and the time.
 * strDate, strDateValue and strTime hold the current parts, so each handler can rebuild both
 * values after changing only one part. GlobalVar.gIsArabic chooses Arabic or English texts.
 */
package com.dalnoto.cleaningapp;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;

public class date_timeActivity extends AppCompatActivity {

    TextView dateTimeText;
    TextView hourText;
    TextView howOftenText;
    TextView cleanerNoText;
    TextView discountText;
    TextView totalHourText;
    TextView grandTotalText;
    TextView cleaningMaterialsText;
    TextView taxAmountText;
    TextView hourlyFeeText;

    Button nextButton;

    String strTime;
    String strDate;
    String strDateTime;
    String strDateValue;
    /**
     * Index 0 is the prompt, and indexes 1 to 21 are start times from 10.00 AM to 08.00 PM in
     * half-hour steps.
     */
    String[] timeOptions;

    /**
     * Index of the last real time picked; the prompt at 0 is never stored.
     */
    int selectedItem;

    LinearLayout totalLayout;

    String strWhatTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_date_time);

        if(!GlobalVar.gIsArabic)
            getSupportActionBar().setTitle("DATE & TIME");
        else
            getSupportActionBar().setTitle("ديت & تايم");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.gradient_background));

        hourText=(TextView)findViewById(R.id.textHour);
        howOftenText=(TextView)findViewById(R.id.textHowOften);
        cleanerNoText=(TextView)findViewById(R.id.textNoOfCleaners);
        discountText=(TextView)findViewById(R.id.textDiscount);
        totalHourText=(TextView)findViewById(R.id.textSubTotal);
        grandTotalText=(TextView)findViewById(R.id.textGrandTotal);
        cleaningMaterialsText=(TextView)findViewById(R.id.textCleaningMaterials);
        taxAmountText=(TextView)findViewById(R.id.textTaxAmount);
        hourlyFeeText=(TextView)findViewById(R.id.textHourlyFee);

        nextButton=(Button)findViewById(R.id.buttonNext);

        totalLayout = (LinearLayout) findViewById(R.id.layoutTotal);

        // Reset to an empty list on each create. The spinner uses it instead of timeOptions only
        // when it holds entries, both when choosing the adapter and when reading a pick.
        GlobalVar.gFinalTimeArrayList=new ArrayList<String>();

        // The Arabic path reads the spinner prompt from GlobalVar.langArray, so that map must hold
        // the key for the first spinner row to have text.
        if (GlobalVar.gIsArabic) {
            taxAmountText.setText(GlobalVar.gTaxAmountText);
            hourlyFeeText.setText(GlobalVar.gHourlyFeeText);
            strWhatTime=GlobalVar.langArray.get("ctfrontlabelctwhen_would_you_like_us_to_come");
            nextButton.setText("التالي >");
        }else{
            hourlyFeeText.setText("Hourly Fee:   AED 35");
            taxAmountText.setText("Tax :                                      AED 7.00");
            nextButton.setText("NEXT >");
        }


        // These summary texts come from GlobalVar, as left by the screens before this one.
        hourText.setText(GlobalVar.gDurationText);
        howOftenText.setText(GlobalVar.gHowOftenText);
        cleanerNoText.setText(GlobalVar.gNoOfCleanersText);
        discountText.setText(GlobalVar.gDiscountText);
        totalHourText.setText(GlobalVar.gSubTotalText);
        grandTotalText.setText(GlobalVar.gTotalText);
        // A null materials text means the user made no materials choice, so "NO" is shown in the
        // current language.
        if(GlobalVar.gNeedMaterialsText!=null)
            cleaningMaterialsText.setText(GlobalVar.gNeedMaterialsText);
        else{
            if (!GlobalVar.gIsArabic) {
                cleaningMaterialsText.setText("Cleaning Materials: NO     ");
            }
            else{
                cleaningMaterialsText.setText("مواد التنظيف: نو");
            }
        }

        // The calendar is given a set holding only the current date.
        HashSet<Date> events = new HashSet<>();
        events.add(new Date());

        CalendarView cv = (CalendarView)findViewById(R.id.calendar_view);
        cv.updateCalendar(events);

        // strDate uses the default locale's date format for display. strDateValue keeps the same
        // day as "yyyy-MM-dd" for gSelectedDateValue.
        strDate=SimpleDateFormat.getDateInstance().format(cv.currentDate.getTime());
        strDateValue=new SimpleDateFormat("yyyy-MM-dd").format(cv.currentDate.getTime());

        if (!GlobalVar.gIsArabic) {
            timeOptions = new String[]{ "What time would you like us to start?", "10.00 AM", "10.30 AM", "11.00 AM", "11.30 AM",
                    "12.00 PM", "12.30 PM", "01.00 PM", "01.30 PM", "02.00 PM", "02.30 PM", "03.00 PM", "03.30 PM", "04.00 PM",
                    "04.30 PM", "05.00 PM", "05.30 PM", "06.00 PM", "06.30 PM", "07.00 PM", "07.30 PM", "08.00 PM"};

            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) totalLayout.getLayoutParams();
            // English uses no right margin on the totals row; the Arabic branch below sets a right
            // margin of 50.
            params.setMargins(0, 0, 0, 0); //substitute parameters for left, top, right, bottom
            totalLayout.setLayoutParams(params);

        }else{
            timeOptions = new String[]{ strWhatTime, "10.00 AM", "10.30 AM", "11.00 AM", "11.30 AM",
                    "12.00 PM", "12.30 PM", "01.00 PM", "01.30 PM", "02.00 PM", "02.30 PM", "03.00 PM", "03.30 PM", "04.00 PM",
                    "04.30 PM", "05.00 PM", "05.30 PM", "06.00 PM", "06.30 PM", "07.00 PM", "07.30 PM", "08.00 PM"};

            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) totalLayout.getLayoutParams();
            params.setMargins(0, 0, 50, 0); //substitute parameters for left, top, right, bottom
            totalLayout.setLayoutParams(params);
        }

        // Until the user picks a time, the first real slot, "10.00 AM", is used.
        // gSelectedDateValue then reads as the yyyy-MM-dd day, a space and "10.00 AM".
        strTime=timeOptions[1];
        strDateTime=strDate+" @"+strTime;
        GlobalVar.gSelectedDateValue=strDateValue+" "+strTime;

        cv.setEventHandler(new CalendarView.EventHandler()
        {
            @Override
            public void onDayPress(Date date) {

                // A day press keeps the current strTime and rebuilds both the display text and
                // gSelectedDateValue from the new date.
                DateFormat df = SimpleDateFormat.getDateInstance();
                strDate=df.format(date);
                dateTimeText.setText(strDate+" @"+strTime);
                GlobalVar.gSelectedDateText=dateTimeText.getText().toString();
                strDateValue=new SimpleDateFormat("yyyy-MM-dd").format(date);
                GlobalVar.gSelectedDateValue=strDateValue+" "+strTime;
            }

            @Override
            public void onDayLongPress(Date date) {
            }
        });

        Spinner spinner = (Spinner) findViewById(R.id.spinnerTime);

        if(GlobalVar.gFinalTimeArrayList.size()>0){
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                    R.layout.spinner_item, GlobalVar.gFinalTimeArrayList);

            adapter.setDropDownViewResource(R.layout.spinner_item);

            spinner.setAdapter(adapter);
        }
        else{

            ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                    R.layout.spinner_item, timeOptions);

            adapter.setDropDownViewResource(R.layout.spinner_item);

            spinner.setAdapter(adapter);
        }


        // Assigned after the calendar handler is registered but before any handler can run;
        // onDayPress and the spinner listener both write to it.
        dateTimeText=(TextView)findViewById(R.id.textDateTime);

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,int position, long id) {
                // Position 0 is the prompt and is ignored, so choosing it keeps the previous time
                // and texts.
                if(position>0){
                    selectedItem=position;

                    if(GlobalVar.gFinalTimeArrayList.size()>0){
                        strDateTime = strDate+" @"+GlobalVar.gFinalTimeArrayList.get(selectedItem);
                        strTime=GlobalVar.gFinalTimeArrayList.get(selectedItem);
                    }
                    else{
                        strDateTime = strDate+" @"+timeOptions[selectedItem];
                        strTime=timeOptions[selectedItem];
                    }

                    dateTimeText.setText(strDateTime);
                    GlobalVar.gSelectedDateText=dateTimeText.getText().toString();
                    GlobalVar.gSelectedDateValue=strDateValue+" "+strTime;
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Shows the starting value, today's date with " @10.00 AM", and publishes it as
        // gSelectedDateText.
        dateTimeText.setText(strDateTime);
        GlobalVar.gSelectedDateText=dateTimeText.getText().toString();
        nextButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(v.getContext(), contact_detailsActivity.class);
                v.getContext().startActivity(intent);

            }
        });

    }


    /**
     * Returns a new 12-hour formatter with an AM/PM marker on each call, so 14:30 formats as
     * "02:30 PM".
     */
    public SimpleDateFormat startTimeFormat(){
        return new SimpleDateFormat("hh:mm a");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The up arrow in the action bar closes this screen and returns to the one before it.
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }



}
