/*
 * Shows the home screen's booking buttons and selling points, and lets the user switch between
 * English and Arabic through a popup at the bottom of the screen. Tapping the country image builds
 * the popup with initiatePopupWindow, whose spinner listeners record selectedLanguage and
 * GlobalVar.gIsArabic. The popup's Change button then applies the locale. For Arabic, GetLanguage
 * downloads a JSON file on a worker thread, copies its "ar" entries into GlobalVar.langArray and
 * the GlobalVar label strings, marks the intent and recreates the activity so onCreate reloads the
 * labels. Choosing English resets the labels, removes the intent extra and recreates at once.
 */
package com.dalnoto.cleaningapp;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import com.dalnoto.cleaningapp.helper.LocaleHelper;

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
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Home screen. Labels start as English literals and switch to the GlobalVar strings only when the
 * launching intent carries "LoadArabic" equal to "arabic", ignoring case. GetLanguage fills those
 * strings and puts that extra on the intent; it runs after Arabic is chosen in the popup.
 */
public class MainActivity extends AppCompatActivity {

    TextView mReliableTrustedCleaners;
    TextView mCustomerSupport;
    TextView mDayAvailability;
    TextView mBtnLanguage;
    TextView mTextCall;

    Button mBtnBookNow;
    Button mBtnBookedBefore;
    Button mChangeButton;


    /**
     * Created anew by each initiatePopupWindow call and dismissed by the Change button's handler.
     */
    PopupWindow popupWindow;
    /**
     * Index last picked in either popup spinner, because both listeners write it. Both drop-down
     * adapters highlight the row at this index, and the starting value of -1 highlights none.
     */
    int selectedItem=-1;

    ImageView countryImage;
    ImageView callImage;

    Spinner spinnerCountry;
    Spinner spinnerLanguage;

    /**
     * Language code, "en" or "ar", set by the language spinner's listener and read when Change is
     * pressed.
     */
    String selectedLanguage;
    Context context;

    ProgressDialog pDialog;

    /**
     * Collects the JSON keys read by GetLanguage; it is created in onCreate and only added to
     * afterwards.
     */
    ArrayList<String> keyArray;

    /**
     * Endpoint GetLanguage fetches with GET; its JSON must hold an "ar" object whose entries
     * become GlobalVar.langArray.
     */
    private static String url="http://api.company.example/new/json-data/language_setting.json";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        context=this;
        getSupportActionBar().hide();

        // Each create, including the one recreate() triggers, replaces this with an empty map.
        // cleaning_details.arrayLanguage keeps a reference to whatever map was filled before.
        GlobalVar.langArray=new HashMap<String, String>();
        keyArray=new ArrayList<>();

        mReliableTrustedCleaners=(TextView)findViewById(R.id.textReliableTrustedCleaners);
        mCustomerSupport=(TextView)findViewById(R.id.customerSupport);
        mDayAvailability=(TextView)findViewById(R.id.dayAvailability);
        mBtnLanguage=(TextView)findViewById(R.id.textLanguage);
        mTextCall=(TextView)findViewById(R.id.textCall);

        mBtnBookNow=(Button)findViewById(R.id.btnBookNow);
        mBtnBookedBefore=(Button)findViewById(R.id.btnBookedBefore);

        mReliableTrustedCleaners.setText("Reliable and trusted cleaners");
        mCustomerSupport.setText("24/7 customer support");
        mDayAvailability.setText("Same/next day availability");

        String previous = getIntent().getStringExtra("LoadArabic");

        if(previous!=null && previous.equalsIgnoreCase("arabic")){
                mReliableTrustedCleaners.setText(GlobalVar.gstrmReliableTrustedCleaners);
                mCustomerSupport.setText(GlobalVar.gstrmCustomerSupport);
                mDayAvailability.setText(GlobalVar.gstrmDayAvailability);
                mBtnBookNow.setText(GlobalVar.gstrmBtnBookNow);
                mBtnBookedBefore.setText(GlobalVar.gstrmBtnBookedBefore);
                mBtnLanguage.setText(GlobalVar.gstrmTextLanguage);
                mTextCall.setText(GlobalVar.gstrmTextCall);
        }

        countryImage=(ImageView)findViewById(R.id.imgCountry);
        callImage=(ImageView) findViewById(R.id.callImage);

        countryImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // initiatePopupWindow must run first: it inflates the popup and stores it in
                // GlobalVar.gLayout, from which the Change button is looked up on the next line.
                initiatePopupWindow(v);
                mChangeButton = (Button) GlobalVar.gLayout.findViewById(R.id.end_data_send_button);
                mChangeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popupWindow.dismiss();
                        // selectedLanguage comes from the language spinner's listener. The locale
                        // becomes the process default and is pushed into the base context's
                        // resource configuration before either branch runs.
                        Locale myLocale=new Locale(selectedLanguage);

                        GlobalVar.gLocale = myLocale;

