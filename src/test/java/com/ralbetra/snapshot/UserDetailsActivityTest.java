/*
 * Tests UserDetailsActivity, the form where organisation and participant IDs are typed in by hand.
 * A complete entry posts a sign request and moves on to SnapshotActivity, and empty fields get
 * errors. A refused sign shows the server's text as a toast, and no network shows a dialog. enter
 * opens a new form on each call, fills both fields and presses Next.
 */
package com.ralbetra.snapshot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class UserDetailsActivityTest extends AppTest {

    private UserDetailsActivity enter(String orgId, String participantId) {
        UserDetailsActivity details = open(UserDetailsActivity.class, new Intent(app, UserDetailsActivity.class));
        ((TextView) details.findViewById(R.id.org_edit_text)).setText(orgId);
        ((TextView) details.findViewById(R.id.part_edit_text)).setText(participantId);
        click(details, R.id.next_button);
        return details;
    }

    /**
     * Reads the error text set on the given input layout; this is null when no error is set.
     */
    private static CharSequence error(UserDetailsActivity details, int layout) {
        return ((TextInputLayout) details.findViewById(layout)).getError();
    }

    @Test
    public void bothIdsAreSentAndTheReplyRoutesOn() throws Exception {
        reply(200, demo());
        enter("demo", "p7");

        Intent next = nextStarted();
        assertEquals(SnapshotActivity.class.getName(), next.getComponent().getClassName());
        assertNotNull(next.getSerializableExtra("DataModel"));
        JsonObject body = json(request()).getAsJsonObject("body");
        assertEquals("demo", body.get("orgId").getAsString());
        assertEquals("p7", body.get("participantId").getAsString());
        // Besides the two IDs, the body names the app as its source.
        assertEquals("android", body.get("source").getAsString());
    }

    @Test
    public void emptyFieldsShowTheirErrors() {
        UserDetailsActivity details = enter("", "");
        assertEquals(details.getString(R.string.error_message), error(details, R.id.org_layout));
        assertEquals(details.getString(R.string.error_message), error(details, R.id.part_layout));
        // Each field is checked on its own: a filled organisation has no error, while the empty
        // participant still gets one.
        details = enter("demo", "");
        assertNull(error(details, R.id.org_layout));
        assertEquals(details.getString(R.string.error_message), error(details, R.id.part_layout));
        assertEquals(0, server.getRequestCount());
    }

    @Test
    public void aRefusedSignShowsItsText() throws Exception {
        reply(404, "Unknown organisation: nobody");
        enter("nobody", "p7");
        // Taking the request first makes sure the sign was sent before the toast is awaited.
        request();
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        // The body of the 404 reply is shown as it is, and no next screen is started.
        assertEquals("Unknown organisation: nobody", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void offlineShowsTheNetworkDialogAndKeepsTheIds() {
        // With no active network, the form must not call the server.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        enter("demo", "p7");
        TextView title = ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.defaultTitleTextView);
        assertEquals(app.getString(R.string.network_title), title.getText().toString());
        // The participant ID is stored even though no request goes out.
        assertEquals("p7", prefs.getString("partId"));
        assertEquals(0, server.getRequestCount());
    }
}
