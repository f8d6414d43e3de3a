/*
 * Binds a list of GetIcon.GetIconDetails entries to grid cells inflated from item_sign. Each
 * cell's heading is set directly, and its image is fetched asynchronously by Picasso from
 * Constant.IMAGE_PATH plus the entry's IconURL.
 */
package com.rk.drivinglicense.drivinglicense;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.List;

import model.GetIcon;

import utils.Constant;

/**
 * Grid of signs: each cell shows the icon and the heading.
 */
public class AdapterMendatory extends ArrayAdapter<GetIcon.GetIconDetails> {

    public AdapterMendatory(Context context, List<GetIcon.GetIconDetails> lstIconDetails) {
        super(context, R.layout.item_sign, lstIconDetails);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled cell is reused as it is; both its text and its image are overwritten below,
        // so nothing from the previous item stays visible.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_sign, parent, false);
        }
        GetIcon.GetIconDetails iconDetails = getItem(position);
        ((TextView) convertView.findViewById(R.id.txtHeading_item)).setText(iconDetails.Heading);
        ImageView imgIcon = (ImageView) convertView.findViewById(R.id.imgIcon_item);
        // Only spaces in IconURL are percent-encoded, so "no entry.png" becomes "no%20entry.png".
        // If the load fails, the logo drawable is shown instead.
        Picasso.with(getContext()).load(Constant.IMAGE_PATH + iconDetails.IconURL.replace(" ", "%20")).error(R.drawable.logo).into(imgIcon);
        return convertView;
    }

    /**
     * Returns the same entry as getItem, so a click handler can read the heading, description and
     * IconURL of the tapped cell.
     */
    public GetIcon.GetIconDetails passData(int position) {
        return getItem(position);
    }
}
