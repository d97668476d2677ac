/*
 * Exercises the help form in SecondFailActivity. Each test first stores an organisation and a
 * participant ID in preferences, then types an email and presses Next. It then checks one of two
 * outcomes: the JSON posted to the help endpoint and the reply toast, or the field errors shown
 * while nothing reaches the server.
 */
package com.ralbetra.snapshot;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.Build;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonObject;

import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class SecondFailActivityTest extends AppTest {

    /**
     * Stores both IDs before the form opens, since the posted body is expected to carry them as
     * OrganizationId and ParticipantId. Returns the form so a test can read its field errors.
     */
    private SecondFailActivity send(String email) {
        prefs.putString("orgId", "demo");
        prefs.putString("partId", "p7");
        SecondFailActivity form = open(SecondFailActivity.class, new Intent(app, SecondFailActivity.class));
        ((TextView) form.findViewById(R.id.email_edit_text)).setText(email);
        click(form, R.id.next_button);
        return form;
    }

    @Test
    public void aValidFormPostsItsJson() throws Exception {
        reply(200, "{}");
        send("ann@example.org");
        RecordedRequest help = request();
        assertEquals("/prod/snapshotHelpRequest", help.getPath());
        JsonObject body = json(help).getAsJsonObject("body");
        assertEquals("demo", body.get("OrganizationId").getAsString());
        assertEquals("p7", body.get("ParticipantId").getAsString());
        assertEquals("ann@example.org", body.get("UserEmail").getAsString());
        assertEquals(Build.MODEL, body.get("PhoneModel").getAsString());
        assertEquals(String.valueOf(Build.VERSION.SDK_INT), body.get("PhoneOS").getAsString());
        // The toast only appears once the server's reply is handled, so the test waits for it
        // rather than reading it at once.
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(app.getString(R.string.request_reply), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anEmptyOrMalformedEmailIsRefused() {
        SecondFailActivity form = send("");
        TextInputLayout email = form.findViewById(R.id.email_layout);
        assertEquals(app.getString(R.string.email_error_message), email.getError());
        // send opens a new form, so the error read next comes from that form and is not left over
        // from the empty entry.
        form = send("ann@");
        email = form.findViewById(R.id.email_layout);
        assertEquals(app.getString(R.string.valid_email_message), email.getError());
        // Neither refused entry may produce a request.
        assertEquals(0, server.getRequestCount());
    }
}
