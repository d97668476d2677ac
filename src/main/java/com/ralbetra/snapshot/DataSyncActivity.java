/*
 * Gathers a participant's device data into one ordered map in onCreate, writes it as JSON to a
 * file in app storage and PUTs that file to the upload URL taken from the SnapshotResponseModel
 * extra. Most sections are gated by boolean flags in PreferencesManager, while usage events and
 * the configured usage summaries are always collected. On a 2xx reply the callback builds a use
 * record with per-section counts, hands it with the resolved redirect to
 * SnapshotHelper.uploadSnapshot and opens ResultActivity. Any write, network or HTTP failure
 * routes through showFailScreen, which picks the first or second fail screen from the static flag.
 */
package com.ralbetra.snapshot;

import android.app.usage.UsageEvents;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.ralbetra.snapshot.injection.AnalyticsLogger;
import com.ralbetra.snapshot.injection.NetworkClient;
import com.ralbetra.snapshot.injection.PreferencesManager;
import com.ralbetra.snapshot.model.InputUrlModel;
import com.ralbetra.snapshot.model.SnapshotModel;
import com.ralbetra.snapshot.model.SnapshotResponseModel;
import com.ralbetra.snapshot.model.UseSnapShotBodyModel;
import com.ralbetra.snapshot.model.UseSnapshotCounts;
import com.ralbetra.snapshot.model.UseSnapshotModel;
import com.ralbetra.snapshot.util.SnapshotHelper;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

/**
 * Collects the data that the participant agreed to, uploads it as one file to the snapshot's
 * upload URL, records the use and opens the redirect. A failed upload goes to FirstFailActivity,
 * and after that to SecondFailActivity.
 */
public class DataSyncActivity extends AppCompatActivity {

    /**
     * Set by FirstFailActivity, so that a second failure shows the help form.
     */
    public static boolean showSecondFailScreen = false;

    /**
     * Filled by the application component's injectDataSyncActivity call in onCreate, so these are
     * null until setContentView has run and injection has finished.
     */
    PreferencesManager config;
    NetworkClient httpClient;
    AnalyticsLogger analytics;

