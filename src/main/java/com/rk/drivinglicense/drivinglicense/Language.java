/*
 * Lets the user pick English, Hindi or Gujarati and stores the choice through MyPreference under
 * the key "language", which Signs later reads to choose both its cache key and the language it
 * asks the server for. onCreate checks the radio button that matches the stored value, writing
 * "english" first when nothing is stored. onClick saves the tapped choice, shows a toast and
 * closes the screen.
 */
package com.rk.drivinglicense.drivinglicense;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import utils.BaseActivity;
import utils.MyPreference;

public class Language extends BaseActivity implements View.OnClickListener {
    RadioButton rdHindi, rdEnglish,rdGujarati;
    RadioGroup rdGroup;
    MyPreference myPreference;
    String language;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_language);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);



        setSupportActionBar(toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        myPreference = new MyPreference(this);

        rdGroup = (RadioGroup) findViewById(R.id.rdGroup_language);
        rdHindi = (RadioButton) findViewById(R.id.rdHindi_language);
        rdEnglish = (RadioButton) findViewById(R.id.rdEnglish_language);
        rdGujarati=(RadioButton)findViewById(R.id.rdGujarati_language);

        // The font is loaded from the app's assets and applied only to the Hindi and Gujarati
        // buttons, whose labels are then set in Gujarati script; the English button keeps its
        // layout text and default font.
        Typeface custom_font = Typeface.createFromAsset(getAssets(), "fonts/Shruti.ttf");

        rdHindi.setTypeface(custom_font);
        rdHindi.setText("હિન્દી");
        rdGujarati.setTypeface(custom_font);
        rdGujarati.setText("ગુજરાતી");


        String languages = myPreference.getlanguage("language");

        // An absent or empty value is replaced by "english" and read back, so the equals checks
        // below never run on null. Any other stored value leaves all three buttons unchecked.
        if (languages == null || languages.isEmpty()) {

            myPreference.setLanguage("english", "language");
            languages = myPreference.getlanguage("language");
        }
        if (languages.equals("hindi")) {
            rdHindi.setChecked(true);
        } else if (languages.equals("english")) {
            rdEnglish.setChecked(true);
        }else if (languages.equals("gujarati")){
            rdGujarati.setChecked(true);
        }

        // Click listeners are used rather than a RadioGroup change listener, so tapping the button
        // that is already checked still saves the choice and closes the screen.
        rdHindi.setOnClickListener(this);
        rdEnglish.setOnClickListener(this);
        rdGujarati.setOnClickListener(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow closes the screen without changing the stored language.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }

        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onClick(View v) {
        // Each branch stores the same lowercase string that Signs compares against, so the stored
        // values must stay exactly "english", "hindi" and "gujarati".
        if (v.getId() == R.id.rdEnglish_language) {
            language = "english";
            myPreference.setLanguage(language, "language");
            showToast("Language successful change");

            finish();

        } else if (v.getId() == R.id.rdHindi_language) {
            language = "hindi";
            myPreference.setLanguage(language, "language");
            showToast( "Language successful change");

            finish();

        }else if (v.getId()==R.id.rdGujarati_language){
            language="gujarati";
            myPreference.setLanguage(language, "language");
            showToast( "Language successful change");

            finish();
        }
    }
}
