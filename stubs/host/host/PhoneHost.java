// Stand-in for the phone: runs the app under Robolectric, its host here. It starts the API
// stand-in on a free loopback port with snapshot.api pointing at it, opens SplashActivity from the
// launcher or from the deep link in -Dlink, lets each screen run, and prints each screen it reaches
// with its visible texts. It is not a test and asserts nothing.
package host;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralbetra.snapshot.SplashActivity;
import com.squareup.picasso.PicassoProvider;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.nio.file.Path;
import java.time.Duration;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class PhoneHost {

    public static void main(String[] args) throws Exception {
        SnapshotApi api = new SnapshotApi(Path.of("stubs", "orgs"), Path.of("target", "api"));
        System.setProperty("snapshot.api", api.url());
        org.junit.runner.Result result = JUnitCore.runClasses(PhoneHost.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        api.stop();
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    private int logsShown;

    @Test
    public void run() throws Exception {
        // The phone installs the app's content providers before it starts it.
        Robolectric.setupContentProvider(PicassoProvider.class);
        String link = System.getProperty("link", "");
        Intent intent = link.isEmpty()
                ? new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                : new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        intent.setClass(RuntimeEnvironment.getApplication(), SplashActivity.class);
        show(Robolectric.buildActivity(SplashActivity.class, intent).setup().get());

        // A screen counts as reached when it is started; the run ends when nothing new starts for
        // five seconds.
        long quietSince = System.currentTimeMillis();
        while (System.currentTimeMillis() - quietSince < 5000) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
            printEvents();
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next == null) {
                continue;
            }
            quietSince = System.currentTimeMillis();
            if (next.getComponent() == null) {
                System.out.println("== opens " + next.getAction() + " " + next.getData());
                continue;
            }
            Class<? extends Activity> screen = Class.forName(next.getComponent().getClassName())
                    .asSubclass(Activity.class);
            show(Robolectric.buildActivity(screen, next).setup().get());
        }
    }

    private void show(Activity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("== " + activity.getClass().getSimpleName());
        printTexts(activity.getWindow().getDecorView());
    }

    private void printEvents() {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("FirebaseAnalytics");
        for (; logsShown < logs.size(); logsShown++) {
            System.out.println("   [analytics] " + logs.get(logsShown).msg);
        }
    }

    private static void printTexts(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("   " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
