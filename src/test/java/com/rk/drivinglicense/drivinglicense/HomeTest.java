/*
 * Clicks each Home menu button in turn and checks which activity it starts and the one string
 * extra that screen reads.
 */
package com.rk.drivinglicense.drivinglicense;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Test
    public void eachEntryStartsItsScreenWithTheExtrasItReads() {
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        // Each row holds the button id, the expected activity class, the extra key and its value;
        // a null key means the intent carries no extra worth checking.
        Object[][] entries = {
                {R.id.btnStudy_home, Study.class, null, null},
                {R.id.btnTest_home, TestRTO.class, null, null},
                {R.id.btnOffice_home, RTOOfiiceList.class, "COME_FROM", "office"},
                {R.id.btnNumberChoice_home, RTOOfiiceList.class, "COME_FROM", "numberchoice"},
                {R.id.btnLanguage_home, Language.class, null, null},
                {R.id.btnClassified_home, RTOWebsite.class, "website", "classified"}};
        for (Object[] entry : entries) {
            home.findViewById((Integer) entry[0]).performClick();
            // Taking the intent off the queue on each pass means the next row checks only the
            // activity its own click started.
            Intent intent = shadowOf(home).getNextStartedActivity();
            assertEquals(((Class<?>) entry[1]).getName(), intent.getComponent().getClassName());
            if (entry[2] != null) {
                assertEquals(entry[3], intent.getStringExtra((String) entry[2]));
            }
        }
    }
}
