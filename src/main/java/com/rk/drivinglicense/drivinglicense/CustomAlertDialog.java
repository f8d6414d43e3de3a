/*
 * Builds a two-button confirmation dialog bound to the given activity; only the Yes button acts,
 * by changing shared TestRTO state and closing that activity.
 */
package com.rk.drivinglicense.drivinglicense;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

/**
 * Asks whether to quit the test. Yes stops the question timer and closes the test; no goes on.
 */
public class CustomAlertDialog extends AlertDialog {

    public CustomAlertDialog(final Activity activity) {
        super(activity);
        setTitle("Quit Test");
        setMessage("Do you want to quit the test?");
        setButton(BUTTON_POSITIVE, "Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The static flag is cleared before finish(), so it is already false by the time
                // the activity goes away.
                TestRTO.startTimer = false;
                activity.finish();
            }
        });
        // With a null listener the No button still shows, and AlertDialog dismisses itself on any
        // button press, so No only closes the dialog.
        setButton(BUTTON_NEGATIVE, "No", (DialogInterface.OnClickListener) null);
    }
}
