/*
 * Runs a timed fifteen-question multiple-choice driving test screen. getAllQuestionDetail reads
 * the question set saved for the chosen language, or fetches it from the server by POST and saves
 * it, then getNewQuestion shows a randomly drawn question and starts a one-second countdown on the
 * shared handler. A tap on one of the three answer panes blocks further taps and stops the
 * countdown. After a delay checkUserAnswer scores the tap and colours the panes, and after a
 * further delay getNewQuestion moves on, until the test ends. The timer, the static startTimer
 * flag, serverAns and the score counters are shared by these steps and reset at each new question.
 */
package com.rk.drivinglicense.drivinglicense;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import json.JSONUtils;

import model.GetQuestion;

import utils.AppController;
import utils.BaseActivity;
import utils.Constant;
import utils.MyPreference;

public class TestRTO extends BaseActivity implements View.OnClickListener {

    Toolbar toolbar;
    TextView txtTitle, txtWrong, txtRight, txtPosition, txtTimer, txtQuestion, txtAnswer1, txtAnswer2, txtAnswer3;
    ImageView imgQuestion;
    LinearLayout layoutAnswer1, layoutAnswer1Option, layoutAnswer2, layoutAnswer2Option, layoutAnswer3, layoutAnswer3Option;
    RelativeLayout rLayoutAnswer1, rLayoutAnswer2, rLayoutAnswer3;
    /**
     * Static, so it is shared by every instance of this screen. While true, each countdown tick
     * schedules the next one. Setting it false makes any tick already posted do nothing.
     */
    public static boolean startTimer = false;
    private InterstitialAd mInterstitialAd;
    AdView adView;

