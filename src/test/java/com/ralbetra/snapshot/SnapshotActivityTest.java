/*
 * Checks SnapshotActivity as it is built from a sign reply. The tests cover the list of shared
 * data, the reward and use-of-data texts, the flags stored in preferences, and how the positive
 * and negative certification checkboxes decide where Next leads. Each test takes demo(), edits a
 * section of it where needed and opens the screen with it through withModel. The static helpers
 * then read or tick the child rows of a container by view id.
 */
package com.ralbetra.snapshot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class SnapshotActivityTest extends AppTest {

    private SnapshotActivity open(JsonObject reply) {
        return open(SnapshotActivity.class, withModel(SnapshotActivity.class, reply));
    }

    /**
     * Collects the text of view id from each child row of container, in row order, so a whole list
     * can be compared in one assertion.
     */
    private static List<String> texts(SnapshotActivity snapshot, int container, int id) {
        List<String> texts = new ArrayList<>();
        ViewGroup group = snapshot.findViewById(container);
        for (int i = 0; i < group.getChildCount(); i++) {
            texts.add(((TextView) group.getChildAt(i).findViewById(id)).getText().toString());
        }
        return texts;
    }

    /**
     * Ticks the checkbox in every row of the container, which completes that certification group.
     */
    private static void checkAll(SnapshotActivity snapshot, int container) {
        ViewGroup group = snapshot.findViewById(container);
        for (int i = 0; i < group.getChildCount(); i++) {
            ((CheckBox) group.getChildAt(i).findViewById(R.id.tou_check_box)).setChecked(true);
        }
    }

    private static String text(SnapshotActivity snapshot, int id) {
        return ((TextView) snapshot.findViewById(id)).getText().toString();
    }

    private static boolean shown(SnapshotActivity snapshot, int id) {
        return snapshot.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void showsTheDataListRewardAndUseOfData() throws Exception {
        prefs.putString("rew", "5");
        SnapshotActivity snapshot = open(demo());
        // The last item depends on the reply's appUsageSummaryDays values, which
        // theUsagePeriodIsRoundedToWholeUnits varies.
        assertEquals(List.of("Device ID", "Installed apps", "OS version, Device model",
                "App usage over the last 14 days", "Summary of app usage over the last 2 months"),
                texts(snapshot, R.id.data_shared_layout, R.id.text));
        // The rew value stored in preferences is shown in place of the reply's own reward text.
        assertEquals("5", text(snapshot, R.id.rewardAmount));
        assertEquals("The study team uses your data only to research how apps are used.", text(snapshot, R.id.useOfData));
        // Opening the screen alone stores which data kinds the demo reply shares; carrier is not
        // among them.
        assertTrue(prefs.getBoolean("apps") && prefs.getBoolean("dId") && prefs.getBoolean("os"));
        assertFalse(prefs.getBoolean("carrier"));
    }

    @Test
    public void acceptingGoesToUsageAccessAndDecliningToTheResult() throws Exception {
        SnapshotActivity snapshot = open(demo());
        // Next stays hidden until one group is fully checked.
        assertFalse(shown(snapshot, R.id.next_button));
        checkAll(snapshot, R.id.positive_terms_container);
        click(snapshot, R.id.next_button);
        Intent next = nextStarted();
        assertEquals(AppsTrackingPermissionActivity.class.getName(), next.getComponent().getClassName());
        assertNotNull(next.getSerializableExtra("DataModel"));

        // A fresh screen, so no positive box is still checked from the first half of the test.
        snapshot = open(demo());
        checkAll(snapshot, R.id.negative_terms_container);
        click(snapshot, R.id.next_button);
        next = nextStarted();
        assertEquals(ResultActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(" ", next.getStringExtra("ResultMessage"));
    }

    @Test
    public void theCertificationGroupsExcludeEachOther() throws Exception {
        SnapshotActivity snapshot = open(demo());
        checkAll(snapshot, R.id.positive_terms_container);
        assertTrue(shown(snapshot, R.id.next_button));
        checkAll(snapshot, R.id.negative_terms_container);
        ViewGroup positives = snapshot.findViewById(R.id.positive_terms_container);
        // Completing the negative group has unchecked the positive boxes.
        assertFalse(((CheckBox) positives.getChildAt(0).findViewById(R.id.tou_check_box)).isChecked());
        // The one negative makes its group whole, so Next now declines.
        assertTrue(shown(snapshot, R.id.next_button));
        ((CheckBox) positives.getChildAt(0).findViewById(R.id.tou_check_box)).setChecked(true);
        // Ticking one positive box again must hide Next and show the inactive button in its place.
        assertFalse(shown(snapshot, R.id.next_button));
        assertTrue(shown(snapshot, R.id.next_inactive_button));
    }

    @Test
    public void theUsagePeriodIsRoundedToWholeUnits() throws Exception {
        // Each case gives the aggregation, the raw day count and the expected suffix. For example,
        // 20 days is about 2.86 weeks and shows as 3, while 500 days is about 1.37 years and shows
        // as 1. So the count is rounded, neither cut off nor raised, and the unit stays plural
        // even at 1.
        String[][] cases = {{"weekly", "20", "3 weeks"}, {"monthly", "45", "2 months"},
                {"yearly", "500", "1 years"}, {"daily", "2.4", "2 days"}};
        for (String[] c : cases) {
            JsonObject reply = demo();
            JsonObject data = section(reply, "data");
            JsonArray period = new JsonArray();
            period.add(c[0]);
            JsonArray days = new JsonArray();
            days.add(Double.parseDouble(c[1]));
            data.add("appUsageSummaryDaysAggregation", period);
            data.add("appUsageSummaryDays", days);
            List<String> items = texts(open(reply), R.id.data_shared_layout, R.id.text);
            assertEquals("Summary of app usage over the last " + c[2], items.get(items.size() - 1));
        }
    }

    @Test
    public void theLinkRewardWinsOnlyWhenTheInputUrlAllowsIt() throws Exception {
        prefs.putString("rew", "5");
        assertEquals("5", text(open(demo()), R.id.rewardAmount));

        JsonObject notAllowed = demo();
        section(notAllowed, "inputUrl").addProperty("rew", false);
        // With inputUrl.rew set to false, the reply's own reward text is shown even though rew is
        // in preferences.
        assertEquals("A 5 EUR voucher", text(open(notAllowed), R.id.rewardAmount));

        notAllowed.getAsJsonObject("snapshot").addProperty("reward", "  ");
        // A reward that is only blanks hides the whole reward row.
        assertFalse(shown(open(notAllowed), R.id.reward_table_row));
    }

    @Test
    public void uninstallReminderDaysDefaultToTwo() throws Exception {
        JsonObject reply = demo();
        section(reply, "redirects").remove("uninstallNotificationDays");
        open(reply);
        // With the key removed from redirects, the stored value falls back to 2.
        assertEquals(2, prefs.getInt("UninstallNotificationDays"));
    }
}
