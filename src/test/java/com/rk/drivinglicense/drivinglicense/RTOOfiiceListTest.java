/*
 * Tests the list screen that RTOOfiiceList shows in its two modes. Office mode shows a sorted list
 * whose tap opens the office website; state mode shows the state list and, offline, stops a tap
 * with an error dialog.
 */
package com.rk.drivinglicense.drivinglicense;

import static com.rk.drivinglicense.drivinglicense.AppTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class RTOOfiiceListTest {

    private static RTOOfiiceList open(String comeFrom) {
        // The mode comes only from the COME_FROM extra, which is given the same values Home sends.
        return Robolectric.buildActivity(RTOOfiiceList.class, new Intent(app(), RTOOfiiceList.class).putExtra("COME_FROM", comeFrom)).setup().get();
    }

    private static List<String> names(RTOOfiiceList screen) {
        ListAdapter adapter = ((ListView) screen.findViewById(R.id.lstViewRTOOffice)).getAdapter();
        List<String> names = new ArrayList<>();
        // Reads the names back from the ListView's adapter, so the test sees exactly what the list
        // shows, in order.
        for (int i = 0; i < adapter.getCount(); i++) {
            names.add((String) adapter.getItem(i));
        }
        return names;
    }

    @Test
    public void officesAreListedSortedAndATapOpensThatOfficesWebsite() {
        RTOOfiiceList screen = open("office");
        List<String> names = names(screen);
        assertEquals(24, names.size());
        List<String> sorted = new ArrayList<>(names);
        // sort(null) uses String's natural order, so the check fails if the screen shows the 24
        // names in any other order.
        sorted.sort(null);
        assertEquals(sorted, names);
        assertEquals("Ahmedabad", names.get(0));
        // The click goes by the position of the name, so it still hits the right row if the list
        // grows.
        shadowOf((ListView) screen.findViewById(R.id.lstViewRTOOffice)).performItemClick(names.indexOf("Surat"));
        // The tapped office name itself is passed on as the "website" extra.
        assertEquals("Surat", startNext(screen, RTOWebsite.class).getIntent().getStringExtra("website"));
    }

    @Test
    public void stateListOfflineTapShowsTheErrorDialog() {
        // Cutting the network before the screen opens means the tap finds no connection.
        offline();
        RTOOfiiceList screen = open("numberchoice");
        // In state mode only Gujarat is listed.
        assertEquals(List.of("Gujarat"), names(screen));
        shadowOf((ListView) screen.findViewById(R.id.lstViewRTOOffice)).performItemClick(0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog is the support-library AlertDialog, so its title view has the appcompat id,
        // not the platform one.
        assertEquals("Error", ((TextView) dialog.findViewById(android.support.v7.appcompat.R.id.alertTitle)).getText().toString());
        // Offline, the tap shows only the dialog and starts no activity.
        assertNull(shadowOf(screen).getNextStartedActivity());
    }
}