                        Locale.setDefault(myLocale);
                        Configuration config = new Configuration();
                        config.locale = myLocale;
                        getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());

                        // gIsArabic was set by the same spinner listener that set
                        // selectedLanguage.
                        if(GlobalVar.gIsArabic){
                            // Stops Book Now from taking focus, since gaining focus makes its
                            // listener perform a click that opens cleaning_details.
                            mBtnBookNow.setFocusable(false);
                            new GetLanguage().execute();
                        }
                        else{
                            // The English path needs no download. Labels go back to the literals,
                            // and the extra is removed so the recreated onCreate does not load the
                            // GlobalVar strings; then the activity restarts.
                            mReliableTrustedCleaners.setText("Reliable and trusted cleaners");
                            mCustomerSupport.setText("24/7 customer support");
                            mDayAvailability.setText("Same/next day availability");
                            mBtnBookNow.setText("BOOK NOW");
                            mBtnBookedBefore.setText("BOOKED BEFORE");
                            mBtnLanguage.setText("AE-EN");
                            mTextCall.setText("CALL");

                            getIntent().removeExtra("LoadArabic");
                            MainActivity.this.recreate();
                        }
                    }
                });
            }
        });



        callImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_DIAL opens the dialer with the number filled in and leaves placing the
                // call to the user.
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:5550100" ));
                v.getContext().startActivity(intent);
            }
        });


        mBtnBookNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(view.getContext(), cleaning_details.class);
                view.getContext().startActivity(intent);
            }
        });

        mBtnBookNow.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean gainFocus) {
                // Gaining focus, for example by keyboard or D-pad, acts as a tap and opens
                // cleaning_details.
                if (gainFocus) view.performClick();
            }
        });
    }

    private void setCustomerSupportPlaceholder() {
        mCustomerSupport.setText("dddd");
        mCustomerSupport.setVisibility(View.VISIBLE);
    }

    /**
     * Reads the stream line by line with the platform default charset and appends '\n' after every
     * line, so "a\r\nb" becomes "a\nb\n". An IOException while reading is printed, and the text
     * read so far is returned. The stream is closed whether or not reading fails.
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
     * doInBackground fills keyArray and GlobalVar.langArray on a worker thread. onPreExecute and
     * onPostExecute run on the UI thread and handle the dialog, the labels and the restart.
     */
    private class GetLanguage extends AsyncTask<Void, Void, HashMap<String,String>> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Showing progress dialog
            pDialog = new ProgressDialog(MainActivity.this);
            pDialog.setMessage("Changing Language...");
            // Not cancelable, so the user cannot dismiss it before onPostExecute closes it.
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected HashMap<String,String> doInBackground(Void... voids) {
            URL url;
            try {
                url = new URL(MainActivity.url);
                HttpURLConnection urlConnection = null;
                try {
                    urlConnection = (HttpURLConnection) url.openConnection();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                try {
                    urlConnection.setRequestMethod("GET");
                } catch (ProtocolException e) {
                    e.printStackTrace();
                }

                InputStream instream;
                try {
                    instream = new BufferedInputStream(urlConnection.getInputStream());
                    String result = convertStreamToString(instream);
                    JSONObject obj;
                    try {
                        obj = new JSONObject(result);
                        // Only the "ar" object is read. If it is missing, a JSONException is
                        // printed and the map is left as it was.
                        JSONObject mainObject = obj.getJSONObject("ar");

                        // Keys are gathered first, then each value is fetched by key. A key whose
                        // value cannot be read as a string is skipped without stopping the rest.
                        Iterator<String> iterator = mainObject.keys();

                        while(iterator.hasNext()){
                            String key = iterator.next();
                            keyArray.add(key);
                        }

                        for (int i = 0; i < keyArray.size(); i++) {
                            try {
                                String key = keyArray.get(i);
                                String value = mainObject.getString(key);

                                // put replaces any earlier value for the same key, so a key listed
                                // more than once in keyArray still yields one entry.
                                GlobalVar.langArray.put(key, value);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                catch (IOException e) {
                    e.printStackTrace();
                }
            } catch (MalformedURLException e) {
                Log.e("tag", "MalformedURLException: " + e.getMessage());
            }

            return GlobalVar.langArray;
        }

        @Override
        protected void onPostExecute(HashMap<String,String> result) {
            super.onPostExecute(result);
            // An empty map leaves the labels unchanged and the app in English, but recreate() below
            // still runs.
            if(result.size()>0){
                // Assigns the same map object to cleaning_details, not a copy.
                cleaning_details.arrayLanguage=GlobalVar.langArray;

                // Four labels come from fixed keys; if a key is absent from the download,
                // HashMap.get returns null for that label. The remaining three strings are fixed
                // in the code.
                GlobalVar.gstrmReliableTrustedCleaners=result.get("ctextralabelctreliable_and_trusted_cleaners");
                GlobalVar.gstrmCustomerSupport=result.get("ctextralabelct24_7_customer_support");
                GlobalVar.gstrmDayAvailability=result.get("ctextralabelctsame_next_day_availability");
                GlobalVar.gstrmBtnBookNow=result.get("ctadminlabelctbook_now");
                GlobalVar.gstrmBtnBookedBefore="محجوز قبل";
                GlobalVar.gstrmTextLanguage="AE-AR";
                GlobalVar.gstrmTextCall="اتصل";

                mReliableTrustedCleaners.setText(GlobalVar.gstrmReliableTrustedCleaners);
                mCustomerSupport.setText(GlobalVar.gstrmCustomerSupport);
                mDayAvailability.setText(GlobalVar.gstrmDayAvailability);
                mBtnBookNow.setText(GlobalVar.gstrmBtnBookNow);
                mBtnBookedBefore.setText(GlobalVar.gstrmBtnBookedBefore);
                mBtnLanguage.setText(GlobalVar.gstrmTextLanguage);
                mTextCall.setText(GlobalVar.gstrmTextCall);

                // recreate() reuses this activity's intent, so the new onCreate shows the
                // GlobalVar strings too.
                getIntent().putExtra("LoadArabic", "arabic");
            }
            else{
                // Falls back to English so later screens that check gIsArabic show their English
                // texts.
                GlobalVar.gIsArabic=false;
            }
            recreate();
            if (pDialog.isShowing())
                pDialog.dismiss();
        }
    }


    /**
     * Builds the country and language popup and shows it at the bottom of the screen. Any
     * exception is printed, and the popup is not shown if it occurs before showAtLocation.
     */
    private void initiatePopupWindow(View v) {
        try {
            //We need to get the instance of the LayoutInflater, use the context of this activity
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            //Inflate the view from a predefined XML layout
            View layout = inflater.inflate(R.layout.popup, (ViewGroup) findViewById(R.id.popup_element));

            // Stored globally so the click handler in onCreate can find the Change button after
            // this method returns.
            GlobalVar.gLayout=layout;

            layout.setAnimation(AnimationUtils.loadAnimation(this, R.anim.bottom_up));

            //Setup Country Spinner
            spinnerCountry=(Spinner)GlobalVar.gLayout.findViewById(R.id.spinnerCountry);

            String[] arraySpinner = new String[] {
                    "United Arab Emirates", "Saudi Arabia"
            };

            ArrayAdapter<String> adapter = new ArrayAdapter<String>(inflater.getContext(), R.layout.spinner_item, arraySpinner) {
                @Override
                public View getDropDownView(int position, View convertView, ViewGroup parent)
                {
                    // Passing null instead of convertView makes a fresh row each time, so a
                    // highlight set on a recycled row cannot carry over to another position.
                    View view = super.getDropDownView(position, null, parent);
                    if(position == selectedItem)
                    {
                        view.setBackgroundColor(Color.parseColor("#ff33b5e5"));
                    }
                    else
                    {
                        view.setBackgroundColor(Color.WHITE);
                    }

                    return view;
                }
            };

            adapter.setDropDownViewResource(R.layout.spinner_item);
            spinnerCountry.setAdapter(adapter);

            spinnerCountry.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                    // The country spinner's listener only records the index in selectedItem.
                    selectedItem=pos;
                }
                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });

            //Setup Language Spinner
            spinnerLanguage=(Spinner)GlobalVar.gLayout.findViewById(R.id.spinnerLanguage);

            String arabicText="العربية";
            String[] arraySpinnerLanguage = new String[]
                    {
                            "English", arabicText
                    };

            ArrayAdapter<String> adapterLanguage = new ArrayAdapter<String>(inflater.getContext(), R.layout.spinner_item, arraySpinnerLanguage) {
                @Override
                public View getDropDownView(int position, View convertView, ViewGroup parent)
                {
                    View view = super.getDropDownView(position, null, parent);
                    if(position == selectedItem)
                    {
                        view.setBackgroundColor(Color.parseColor("#ff33b5e5"));
                    }
                    else
                    {
                        view.setBackgroundColor(Color.WHITE);
                    }

                    return view;
                }
            };

            adapterLanguage.setDropDownViewResource(R.layout.spinner_item);
            spinnerLanguage.setAdapter(adapterLanguage);

            spinnerLanguage.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                    selectedItem=pos;
                    // Index 0 is English and 1 is Arabic, matching the order of
                    // arraySpinnerLanguage.
                    if(selectedItem==0){
                        selectedLanguage="en";
                        GlobalVar.gIsArabic=false;
                    }
                    else{
                        selectedLanguage="ar";
                        GlobalVar.gIsArabic=true;
                    }
                }
                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });


            //Get a reference for the Change button,
            mChangeButton = (Button) GlobalVar.gLayout.findViewById(R.id.end_data_send_button);
            mChangeButton.setText("CHANGE");

            //Get the display dimentions for the current device
            int width = MainActivity.this.getWindowManager().getDefaultDisplay().getWidth();
            // The popup spans the full display width and a third of its height: a 1920-pixel-high
            // display gives a 640-pixel popup. Passing true makes it focusable, so it takes input
            // and closes with Back.
            int height = MainActivity.this.getWindowManager().getDefaultDisplay().getHeight();

            //Create a new PopupWindow with the inflated view, width and height
            popupWindow = new PopupWindow(GlobalVar.gLayout, width, height/3, true );

            //Finally, show the popup window at the bottom
            popupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);

        }
        catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void updateViews(String languageCode){
        Context context=LocaleHelper.setLocale(MainActivity.this,languageCode);
        Resources resources=context.getResources();

    }

}
