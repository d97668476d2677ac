/*
 * Runs the launch screen: it animates the logo and reads deep-link parameters through Branch each
 * time the activity starts. When both an organisation and participant id are known, it posts a
 * signing request and parses the JSON response into the snapshot model. The session callback
 * writes the link parameters to preferences before SignSnapshot reads them to build the request
 * body. The session callback and both request callbacks end by calling navigateAfterDelay, which
 * opens the next screen and finishes this one. snapshot and introScreen are written on OkHttp's
 * callback thread and read later on the main thread.
 */
package com.ralbetra.snapshot;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.ralbetra.snapshot.injection.AnalyticsLogger;
import com.ralbetra.snapshot.injection.NetworkClient;
import com.ralbetra.snapshot.injection.PreferencesManager;
import com.ralbetra.snapshot.model.SignSnapshot;
import com.ralbetra.snapshot.model.SnapshotResponseModel;
import com.ralbetra.snapshot.util.SnapshotHelper;
import com.ralbetra.snapshot.views.KenBurnsView;

import io.branch.referral.Branch;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import java.io.IOException;

public class SplashActivity extends AppCompatActivity {

    public static final MediaType JSON_MEDIA_TYPE = MediaType.get("application/json; charset=utf-8");

    PreferencesManager preferences;
    NetworkClient httpClient;
    AnalyticsLogger tracker;

    private SnapshotResponseModel snapshot;
    /**
     * Created when the activity is constructed on the main thread, so delayed navigation runs
     * there even when it is scheduled from a network callback.
     */
    private Handler handler = new Handler();
    private String partId;
    private String orgId;
    /**
     * Set only from a successful response; otherwise it stays false, and the null check on
     * snapshot decides routing.
     */
    private boolean introScreen;

    /**
     * Sends the request asynchronously; OkHttp delivers the result to callback on its own worker
     * thread.
     */
    private Call postJson(String url, String json, Callback callback) {
        RequestBody body = RequestBody.create(json, JSON_MEDIA_TYPE);

        Request.Builder builder = new Request.Builder();
        builder.url(url);
        builder.post(body);

        Request request = builder.build();

        Call call = httpClient.newCall(request);
        call.enqueue(callback);
        return call;
    }

