/*
 * Drives SplashActivity from a deep link or from the launcher. With IDs in the link, it signs in
 * through the mock server and picks the next screen from the reply's display flags. Without IDs,
 * it falls through to InfoActivity after a delay and sends no request.
 */
package com.ralbetra.snapshot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import com.google.gson.JsonObject;

import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Test;

public class SplashActivityTest extends AppTest {

    private void openLink(String link) {
        open(SplashActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
    }

    @Test
    public void linkStoresIdsAndOpensTheSnapshot() throws Exception {
        reply(200, demo());
        // The link's query parameters end up both in preferences and in the sign body, so every
        // value checked below comes from this one link.
        openLink("snapshot://open?orgId=demo&participantId=p7&rew=5");

        Intent next = nextStarted();
        assertEquals(SnapshotActivity.class.getName(), next.getComponent().getClassName());
        assertNotNull(next.getSerializableExtra("DataModel"));
        assertEquals("p7", prefs.getString("partId"));
        assertEquals("5", prefs.getString("rew"));
        RecordedRequest sign = request();
        // The sign path uses upper-case PROD, unlike the help request's lower-case prod.
        assertEquals("/PROD/snapshot/sign", sign.getPath());
        JsonObject body = json(sign).getAsJsonObject("body");
        assertEquals("demo", body.get("orgId").getAsString());
        assertEquals("p7", body.get("participantId").getAsString());
    }

    @Test
    public void displayFlagsChooseTheNextScreen() throws Exception {
        JsonObject skip = demo();
        section(skip, "display").addProperty("skipPermissions", true);
        reply(200, skip);
        openLink("snapshot://open?orgId=demo&participantId=p7");
        // skipPermissions goes past SnapshotActivity straight to usage access.
        assertEquals(AppsTrackingPermissionActivity.class.getName(), nextStarted().getComponent().getClassName());

        JsonObject intro = demo();
        section(intro, "display").addProperty("introScreen", true);
        reply(200, intro);
        openLink("snapshot://open?orgId=demo&participantId=p7");
        Intent next = nextStarted();
        assertEquals(InfoActivity.class.getName(), next.getComponent().getClassName());
        // The info screen is started without the model.
        assertNull(next.getSerializableExtra("DataModel"));
    }

    @Test
    public void withoutIdsInfoOpensAfterTwoSeconds() throws Exception {
        open(SplashActivity.class, new Intent(Intent.ACTION_MAIN));
        // At 1.9 seconds nothing has started yet; another 0.2 seconds takes the clock past two
        // seconds, and InfoActivity starts.
        idle(1900);
        assertNull(shadowOf(app).getNextStartedActivity());
        idle(200);
        assertEquals(InfoActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertEquals(0, server.getRequestCount());
    }
}
