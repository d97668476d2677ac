/*
 * Static helpers for the snapshot screens: image loading, date formatting, styled toasts, a
 * network check and dialog, analytics logging, and the upload-then-survey flow. The main path runs
 * uploadSnapshot, which posts the JSON and, once an HTTP response arrives, calls openSurvey.
 * openSurvey stores the target, launches it as a link, a component or a package, falls back to the
 * store listing through openMarket, and ends with scheduleUninstallNotification. Preference keys
 * such as orgId, partId and UninstallNotificationDays come from the PreferencesManager passed in,
 * so the class keeps no state of its own.
 */
package com.ralbetra.snapshot.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.ralbetra.snapshot.R;
import com.ralbetra.snapshot.injection.AnalyticsLogger;
import com.ralbetra.snapshot.injection.NetworkClient;
import com.ralbetra.snapshot.injection.PreferencesManager;
import com.ralbetra.snapshot.service.UninstallNotificationService;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class SnapshotHelper {

    /**
     * Empty URLs become null because Picasso rejects an empty path but treats null as no request
     * and shows just the placeholder; the launcher icon also shows while a real URL loads.
     */
    public static void loadImage(String url, final ImageView imageView) {
        if (TextUtils.isEmpty(url)) {
            url = null;
        }

        RequestCreator picasso = Picasso.get()
                .load(url);
        picasso.placeholder(R.mipmap.ic_launcher);
        picasso.into(imageView);
    }

    public static String formatDate(long timeInMillis) {
        // A new formatter per call, since SimpleDateFormat is not thread-safe; it uses the default
        // locale and time zone, so 0 in a UTC zone gives 1970-01-01T00:00:00+0000.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.getDefault());
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeInMillis);
        return dateFormat.format(calendar.getTime());
    }

    public static long getFirstInstallTime(Context context, String packageName) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
            return packageInfo.firstInstallTime;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // Zero stands for a package that is not installed.
            return 0;
        }
    }

    public static void logEvent(PreferencesManager preferencesManager, AnalyticsLogger analyticsLogger, String event) {
        //Log event
        Bundle bundle = new Bundle();
        // Every event carries the stored orgId under org_id.
        bundle.putString("org_id",preferencesManager.getString("orgId"));
        analyticsLogger.logEvent(event, bundle);
    }

    public static void showToast(Context context, String message){
        Toast toast = Toast.makeText(context, message, Toast.LENGTH_LONG);
        final View view = toast.getView();
        // Restyling is best effort: any exception in this block, such as from a null view, is
        // ignored.
        try {
            Drawable background = tintDrawable(view.getBackground(), ColorStateList.valueOf(Color.parseColor("#0091EA")));
            // Alpha 255 makes the tinted background fully opaque.
            background.setAlpha(255);
            view.setBackground(background);
        } catch (Exception e) {
        }

        toast.setView(view);
        toast.show();
    }

    public static void showAcceptTermsToast(Context context){
        Toast toast = Toast.makeText(context, context.getResources().getString(R.string.accept_terms), Toast.LENGTH_LONG);
        final View view = toast.getView();
        try {
            // White text over the background tinted with R.color.green.
            TextView msg = toast.getView().findViewById(android.R.id.message);
            msg.setTextColor(Color.WHITE);
            Drawable background = tintDrawable(view.getBackground(), ColorStateList.valueOf(ContextCompat.getColor(context, R.color.green)));
            background.setAlpha(255);
            view.setBackground(background);
        } catch (Exception e) {
        }

        toast.setView(view);
        toast.show();
    }

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        // False when there is no active network, and also when one exists but is not connected.
        return ni != null && ni.isConnected();
    }

    private static void openMarket(Context context, String packageName) {
        context.startActivity(new Intent(
                Intent.ACTION_VIEW,
                Uri.parse("market://details?id="+packageName.split(",")[0])));
    }


    // The survey target is either a web URL, a "package,activity" pair or a package name
    private static void openSurvey(final PreferencesManager preferencesManager, final Context context, final String url) {
        if(TextUtils.isEmpty(url)) return;

        // The target is stored before launching, so it is kept even if every launch path fails.
        preferencesManager.putString("surveyUrl", url);
        Intent launchIntent;
        // A match anywhere in the string counts, so the link check runs before the comma split.
        if(url.contains("http")) {
            launchIntent = new Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse(url));
        } else if(url.split(",").length > 1){
            launchIntent = new Intent(Intent.ACTION_MAIN);
            // "com.a,com.a.Survey" starts activity com.a.Survey in package com.a; any fields after
            // the second comma are ignored.
            launchIntent.setComponent(new ComponentName(url.split(",")[0], url.split(",")[1]));
        } else {
            // Returns null when the package is not installed or has no launcher activity, which
            // leads to the store fallback.
            launchIntent = context.getPackageManager().getLaunchIntentForPackage(url);
        }

        boolean launched = false;
        if(launchIntent!=null){
            try {
                context.startActivity(launchIntent);
                launched = true;
            } catch (Exception e) {
            }
        }
        // A phone with no store has nothing to open the fallback, and the job below is still
        // scheduled.
        if(!launched) {
            try {
                openMarket(context, url);
            } catch (ActivityNotFoundException e) {
            }
        }

        // Runs whether or not anything opened, for every non-empty target.
        scheduleUninstallNotification(preferencesManager, context);
    }

    // Replaces the placeholder tokens of the URL with the stored values
    public static String buildUploadUrl(String url, PreferencesManager preferencesManager, boolean reta, boolean rew, boolean st, boolean retb) {
        // xxxxxx is always replaced with partId; the other tokens only when their flag is true,
        // and String.replace swaps every occurrence. E.g. "h/xxxxxx/yyyyyy" with reta true, partId
        // p1 and stored reta r9 gives "h/p1/r9"; with reta false, yyyyyy stays.
        String uploadUrl = url.replace("xxxxxx", preferencesManager.getString("partId"));
        if(reta) {
            uploadUrl = uploadUrl.replace("yyyyyy", preferencesManager.getString("reta"));
        }
        if(retb) {
            uploadUrl = uploadUrl.replace("bbbbbb", preferencesManager.getString("retb"));
        }
        if(rew) {
            uploadUrl = uploadUrl.replace("zzzzzz", preferencesManager.getString("rew"));
        }
        if(st) {
            uploadUrl = uploadUrl.replace("ssssss", preferencesManager.getString("state"));
        }
        return uploadUrl;
    }

    public static void showNetworkDialog(final Activity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);

        LayoutInflater inflater = activity.getLayoutInflater();
        // A null root is passed because AlertDialog supplies the parent; the lint warning about
        // this is suppressed.
        @SuppressLint("InflateParams") View view = inflater.inflate(R.layout.default_dialogue_layout, null);
        TextView titleTextView = view.findViewById(R.id.defaultTitleTextView);
        titleTextView.setText(activity.getString(R.string.network_title));
        TextView messageTextView = view.findViewById(R.id.defaultMessageTextView);
        messageTextView.setText(activity.getString(R.string.network_content));
        builder.setView(view);
        builder.setCancelable(true)
                .setPositiveButton("Settings", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        Intent intentSetting = new Intent(Settings.ACTION_SETTINGS);

                        // Opens system settings with request code 0, so the activity's
                        // onActivityResult is called on return.
                        activity.startActivityForResult(intentSetting,0);
                    }
                })
                .setNegativeButton("Close", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
        AlertDialog dialog = builder.create();
        dialog.show();
        // Buttons exist only after show(), so their styling must follow it; the null checks cover
        // a missing button.
        Button buttonPlus = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        Button buttonMinus = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
        if (buttonPlus != null) {
            buttonPlus.setTextColor(activity.getResources().getColor(R.color.dark_green));
            buttonPlus.setTypeface(null, Typeface.BOLD);
        }
        if (buttonMinus != null) {
            buttonMinus.setTextColor(activity.getResources().getColor(R.color.dark_gray));
        }
    }

    public static void uploadSnapshot(NetworkClient networkClient, final PreferencesManager preferencesManager, final AnalyticsLogger analyticsLogger, final Context context, final String surveyUrl, String json) {

        // With no JSON, no request is made and the survey opens at once.
        if(TextUtils.isEmpty(json)) {
            SnapshotHelper.openSurvey(preferencesManager, context, surveyUrl);
            return;
        }

        RequestBody body = RequestBody.create(json, MediaType.get("application/json; charset=utf-8"));
        Request.Builder builder = new Request.Builder();
        builder.url("https://api.example/PROD/snapshot/use");
        builder.post(body);
        Call call = networkClient.newCall(builder.build());
        // OkHttp runs these callbacks on a background thread, so openSurvey and the job scheduling
        // happen off the main thread.
        call.enqueue(new Callback() {
            // Every HTTP status arrives here, including error codes. Each one opens the survey,
            // and only a success logs the upload.
            @Override
            public void onResponse(Call call, Response response) {
                // Closing first frees the connection; isSuccessful only checks the status code,
                // which stays readable after close.
                response.close();
                //Log event
                if (response.isSuccessful()) {
                    SnapshotHelper.logEvent(preferencesManager, analyticsLogger, "statistics_uploaded");
                }

                SnapshotHelper.openSurvey(preferencesManager, context, surveyUrl);
            }

            @Override
            public void onFailure(Call call, IOException e) {
                // A network failure, with no response, only prints the trace: no survey opens and
                // nothing is logged.
                e.printStackTrace();
            }

        });
    }


    private static Drawable tintDrawable(Drawable drawable, ColorStateList colors) {
        // The wrapped drawable is returned and must replace the original for the tint to show, as
        // the callers do with setBackground.
        final Drawable wrappedDrawable = DrawableCompat.wrap(drawable);
        DrawableCompat.setTintList(wrappedDrawable, colors);
        return wrappedDrawable;
    }

    public static void scheduleUninstallNotification(PreferencesManager preferencesManager, Context context) {
        int uninstallNotificationDays = preferencesManager.getInt("UninstallNotificationDays");
        // Days convert to a minimum delay, e.g. 2 days to 172800000 ms; a stored 0 gives no delay.
        long timeInMillis = TimeUnit.DAYS.toMillis(uninstallNotificationDays);

        JobScheduler jobScheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        ComponentName componentName = new ComponentName(context, UninstallNotificationService.class);
        // Fixed job ID 4: scheduling again replaces a pending job with that ID instead of adding
        // one, and setPersisted keeps it across reboots, which needs the boot-completed
        // permission.
        JobInfo info = new JobInfo.Builder(4, componentName)
                .setMinimumLatency(timeInMillis)
                .setPersisted(true)
                .build();
        jobScheduler.schedule(info);
    }


}
