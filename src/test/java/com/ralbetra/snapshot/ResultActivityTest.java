/*
 * Covers ResultActivity and the pieces it uses: where the open button sends each kind of survey
 * target, the uninstall and contact actions, the placeholder filling in
 * SnapshotHelper.buildUploadUrl, and the reminder job with the notification it posts. Every opened
 * screen finds a two-day reminder count stored first.
 */
package com.ralbetra.snapshot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;

import com.ralbetra.snapshot.service.UninstallNotificationService;
import com.ralbetra.snapshot.util.SnapshotHelper;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.concurrent.TimeUnit;

public class ResultActivityTest extends AppTest {

    private ResultActivity open() {
        // Stored before opening, since opening the screen schedules reminder job 4 with this many
        // days.
        prefs.putInt("UninstallNotificationDays", 2);
        return open(ResultActivity.class, new Intent(app, ResultActivity.class));
    }

    /** The activity that the open survey button starts for a stored survey target. */
    private Intent survey(String target) throws Exception {
        prefs.putString("surveyUrl", target);
        click(open(), R.id.open_button);
        return nextStarted();
    }

    @Test
    public void opensTheSurveyUninstallsAndMailsTheStudy() throws Exception {
        assertEquals("https://survey.example/s?pid=p7", survey("https://survey.example/s?pid=p7").getDataString());
        prefs.remove("surveyUrl");
        // An empty target falls back to a fixed web address.
        assertEquals("https://www.survey-site.example", survey("").getDataString());

        ResultActivity result = open();
        click(result, R.id.uninstall_green_button);
        Intent uninstall = nextStarted();
        assertEquals(Intent.ACTION_UNINSTALL_PACKAGE, uninstall.getAction());
        assertEquals("package:com.ralbetra.snapshot", uninstall.getDataString());

        prefs.putString("orgId", "demo");
        prefs.putString("partId", "p7");
        shadowOf(result).clickMenuItem(R.id.action_contact);
        // The contact item starts a chooser, and the mail intent is the one wrapped in its
        // EXTRA_INTENT.
        Intent mail = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(app.getString(R.string.email_address), mail.getData().getSchemeSpecificPart());
        assertEquals(app.getString(R.string.email_subject) + " [demo, p7]", mail.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void surveyTargetsAreUrlsActivitiesOrPackagesWithTheStoreAsFallback() throws Exception {
        // A target with a comma is read as a package and an activity class and gives an explicit
        // component.
        Intent activity = survey("com.example.survey,com.example.survey.Start");
        assertEquals(new ComponentName("com.example.survey", "com.example.survey.Start"), activity.getComponent());

        ComponentName launcher = new ComponentName("com.example.installed", "com.example.installed.Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(launcher);
        IntentFilter main = new IntentFilter(Intent.ACTION_MAIN);
        main.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(launcher, main);
        assertEquals(launcher, survey("com.example.installed").getComponent());

        // A package with no launcher activity falls back to its store page.
        assertEquals("market://details?id=com.example.missing", survey("com.example.missing").getDataString());

        // A phone with no store: the open button neither crashes nor leaves the reminder unset.
        shadowOf(app).checkActivities(true);
        ResultActivity result = open();
        // The jobs are cleared after opening, so a pending job afterwards shows that the click
        // itself scheduled the reminder again.
        app.getSystemService(JobScheduler.class).cancelAll();
        click(result, R.id.open_button);
        assertNotNull(app.getSystemService(JobScheduler.class).getPendingJob(4));
    }

    @Test
    public void buildUploadUrlFillsOnlyTheFlaggedPlaceholders() {
        prefs.putString("partId", "p7");
        prefs.putString("reta", "A");
        prefs.putString("rew", "R");
        prefs.putString("state", "S");
        prefs.putString("retb", "B");
        String url = "x=xxxxxx&a=yyyyyy&r=zzzzzz&s=ssssss&b=bbbbbb";
        // With every flag off, only the first placeholder is filled with the participant id; each
        // flag fills its own placeholder and leaves the others as they are.
        assertEquals("x=p7&a=yyyyyy&r=zzzzzz&s=ssssss&b=bbbbbb", SnapshotHelper.buildUploadUrl(url, prefs, false, false, false, false));
        assertEquals("x=p7&a=A&r=zzzzzz&s=ssssss&b=bbbbbb", SnapshotHelper.buildUploadUrl(url, prefs, true, false, false, false));
        assertEquals("x=p7&a=yyyyyy&r=R&s=ssssss&b=bbbbbb", SnapshotHelper.buildUploadUrl(url, prefs, false, true, false, false));
        assertEquals("x=p7&a=yyyyyy&r=zzzzzz&s=S&b=bbbbbb", SnapshotHelper.buildUploadUrl(url, prefs, false, false, true, false));
        assertEquals("x=p7&a=yyyyyy&r=zzzzzz&s=ssssss&b=B", SnapshotHelper.buildUploadUrl(url, prefs, false, false, false, true));
    }

    @Test
    public void theScheduledReminderPostsANotificationThatOpensTheResult() {
        open();
        JobInfo job = app.getSystemService(JobScheduler.class).getPendingJob(4);
        assertEquals(TimeUnit.DAYS.toMillis(2), job.getMinLatencyMillis());
        assertEquals(UninstallNotificationService.class.getName(), job.getService().getClassName());

        // The service is started directly with null params, since onStartJob does not read them.
        Robolectric.buildService(UninstallNotificationService.class).create().get().onStartJob(null);
        Notification reminder = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications().get(0);
        assertEquals(app.getString(R.string.uninstall_notification_title), shadowOf(reminder).getContentTitle());
        assertEquals(ResultActivity.class.getName(),
                shadowOf(reminder.contentIntent).getSavedIntent().getComponent().getClassName());
    }
}
