/*
 * Checks that the categories defined in the served resources appear in a chooser, and that picking
 * one limits the library to issues with that category's tag. The class-wide server starts stopped
 * and is started only in startServerWithCategories, after the copied content has a categories.xml
 * and tagged issues. Setting the onboarding flag before each test makes launch land on the
 * library. The test waits for the chooser's type title, selects the "canons" entry in the last
 * spinner, confirms with the last button, and expects the canon-tagged issue without the evening
 * one.
 */
package com.raltalor.purple.android.kiosk.purple;

import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.widget.Button;
import android.widget.Spinner;

import com.raltalor.purple.android.kiosk.purple.categories.Category;

import de.veltelio.carusmusic.AppRunner;
import de.veltelio.carusmusic.ExampleServer;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.List;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The category chooser: the app's resources name categories, the user picks one, the kiosk lists its issues only. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class CategoryChooserTest {

    @ClassRule
    public static final TemporaryFolder folder = new TemporaryFolder();

    @ClassRule
    public static final ExampleServer server = ExampleServer.stopped();

    @BeforeClass
    public static void startServerWithCategories() throws Exception {
        File content = AppRunner.copyOfExampleContent(folder.newFolder("content"));
        // "Your choir" is the text the test waits for. Each category's tags attribute matches the
        // tag appended to one issue below: evening to opus-1 and canon to opus-2.
        Files.write(new File(content, "resources/default/categories.xml").toPath(), (
                "<categories>\n"
                + "  <type><title locale=\"default\">Your choir</title></type>\n"
                + "  <category identifier=\"evening\" tags=\"evening\"><title locale=\"default\">Evening songs</title></category>\n"
                + "  <category identifier=\"canons\" tags=\"canon\"><title locale=\"default\">Canons</title></category>\n"
                + "</categories>\n").getBytes(StandardCharsets.UTF_8));
        // APPEND keeps the issue's existing properties and adds the tag. Both writes happen before
        // server.start, so the first catalogue the app sees is already tagged.
        Files.write(new File(content, "carus-music/opus-1/issue.properties").toPath(), "tags=evening\n".getBytes(StandardCharsets.UTF_8), StandardOpenOption.APPEND);
        Files.write(new File(content, "carus-music/opus-2/issue.properties").toPath(), "tags=canon\n".getBytes(StandardCharsets.UTF_8), StandardOpenOption.APPEND);
        server.start(content);
    }

    @Before
    public void onboardingSeen() {
        AppRunner.onboardingSeen();
    }

    @Test
    public void chosenCategoryFiltersTheKiosk() {
        Activity library = AppRunner.launch();
        AppRunner.await("the category chooser", () -> AppRunner.visibleTexts(library).contains("Your choir"), 15000);

        // The chooser is taken to be the last spinner on screen, so any other spinner laid out
        // before it is skipped by index size - 1.
        Spinner categories = AppRunner.views(library, Spinner.class).get(AppRunner.views(library, Spinner.class).size() - 1);
        int canons = -1;
        // The scan matches on the Category identifier, not the displayed title. If several items
        // matched, the last one would win.
        for (int i = 0; i < categories.getAdapter().getCount(); i++) {
            if (((Category) categories.getAdapter().getItem(i)).getIdentifier().equals("canons")) {
                canons = i;
            }
        }
        categories.setSelection(canons);
        List<Button> buttons = AppRunner.views(library, Button.class);
        // The last button on screen is the one that confirms the selection.
        buttons.get(buttons.size() - 1).performClick();

        AppRunner.await("the canons", () -> AppRunner.visibleTexts(library).contains("Morning Canon"), 15000);
        // The test waits for Morning Canon first so the filter is known to have been applied. Only
        // then can the absence of Evening Song mean anything, because before loading it would be
        // absent anyway.
        assertFalse(AppRunner.visibleTexts(library).contains("Evening Song"));
    }
}
