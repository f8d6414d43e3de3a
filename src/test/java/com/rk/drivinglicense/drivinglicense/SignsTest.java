/*
 * Tests the signs grid end to end against QuizServer. A category's signs are fetched once, cached
 * under "sign" plus the language and category id, and shown with their icons. A tap opens the sign
 * detail dialog, and a second visit uses the cache. Empty server answers are not cached, and
 * offline or unreadable caches give the matching toast.
 */
package com.rk.drivinglicense.drivinglicense;

import static com.rk.drivinglicense.drivinglicense.AppTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import json.JSONUtils;
import quizbackend.QuizServer;

@RunWith(RobolectricTestRunner.class)
public class SignsTest {

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static boolean showsSignIcon(View parent, int id) {
        // A bitmap 32 pixels wide counts as the loaded sign icon; no drawable yet, or a bitmap of
        // another width, does not.
        BitmapDrawable icon = (BitmapDrawable) ((ImageView) parent.findViewById(id)).getDrawable();
        return icon != null && icon.getBitmap().getWidth() == 32;
    }

    @Test
    public void categoryTileShowsItsSignsFetchedOnceThenCachedAndATapShowsTheSign() throws Exception {
        QuizServer server = QuizServer.startAsProxy();
        // The language chosen here decides both the cache name, for example "signGujarati3", and
        // the language of the headings.
        setLanguage("gujarati");
        Study study = Robolectric.buildActivity(Study.class).setup().get();
        study.findViewById(R.id.layoutCautionary_study).performClick();
        Signs signs = startNext(study, Signs.class);
        GridView grid = (GridView) signs.findViewById(R.id.gridview_mendatory);
        // Waits for the server reply and for Picasso to finish the first icon, since both arrive
        // on other threads.
        waitUntil(() -> grid.getAdapter() != null && grid.getChildCount() == 2 && showsSignIcon(grid.getChildAt(0), R.id.imgIcon_item));
        assertEquals("આગળ શાળા છે", text(grid.getChildAt(0), R.id.txtHeading_item));
        assertEquals("સાંકડો પુલ", text(grid.getChildAt(1), R.id.txtHeading_item));
        // The same two signs are now stored as JSON under the cache name for this language and
        // category.
        assertEquals(2, JSONUtils.getIconJSON(app(), JSONUtils.readJsonData(app(), "signGujarati3")).lstGetIconDetails.size());

        // Clicking the second cell opens IconDetail for that entry; pass lets the fragment
        // transaction run.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        pass(100);
        // The detail dialog is added under the tag "TAG".
        Fragment detail = signs.getSupportFragmentManager().findFragmentByTag("TAG");
        assertEquals("સાંકડો પુલ", text(detail.getView(), R.id.txtHeading_detail));
        assertEquals("આગળનો પુલ સાંકડો છે.", text(detail.getView(), R.id.txtDescription_detail));
        waitUntil(() -> showsSignIcon(detail.getView(), R.id.imgIcon_detail));

        Signs again = Robolectric.buildActivity(Signs.class, new Intent(app(), Signs.class).putExtra("categoryId", 3)).setup().get();
        // Right after setup, with no waiting, the grid has both signs, so this visit was filled
        // from the cache.
        assertEquals(2, ((GridView) again.findViewById(R.id.gridview_mendatory)).getAdapter().getCount());
        // Only one GetIconDescription.php request was sent across both visits.
        assertEquals(1, server.requests.stream().filter(path -> path.endsWith("GetIconDescription.php")).count());
        server.stop();
    }

    @Test
    public void aCategoryTheServerHasNoSignsForIsNotCachedAndIsAskedForAgain() throws Exception {
        QuizServer server = QuizServer.startAsProxy();
        setLanguage("english");
        // Category 9 is one for which the test server has no signs.
        Intent intent = new Intent(app(), Signs.class).putExtra("categoryId", 9);
        Robolectric.buildActivity(Signs.class, intent).setup();
        // An empty answer from the server is reported with the no-records toast.
        waitUntil(() -> "No record available.".equals(ShadowToast.getTextOfLatestToast()));
        // Nothing was saved, because the cache still reads as empty.
        assertEquals("", JSONUtils.readJsonData(app(), "signEnglish9"));
        Robolectric.buildActivity(Signs.class, intent).setup();
        // With no cache the second visit asks the server again, so two requests have been seen.
        waitUntil(() -> server.requests.size() == 2);
        server.stop();
    }

    @Test
    public void offlineWithoutCacheOrACacheThatIsNotSignsTellsTheUser() {
        // No network and no cache leave the screen nothing to show.
        offline();
        setLanguage("english");
        Intent intent = new Intent(app(), Signs.class).putExtra("categoryId", 2);
        Signs signs = Robolectric.buildActivity(Signs.class, intent).setup().get();
        // Without a connection the screen toasts and leaves the grid without an adapter.
        assertEquals("Required internet connection.", ShadowToast.getTextOfLatestToast());
        assertNull(((GridView) signs.findViewById(R.id.gridview_mendatory)).getAdapter());
        // Text that is not sign JSON in the cache parses to no list, so the screen reports no
        // records rather than failing.
        JSONUtils.saveJsonData(app(), "signEnglish2", "<html>Service unavailable</html>");
        Robolectric.buildActivity(Signs.class, intent).setup();
        assertEquals("No record available.", ShadowToast.getTextOfLatestToast());
    }
}
