/*
 * Tests the launch screen: its delay before the next screen, downloading the day's questions for
 * the chosen language, and skipping that download and the terms screen when both are already done.
 */
package com.rk.drivinglicense.drivinglicense;

import static com.rk.drivinglicense.drivinglicense.AppTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import json.JSONUtils;
import model.GetQuestion;
import quizbackend.QuizServer;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void offlineLaunchOpensRegistrationAfterSplashTimeOnFirstRunAndOnANewDay() {
        // Offline, no download can run, so only the timed move to the next screen is seen.
        offline();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // At 1900 ms nothing has started yet; peek leaves the queue untouched for the check after
        // the next 200 ms.
        pass(1900);
        assertNull(shadowOf(splash).peekNextStartedActivity());
        // After about 2 s in all, first-run users are sent to the terms screen.
        pass(200);
        startNext(splash, TermAndCondition.class);

        // An old saved date under "checkJSONAvalilability" makes the launch count as a new day; it
        // still reaches the terms screen after the same delay.
        new utils.MyPreference(app()).setDate("01/01/2000 09:00:00", "checkJSONAvalilability");
        SplashActivity nextDay = Robolectric.buildActivity(SplashActivity.class).setup().get();
        pass(2100);
        startNext(nextDay, TermAndCondition.class);
    }

    @Test
    public void launchDownloadsTodaysQuestionsOfTheLanguageThenGoesOn() throws Exception {
        QuizServer server = QuizServer.startAsProxy();
        setLanguage("gujarati");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // With a server, the splash waits for the download before going on, so the wait uses real
        // time.
        waitUntil(() -> shadowOf(splash).peekNextStartedActivity() != null);
        GetQuestion questions = JSONUtils.getQuestionJSON(app(), JSONUtils.readJsonData(app(), "testGujarati"));
        // Five questions in Gujarati are stored under "testGujarati".
        assertEquals(5, questions.lstGetQuestionDetails.size());
        assertEquals("લાલ બત્તીનો અર્થ શું છે?", questions.lstGetQuestionDetails.get(0).Question);
        // The English cache stays empty, so only the chosen language is downloaded.
        assertEquals("", JSONUtils.readJsonData(app(), "testEnglish"));
        startNext(splash, TermAndCondition.class);

        // Accepted terms, same day, questions cached: the next launch opens Home with no download.
        new utils.MyPreference(app()).setTermsAndCondition("termsandcondition");
        // Terms accepted, the same day, and questions cached: this launch must skip both the
        // download and the terms screen.
        SplashActivity again = Robolectric.buildActivity(SplashActivity.class).setup().get();
        pass(2100);
        assertNotNull(startNext(again, Home.class));
        // Only the first launch's download reached the server.
        assertEquals(1, server.requests.size());
        server.stop();
    }
}
