/*
 * Tests the web screen: which page each "website" value loads, when a banner ad is requested,
 * hiding the progress bar, and refusing a page whose certificate fails.
 */
package com.rk.drivinglicense.drivinglicense;

import static com.rk.drivinglicense.drivinglicense.AppTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.http.SslCertificate;
import android.net.http.SslError;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class RTOWebsiteTest {

    private static WebView open(String website) {
        RTOWebsite screen = Robolectric.buildActivity(RTOWebsite.class, new Intent(app(), RTOWebsite.class).putExtra("website", website)).setup().get();
        // Returns only the WebView; its parent is used below to reach the progress bar.
        return (WebView) screen.findViewById(R.id.webView);
    }

    @Test
    public void aNameLoadsItsOwnPageWithABanner() {
        WebView webView = open("Surat");
        // An office name maps to that office's own page.
        assertEquals("https://www.rtosurat.gujarat.gov.in/rtosurat/default.aspx", shadowOf(webView).getLastLoadedUrl());
        // One AdView log entry is the sign that one banner request was made.
        assertEquals(1, ShadowLog.getLogsForTag("AdView").size());
        View bar = ((View) webView.getParent()).findViewById(R.id.ProgressBar);
        // Calling the chrome client directly with 100 stands in for a finished load and must hide
        // the progress bar.
        shadowOf(webView).getWebChromeClient().onProgressChanged(webView, 100);
        assertEquals(View.GONE, bar.getVisibility());
    }

    @Test
    public void classifiedLoadsWithoutABannerRequest() {
        WebView webView = open("classified");
        // The classified page is loaded with its query already encoded.
        assertEquals("http://publisher.example/apps_admin/Advertisements/apps_view/list.php?app=RTO%20Info", shadowOf(webView).getLastLoadedUrl());
        // No AdView log means classified pages get no banner request.
        assertTrue(ShadowLog.getLogsForTag("AdView").isEmpty());
    }

    @Test
    public void sslErrorCancelsTheLoadAndSaysWhy() {
        WebView webView = open("Rajkot");
        // Robolectric builds the handler without its real constructor, so the shadow can record
        // whether cancel() was called.
        SslErrorHandler handler = Shadow.newInstanceOf(SslErrorHandler.class);
        // SSL_EXPIRED selects the expired-certificate message checked below; the certificate
        // values only fill the constructor.
        SslError error = new SslError(SslError.SSL_EXPIRED, new SslCertificate("rto", "ca", "01/01/2020", "01/01/2021"), "https://www.rtorajkot.gujarat.gov.in/");
        shadowOf(webView).getWebViewClient().onReceivedSslError(webView, handler, error);
        // Cancelling refuses the page instead of going on past the certificate error.
        assertTrue(shadowOf(handler).wasCancelCalled());
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog text names the reason, then says the page will not load.
        assertEquals("The certificate has expired. The page cannot be loaded.",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
    }
}
