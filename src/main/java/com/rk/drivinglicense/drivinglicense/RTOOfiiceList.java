/*
 * Shows a list of place names chosen by the "COME_FROM" extra. "office" gives the Gujarat office
 * names sorted alphabetically, and "numberchoice" gives the single entry "Gujarat". Tapping a row
 * passes that row's string as the "website" extra to RTOWebsite, which maps it to a page. Without
 * a connection an error dialog is shown instead. A banner ad is loaded only when the device is
 * online.
 */
package com.rk.drivinglicense.drivinglicense;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import utils.BaseActivity;

public class RTOOfiiceList extends BaseActivity {
    /**
     * Each entry must exactly match, case included, a name that RTOWebsite compares against; a
     * name it doesn't know opens an empty web view.
     */
    String[] arrayRTOOffice = {"Ahmedabad", "Mehsana", "Rajkot", "Bhavnagar", "Surat", "Vadodara", "Kheda", "Banaskantha", "Sabarkantha", "Jamnagar", "Junagadh", "Kutch", "Surendranagar","Amreli", "Valsad", "Bharuch", "Gandhinagar", "Bardoli", "Dahod","Navsari", "Narmada", "Anand" , "Patan" , "Porbandar"};
    String[] state = {"Gujarat"};
    RTOOfficeCustomListView adapterRTOOffice;
    ListView lstView;
    Toolbar toolbar;
    TextView txtToolbar;
    AdView adView;
    List<String> lstRTO;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rtoofiice_list);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        txtToolbar = (TextView) toolbar.findViewById(R.id.txttitle_toolbar);

        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        lstView = (ListView) findViewById(R.id.lstViewRTOOffice);

        lstRTO = new ArrayList<>();

        Bundle extras = getIntent().getExtras();

        // With no extras, or with a COME_FROM value other than the two handled here, the list
        // stays empty.
        if (extras != null) {
            String comeFrom = extras.getString("COME_FROM");

            if (comeFrom.equals("office")) {
                txtToolbar.setText("RTO Office List");

                for (int i = 0; i < arrayRTOOffice.length; i++) {
                    lstRTO.add(arrayRTOOffice[i]);
                }

                // Sorting works on the copied list, so the array's order doesn't matter; for
                // example "Ahmedabad" stays first but is followed by "Amreli" and "Anand", which
                // sit near the end of the array.
                Collections.sort(lstRTO);

            } else if(comeFrom.equals("numberchoice")) {
                txtToolbar.setText("RTO State List");
                lstRTO.add("Gujarat");
            }
        }

        // The ad view is looked up and loaded only when online; when offline it is left as the
        // layout defines it.
        if (isInternetConnected() == true){
            adView = (AdView) findViewById(R.id.adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
        }

        adapterRTOOffice = new RTOOfficeCustomListView(RTOOfiiceList.this, lstRTO);
        lstView.setAdapter(adapterRTOOffice);

        lstView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Connectivity is checked again at tap time, because it may have changed since the
                // screen opened.
                if (isInternetConnected()) {
                    String city = adapterRTOOffice.passData(position);
                    Intent intentWebView = new Intent(RTOOfiiceList.this, RTOWebsite.class);
                    intentWebView.putExtra("website", city);
                    startActivity(intentWebView);
                } else {

                    AlertDialog.Builder builder = new AlertDialog.Builder(RTOOfiiceList.this);
                    builder.setTitle("Error");
                    builder.setMessage("Require Internet connection.  Please Try Again...");
                    // OK only closes the dialog, and the user stays on the list.
                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                    builder.show();
                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
