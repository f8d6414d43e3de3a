/*
 * Shows a grid of signs for the category in the "categoryId" extra, in the language stored under
 * "language". getIconDetail first reads a JSON string cached under a key built from the language
 * and category. Only when that string is missing or empty and the device is online does
 * getIconDetailFromServer POST the language and category with Volley, fill the grid and cache the
 * raw response. Tapping a cell opens an IconDetail dialog with that sign's heading, description
 * and icon address. When online, the tap also loads a full-screen ad.
 */
package com.rk.drivinglicense.drivinglicense;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import json.JSONUtils;

import model.GetIcon;

import utils.AppController;
import utils.BaseActivity;
import utils.MyPreference;

public class Signs extends BaseActivity {
    /**
     * It stays 0 when no extras arrive, so the cache key becomes for example "signEnglish0" and
     * the server is asked for category 0.
     */
    int categoryId = 0;
    MyPreference myPreference = new MyPreference(this);
    Toolbar toolbar;
    GetIcon iconDetails = null;
    List<GetIcon> lst;
    GridView gridView;
    AdapterMendatory adapterMendatory;
    private InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mendatory_sign);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        gridView = (GridView) findViewById(R.id.gridview_mendatory);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        Bundle extras = getIntent().getExtras();

        if (extras != null) {
            categoryId = extras.getInt("categoryId");
        }

        String url = "http://www.publisher.example/apps_admin/RTO/Json/GetIconDescription.php";

        getIconDetail(url);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // adapterMendatory is only set once records are loaded; before that the grid has
                // no cells, so this listener cannot fire.
                GetIcon.GetIconDetails getIconDetails = adapterMendatory.passData(position);
                Bundle args = new Bundle();
                args.putString("Heading", getIconDetails.Heading);
                args.putString("Description", getIconDetails.Description);
                args.putString("IconURL", getIconDetails.IconURL);
                IconDetail iconDetail = new IconDetail();
                iconDetail.setArguments(args);
                // The dialog receives its data only through the arguments Bundle built above.
                iconDetail.show(getSupportFragmentManager(), "TAG");

                if (isInternetConnected()){
                    // Each tap while online creates a new InterstitialAd, and each one is shown
                    // from onAdLoaded as soon as it arrives.
                    loadFullScreenAd();
                }
            }
        });
    }

    private void loadFullScreenAd() {
        mInterstitialAd = new InterstitialAd(this);
        // The ad unit ID comes from the adfullscreenid string resource.
        mInterstitialAd.setAdUnitId(getResources().getString(R.string.adfullscreenid));

        AdRequest.Builder adRequestBuilder = new AdRequest.Builder();

        mInterstitialAd.setAdListener(new AdListener() {

            @Override
            public void onAdLoaded() {
                mInterstitialAd.show();
            }

            @Override
            public void onAdClosed() {
            }
        });
        mInterstitialAd.loadAd(adRequestBuilder.build());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }

        return super.onOptionsItemSelected(item);
    }

    public void getIconDetail(final String url) {

        // It stays null for any stored language other than the three below, which sends the flow
        // to the server path. For example, Hindi with category 3 reads key "signHindi3".
        String signData = null;

        // Cached data is stored per language and category
        if (myPreference.getlanguage("language").equals("english")) {

            signData = JSONUtils.readJsonData(this, "signEnglish" + categoryId);
        } else if (myPreference.getlanguage("language").equals("hindi")) {

            signData = JSONUtils.readJsonData(this, "signHindi" + categoryId);
        }else if(myPreference.getlanguage("language").equals("gujarati")){

            signData = JSONUtils.readJsonData(this, "signGujarati" + categoryId);
        }

        // A cached string whose parse yields no records shows the toast and does not ask the
        // server again.
        if (signData != null && !signData.isEmpty()) {

            iconDetails = JSONUtils.getIconJSON(getApplicationContext(), signData);

            if (iconDetails.lstGetIconDetails != null) {
                if (iconDetails.lstGetIconDetails.size() > 0) {
                    adapterMendatory = new AdapterMendatory(Signs.this, iconDetails.lstGetIconDetails);
                    gridView.setAdapter(adapterMendatory);

                } else {
                    showToast("No record available.");
                }
            } else {
                showToast("No record available.");
            }
        } else {
            // With no cache and no connection, the user gets only a toast and the grid stays
            // empty.
            if (isInternetConnected() == true) {

                getIconDetailFromServer(url);
            } else {
                showToast("Required internet connection.");
            }
        }
    }

    private void getIconDetailFromServer(final String url) {

        // The dialog cannot be cancelled, and both Volley listeners dismiss it, so the screen
        // stays blocked until the request succeeds or fails.
        final ProgressDialogActivity dialog = new ProgressDialogActivity(Signs.this);
        dialog.setCancelable(false);
        dialog.show();

        if (isInternetConnected()) {

            StringRequest st = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
                @Override
                public void onResponse(String s) {

                    // The response is parsed by the same JSONUtils.getIconJSON that handles cached
                    // data, so the cache holds exactly what the server returned.
                    iconDetails = JSONUtils.getIconJSON(getApplicationContext(), s);

                    if (iconDetails.lstGetIconDetails != null) {
                        if (iconDetails.lstGetIconDetails.size() > 0) {
                            adapterMendatory = new AdapterMendatory(Signs.this, iconDetails.lstGetIconDetails);
                            gridView.setAdapter(adapterMendatory);

                            // The raw response is saved under the same key getIconDetail reads, only
                            // when it holds records, so a category that came back empty is asked for
                            // again.
                            if (myPreference.getlanguage("language").equals("english")) {
                                JSONUtils.saveJsonData(Signs.this, "signEnglish" + categoryId, s);
                            } else if (myPreference.getlanguage("language").equals("hindi")) {
                                JSONUtils.saveJsonData(Signs.this, "signHindi" + categoryId, s);
                            }else if (myPreference.getlanguage("language").equals("gujarati")){
                                JSONUtils.saveJsonData(Signs.this, "signGujarati" + categoryId, s);
                            }

                        } else {
                            showToast("No record available.");
                        }
                    } else {
                        showToast("No record available.");
                    }

                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    // On error nothing is cached; the dialog is closed and the user is told.
                    volleyError.printStackTrace();
                    showToast("No record available.");

                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }
            }) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    // The values are sent as POST form fields. For example, Gujarati with category
                    // 5 sends LanguageName=gujarati and CategoryID=5.
                    Map<String, String> param = new HashMap<String, String>();

                    param.put("LanguageName", myPreference.getlanguage("language"));
                    param.put("CategoryID", String.valueOf(categoryId));

                    Log.d("PARAM", "languageName : " + myPreference.getlanguage("language") + " categoryId : " + String.valueOf(categoryId));

                    return param;
                }

                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    // An empty map is returned, so the request adds no custom headers.
                    Map<String, String> params = new HashMap<String, String>();

                    return params;
                }
            };
            // The same URL serves every language and category, and only the POST fields differ.
            // Any Volley cache entry stored under this URL is removed before queueing, so it
            // cannot answer a different request.
            AppController.getInstance().getRequestQueue().getCache().remove(url);
            AppController.getInstance().addToRequestQueue(st);
        }
    }
}
