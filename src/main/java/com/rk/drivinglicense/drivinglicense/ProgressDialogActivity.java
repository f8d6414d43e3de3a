/*
 * Indeterminate ProgressDialog, so it shows a spinner with no percentage, with a fixed waiting
 * message set at construction.
 */
package com.rk.drivinglicense.drivinglicense;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * The "please wait" dialog shown while a download runs.
 */
public class ProgressDialogActivity extends ProgressDialog {

    public ProgressDialogActivity(Context context) {
        super(context);
        setMessage("Please wait...");
        setIndeterminate(true);
    }
}
