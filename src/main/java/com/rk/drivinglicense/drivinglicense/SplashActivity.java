/*
 * Acts as the launch screen: after a two-second pause it decides whether the question set for the
 * chosen language must be downloaded, then routes to the terms screen or the home screen. onCreate
 * sets a default language and captures the current timestamp. The delayed runnable compares the
 * day part of that timestamp with the last stored check date. It then either reads the cached
 * JSON, fetches fresh JSON through getQuestionDetail, or goes straight to home(). Every path ends
 * in home(), either directly or from the request callbacks, and home() finishes this activity.
 */
package com.rk.drivinglicense.drivinglicense;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import json.JSONUtils;

import model.GetQuestion;

import utils.AppController;
import utils.BaseActivity;
import utils.MyPreference;

public class SplashActivity extends BaseActivity {

    /**
     * Delay in milliseconds before the cache check runs, so the splash layout stays visible for
     * about two seconds.
     */
    private final int SPLASH_DISPLAY_TIMEOUT = 2000;
    GetQuestion questionDetails = null;
    MyPreference myPreference = null;
    /**
     * Full timestamp in dd/MM/yyyy HH:mm:ss form, saved as the last check date and sent as the
     * Date parameter of the request.
     */
    String dateTime = null;
    /**
     * Only the day part of dateTime, so two checks on the same calendar day match whatever their
     * times.
     */
    String systemDate=null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        myPreference = new MyPreference(this);
        String language = myPreference.getlanguage("language");

        // An unset or empty language falls back to english, and the equals checks on the stored
        // language further on depend on that default.
        if (language == null || language.equals("")) {
            myPreference.setLanguage("english", "language");
        }
        Calendar c = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
        dateTime = sdf.format(c.getTime());
        // The pattern holds exactly one space, so the split yields the date at index 0 and the
        // time at index 1.
        String dateParts[]=dateTime.split(" ");

        systemDate=dateParts[0];

        new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {

                    // Holds the full timestamp saved by an earlier launch; missing or empty means
                    // no check has been recorded yet.
                    String date = myPreference.getDate("checkJSONAvalilability");
                    if (date!=null && !date.equals("")){
                        String fileDateParts[]=date.split(" ");

                        String dateoffile = fileDateParts[0];

                        Log.d("TAG","Date today : "+systemDate +" date of file : "+dateoffile);

                        // Same day: the cached file is used, and a download happens only if that
                        // file is empty.
                        if (dateoffile.equals(systemDate)) {
                            // Stays null for any language other than the three handled below,
                            // which leads to a download when online.
                            String json=null;
                            if (myPreference.getlanguage("language").equals("english")) {
                                 json = JSONUtils.readJsonData(SplashActivity.this, "testEnglish");
                            } else if (myPreference.getlanguage("language").equals("hindi")) {
                                 json = JSONUtils.readJsonData(SplashActivity.this, "testHindi");
                            } else if (myPreference.getlanguage("language").equals("gujarati")) {
                                 json = JSONUtils.readJsonData(SplashActivity.this, "testGujarati");
                            }

                            if (json == null || json.equals("")) {
                                Log.d("TAG", "json blank ");
                                if (isInternetConnected()) {
                                    Log.d("TAG", "internet connectd");
                                    getQuestionDetail("http://www.rtoquiz.example/apps_admin/RTO/Json/GetQuestions.php");
                                    // the request callbacks open the next screen
                                    return;
                                }
                            }

                            // Reached with cached data, or with none while offline; the next
                            // screen opens either way.
                            home();
                        } else {

                            // The new timestamp is saved before the request. Even a failed
                            // download therefore marks today as checked, and a later launch on the
                            // same day takes the cached-file branch, which downloads again only if
                            // the file is still empty.
                            myPreference.setDate(dateTime, "checkJSONAvalilability");
                            Log.d("TAG", "Date not same");
                            if (isInternetConnected()) {
                                getQuestionDetail("http://www.rtoquiz.example/apps_admin/RTO/Json/GetQuestions.php");
                            } else {
                                home();
                            }
                        }

                    }else {
                        // First check ever: the timestamp is recorded before any download so that
                        // later launches can compare days.
                        myPreference.setDate(dateTime, "checkJSONAvalilability");
                        if(isInternetConnected()){

                            Log.d("TAG", "internet connectd");
                            getQuestionDetail("http://www.rtoquiz.example/apps_admin/RTO/Json/GetQuestions.php");


                    } else {
                        home();
                    }

                }}
        },SPLASH_DISPLAY_TIMEOUT);
    }

    /**
     * Posts the stored language and the launch timestamp to the question service while a progress
     * dialog is shown. On success the body is parsed and, if it holds questions, saved raw under
     * the file name for the current language. On success or error the dialog is dismissed and
     * home() is called, so the splash screen is always left.
     */
    private void getQuestionDetail(String url) {

        // showing refresh animation before making http call
        final ProgressDialogActivity dialog = new ProgressDialogActivity(this);
        dialog.show();

        StringRequest st = new StringRequest(Request.Method.POST,url, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                questionDetails = JSONUtils.getQuestionJSON(SplashActivity.this, s);
                // Only a list that holds questions is saved, so an empty one is asked for again.
                if (questionDetails.lstGetQuestionDetails != null && questionDetails.lstGetQuestionDetails.size() > 0) {
                    if (myPreference.getlanguage("language").equals("english")) {

                        JSONUtils.saveJsonData(SplashActivity.this, "testEnglish", s);
                    } else if (myPreference.getlanguage("language").equals("hindi")) {

                        JSONUtils.saveJsonData(SplashActivity.this, "testHindi", s);
                    } else if (myPreference.getlanguage("language").equals("gujarati")) {

                        JSONUtils.saveJsonData(SplashActivity.this, "testGujarati", s);
                    }
                }
                Log.d("TAG","response : "+s);
                dialog.dismiss();
                home();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                volleyError.printStackTrace();
                Log.d("TAG","response with error ");

                dialog.dismiss();
                home();

            }
        }){

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                Map<String,String> param = new HashMap<String , String>();
                // Read when the request is sent, so the language posted is the same one the
                // response is later saved under.
                param.put("LanguageName",myPreference.getlanguage("language"));
                param.put("Date",dateTime);

                return param;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Returns an empty map, so no extra headers are added.
                Map<String,String> params = new HashMap<String,String>();
                return params;
            }
        };

        // Drops any response Volley has cached under this URL before the new request is queued.
        AppController.getInstance().getRequestQueue().getCache().remove(url);
        AppController.getInstance().addToRequestQueue(st);

    }

    /**
     * Opens the terms screen until the terms flag has been set, and Home after that. finish() in
     * both branches keeps the splash screen off the back stack.
     */
    private void home() {
        if (! myPreference.isTermsAndConditionShow("termsandcondition")) {
            Intent mainIntent = new Intent(this, TermAndCondition.class);
            startActivity(mainIntent);
            finish();
        }else{
            Intent mainIntent = new Intent(this, Home.class);
            startActivity(mainIntent);
            finish();
        }

    }

}
