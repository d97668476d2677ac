/*
 * Base class for the Robolectric tests, run under RobolectricTestRunner, that start a fresh
 * MockWebServer before each test and point the app at it. It also resets shared state, opens
 * screens with a SnapshotResponseModel built from the demo stub, queues replies and reads the
 * recorded requests. Because OkHttp calls run on real threads while the main looper is simulated,
 * await and nextStarted alternate between idling the looper and sleeping until the expected
 * activity start appears.
 */
package com.ralbetra.snapshot;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ralbetra.snapshot.injection.PreferencesManager;
import com.ralbetra.snapshot.model.SnapshotResponseModel;
import com.squareup.picasso.PicassoProvider;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * Runs the app as it joins itself, with every request sent to a MockWebServer through the
 * snapshot.api setting.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    /**
     * A new server per test instance; replies come back in the order reply queued them, one for
     * each request.
     */
    protected final MockWebServer server = new MockWebServer();
    protected Application app;
    /**
     * Made over the shared preferences named after the package, so tests can put the values that
     * the screens read.
     */
    protected PreferencesManager prefs;

    @Before
    public void startApp() throws Exception {
        server.start();
        // Set before any screen is opened, since the app reads the property to find its API base.
        System.setProperty("snapshot.api", server.url("/").toString());
        // Registers Picasso's provider so that Picasso has a context before any screen loads an
        // image.
        Robolectric.setupContentProvider(PicassoProvider.class);
        app = RuntimeEnvironment.getApplication();
        prefs = new PreferencesManager(app.getSharedPreferences(app.getPackageName(), Context.MODE_PRIVATE));
        // The flag is static and outlives each test, so it is reset here to make every test start
        // from the first fail screen.
        DataSyncActivity.showSecondFailScreen = false;
        // Animations off, as in the device's developer options, so that they take no test time.
        ReflectionHelpers.callStaticMethod(ValueAnimator.class, "setDurationScale",
                ReflectionHelpers.ClassParameter.from(float.class, 0f));
    }

    @After
    public void stopServer() throws Exception {
        // Cleared so that a later test cannot reach the address of a server that has been shut
        // down.
        System.clearProperty("snapshot.api");
        server.shutdown();
    }

    /** The demo organisation's sign reply, with its upload URL on the mock server. */
    protected JsonObject demo() throws Exception {
        JsonObject demo = JsonParser.parseString(Files.readString(Path.of("stubs/orgs/demo.json"))).getAsJsonObject();
        // Points the upload at this test's server, so the PUT can be recorded and asserted.
        demo.addProperty("upload_url", server.url("/upload/demo/p7").toString());
        return demo;
    }

    protected static JsonObject section(JsonObject reply, String name) {
        // Returns a section under "snapshot", or null if the reply has no section by that name.
        return reply.getAsJsonObject("snapshot").getAsJsonObject(name);
    }

    protected static Intent withModel(Class<?> screen, JsonObject reply) {
        // Round-trips the JSON through Gson into the model, the same way a real sign reply becomes
        // the "DataModel" extra.
        return new Intent(RuntimeEnvironment.getApplication(), screen)
                .putExtra("DataModel", new Gson().fromJson(reply, SnapshotResponseModel.class));
    }

    protected static <T extends Activity> T open(Class<T> screen, Intent intent) {
        // setup() runs create, start and resume, so work done during onCreate has already happened
        // when this returns.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    protected void reply(int code, Object body) {
        server.enqueue(new MockResponse().setResponseCode(code).setBody(body.toString()));
    }

    protected RecordedRequest request() throws InterruptedException {
        // Returns requests in the order they arrived and fails the test if nothing arrives within
        // five seconds.
        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        assertNotNull("no request was sent", request);
        return request;
    }

    protected static JsonObject json(RecordedRequest request) {
        // Reading the body uses it up, so each recorded request can be parsed only once.
        return JsonParser.parseString(request.getBody().readUtf8()).getAsJsonObject();
    }

    /** Lets the main looper and the network threads run until done, for at most ten seconds. */
    protected static void await(BooleanSupplier done) throws InterruptedException {
        // Measured in real time, since the network threads run in real time and not on the
        // simulated clock.
        long end = System.nanoTime() + TimeUnit.SECONDS.toNanos(10);
        while (!done.getAsBoolean()) {
            if (System.nanoTime() > end) {
                throw new AssertionError("the app did not get there in time");
            }
            // Moves the simulated clock on by 100 ms to run queued and delayed main-thread tasks,
            // then the real sleep gives OkHttp threads time to deliver.
            idle(100);
            Thread.sleep(20);
        }
    }

    protected Intent nextStarted() throws InterruptedException {
        // The one-element array lets the lambda hand back the intent that ended the wait.
        Intent[] next = new Intent[1];
        await(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        return next[0];
    }

    protected static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    protected static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        view.performClick();
        // Idling for zero time runs the tasks the click posted without moving the clock.
        idle(0);
    }
}
