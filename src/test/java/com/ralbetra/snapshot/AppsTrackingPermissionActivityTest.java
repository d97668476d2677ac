/*
 * Checks that the usage-access screen sends the user to the system settings while access is
 * refused, and moves on to DataSyncActivity by itself, passing the model along, once access is
 * granted.
 */
package com.ralbetra.snapshot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.content.Intent;
import android.os.Process;
import android.provider.Settings;

import org.junit.Test;

public class AppsTrackingPermissionActivityTest extends AppTest {

    /**
     * Sets the usage-stats app-op for this app's uid and package, the check the screen reads to
     * decide whether access is granted.
     */
    private void usageAccess(int mode) {
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS,
                Process.myUid(), app.getPackageName(), mode);
    }

    @Test
    public void grantedAccessMovesOnToDataSyncWithTheModel() throws Exception {
        usageAccess(AppOpsManager.MODE_ERRORED);
        AppsTrackingPermissionActivity screen = open(AppsTrackingPermissionActivity.class,
                withModel(AppsTrackingPermissionActivity.class, demo()));
        // With access refused the screen must stay open and wait for the button.
        assertFalse(screen.isFinishing());
        click(screen, R.id.btnEnable);
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());

        // A second screen is opened instead of resuming the first, so the granted check runs on
        // creation without a click.
        usageAccess(AppOpsManager.MODE_ALLOWED);
        screen = open(AppsTrackingPermissionActivity.class, withModel(AppsTrackingPermissionActivity.class, demo()));
        Intent next = nextStarted();
        assertEquals(DataSyncActivity.class.getName(), next.getComponent().getClassName());
        assertNotNull(next.getSerializableExtra("DataModel"));
        assertTrue(screen.isFinishing());
    }
}