    /**
     * After the delay: with the intro flag set or no snapshot, InfoActivity opens without a model.
     * Otherwise skipPermissions selects AppsTrackingPermissionActivity over SnapshotActivity, and
     * either one receives the model. Example: a snapshot with skipPermissions true and no intro
     * opens the permission screen.
     */
    private void navigateAfterDelay(long delay) {

        handler.postDelayed(() -> {

            Intent intent;

            if (introScreen || snapshot == null) {
                intent = new Intent(getApplicationContext(), InfoActivity.class);
            } else {
                if (snapshot.getSnapshot().getDisplay().isSkipPermissions()) {
                    intent = new Intent(getApplicationContext(), AppsTrackingPermissionActivity.class);
                }
                else {
                    intent = new Intent(getApplicationContext(), SnapshotActivity.class);
                }

                intent.putExtra("DataModel", snapshot);
            }

            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);

            // Finishing removes the splash so back navigation does not return to it.
            finish();
        }, delay);
    }

    /**
     * A network failure leaves snapshot unchanged. A non-success status removes the stored
     * SnapshotData and closes the response. Either way, as after a successful parse, navigation
     * follows after one second.
     */
    private void requestSnapshot() {
        postJson("https://signing-api.example/PROD/snapshot/sign", buildSignRequestJson(), new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                navigateAfterDelay(1000);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    String responseStr = response.body().string();

                    GsonBuilder builder = new GsonBuilder();
                    // Lenient mode lets Gson accept JSON that strict parsing rejects, such as
                    // unquoted names.
                    builder.setLenient();
                    Gson gson = builder.create();
                    snapshot = gson.fromJson(responseStr, SnapshotResponseModel.class);

                    introScreen = snapshot.getSnapshot().getDisplay().isIntroScreen();
                } else {
                    preferences.remove("SnapshotData");
                    response.close();
                }

                navigateAfterDelay(1000);
            }
        });
    }

    /**
     * SignSnapshot is built from preferences, so the ids must already be stored; onStart calls
     * this only after the session callback has written them.
     */
    private String buildSignRequestJson() {
        SignSnapshot signSnapshot = new SignSnapshot(preferences);
        Gson gson = new Gson();
        return gson.toJson(signSnapshot);
    }

    /**
     * Injects dependencies so they are ready before onStart's session callback reads preferences.
     * It then plays the logo intro: scaling from 5x down to 1x while fading in over 1200 ms,
     * starting after 500 ms.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        ((SnapShotApplication) getApplicationContext()).getAppComponent().injectSplashActivity(this);

        KenBurnsView kenBurnsView = findViewById(R.id.ken_burns_images);
        ImageView iv = findViewById(R.id.logo);
        kenBurnsView.setImageResource(R.mipmap.splash_background);
        kenBurnsView.setScaleType(ImageView.ScaleType.CENTER_CROP);

        ObjectAnimator animX = ObjectAnimator.ofFloat(iv, "scaleX", 5f, 1f);
        animX.setInterpolator(new AccelerateDecelerateInterpolator());
        animX.setDuration(1200);

        ObjectAnimator animY = ObjectAnimator.ofFloat(iv, "scaleY", 5f, 1f);
        animY.setInterpolator(new AccelerateDecelerateInterpolator());
        animY.setDuration(1200);

        ObjectAnimator animA = ObjectAnimator.ofFloat(iv, "alpha", 0f, 1f);
        animA.setInterpolator(new AccelerateDecelerateInterpolator());
        animA.setDuration(1200);

        AnimatorSet set = new AnimatorSet();
        set.play(animX).with(animY).with(animA);
        set.setStartDelay(500);
        set.start();
    }

    @Override
    public void onNewIntent(Intent intent) {
        // Keeps the newest intent so the next onStart passes its data URI to Branch.
        this.setIntent(intent);
    }

    @Override
    public void onStart() {

        super.onStart();
        // Previously stored ids are loaded first as the fallback. Each link parameter then either
        // overwrites its preference or, when the key is absent and getString throws, removes it.
        Branch.getInstance().initSession((referringParams, error) -> {

            orgId = preferences.getString("orgId");
            partId = preferences.getString("partId");

            if (error == null) {
                Log.d("SplashActivity", "Referring params received");

                try {
                    orgId = referringParams.getString("orgId");
                    preferences.putString("orgId", orgId);
                }
                catch (Exception e) {
                    preferences.remove("orgId");
                }

                try {
                    partId = referringParams.getString("participantId");
                    preferences.putString("partId", partId);
                }
                catch (Exception e) {
                    preferences.remove("partId");
                }

                try {
                    String reta = referringParams.getString("reta");
                    preferences.putString("reta", reta);
                }
                catch (Exception e) {
                    preferences.remove("reta");
                }

                try {
                   String retb = referringParams.getString("retb");
                   preferences.putString("retb", retb);
                }
                catch (Exception e) {
                    preferences.remove("retb");
                }

                try {
                    String rew = referringParams.getString("rew");
                    preferences.putString("rew", rew);
                }
                catch (Exception e) {
                    preferences.remove("rew");
                }

                try {
                   String state = referringParams.getString("state");
                    preferences.putString("state", state);
                }catch (Exception e) {
                    preferences.remove("state");
                }

                // Tracking is disabled only after the link parameters have been read successfully.
                Branch.getInstance().disableTracking(true);

            } else {
                Log.d("BRANCH", error.getMessage());
            }

            // Both ids are needed to request a snapshot; otherwise navigation waits 2 seconds,
            // longer than the 1 second used after a request.
            if (!TextUtils.isEmpty(partId) && !TextUtils.isEmpty(orgId)) {
                requestSnapshot();
            } else {
                navigateAfterDelay(2000);
            }

            // Logged on every session callback, whichever path was taken above.
            SnapshotHelper.logEvent(preferences, tracker, "app_started");
        }, getIntent().getData(), this);
    }
}
