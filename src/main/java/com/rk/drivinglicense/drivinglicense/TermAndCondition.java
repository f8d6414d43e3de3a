/*
 * Collects an email address and a 10-character mobile number before the home screen can be
 * reached. Once Play Services is confirmed, saved flags agreed and isDataGet that are both true
 * skip straight to Home. Otherwise the register button checks the input, sends the email and
 * number to a remote endpoint on a background thread when online, and runs login(). login() passes
 * the number and the GCM registration id to JSONUtils.InsertGCM in an AsyncTask. It then marks the
 * terms as shown in MyPreference, which SplashActivity.home() checks, and opens Home.
 */
package com.rk.drivinglicense.drivinglicense;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import java.util.ArrayList;

import json.JSONUtils;
import json.RegisterResponse;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import utils.CustomHttpClient;
import utils.Global;
import utils.MyPreference;

public class TermAndCondition extends Activity implements DialogInterface.OnKeyListener{

    private ConnectionDetector connectionDetector;
    SharedPreferences sharedPreferences;
    private EditText email;
    private EditText mobileNo;
    private Button register;
    /**
     * Needs one or more letters, digits, dots, underscores or hyphens, then an @, then lowercase
     * letters, one or more dots and more lowercase letters; any uppercase letter after the @ fails
     * the match.
     */
    String emailPattern = "[a-zA-Z0-9._-]+@[a-z]+\\.+[a-z]+";

    /**
     * Copy of the mobile number taken on each register tap and later read by login()'s background
     * task.
     */
    private String mobileno = "";
    /**
     * Filled in by login()'s background task.
     */
    RegisterResponse registerResponse;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_termandcondition);

        Global.ClearNotification(getApplicationContext());
        Global.AssignGlobalVariables(getApplicationContext());

        // Everything below, including the register listener, is set up only when Play Services is
        // available.
        if (Global.GcmRegistrar.checkPlayServices(TermAndCondition.this)) {
            if (Build.VERSION.SDK_INT > 9) {
                StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                StrictMode.setThreadPolicy(policy);
            }
            connectionDetector = new ConnectionDetector(getApplicationContext());
            sharedPreferences = PreferenceManager.getDefaultSharedPreferences(TermAndCondition.this);
            boolean agreed = sharedPreferences.getBoolean("agreed", false);
            boolean isDataGet = sharedPreferences.getBoolean("isDataGet", false);
            email = (EditText) findViewById(R.id.email);
            mobileNo = (EditText) findViewById(R.id.mobileNo);
            register = (Button) findViewById(R.id.register);


            // Registration is skipped only when both flags are true.
            if (agreed == true && isDataGet == true) {


                startMainActivity();

            } else {
                register.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        boolean isValid = false;
                        // Only the length is checked; for example, a 9-character entry shows the
                        // toast and leaves isValid false.
                        if (mobileNo.getText().toString().length() != 10) {
                            Toast.makeText(getApplicationContext(),"Mobile no must be 10 digit value" , Toast.LENGTH_SHORT).show();

                        } else {

                            isValid = true;

                        }
                        mobileno = mobileNo.getText().toString();

                        String mail = email.getText().toString().trim();

                        // The email check runs even when the number failed, so both toasts can
                        // appear, and a bad email sets isValid back to false.
                        if (!mail.matches(emailPattern)) {
                            Toast.makeText(getApplicationContext(),"Enter Valid Email Id." , Toast.LENGTH_SHORT).show();

                            isValid = false;
                        } else if (isValid) {
                            isValid = true;

                        }
                        // The details are sent and isDataGet is set only when online. login()
                        // below still runs offline, so isDataGet can stay false after a login.
                        if (isValid && connectionDetector.isConnectingToInternet() == true) {

                            // The send runs off the UI thread, and isDataGet is committed right
                            // after the thread starts, without waiting for a result.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    OwnerInfoFind();
                                }
                            }).start();

                            SharedPreferences.Editor editor = sharedPreferences.edit();
                            editor.putBoolean("isDataGet", true);
                            editor.commit();
                        }
                        if (isValid) {

                            login();
                        }


                    }


                });
            }
        }
    }
    public void startMainActivity() {

        Intent intent = new Intent(TermAndCondition.this,Home.class);
        startActivity(intent);
        finish();
    }
    @Override
    public void onBackPressed()
    {
        // Back closes this screen and ends the whole process instead of returning to an earlier
        // screen.
        finish();
        System.exit(0);
    }

    public void OwnerInfoFind() {
        // The email and number are escaped with Uri.encode so that characters such as @ or +
        // survive in the query string; the other fields are sent empty.
        String ownerInfoUrl="https://rtoquiz.example/apps_admin/DataCollection/GetDataFromApp.php?AppName=stbusgoa&ModelNumber=&OperatorName=&CountryCode=&GoogleAccount="+ Uri.encode(email.getText().toString()) + "&MobileNumber=" +Uri.encode(mobileNo.getText().toString()) + "&SimSerialNumber=&MacID=&IMEINumber=&address=&os=android";

        ArrayList<NameValuePair> postParameters = new ArrayList<NameValuePair>();
        postParameters.add(new BasicNameValuePair("AppName", "stbusgoa"));

        try {
            // Any failure is only logged, and the user gets no message about it.
            CustomHttpClient.executeHttpPost(ownerInfoUrl, postParameters);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Back pressed in a dialog closes the activity and ends the process; every key event is
        // reported as handled.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            System.exit(0);
            dialog.dismiss();
            return true;
        }
        return true;
    }
    /**
     * Shows a progress dialog that cannot be cancelled and calls JSONUtils.InsertGCM with the
     * saved number and the registration id off the UI thread. In onPostExecute it dismisses the
     * dialog, records that the terms were accepted and opens Home, whatever the registration
     * returned.
     */
    protected void login() {
        new AsyncTask<Void, Void, Void>() {
            private ProgressDialog progressbar;
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                try {

                    progressbar =new ProgressDialog(TermAndCondition.this);
                    progressbar.setMessage("User Authentication...");
                    progressbar.setIndeterminate(false);
                    progressbar.setCancelable(false);
                    progressbar.show();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            protected Void doInBackground(Void... params) {
                registerResponse= JSONUtils.InsertGCM(mobileno, Global.GcmRegistrar.registrationId);
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                try
                {
                    if(progressbar!=null)
                        progressbar.dismiss();
                    // This flag makes SplashActivity route to Home instead of this screen on later
                    // launches.
                    MyPreference myPreference = new MyPreference(TermAndCondition.this);
                    myPreference.setTermsAndCondition("termsandcondition");

                    startMainActivity();
                    Toast.makeText(TermAndCondition.this, "Thank you", Toast.LENGTH_LONG).show();
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        }.execute();
    }

}
