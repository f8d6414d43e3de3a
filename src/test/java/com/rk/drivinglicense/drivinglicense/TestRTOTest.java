/*
 * Robolectric tests of the TestRTO quiz screen. They cover loading questions when none are cached,
 * judging answers through timed background changes, the per-question countdown, and quitting by
 * back or by the up button. Most tests cache a single question whose answer is option 2, which
 * then fills all fifteen positions. The tests advance time with pass to step through each stage.
 * TestRTO.startTimer is static, so it is checked after leaving.
 */
package com.rk.drivinglicense.drivinglicense;

import static com.rk.drivinglicense.drivinglicense.AppTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import json.JSONUtils;
import quizbackend.QuizServer;

@RunWith(RobolectricTestRunner.class)
public class TestRTOTest {

    /** A test on a cached list of one question whose answer is option 2. */
    private ActivityController<TestRTO> startWithOneQuestion() {
        setLanguage("english");
        JSONUtils.saveJsonData(app(), "testEnglish", "{\"question\":[{\"ID\":\"1\",\"Question\":\"Which side?\",\"QuestionIMG\":\"\","
                + "\"Option1\":\"Left\",\"Option2\":\"Right\",\"Option3\":\"Either\",\"ANS\":\"2\",\"Date\":\"\"}]}");
        ActivityController<TestRTO> controller = Robolectric.buildActivity(TestRTO.class).setup();
        // The position reads out of 15 even with one cached question, so a test always runs
        // fifteen positions.
        assertEquals("1/ 15", text(controller.get(), R.id.txtposition_test));
        assertEquals("Which side?", text(controller.get(), R.id.txtquestion_test));
        return controller;
    }

    private static String text(TestRTO test, int id) {
        return ((TextView) test.findViewById(id)).getText().toString();
    }

    /**
     * Gives the resource id the background drawable was built from, so answer states compare by
     * resource.
     */
    private static int background(TestRTO test, int id) {
        return shadowOf(test.findViewById(id).getBackground()).getCreatedFromResId();
    }

    @Test
    public void nothingCachedFetchesTheQuestionsAndShowsTheFirst() throws Exception {
        QuizServer server = QuizServer.startAsProxy();
        setLanguage("english");
        TestRTO test = Robolectric.buildActivity(TestRTO.class).setup().get();
        // The first question shows only once the fetch finishes, so this waits instead of
        // asserting right after setup.
        waitUntil(() -> text(test, R.id.txtposition_test).equals("1/ 15"));
        assertFalse(text(test, R.id.txtquestion_test).isEmpty());
        // The fetched list is saved under testEnglish, and its five questions prove the save
        // happened.
        assertEquals(5, JSONUtils.getQuestionJSON(app(), JSONUtils.readJsonData(app(), "testEnglish")).lstGetQuestionDetails.size());
        server.stop();
    }

    @Test
    public void answersAreJudgedAndFifteenQuestionsEndTheTest() {
        TestRTO test = startWithOneQuestion().get();
        // A pick is marked as clicked at once. Only after 4 s is it judged, raising the right
        // count to 1. The next question comes 4 s later, 8 s in all.
        test.findViewById(R.id.layoutmain_answer2_test).performClick();
        assertEquals(R.drawable.answer_click, background(test, R.id.layoutanswer2_test));
        pass(4000);
        assertEquals("1", text(test, R.id.txtright_test));
        assertEquals(R.drawable.right_answer, background(test, R.id.layoutanswer2_test));
        assertEquals(R.drawable.right_click, background(test, R.id.layoutanswer2_Option_test));
        pass(4000);
        assertEquals("2/ 15", text(test, R.id.txtposition_test));

        // A wrong pick takes 12 s. After 4 s, option 1 turns wrong and the count of right answers
        // stays at 1. After 4 s more, the correct option 2 is shown. After 4 s more, question 3
        // appears.
        test.findViewById(R.id.layoutmain_answer1_test).performClick();
        pass(4000);
        assertEquals("1", text(test, R.id.txtwrong_test));
        assertEquals(R.drawable.wrong_answer, background(test, R.id.layoutanswer1_test));
        assertEquals(R.drawable.answer, background(test, R.id.layoutanswer2_test));
        pass(4000);
        assertEquals(R.drawable.right_answer, background(test, R.id.layoutanswer2_test));
        assertEquals("1", text(test, R.id.txtright_test));
        pass(4000);
        assertEquals("3/ 15", text(test, R.id.txtposition_test));

        // Questions 3 to 15 are all answered right at 8 s each. With question 1 right and question
        // 2 wrong, this gives 14 right and 1 wrong.
        for (int question = 3; question <= 15; question++) {
            test.findViewById(R.id.layoutmain_answer2_test).performClick();
            pass(8000);
        }
        assertTrue(test.isFinishing());
        assertEquals("Test Over. \nRight Question is : 14 and wrong Question is : 1", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void unansweredQuestionTimesOutAfterFortyEightSeconds() {
        TestRTO test = startWithOneQuestion().get();
        pass(1000);
        // The countdown starts at 48 and drops by one a second, so it shows 47 after 1 s.
        assertEquals("47", text(test, R.id.txttimer_test));
        // At 47 s the first question is still showing; the 48th second times it out with a toast
        // and moves on.
        pass(46000);
        assertEquals("1/ 15", text(test, R.id.txtposition_test));
        pass(1000);
        assertEquals("Question time over", ShadowToast.getTextOfLatestToast());
        assertEquals("2/ 15", text(test, R.id.txtposition_test));
    }

    @Test
    public void backAsksWhetherToQuit() {
        TestRTO test = startWithOneQuestion().get();
        test.onBackPressed();
        CustomAlertDialog dialog = (CustomAlertDialog) ShadowDialog.getLatestDialog();
        // Declining keeps the countdown running: two seconds after it started it reads 46.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        pass(2000);
        assertFalse(test.isFinishing());
        assertEquals("46", text(test, R.id.txttimer_test));

        test.onBackPressed();
        ((CustomAlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        pass(100);
        assertTrue(test.isFinishing());
        assertFalse(TestRTO.startTimer);
        pass(2000);
        assertEquals("46", text(test, R.id.txttimer_test));
    }

    @Test
    public void leavingByTheUpButtonStopsTheCountdown() {
        ActivityController<TestRTO> controller = startWithOneQuestion();
        controller.get().onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(controller.get().isFinishing());
        // The activity is taken through destroy; 50 s later, past the 48 s limit, question 1 still
        // shows, so no countdown survived.
        controller.pause().stop().destroy();
        assertFalse(TestRTO.startTimer);
        pass(50000);
        assertEquals("1/ 15", text(controller.get(), R.id.txtposition_test));
    }
}
