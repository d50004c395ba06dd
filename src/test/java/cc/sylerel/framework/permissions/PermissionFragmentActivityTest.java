/*
 * Drives the permission flow end to end under Robolectric. A plain activity calls
 * PermissionFragmentActivity.request, and the test launches the activity that call started. It
 * then feeds that activity system answers through onRequestPermissionsResult and checks which
 * PermissionCallback method fired and that the activity finishes. Every test uses request and then
 * answer, in that order. The shadow package manager's rationale flag decides between a plain
 * denial and never-ask-again.
 */
package cc.sylerel.framework.permissions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import cc.sylerel.framework.AkSDKConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class PermissionFragmentActivityTest {
    private static final String PHONE = Manifest.permission.READ_PHONE_STATE;

    /**
     * Keeps only the most recent callback as a word, so a test that asks several times needs a
     * fresh Outcome for each round.
     */
    private static class Outcome implements PermissionCallback {
        String heard;

        public void permissionGranted() {
            heard = "granted";
        }

        public void permissionDenied() {
            heard = "denied";
        }

        public void permissionNeverAskAgain() {
            heard = "neverAskAgain";
        }
    }

    /** Requests from a game activity and returns the permission activity that request starts. */
    private static PermissionFragmentActivity request(String[] permissions, Outcome outcome) {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        PermissionFragmentActivity.request(game, permissions, outcome);
        // request is expected to start PermissionFragmentActivity rather than answer by itself,
        // even when nothing needs asking.
        Intent started = shadowOf(game).getNextStartedActivity();
        assertEquals(PermissionFragmentActivity.class.getName(), started.getComponent().getClassName());
        // Building the activity from the captured intent, instead of a bare one, hands it whatever
        // extras request put in that intent.
        return Robolectric.buildActivity(PermissionFragmentActivity.class, started).setup().get();
    }

    private static void answer(PermissionFragmentActivity asking, int... results) {
        // Checking the code ties the answer to the request the activity itself made. Results pass
        // straight through, so calling with no results models a request the system cancelled.
        ShadowActivity.PermissionsRequest asked = shadowOf(asking).getLastRequestedPermission();
        assertEquals(PermissionFragmentActivity.BASIC_PERMISSION_REQUEST_CODE, asked.requestCode);
        asking.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, results);
    }

    @Test
    public void requestAsksTheSystemAndTellsTheCallback() {
        Outcome outcome = new Outcome();
        PermissionFragmentActivity asking = request(new String[] {PHONE}, outcome);
        answer(asking, PackageManager.PERMISSION_GRANTED);

        assertEquals("granted", outcome.heard);
        assertTrue(asking.isFinishing());
    }

    @Test
    public void deniedOutcomeDependsOnWhetherTheSystemMayAskAgain() {
        Outcome outcome = new Outcome();
        PermissionFragmentActivity asking = request(new String[] {PHONE}, outcome);
        // With the rationale flag true the system may still ask again, so a denial reports
        // permissionDenied. Set to false at the second round, the same denial becomes
        // permissionNeverAskAgain.
        shadowOf(asking.getPackageManager()).setShouldShowRequestPermissionRationale(PHONE, true);
        answer(asking, PackageManager.PERMISSION_DENIED);
        assertEquals("denied", outcome.heard);

        outcome = new Outcome();
        asking = request(new String[] {PHONE}, outcome);
        shadowOf(asking.getPackageManager()).setShouldShowRequestPermissionRationale(PHONE, false);
        answer(asking, PackageManager.PERMISSION_DENIED);
        assertEquals("neverAskAgain", outcome.heard);
        assertTrue(asking.isFinishing());

        // The system cancelled the request: no results, nothing granted.
        outcome = new Outcome();
        asking = request(new String[] {PHONE}, outcome);
        // An empty results array, with nothing granted, still counts as a denial.
        answer(asking);
        assertEquals("denied", outcome.heard);
    }

    @Test
    public void heldOrNoPermissionsAreGrantedWithoutAsking() {
        Outcome outcome = new Outcome();
        // An empty permission list is granted at once, and the activity still finishes.
        PermissionFragmentActivity asking = request(new String[0], outcome);
        assertEquals("granted", outcome.heard);
        assertTrue(asking.isFinishing());

        // The grant is made on the application that later activities in this test share, so the
        // next request finds the permission held and reports granted without any system request.
        shadowOf(asking.getApplication()).grantPermissions(PHONE);
        outcome = new Outcome();
        asking = request(new String[] {PHONE}, outcome);
        assertNull(shadowOf(asking).getLastRequestedPermission());
        assertEquals("granted", outcome.heard);
    }

    @Test
    public void partner250SeesTheNoticeBeforeTheSystemAsks() {
        // AK_PARTNERID is static and seen by every test in the run, hence the reset in finally.
        AkSDKConfig.AK_PARTNERID = "250";
        try {
            Outcome outcome = new Outcome();
            PermissionFragmentActivity asking = request(new String[] {PHONE}, outcome);
            // For partner "250" no system request exists until the notice's positive button is
            // clicked.
            assertNull(shadowOf(asking).getLastRequestedPermission());

            AlertDialog notice = (AlertDialog) ShadowAlertDialog.getLatestDialog();
            notice.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // Idling the main looper runs whatever the click posted, so the system request exists
            // before answer reads it.
            shadowOf(Looper.getMainLooper()).idle();
            answer(asking, PackageManager.PERMISSION_GRANTED);
            assertEquals("granted", outcome.heard);
        } finally {
            AkSDKConfig.AK_PARTNERID = "";
        }
    }
}
