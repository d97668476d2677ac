/*
 * Runs as the scheduled job that posts one reminder notification and then ends. onStartJob makes
 * sure the "uninstall" channel exists, wraps an intent for ResultActivity in an immutable
 * PendingIntent, posts the notification and returns false, so the job counts as finished at once
 * and onStopJob has nothing to stop.
 */
package com.ralbetra.snapshot.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.ralbetra.snapshot.R;
import com.ralbetra.snapshot.ResultActivity;

/**
 * Scheduled by SnapshotHelper.scheduleUninstallNotification. When it fires, it reminds the
 * participant that the study is done; a tap opens ResultActivity, whose button uninstalls.
 */
public class UninstallNotificationService extends JobService {

    /**
     * Channel id shared by channel creation and the builder; both must match, or on API 26 and
     * above the notification is not shown.
     */
    private static final String CHANNEL_ID = "uninstall";

    @Override
    public boolean onStartJob(JobParameters params) {
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Notification channels exist only from API 26; creating a channel that is already there
        // changes nothing, so doing it on every run is harmless.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    getString(R.string.uninstall_channel), NotificationManager.IMPORTANCE_DEFAULT));
        }

        Intent intent = new Intent(this, ResultActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // FLAG_UPDATE_CURRENT replaces the extras of an earlier PendingIntent with the same
        // request code, and FLAG_IMMUTABLE keeps other apps from changing the intent.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(getString(R.string.uninstall_notification_title))
                .setContentText(getString(R.string.uninstall_notification_text))
                .setContentIntent(pendingIntent)
                .setAutoCancel(true);
        // A fixed id, so a second run replaces the earlier reminder instead of adding another one.
        manager.notify(4, builder.build());
        // No work is left running.
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        // Returning false asks the scheduler not to run the job again if it is stopped early.
        return false;
    }
}
