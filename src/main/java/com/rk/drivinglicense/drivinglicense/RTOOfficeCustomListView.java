/*
 * ArrayAdapter over plain strings, drawn with the platform's one-line list row, which shows each
 * string in its text view.
 */
package com.rk.drivinglicense.drivinglicense;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * List of RTO office or state names.
 */
public class RTOOfficeCustomListView extends ArrayAdapter<String> {

    public RTOOfficeCustomListView(Context context, List<String> lstRTO) {
        super(context, android.R.layout.simple_list_item_1, lstRTO);
    }

    /**
     * Same result as getItem; click handlers use it to read the tapped name.
     */
    public String passData(int position) {
        return getItem(position);
    }
}
