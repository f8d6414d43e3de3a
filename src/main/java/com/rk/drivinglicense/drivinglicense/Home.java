/*
 * Main menu activity. It sets the toolbar title, requests a banner ad only when a network is up,
 * and routes each of six buttons to its screen. Two buttons open the same list screen and differ
 * only in the COME_FROM extra. The classified button opens the web screen with a fixed "website"
 * value.
 */
package com.rk.drivinglicense.drivinglicense;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import utils.BaseActivity;

/**
 * The menu that leads to every other screen.
 */
public class Home extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        ((TextView) toolbar.findViewById(R.id.txttitle_toolbar)).setText("RTO Exam");
        setSupportActionBar(toolbar);

        // Offline, the AdView is never asked to load, so no ad request is made without a
        // connection.
        if (isInternetConnected()) {
            AdView adView = (AdView) findViewById(R.id.adView);
            adView.loadAd(new AdRequest.Builder().build());
        }

        // All six buttons share this activity as their listener, so onClick must tell them apart
        // by view id.
        findViewById(R.id.btnStudy_home).setOnClickListener(this);
        findViewById(R.id.btnTest_home).setOnClickListener(this);
        findViewById(R.id.btnOffice_home).setOnClickListener(this);
        findViewById(R.id.btnNumberChoice_home).setOnClickListener(this);
        findViewById(R.id.btnLanguage_home).setOnClickListener(this);
        findViewById(R.id.btnClassified_home).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each branch starts exactly one activity; an id not matched here does nothing.
        if (v.getId() == R.id.btnStudy_home) {
            startActivity(new Intent(this, Study.class));
        } else if (v.getId() == R.id.btnTest_home) {
            startActivity(new Intent(this, TestRTO.class));
        } else if (v.getId() == R.id.btnOffice_home) {
            // RTOOfiiceList reads COME_FROM. RTOOfiiceListTest shows "office" yields the sorted
            // office list and "numberchoice" the state list, so these strings must stay in step
            // with that screen.
            startActivity(new Intent(this, RTOOfiiceList.class).putExtra("COME_FROM", "office"));
        } else if (v.getId() == R.id.btnNumberChoice_home) {
            startActivity(new Intent(this, RTOOfiiceList.class).putExtra("COME_FROM", "numberchoice"));
        } else if (v.getId() == R.id.btnLanguage_home) {
            startActivity(new Intent(this, Language.class));
        } else if (v.getId() == R.id.btnClassified_home) {
            // RTOWebsite takes "website" as either an office name or "classified"; RTOWebsiteTest
            // shows "classified" loads its page without a banner request.
            startActivity(new Intent(this, RTOWebsite.class).putExtra("website", "classified"));
        }
    }
}