    /**
     * Seconds left for the current question, reset to 48 by getNewQuestion; setTimeDuration lowers
     * it by one before each one-second wait.
     */
    int timer = 48;
    /**
     * Option the user tapped, 1 to 3, or 0 before any tap on the current question.
     */
    int userAns = 0;
    /**
     * Correct option parsed from the question's ANS text; it is 0 between questions, which matches
     * no option.
     */
    int serverAns = 0;
    GetQuestion questionDetails = null;
    /**
     * Number of questions shown so far; it drives the "n/ 15" label, the end-of-test check and the
     * ad points.
     */
    int currentQuestion = 0;
    int wrongQuestionCount = 0, rightQuestionCount = 0;
    MyPreference myPreference = new MyPreference(this);
    ProgressDialogActivity dialogProgress = null;
    // Runs the countdown ticks and the answer delays, so that leaving the test can cancel them.
    Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.test);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        txtTitle = (TextView) toolbar.findViewById(R.id.txttitle_toolbar);
        txtTitle.setText("Driving License Test");

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        txtWrong = (TextView) findViewById(R.id.txtwrong_test);
        txtRight = (TextView) findViewById(R.id.txtright_test);
        txtPosition = (TextView) findViewById(R.id.txtposition_test);
        txtTimer = (TextView) findViewById(R.id.txttimer_test);
        txtQuestion = (TextView) findViewById(R.id.txtquestion_test);
        txtAnswer1 = (TextView) findViewById(R.id.txtanswer1_test);
        txtAnswer2 = (TextView) findViewById(R.id.txtanswer2_test);
        txtAnswer3 = (TextView) findViewById(R.id.txtanswer3_test);

        imgQuestion = (ImageView) findViewById(R.id.imgquestion_test);

        layoutAnswer1 = (LinearLayout) findViewById(R.id.layoutanswer1_test);
        layoutAnswer1Option = (LinearLayout) findViewById(R.id.layoutanswer1_Option_test);
        layoutAnswer2 = (LinearLayout) findViewById(R.id.layoutanswer2_test);
        layoutAnswer2Option = (LinearLayout) findViewById(R.id.layoutanswer2_Option_test);
        layoutAnswer3 = (LinearLayout) findViewById(R.id.layoutanswer3_test);
        layoutAnswer3Option = (LinearLayout) findViewById(R.id.layoutanswer3_Option_test);

        rLayoutAnswer1 = (RelativeLayout) findViewById(R.id.layoutmain_answer1_test);
        rLayoutAnswer2 = (RelativeLayout) findViewById(R.id.layoutmain_answer2_test);
        rLayoutAnswer3 = (RelativeLayout) findViewById(R.id.layoutmain_answer3_test);

        dialogProgress = new ProgressDialogActivity(TestRTO.this);

        // Listeners are attached before any question is loaded, so the panes respond to taps even
        // while the dialog for the server fetch is up.
        answer1EnableClick();
        answer2EnableClick();
        answer3EnableClick();
        getAllQuestionDetail();
        // The banner ad is requested only when wifi or mobile data is connected; the test itself
        // runs either way.
        if (isInternetConnected()) {

            adView = (AdView) findViewById(R.id.adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);

        } else {
            Toast.makeText(TestRTO.this, "No internet Connection available.", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar arrow closes the test at once, while the back key goes through
        // onBackPressed's dialog.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Builds a new interstitial on each call and shows it from onAdLoaded as soon as it arrives;
     * onAdClosed is empty, so the test just carries on underneath.
     */
    private void loadFullScreenAd() {
        mInterstitialAd = new InterstitialAd(this);

        mInterstitialAd.setAdUnitId(getResources().getString(R.string.adfullscreenid));
        AdRequest.Builder adRequestBuilder = new AdRequest.Builder();

        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {

            }

            @Override
            public void onAdLoaded() {
                mInterstitialAd.show();
            }
        });
        mInterstitialAd.loadAd(adRequestBuilder.build());
    }

    /**
     * Example: getNewQuestion sets timer to 48, and this call makes it 47 and waits one second;
     * the tick then shows 47 and calls itself again. When a call lowers timer to 0, the next tick
     * loads a new question instead, about 48 seconds after the start.
     */
    private void setTimeDuration() {
        if (startTimer == true) {
            timer = timer - 1;
            handler.postDelayed(new Runnable() {
                public void run() {
                    if (startTimer == true) {
                        if (timer > 0) {
                            // Listeners are re-attached on every tick while the countdown runs.
                            answer1EnableClick();
                            answer2EnableClick();
                            answer3EnableClick();
                            startTimer = true;
                            txtTimer.setText(timer + "");
                            setTimeDuration();
                        } else {
                            // A timed-out question adds to neither the right nor the wrong count.
                            getNewQuestion();
                            Toast.makeText(TestRTO.this, "Question time over", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }, 1000);
        } else {
            // When the countdown is stopped by a tap, this shows the value at which it froze.
            txtTimer.setText(timer + "");
        }
    }

    @Override
    public boolean isInternetConnected() {
        boolean checkInternet = false;
        ConnectivityManager conMgr = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifi = conMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo mobile = conMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        // devices without a wifi or mobile radio report no NetworkInfo for that type
        if ((wifi != null && wifi.isConnected()) || (mobile != null && mobile.isConnected())) {
            checkInternet = true;
        }
        return checkInternet;
    }

    /**
     * Returns a value from 1 to size, as nextInt(High - Low + 1) excludes its bound. For example,
     * 20 questions give IDs 1 to 20. The result is matched against question IDs, not used as a list
     * index.
     */
    private int randomNumber() {
        Random r = new Random();
        int Low = 1;
        int High = questionDetails.lstGetQuestionDetails.size();
        int Result = r.nextInt(High - Low + 1) + Low;
        return Result;
    }

    /**
     * Maps the saved language to the key its questions are stored under. Any language other than
     * english, hindi or gujarati leaves json null and goes to the server.
     */
    private void getAllQuestionDetail() {
        String json = null;
        if (myPreference.getlanguage("language").equals("english")) {
            json = JSONUtils.readJsonData(this, "testEnglish");
        } else if (myPreference.getlanguage("language").equals("hindi")) {
            json = JSONUtils.readJsonData(this, "testHindi");
        } else if (myPreference.getlanguage("language").equals("gujarati")) {
            json = JSONUtils.readJsonData(this, "testGujarati");
        }
        // A stored set is used without any network call; only a missing or empty one triggers the
        // fetch.
        if (json != null && !json.isEmpty()) {
            questionDetails = JSONUtils.getQuestionJSON(this, json);
            getNewQuestion();
        } else {
            getQuestionDetailFromServer("http://www.quizhost.example/apps_admin/RTO/Json/GetQuestions.php");
        }
    }

    private void getQuestionDetailFromServer(String url) {
        // The dialog cannot be cancelled, and it is dismissed on every path below: success, a
        // Volley error, or no connection.
        dialogProgress.setCancelable(false);
        dialogProgress.show();
        if (isInternetConnected()) {
            StringRequest st = new StringRequest(Request.Method.POST, url,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            // getNewQuestion runs even when the response holds no questions; it
                            // then shows the "No Question Available" toast.
                            questionDetails = JSONUtils.getQuestionJSON(TestRTO.this, response);
                            // Only a list that holds questions is saved, so an empty one is asked
                            // for again next time.
                            if (questionDetails.lstGetQuestionDetails != null && questionDetails.lstGetQuestionDetails.size() > 0) {
                                if (myPreference.getlanguage("language").equals("english")) {
                                    JSONUtils.saveJsonData(TestRTO.this, "testEnglish", response);
                                } else if (myPreference.getlanguage("language").equals("hindi")) {
                                    JSONUtils.saveJsonData(TestRTO.this, "testHindi", response);
                                } else if (myPreference.getlanguage("language").equals("gujarati")) {
                                    JSONUtils.saveJsonData(TestRTO.this, "testGujarati", response);
                                }
                            }

                            getNewQuestion();
                            dialogProgress.dismiss();
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    volleyError.printStackTrace();
                    dialogProgress.dismiss();
                    showToast("No Question Available. Please try again.");
                }
            }) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> param = new HashMap<String, String>();
                    // The server picks the question set by this language name, the same preference
                    // value used for the storage keys.
                    param.put("LanguageName", myPreference.getlanguage("language"));
                    return param;
                }

                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> params = new HashMap<String, String>();
                    return params;
                }
            };
            // Drops any cached response for this URL so that the request goes to the server again.
            AppController.getInstance().getRequestQueue().getCache().remove(url);
            AppController.getInstance().addToRequestQueue(st);
        } else {
            Toast.makeText(TestRTO.this, "No internet connection available.", Toast.LENGTH_SHORT).show();
            dialogProgress.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        // Clearing the flag and every pending runnable stops the countdown and the answer delays
        // from touching this screen after it is gone.
        super.onDestroy();
        startTimer = false;
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onBackPressed() {
        CustomAlertDialog customAlertDialog = new CustomAlertDialog(this);
        customAlertDialog.show();
    }

    private void answer1EnableClick() {
        rLayoutAnswer1.setOnClickListener(this);
    }

    private void answer2EnableClick() {
        rLayoutAnswer2.setOnClickListener(this);
    }

    private void answer3EnableClick() {
        rLayoutAnswer3.setOnClickListener(this);
    }

    /**
     * Removing all three listeners stops a second tap from scoring the same question twice.
     */
    private void allAnswerDisableClick() {
        rLayoutAnswer1.setOnClickListener(null);
        rLayoutAnswer2.setOnClickListener(null);
        rLayoutAnswer3.setOnClickListener(null);
    }

    /**
     * The comparison waits ANSWER_CHECK_DELAY_TIME, so the tapped pane shows its selected look
     * first. A right answer adds to rightQuestionCount and goes to checkAnsTrue; any other answer
     * adds to wrongQuestionCount and goes to checkAnsFalse.
     */
    private void checkUserAnswer(final int userAnswer, final int layoutId) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Log.d("TAG", "userAnswer is : " + userAnswer + "ServerAnswer is : " + serverAns);
                if (userAnswer == serverAns) {
                    rightQuestionCount = rightQuestionCount + 1;
                    checkAnsTrue(serverAns);
                } else {
                    wrongQuestionCount = wrongQuestionCount + 1;
                    checkAnsFalse(layoutId);
                }
            }
        }, Constant.ANSWER_CHECK_DELAY_TIME);
    }

    /**
     * Marks the tapped pane, found by its layout id, as wrong. After another delay it reveals the
     * correct one through checkAnsTrue, so a wrong answer takes three delays before the next
     * question, against two for a right one.
     */
    private void checkAnsFalse(int layoutId) {
        if (String.valueOf(wrongQuestionCount) != null) {
            txtWrong.setText(String.valueOf(wrongQuestionCount));
        }

        if (layoutId == R.id.layoutmain_answer1_test) {
            layoutAnswer1.setBackgroundResource(R.drawable.wrong_answer);
            layoutAnswer1Option.setBackgroundResource(R.drawable.wrong_click);
        } else if (layoutId == R.id.layoutmain_answer2_test) {
            layoutAnswer2.setBackgroundResource(R.drawable.wrong_answer);
            layoutAnswer2Option.setBackgroundResource(R.drawable.wrong_click);
        } else if (layoutId == R.id.layoutmain_answer3_test) {
            layoutAnswer3.setBackgroundResource(R.drawable.wrong_answer);
            layoutAnswer3Option.setBackgroundResource(R.drawable.wrong_click);
        }

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                checkAnsTrue(serverAns);
            }
        }, Constant.ANSWER_CHECK_DELAY_TIME);
    }

    private void getNewQuestion() {
        // currentQuestion counts questions shown. After the 15th has been answered or timed
        // out, the next call ends the activity.
        if (currentQuestion == 15) {
            // The result toast is still shown after finish, using the application context of this
            // screen.
            finish();
            Toast.makeText(TestRTO.this, "Test Over. \nRight Question is : " + rightQuestionCount + " and wrong Question is : " + wrongQuestionCount, Toast.LENGTH_LONG).show();
        } else {
            // Resets the countdown, answers and pane looks before the draw, so no colouring from
            // the last question carries over.
            timer = 48;
            startTimer = true;
            userAns = 0;
            serverAns = 0;

            layoutAnswer1.setBackgroundResource(R.drawable.answer);
            layoutAnswer1Option.setBackgroundResource(R.drawable.check_normal);
            layoutAnswer2.setBackgroundResource(R.drawable.answer);
            layoutAnswer2Option.setBackgroundResource(R.drawable.check_normal);
            layoutAnswer3.setBackgroundResource(R.drawable.answer);
            layoutAnswer3Option.setBackgroundResource(R.drawable.check_normal);
            imgQuestion.setImageResource(R.drawable.logo);
            answer1EnableClick();
            answer2EnableClick();
            answer3EnableClick();
            if (questionDetails.lstGetQuestionDetails != null) {
                if (questionDetails.lstGetQuestionDetails.size() > 0) {
                    // The drawn number is a question ID; the loop below scans the list for the
                    // entry whose ID text equals it, and the draw can repeat a question already
                    // shown.
                    int questionId = randomNumber();
                    for (int i = 0; i < questionDetails.lstGetQuestionDetails.size(); i++) {
                        GetQuestion.GetQuestionDetails question = questionDetails.lstGetQuestionDetails.get(i);
                        if (String.valueOf(questionId).equals(question.ID)) {
                            currentQuestion = currentQuestion + 1;
                            txtQuestion.setText(question.Question);
                            txtAnswer1.setText(question.Option1);
                            txtAnswer2.setText(question.Option2);
                            txtAnswer3.setText(question.Option3);
                            // Spaces in the image path are encoded as %20 to form the URL, and the
                            // logo is shown if loading fails.
                            if (question.QuestionIMG.toString().trim().length() > 0) {
                                Picasso.with(TestRTO.this).load("http://www.quizhost.example/apps_admin/RTO/" + question.QuestionIMG.replace(" ","%20")).error(R.drawable.logo).into(imgQuestion);
                            } else {
                                imgQuestion.setImageResource(R.drawable.logo);
                            }
                            txtPosition.setText(currentQuestion + "" + "/ 15");
                            // ANS must be numeric; checkAnsTrue highlights a pane only for values
                            // 1, 2 or 3.
                            serverAns = Integer.parseInt(question.ANS);
                            startTimer = true;
                            setTimeDuration();
                            break;
                        }
                    }
                } else {
                    showToast("No Question Available. Please try again.");
                }
            } else {
                showToast("No Question Available. Please try again.");
            }
        }
    }

    /**
     * Updates the right-answer count label, which is unchanged on the wrong-answer path. It
     * colours the correct pane green and, after one more delay, loads the next question or ends
     * the test.
     */
    private void checkAnsTrue(int ans) {
        if (String.valueOf(rightQuestionCount) != null) {
            txtRight.setText(String.valueOf(rightQuestionCount));
        }
        if (ans == 1) {
            layoutAnswer1.setBackgroundResource(R.drawable.right_answer);
            layoutAnswer1Option.setBackgroundResource(R.drawable.right_click);
        } else if (ans == 2) {
            layoutAnswer2.setBackgroundResource(R.drawable.right_answer);
            layoutAnswer2Option.setBackgroundResource(R.drawable.right_click);
        } else if (ans == 3) {
            layoutAnswer3.setBackgroundResource(R.drawable.right_answer);
            layoutAnswer3Option.setBackgroundResource(R.drawable.right_click);
        }

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                getNewQuestion();
            }
        }, Constant.ANSWER_CHECK_DELAY_TIME);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.layoutmain_answer1_test) {
            // At questions 5, 10 and 15 a tap requests a full-screen ad, which shows over the
            // answer feedback as soon as it loads.
            if (currentQuestion == 5 || currentQuestion == 10 || currentQuestion == 15) {
                loadFullScreenAd();
            }
            // A pane with no option text ignores the tap, so a question with fewer than three
            // options cannot be answered with a blank one.
            if (txtAnswer1.getText().length() > 0) {
                userAns = 1;
                layoutAnswer1.setBackgroundResource(R.drawable.answer_click);
                layoutAnswer1Option.setBackgroundResource(R.drawable.check_click);
                allAnswerDisableClick();
                // The flag is cleared before setTimeDuration, so that call only shows the frozen
                // time and the pending tick does nothing.
                startTimer = false;
                setTimeDuration();
                checkUserAnswer(userAns, R.id.layoutmain_answer1_test);
            }
        }
        else if (v.getId() == R.id.layoutmain_answer2_test) {
            if (currentQuestion == 5 || currentQuestion == 10 || currentQuestion == 15) {
                loadFullScreenAd();
            }
            if (txtAnswer2.getText().length() > 0) {
                userAns = 2;
                layoutAnswer2.setBackgroundResource(R.drawable.answer_click);
                layoutAnswer2Option.setBackgroundResource(R.drawable.check_click);
                allAnswerDisableClick();
                startTimer = false;
                setTimeDuration();
                checkUserAnswer(userAns, R.id.layoutmain_answer2_test);
            }
        }
        else if (v.getId() == R.id.layoutmain_answer3_test) {
            if (currentQuestion == 5 || currentQuestion == 10 || currentQuestion == 15) {
                loadFullScreenAd();
            }
            if (txtAnswer3.getText().length() > 0) {
                userAns = 3;
                layoutAnswer3.setBackgroundResource(R.drawable.answer_click);
                layoutAnswer3Option.setBackgroundResource(R.drawable.check_click);
                allAnswerDisableClick();
                startTimer = false;
                setTimeDuration();
                checkUserAnswer(userAns, R.id.layoutmain_answer3_test);
            }
        }
    }
}
