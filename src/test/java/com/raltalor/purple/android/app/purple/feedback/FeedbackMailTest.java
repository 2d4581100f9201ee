/*
 * A Robolectric test that launches the app, handles the feedback mail action url and inspects the
 * intent that the app starts. That intent must be a chooser with a feedback title that wraps a
 * send intent. The send intent carries the configured recipient, a subject and a body holding the
 * device model and app version. settle gives the app time to start the chooser before the started
 * intent is read.
 */
package com.raltalor.purple.android.app.purple.feedback;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.raltalor.purple.android.app.purple.PurpleApplication;

import de.veltelio.carusmusic.AppRunner;
import de.veltelio.carusmusic.ExampleServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Feedback mail by purple://app/feedback/mail/open: a mail chooser with the recipients of
 * the app's downloaded feedback config (example: resources/default/email_feedback_config.json)
 * and the device and version details.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedbackMailTest {

    @Rule
    public final ExampleServer server = new ExampleServer();

    @Test
    public void opensAMailToTheConfiguredRecipientsWithTheDeviceDetails() {
        AppRunner.launch();
        PurpleApplication app = (PurpleApplication) RuntimeEnvironment.getApplication();

        assertTrue(app.getComponent().getKioskContext().getActionUrlManager().handleActionUrl("purple://app/feedback/mail/open"));
        AppRunner.settle(2000);

        // The first started intent not yet taken from the shadow application must be the chooser.
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Send feedback", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        // The rfc822 type marks the send intent as an email message.
        assertEquals("message/rfc822", mail.getType());
        assertArrayEquals(new String[] {"feedback@carus-music.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        // The subject is trimmed, so surrounding whitespace does not affect the check.
        assertEquals("Carus Music feedback", mail.getStringExtra(Intent.EXTRA_SUBJECT).trim());
        String body = mail.getStringExtra(Intent.EXTRA_TEXT);
        // "robolectric" is the device model Robolectric reports, so the body includes Build.MODEL.
        assertTrue(body.contains("Model: robolectric"));
        assertTrue(body.contains("App version: 1.0 (android)"));
    }
}
