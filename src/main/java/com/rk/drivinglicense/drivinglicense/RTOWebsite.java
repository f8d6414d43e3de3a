/*
 * Opens a web page chosen by the "website" extra. Each district name from RTOOfiiceList maps to
 * its office site, "Gujarat" maps to a number-choice page, and "classified" maps to a listing page
 * that is loaded without the banner ad. A WebChromeClient moves a progress bar that hides itself
 * at 100 percent. For HTTPS addresses, the page is loaded through a WebViewClient that cancels
 * pages with certificate errors and explains the error in a dialog. An unknown or missing name
 * loads nothing.
 */
package com.rk.drivinglicense.drivinglicense;

import android.content.DialogInterface;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import utils.BaseActivity;

public class RTOWebsite extends BaseActivity {

    WebView webView;
    Toolbar toolbar;
    TextView txtTitle;
    String url = null;
    ProgressBar progressBar;
    boolean loadingFinished = true;
    boolean redirect = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rtowebsite);

        progressBar = (ProgressBar) findViewById(R.id.ProgressBar);
        // The bar's range of 0 to 100 matches the progress values that WebView reports to
        // onProgressChanged.
        progressBar.setProgress(0);
        progressBar.setMax(100);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        txtTitle = (TextView) toolbar.findViewById(R.id.txttitle_toolbar);
        txtTitle.setText("RTO Info");

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);


        // webView has no other assignment before this point, so on each new activity instance this
        // block runs once and configures the view.
        if (webView == null) {
            webView = (WebView) findViewById(R.id.webView);
            // Setting a plain WebViewClient keeps link navigation inside this WebView instead of
            // handing it to an external browser.
            webView.setWebViewClient(new WebViewClient());

            webView.getSettings().setBuiltInZoomControls(true);
            // Overview mode together with a wide viewport makes desktop-width pages open zoomed
            // out to fit the screen.
            webView.getSettings().setLoadWithOverviewMode(true);
            webView.getSettings().setUseWideViewPort(true);


            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setSaveFormData(true);
            webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

            webView.getSettings().setLoadWithOverviewMode(true);
            webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);

            webView.getSettings().setBuiltInZoomControls(true);
            webView.getSettings().setPluginState(WebSettings.PluginState.ON);
            webView.getSettings().setAllowFileAccess(true);

        }

        // For example, a report of 40 sets the bar to 40 and keeps it visible, and 100 hides it. A
        // later navigation that reports 10 shows it again.
        webView.setWebChromeClient(new WebChromeClient() {
            public void onProgressChanged(WebView view, int progress) {
                progressBar.setProgress(progress);
                if (progress == 100) {
                    progressBar.setVisibility(View.GONE);

                } else {
                    progressBar.setVisibility(View.VISIBLE);
                }
            }
        });

        // Pinch zoom stays enabled through the built-in controls, while the on-screen zoom buttons
        // are hidden on API levels above 11.
        if (Build.VERSION.SDK_INT > 11) {
            webView.getSettings().setDisplayZoomControls(false);
        }



        // Without extras nothing is loaded and the WebView stays blank.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            String city = extras.getString("website");
            // The names are compared with exact string equality, so they must match
            // RTOOfiiceList's entries character for character.
            if (city.equals("Ahmedabad")) {
                url = "https://rtoahmedabad.gujarat.gov.in/rtoahmedabad/default.aspx";
                loadWebsite(url);
            } else if (city.equals("Mehsana")) {
                url = "https://www.rtomehsana.gujarat.gov.in/rtomehsana/default.aspx";
                loadWebsite(url);
            } else if (city.equals("Rajkot")) {
                url = "https://www.rtorajkot.gujarat.gov.in/rtorajkot/default.aspx";
                loadWebsite(url);
            } else if (city.equals("Bhavnagar")) {
                url = "https://www.rtobhavnagar.gujarat.gov.in/rtobhavnagar/default.aspx";
                loadWebsite(url);
            } else if (city.equals("Surat")) {
                url = "https://www.rtosurat.gujarat.gov.in/rtosurat/default.aspx";
                loadWebsite(url);
            } else if (city.equals("Vadodara")) {
                url = "https://www.rtovadodara.gujarat.gov.in/rtovadodara/default.aspx";
                loadWebsite(url);
            } else if (city.equals("Kheda")) {
                url = "https://www.rtokheda.gujarat.gov.in/rtokheda/default.aspx";
                loadWebsite(url);
            } else if (city.equals("Banaskantha")) {
                url = "https://www.rtobanaskantha.gujarat.gov.in/rtobanaskantha/default.aspx";
                loadWebsite(url);
            } else if (city.equals("Sabarkantha")) {
                url = "https://www.rtosabarkantha.gujarat.gov.in/rtosabarkantha/default.aspx";
                loadWebsite(url);
            } else if (city.equals("Jamnagar")) {
                url = "https://www.rtojamnagar.gujarat.gov.in/rtojamnagar/default.aspx";
                loadWebsite(url);
            } else if (city.equals("Junagadh")) {
                url = "https://www.rtojunagadh.gujarat.gov.in/rtojunagadh/default.aspx";
                loadWebsite(url);
            } else if (city.equals("Kutch")) {
                url = "https://www.rtokutch.gujarat.gov.in/rtokutch/default.aspx";
                loadWebsite(url);
            } else if (city.equals("Surendranagar")) {
                url = "https://www.artosurendranagar.gujarat.gov.in/rtosurendranagar/default.aspx";
                loadWebsite(url);
            } else if (city.equals("Amreli")) {
                url = "https://www.artoamreli.gujarat.gov.in/rtoamreli/default.aspx";
                loadWebsite(url);
            } else if (city.equals("Valsad")) {
                url = "https://www.rtovalsad.gujarat.gov.in/rtovalsad/default.aspx";
                loadWebsite(url);
            } else if (city.equals("Bharuch")) {
                url = "https://www.artobharuch.gujarat.gov.in/rtobharuch/default.aspx";
                loadWebsite(url);
            } else if (city.equals("Gandhinagar")) {
                url = "https://www.artogandhinagar.gujarat.gov.in/rtogandhinagar/default.aspx";
                loadWebsite(url);
            } else if (city.equals("Bardoli")) {
                url = "https://www.artobardoli.gujarat.gov.in/rtobardoli/default.aspx";
                loadWebsite(url);
            } else if (city.equals("Dahod")) {
                url = "https://www.artodahod.gujarat.gov.in/rtodahod/default.aspx";
                loadWebsite(url);
            } else if (city.equals("Navsari")) {
                url = "https://www.artonavsari.gujarat.gov.in/rtonavsari/default.aspx";
                loadWebsite(url);
            } else if (city.equals("Narmada")) {
                url = "https://www.artonarmada.gujarat.gov.in/rtonarmada/default.aspx";
                loadWebsite(url);
            } else if (city.equals("Anand")) {
                url = "https://www.artoanand.gujarat.gov.in/rtoanand/default.aspx";
                loadWebsite(url);
            }else if (city.equals("Patan")) {
                url = "https://www.artopatan.gujarat.gov.in/rtopatan/default.aspx";
                loadWebsite(url);
            }else if (city.equals("Porbandar")) {
                url = "https://www.artoporbandar.gujarat.gov.in/rtoporbandar/default.aspx";
                loadWebsite(url);
            }


            else if (city.equals("classified")) {
                url = "http://publisher.example/apps_admin/Advertisements/apps_view/list.php?app=RTO%20Info";
                loadWebsiteWithoutAds(url);
            } else if (city.equals("Gujarat")) {

                // "Gujarat" comes from the "numberchoice" list. Its address uses plain http, so
                // loadWebsite keeps the WebViewClient that was set in onCreate.
                url = "http://164.100.53.6/rto/choicenumber.aspx";
                loadWebsite(url);
            }


        }
    }

    private void loadWebsite(String urlString) {

        if (urlString.contains("https://")) {
            webView.setWebViewClient(new SSLTolerentWebViewClient());
        }

        webView.loadUrl(urlString);

        if (isInternetConnected() == true) {
            AdView adView = (AdView) findViewById(R.id.adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
        }
    }

    /**
     * Works like loadWebsite but makes no ad request, so the ad view stays as the layout defines
     * it.
     */
    private void loadWebsiteWithoutAds(String urlString) {
        if (urlString.contains("https://")) {
            webView.setWebViewClient(new SSLTolerentWebViewClient());
        }

        webView.loadUrl(urlString);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }

        return super.onOptionsItemSelected(item);
    }

    // Stops loading a page with a certificate error and tells the user why
    private class SSLTolerentWebViewClient extends WebViewClient {
        @Override
        public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
            // cancel() runs before the dialog is built, so the load is already aborted whatever
            // the user presses; OK only closes the dialog.
            handler.cancel();
            final AlertDialog.Builder builder = new AlertDialog.Builder(RTOWebsite.this);
            AlertDialog dialog = builder.create();
            String message = "SSL Certificate error.";
            // Only the primary error selects the text, and unlisted codes keep the generic text.
            // For example, SSL_EXPIRED yields "The certificate has expired. The page cannot be
            // loaded."
            switch (error.getPrimaryError()) {
                case SslError.SSL_UNTRUSTED:
                    message = "The certificate authority is not trusted.";
                    break;
                case SslError.SSL_EXPIRED:
                    message = "The certificate has expired.";
                    break;
                case SslError.SSL_IDMISMATCH:
                    message = "The certificate Hostname mismatch.";
                    break;
                case SslError.SSL_NOTYETVALID:
                    message = "The certificate is not yet valid.";
                    break;
            }
            message += " The page cannot be loaded.";

            dialog.setTitle("SSL Certificate Error");
            dialog.setMessage(message);
            dialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            });
            dialog.show();
        }
    }
}
