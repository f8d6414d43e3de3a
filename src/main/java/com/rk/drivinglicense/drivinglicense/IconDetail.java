/*
 * Dialog fragment that shows one sign's heading, description and icon, all taken from its argument
 * Bundle when the view is created.
 */
package com.rk.drivinglicense.drivinglicense;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import utils.Constant;

/**
 * Shows one sign: the arguments Heading, Description and the icon at IconURL.
 */
public class IconDetail extends DialogFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_icon_detail, container, false);
        // The caller must supply arguments with the keys Heading, Description and IconURL before
        // the fragment is shown. SignsTest opens it by tapping a grid cell and finds it under the
        // tag "TAG".
        Bundle args = getArguments();
        ((TextView) view.findViewById(R.id.txtHeading_detail)).setText(args.getString("Heading"));
        ((TextView) view.findViewById(R.id.txtDescription_detail)).setText(args.getString("Description"));
        ImageView imgIcon = (ImageView) view.findViewById(R.id.imgIcon_detail);
        // As in the grid adapter, only spaces are encoded as %20. Picasso loads asynchronously,
        // and the logo drawable replaces an icon that fails to load.
        Picasso.with(getActivity()).load(Constant.IMAGE_PATH + args.getString("IconURL").replace(" ", "%20")).error(R.drawable.logo).into(imgIcon);
        return view;
    }
}
