/*
 * Types phrases into the app menu's search field and checks what the search screen shows. A found
 * phrase gives a header naming it followed by the works and pages found, and a phrase with no hits
 * gives a single "Nothing found." line. A phrase under three letters gives a toast and no search
 * screen, and a page of an unbought work gives a buy offer instead of a new activity.
 * searchField() finds the SearchView anywhere in the window's view tree, and every test starts the
 * app afresh against its own ExampleServer.
 */
package com.raltalor.purple.android.kiosk.purple.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.FragmentActivity;

import de.veltelio.carusmusic.AppRunner;
import de.veltelio.carusmusic.ExampleServer;
import de.veltelio.carusmusic.resources.ViewIds;

import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Search from the app menu's search field: the phrase goes to the server (POST search). */
@RunWith(RobolectricTestRunner.class)
public class KioskSearchTest {

    @Rule
    public final ExampleServer server = new ExampleServer();

    private FragmentActivity library;

    @Before
    public void startApp() {
        library = (FragmentActivity) AppRunner.launch();
    }

    /**
     * Depth-first, first match; null when the tree holds no SearchView.
     */
    private static SearchView searchField(View view) {
        if (view instanceof SearchView) {
            return (SearchView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                SearchView found = searchField(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Types the phrase into the menu's search field and submits it. */
    private void search(String phrase) {
        // The true flag submits the query as the keyboard's search key would; settle then lets the
        // server's answer arrive.
        searchField(library.getWindow().getDecorView()).setQuery(phrase, true);
        AppRunner.settle(2000);
    }

    @Test
    public void showsTheWorksAndPagesTheServerFinds() {
        search("canon");

        List<String> texts = AppRunner.visibleTexts(library);
        assertEquals("Results for canon", texts.get(0));
        assertTrue(texts.contains("Morning Canon"));
        assertTrue(texts.contains("Kanon Kanon zu vier Stimmen Canon in four voices 2"));
        assertTrue(library.getSupportFragmentManager().findFragmentById(ViewIds.container) instanceof KioskSearchFragment);
    }

    @Test
    public void tellsWhenNothingIsFound() {
        search("requiem");

        // Compared as the whole list, so the screen shows nothing beyond the header and the
        // message.
        assertEquals(List.of("Results for requiem", "Nothing found."), AppRunner.visibleTexts(library));
    }

    @Test
    public void asksForALongerPhraseInsteadOfSearching() {
        search("ab");

        assertEquals("Please enter at least three letters.", ShadowToast.getTextOfLatestToast());
        assertFalse(library.getSupportFragmentManager().findFragmentById(ViewIds.container) instanceof KioskSearchFragment);
    }

    @Test
    public void aPageOfAWorkNotAtHandOffersItInsteadOfOpening() {
        search("canon");

        AppRunner.clickText(library, "Kanon Kanon zu vier Stimmen Canon in four voices 2");
        AppRunner.settle(1000);

        List<String> texts = AppRunner.visibleTexts(library);
        assertTrue(texts.contains("This work is not bought yet. Buy it now?"));
        // Null means the app asked for no activity: the page was not opened.
        assertNull(AppRunner.startNext());
    }
}
