/*
 * Shows the study menu: four tiles for the sign categories, each opening Signs with a categoryId
 * extra from 1 to 4. When the stored language is Hindi or Gujarati, the labels switch to that text
 * with a bundled font; otherwise they keep the layout's text. Ads depend on isInternetConnected.
 * The banner loads at start only when online, and every tile tap while online requests a
 * full-screen ad that shows itself as soon as it loads.
 */
package com.rk.drivinglicense.drivinglicense;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import utils.MyPreference;

public class Study extends ActionBarActivity implements View.OnClickListener{
    RelativeLayout layoutMendatory, layoutDirectionControl, layoutCautionary, layoutInformation;
    TextView txtTitle,txtMendatory,txtDirectionControl,txtCautionary,txtInformation;
    Toolbar toolbar;
    MyPreference myPreference;
    AdView adView;
    /**
     * Recreated by loadFullScreenAd on each online tile tap; the listener reads this field, so it
     * refers to the most recent ad.
     */
    private InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Window features have to be requested before the content view is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_study);

        if(isInternetConnected()){
            // adView is only assigned here, so it stays null when the screen opens offline.
            adView = (AdView) this.findViewById(R.id.adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
        }

        myPreference = new MyPreference(this);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        // The title view sits inside the custom toolbar layout, not the activity layout.
        txtTitle=(TextView)toolbar.findViewById(R.id.txttitle_toolbar);
        txtTitle.setText("STUDY");
        setSupportActionBar(toolbar);
        // Shows the up arrow, whose tap is handled in onOptionsItemSelected.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        txtMendatory=(TextView)findViewById(R.id.txtMandatory_study);
        txtDirectionControl=(TextView)findViewById(R.id.txtDirection_study);
        txtCautionary=(TextView)findViewById(R.id.txtCautionary_study);
        txtInformation=(TextView)findViewById(R.id.txtInformation_study);

        // Loaded once and shared by all four labels; it is applied only for the two non-English
        // languages.
        Typeface custom_font = Typeface.createFromAsset(getAssets(), "fonts/Shruti.ttf");
        
        // Needs a stored language; SplashActivity writes english when none exists, and equals on a
        // null value would throw here.
        if (myPreference.getlanguage("language").equals("hindi")) {

            txtMendatory.setTypeface(custom_font);
            txtDirectionControl.setTypeface(custom_font);
            txtCautionary.setTypeface(custom_font);
            txtInformation.setTypeface(custom_font);

            txtMendatory.setText("अनिवार्य");
            txtDirectionControl.setText("दिशा नियंत्रण");
            txtCautionary.setText("सजग करनेवाला");
            txtInformation.setText("जानकारी");

        }else if(myPreference.getlanguage("language").equals("gujarati")){
            txtMendatory.setTypeface(custom_font);
            txtDirectionControl.setTypeface(custom_font);
            txtCautionary.setTypeface(custom_font);
            txtInformation.setTypeface(custom_font);
            txtMendatory.setText("ફરજિયાત");
            txtDirectionControl.setText("દિશા નિયંત્રિત");
            txtCautionary.setText("સાવચેતી");
            txtInformation.setText("માહિતી");
        }

        layoutMendatory = (RelativeLayout) findViewById(R.id.layoutMendatory_study);
        layoutDirectionControl = (RelativeLayout) findViewById(R.id.layoutDirectionControl_study);
        layoutCautionary = (RelativeLayout) findViewById(R.id.layoutCautionary_study);
        layoutInformation = (RelativeLayout) findViewById(R.id.layoutInformation_study);

        layoutMendatory.setOnClickListener(this);
        layoutDirectionControl.setOnClickListener(this);
        layoutCautionary.setOnClickListener(this);
        layoutInformation.setOnClickListener(this);

    }
    // FUNCTION TO CHECK INTERNET CONNECTION....
    public boolean isInternetConnected() {
        boolean checkInternet = false;
        ConnectivityManager conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifi = conMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo mobile = conMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

        // Counts as online when either the Wi-Fi or the mobile network reports connected. A null
        // NetworkInfo, which is returned for a network type the device lacks, counts as
        // disconnected.
        if ((wifi != null && wifi.isConnected()) || (mobile != null && mobile.isConnected())) {
            checkInternet = true;
        }
        return checkInternet;
    }
    /**
     * Builds a new interstitial for the unit id held in resources and starts loading it. Loading
     * finishes asynchronously, so show() in onAdLoaded runs after onClick has already started the
     * Signs screen.
     */
    private void loadFullScreenAd() {
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getResources().getString(R.string.adfullscreenid));

        AdRequest.Builder adRequestBuilder = new AdRequest.Builder();


        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // The ad is shown as soon as it loads, with no check of whether this screen is
                // still in front.
                mInterstitialAd.show();
            }

            @Override
            public void onAdClosed() {
            }
        });


        mInterstitialAd.loadAd(adRequestBuilder.build());

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item){
        int id=item.getItemId();
        // The toolbar's up arrow closes this screen and returns to the one that opened it.
        if(id==android.R.id.home){
            finish();
        }return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {

        // A full-screen ad is requested before navigation on every tap made while online.
        if (isInternetConnected()){
            loadFullScreenAd();
        }

        // Each tile maps to a fixed categoryId that Signs reads from the extras; for example, the
        // cautionary tile sends 3.
        if (v.getId() == R.id.layoutMendatory_study) {
            Intent intentMendatory = new Intent(Study.this, Signs.class);
            intentMendatory.putExtra("categoryId",1);
            startActivity(intentMendatory);

        } else if (v.getId() == R.id.layoutDirectionControl_study) {
            Intent intentDirectionControl = new Intent(Study.this, Signs.class);
            intentDirectionControl.putExtra("categoryId",2);
            startActivity(intentDirectionControl);

        } else if (v.getId() == R.id.layoutCautionary_study) {
            Intent intentCautionary = new Intent(Study.this, Signs.class);
            intentCautionary.putExtra("categoryId",3);
            startActivity(intentCautionary);

        } else if (v.getId() == R.id.layoutInformation_study) {
            Intent intentInformation = new Intent(Study.this, Signs.class);
            intentInformation.putExtra("categoryId",4);
            startActivity(intentInformation);
        }

    }
}
