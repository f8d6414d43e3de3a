/*
 * Chooses Hindi on the Language screen and follows the saved choice into the Study screen's
 * labels.
 */
package com.rk.drivinglicense.drivinglicense;

import static com.rk.drivinglicense.drivinglicense.AppTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import utils.MyPreference;

@RunWith(RobolectricTestRunner.class)
public class LanguageTest {

    @Test
    public void choosingHindiIsSavedAndStudyShowsHindiLabels() {
        Language language = Robolectric.buildActivity(Language.class).setup().get();
        language.findViewById(R.id.rdHindi_language).performClick();
        // The choice is saved under the key "language" as the lowercase word, which other screens
        // read back.
        assertEquals("hindi", new MyPreference(app()).getlanguage("language"));
        assertEquals("Language successful change", ShadowToast.getTextOfLatestToast());
        // Saving also shows a toast and closes the screen, so the user returns to where they came
        // from.
        assertTrue(language.isFinishing());
        // A fresh Study reads the saved language in its own onCreate, so its category labels
        // appear in Hindi with no restart.
        Study study = Robolectric.buildActivity(Study.class).setup().get();
        assertEquals("अनिवार्य", ((TextView) study.findViewById(R.id.txtMandatory_study)).getText().toString());
        assertEquals("जानकारी", ((TextView) study.findViewById(R.id.txtInformation_study)).getText().toString());
    }
}