    /**
     * Read from the "DataModel" extra and passed on unchanged to the fail screens, so a retry from
     * FirstFailActivity can start this activity again with the same model.
     */
    private SnapshotResponseModel snapshotResponse;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_data_sync);
        ((SnapShotApplication) getApplicationContext()).getAppComponent().injectDataSyncActivity(this);

        // The whole collection and upload runs every time onCreate runs; the retry from
        // FirstFailActivity depends on this to upload again.
        snapshotResponse = (SnapshotResponseModel) getIntent().getSerializableExtra("DataModel");
        // Stored here as well as in SnapshotActivity, which skipPermissions passes by, so that the
        // uninstall reminder scheduled after this step has its day count.
        config.putInt("UninstallNotificationDays", snapshotResponse.getSnapshot().getRedirects().getUninstallNotificationDays());
        SnapshotModel.SnapshotData data = snapshotResponse.getSnapshot().getData();
        long now = System.currentTimeMillis();
        // Each collected section records its entry count here; the counts travel in the use
        // record, not in the uploaded file.
        UseSnapshotCounts counts = new UseSnapshotCounts();
        // A LinkedHashMap keeps the sections in insertion order, so the JSON keys appear in the
        // order they are collected.
        Map<String, Object> snapshot = new LinkedHashMap<>();
        UsageStatsManager usageStatsManager = (UsageStatsManager) getSystemService(USAGE_STATS_SERVICE);

        // The flags default to off; the tests show that without SnapshotActivity having run, none
        // of the gated sections appear.
        if (config.getBoolean("apps")) {
            List<String> apps = new ArrayList<>();
            for (PackageInfo packageInfo : getPackageManager().getInstalledPackages(0)) {
                apps.add(packageInfo.packageName);
            }
            snapshot.put("apps", apps);
            counts.setApp(apps.size());
        }

        // Usage events are not gated by a flag and are always added, even when the query returns
        // nothing, which gives an empty "usage" array and a count of zero.
        List<Map<String, Object>> usage = new ArrayList<>();
        Set<String> usedApps = new HashSet<>();
        UsageEvents events = usageStatsManager.queryEvents(now - days(data.getAppUsageDays()), now);
        // One Event object is reused and refilled by getNextEvent, so its values are copied into a
        // new map on every pass rather than keeping the event itself.
        UsageEvents.Event event = new UsageEvents.Event();
        while (events != null && events.hasNextEvent()) {
            events.getNextEvent(event);
            Map<String, Object> entry = new LinkedHashMap<>();
            entry.put("packageName", event.getPackageName());
            entry.put("className", event.getClassName());
            entry.put("eventType", event.getEventType());
            entry.put("timeStamp", event.getTimeStamp());
            usage.add(entry);
            // A set, so repeat events count an app once: events for mail, maps and mail give three
            // usage entries but two used apps.
            usedApps.add(event.getPackageName());
        }
        snapshot.put("usage", usage);
        counts.setUsage(usage.size());

        // The two arrays go together: each aggregation is read over the days at the same index.
        String[] aggregations = data.getAppUsageSummaryDaysAggregation();
        double[] summaryDays = data.getAppUsageSummaryDays();
        // The null check allows a snapshot without summaries; if one aggregation type appears
        // twice, the later entry overwrites both the map key and its count.
        for (int i = 0; aggregations != null && i < aggregations.length; i++) {
            // Each summary window ends now and starts summaryDays[i] days back, so 7.0 gives a
            // seven-day window.
            long begin = now - days(summaryDays[i]);
            switch (aggregations[i]) {
                case "weekly":
                    counts.setUsageSummaryWeekly(putSummary(usageStatsManager, snapshot, "usageSummaryWeekly",
                            UsageStatsManager.INTERVAL_WEEKLY, begin, now));
                    break;
                case "monthly":
                    counts.setUsageSummaryMonthly(putSummary(usageStatsManager, snapshot, "usageSummaryMonthly",
                            UsageStatsManager.INTERVAL_MONTHLY, begin, now));
                    break;
                case "yearly":
                    counts.setUsageSummaryYearly(putSummary(usageStatsManager, snapshot, "usageSummaryYearly",
                            UsageStatsManager.INTERVAL_YEARLY, begin, now));
                    break;
                // Any value other than weekly, monthly or yearly, including "daily", falls through
                // to the daily interval.
                default:
                    counts.setUsageSummaryDaily(putSummary(usageStatsManager, snapshot, "usageSummaryDaily",
                            UsageStatsManager.INTERVAL_DAILY, begin, now));
                    break;
            }
        }

        if (config.getBoolean("os")) {
            Map<String, Object> os = new LinkedHashMap<>();
            os.put("release", Build.VERSION.RELEASE);
            os.put("sdk", Build.VERSION.SDK_INT);
            snapshot.put("os", os);
        }
        if (config.getBoolean("model")) {
            snapshot.put("model", Build.MODEL);
        }
        if (config.getBoolean("carrier")) {
            TelephonyManager telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
            snapshot.put("carrier", telephonyManager.getNetworkOperatorName());
        }
        // Kept outside the flag block so the use record can carry the id, or null when the dId
        // flag is off.
        String deviceId = null;
        if (config.getBoolean("dId")) {
            deviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
            snapshot.put("dId", deviceId);
        }

        SnapshotModel.Storage storage = snapshotResponse.getSnapshot().getStorage();
        // Named from the participant id, the collection time and the storage format, for example
        // "p7_<millis>.json"; the same name is sent in the use record so the two can be matched.
        String fileName = config.getString("partId") + "_" + now + "." + storage.getFormat();
        File file = new File(getFilesDir(), fileName);
        // try-with-resources closes the writer before the upload reads the file, so the PUT body
        // holds the complete JSON.
        try (Writer writer = new FileWriter(file)) {
            new Gson().toJson(snapshot, writer);
        } catch (IOException e) {
            e.printStackTrace();
            // If writing fails, nothing is uploaded and no use record is sent; the return stops
            // onCreate before any request is built.
            showFailScreen();
            return;
        }

        Request.Builder builder = new Request.Builder();
        builder.url(snapshotResponse.getUploadUrl());
        // With no media type, the body carries no Content-Type of its own, so any such header has
        // to come from the storage header pair below.
        builder.put(RequestBody.create(file, null));
        // The extra header is added only when both its name and its value are non-empty.
        if (!TextUtils.isEmpty(storage.getHeaderTarget()) && !TextUtils.isEmpty(storage.getHeaderValue())) {
            builder.header(storage.getHeaderTarget(), storage.getHeaderValue());
        }

        // Decided before the upload and from distinct apps seen in events only: with a minimum of
        // 2, the events mail, maps and mail give "success", while mail alone gives
        // "not_enough_data".
        String result = usedApps.size() < snapshotResponse.getSnapshot().getThresholds().getMinApps()
                ? "not_enough_data" : "success";
        // The anonymous callback can capture only effectively final locals, and deviceId is
        // assigned inside an if block.
        String finalDeviceId = deviceId;
        // enqueue runs the call on OkHttp's own threads, so both callback methods go through
        // runOnUiThread before starting an activity.
        httpClient.newCall(builder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                showFailScreen();
            }

            @Override
            public void onResponse(Call call, Response response) {
                // The body is never read, so it is closed at once; isSuccessful reads only the
                // status code, which stays available after close.
                response.close();
                // Any status outside 200 to 299, such as 500, counts as a failed upload, just like
                // a network error.
                if (!response.isSuccessful()) {
                    showFailScreen();
                    return;
                }
                UseSnapShotBodyModel body = new UseSnapShotBodyModel();
                // Both dates come from the same now used for the file name, so the record and the
                // file share one timestamp.
                body.setAcceptanceDate(SnapshotHelper.formatDate(now));
                body.setCreatedDate(SnapshotHelper.formatDate(now));
                body.setInstalledDate(SnapshotHelper.formatDate(
                        SnapshotHelper.getFirstInstallTime(DataSyncActivity.this, getPackageName())));
                body.setDeviceId(finalDeviceId);
                body.setFileName(fileName);
                body.setOrgId(config.getString("orgId"));
                body.setParticipantId(config.getString("partId"));
                body.setResult(result);
                body.setSource("android");
                body.setCounts(counts);
                UseSnapshotModel useSnapshot = new UseSnapshotModel();
                useSnapshot.setBody(body);

                SnapshotModel.Redirects redirects = snapshotResponse.getSnapshot().getRedirects();
                // The redirect follows the result decided earlier: the uninstall URL on success,
                // the not-enough-data URL otherwise.
                String url = result.equals("success") ? redirects.getUninstallUrl() : redirects.getNotEnoughDataUrl();
                InputUrlModel inputUrl = snapshotResponse.getSnapshot().getInputUrl();
                // An empty or null URL is passed on as it is; otherwise buildUploadUrl fills the
                // placeholders whose input flags the snapshot sets.
                String redirect = TextUtils.isEmpty(url) ? url : SnapshotHelper.buildUploadUrl(url, config,
                        inputUrl.isReta(), inputUrl.isRew(), inputUrl.isSt(), inputUrl.isRetb());
                // Sending the use record and opening the redirect are left to SnapshotHelper; the
                // tests show a request to snapshot/use and a started view intent for the redirect.
                SnapshotHelper.uploadSnapshot(httpClient, config, analytics, DataSyncActivity.this,
                        redirect, new Gson().toJson(useSnapshot));

                // ResultActivity starts in every case once the upload succeeds, whether or not the
                // use record call later succeeds.
                runOnUiThread(() -> {
                    Intent intent = new Intent(getApplicationContext(), ResultActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    finish();
                });
            }
        });
    }

    /**
     * Puts the usage stats of one interval type under key and returns how many there are.
     */
    private static int putSummary(UsageStatsManager usageStatsManager, Map<String, Object> snapshot, String key,
            int interval, long begin, long end) {
        // An empty query result still puts an empty list under key and returns 0, so the count
        // shows that the interval was asked for.
        List<Map<String, Object>> summary = new ArrayList<>();
        for (UsageStats usageStats : usageStatsManager.queryUsageStats(interval, begin, end)) {
            Map<String, Object> entry = new LinkedHashMap<>();
            entry.put("packageName", usageStats.getPackageName());
            entry.put("firstTimeStamp", usageStats.getFirstTimeStamp());
            entry.put("lastTimeStamp", usageStats.getLastTimeStamp());
            entry.put("lastTimeUsed", usageStats.getLastTimeUsed());
            entry.put("totalTimeInForeground", usageStats.getTotalTimeInForeground());
            summary.add(entry);
        }
        snapshot.put(key, summary);
        return summary.size();
    }

    private static long days(double days) {
        // Fractional days are allowed: 0.5 gives 43,200,000 ms, and the cast drops any fraction of
        // a millisecond.
        return (long) (days * TimeUnit.DAYS.toMillis(1));
    }

    /**
     * Posted to the UI thread because it is called both from onCreate and from OkHttp callback
     * threads.
     */
    private void showFailScreen() {
        runOnUiThread(() -> {
            // The static flag is read when the failure happens, so FirstFailActivity has to set it
            // before it starts the retry.
            Intent intent = new Intent(getApplicationContext(),
                    showSecondFailScreen ? SecondFailActivity.class : FirstFailActivity.class);
            intent.putExtra("DataModel", snapshotResponse);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            finish();
        });
    }
}
