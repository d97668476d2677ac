/*
 * Runs DataSyncActivity against the mock server from a prepared phone: preferences for the study
 * link, an installed app, a device id, usage events and one daily usage entry. The tests check
 * what is uploaded and recorded when SnapshotActivity has run first and when it has not, and how
 * two refused uploads step through both fail screens.
 */
package com.ralbetra.snapshot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.job.JobScheduler;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.provider.Settings;

import com.google.gson.JsonObject;

import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Test;
import org.robolectric.shadows.ShadowUsageStatsManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

public class DataSyncActivityTest extends AppTest {

    /** What a study link and an accepted snapshot leave behind, and a phone with some use. */
    private JsonObject accepted(boolean viaSnapshotScreen, String... usedApps) throws Exception {
        prefs.putString("orgId", "demo");
        prefs.putString("partId", "p7");
        prefs.putString("rew", "5");
        JsonObject reply = demo();
        if (viaSnapshotScreen) {
            open(SnapshotActivity.class, withModel(SnapshotActivity.class, reply));
        }

        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.example.mail";
        // The shadow package manager needs an ApplicationInfo to install the package, so it is
        // given one with a matching name.
        installed.applicationInfo = new ApplicationInfo();
        installed.applicationInfo.packageName = installed.packageName;
        shadowOf(app.getPackageManager()).installPackage(installed);
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
        ShadowUsageStatsManager usage = shadowOf(app.getSystemService(UsageStatsManager.class));
        long now = System.currentTimeMillis();
        for (String used : usedApps) {
            // One event per argument, a minute ago, so repeated names add events but not distinct
            // used apps.
            usage.addEvent(used, now - 60_000, UsageEvents.Event.ACTIVITY_RESUMED);
        }
        // Only daily stats are added, so the daily summary counts 1 and the monthly summary 0.
        usage.addUsageStats(UsageStatsManager.INTERVAL_DAILY, ShadowUsageStatsManager.UsageStatsBuilder.newBuilder()
                .setPackageName("com.example.mail").setFirstTimeStamp(now - 3_600_000).setLastTimeStamp(now - 1)
                .setTotalTimeInForeground(60_000).build());
        return reply;
    }

    private List<Intent> started(int count) throws Exception {
        List<Intent> intents = new ArrayList<>();
        while (intents.size() < count) {
            intents.add(nextStarted());
        }
        return intents;
    }

    /**
     * Intents with a component are matched by class name and the others by their data URI, which
     * covers both screens and opened links.
     */
    private static boolean has(List<Intent> intents, String what) {
        return intents.stream().anyMatch(i -> what.equals(i.getComponent() == null
                ? String.valueOf(i.getData()) : i.getComponent().getClassName()));
    }

    @Test
    public void uploadsTheAgreedDataAndTheUseRecordThenOpensTheSurvey() throws Exception {
        JsonObject reply = accepted(true, "com.example.mail", "com.example.maps", "com.example.mail");
        reply(200, "");
        reply(200, "{}");
        open(DataSyncActivity.class, withModel(DataSyncActivity.class, reply));

        RecordedRequest upload = request();
        assertEquals("PUT /upload/demo/p7", upload.getMethod() + " " + upload.getPath());
        // The body carries no media type, so this header comes from the stub's storage header
        // pair.
        assertEquals("application/json", upload.getHeader("Content-Type"));
        JsonObject file = json(upload);
        // No carrier, weekly or yearly keys, so the stub turns the carrier flag off and asks only
        // for daily and monthly summaries.
        assertEquals(Set.of("apps", "usage", "usageSummaryDaily", "usageSummaryMonthly", "os", "model", "dId"),
                file.keySet());
        assertEquals("device-1", file.get("dId").getAsString());
        // Three events give three entries, although only two distinct apps are among them.
        assertEquals(3, file.getAsJsonArray("usage").size());

        RecordedRequest use = request();
        assertEquals("/PROD/snapshot/use", use.getPath());
        JsonObject body = json(use).getAsJsonObject("body");
        assertEquals("success", body.get("result").getAsString());
        assertEquals("p7", body.get("participantId").getAsString());
        assertTrue(body.get("fileName").getAsString().startsWith("p7_") && body.get("fileName").getAsString().endsWith(".json"));
        JsonObject counts = body.getAsJsonObject("counts");
        assertEquals(file.getAsJsonArray("apps").size(), counts.get("app").getAsInt());
        assertEquals(3, counts.get("usage").getAsInt());
        assertEquals(1, counts.get("usageSummaryDaily").getAsInt());
        assertEquals(0, counts.get("usageSummaryMonthly").getAsInt());

        // Two starts are awaited because ResultActivity and the survey link can arrive in either
        // order.
        List<Intent> intents = started(2);
        assertTrue(has(intents, ResultActivity.class.getName()));
        assertTrue(has(intents, "https://survey.example/demo?pid=p7&rew=5"));
    }

    @Test
    public void skippingTheSnapshotScreenSendsUsageOnlyAndTooFewAppsAreNotEnoughData() throws Exception {
        // A single used app falls short of the stub's threshold, which two distinct apps reach.
        JsonObject reply = accepted(false, "com.example.mail");
        reply(200, "");
        reply(200, "{}");
        open(DataSyncActivity.class, withModel(DataSyncActivity.class, reply));
        assertEquals(Set.of("usage", "usageSummaryDaily", "usageSummaryMonthly"), json(request()).keySet());
        assertEquals("not_enough_data", json(request()).getAsJsonObject("body").get("result").getAsString());
        assertTrue(has(started(2), "https://survey.example/demo-short?pid=p7"));
        // Job 4 is the uninstall reminder; its two-day delay comes from the count that
        // DataSyncActivity stored, since SnapshotActivity never ran here.
        assertEquals(TimeUnit.DAYS.toMillis(2), app.getSystemService(JobScheduler.class).getPendingJob(4).getMinLatencyMillis());
    }

    @Test
    public void aRefusedUploadShowsTheFirstThenTheSecondFailScreen() throws Exception {
        JsonObject reply = accepted(true, "com.example.mail");
        reply(500, "");
        open(DataSyncActivity.class, withModel(DataSyncActivity.class, reply));
        Intent first = nextStarted();
        assertEquals(FirstFailActivity.class.getName(), first.getComponent().getClassName());

        // The next button marks the next failure as the second one and starts DataSyncActivity
        // again with the same intent.
        click(open(FirstFailActivity.class, first), R.id.next_button);
        Intent retry = nextStarted();
        assertEquals(DataSyncActivity.class.getName(), retry.getComponent().getClassName());
        reply(500, "");
        open(DataSyncActivity.class, retry);
        assertEquals(SecondFailActivity.class.getName(), nextStarted().getComponent().getClassName());
        // Only the two uploads reach the server: a failed upload never sends the use record.
        assertEquals(2, server.getRequestCount());
    }
}
