/*
 * Checks what SplashActivity does at launch: with storage granted it reaches DrawerActivity and
 * its three tabs after two seconds, with the app lock set it opens the pattern screen at once, and
 * it answers each kind of permission result. Host.start sets up the media store, grants the
 * permissions and clears the static state, and Host.launch lets the main looper run for two
 * seconds before it builds the screen the splash asked for. permissionResults calls
 * onRequestPermissionsResult by hand on one splash screen, so each step sees what the steps before
 * it left.
 */
package com.zenlavex;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.design.widget.TabLayout;

import com.zenlavex.utils.PrefKeys;
import com.zenlavex.utils.PrefsHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import hdvideo.mediaplayer.videoplayer.R;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    /**
     * The two permissions in the order the splash screen requests them, compared element by
     * element against each request.
     */
    private static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * Short names for the result codes, so each result array reads in the order of STORAGE, read
     * first and then write.
     */
    private static final int G = PackageManager.PERMISSION_GRANTED, D = PackageManager.PERMISSION_DENIED;

    @Test
    public void grantedStorageLeadsAfterTwoSecondsToTheDrawerAndItsThreeTabs() {
        // Both storage permissions are granted here, so the launch goes on to the drawer without a
        // request.
        Host.start();
        Activity main = Host.launch();
        assertEquals(DrawerActivity.class, main.getClass());
        TabLayout tabs = main.findViewById(R.id.tabLayout);
        assertEquals(3, tabs.getTabCount());
        assertEquals("Video", tabs.getTabAt(0).getText());
        assertEquals("Folder", tabs.getTabAt(1).getText());
        assertEquals("Hidden", tabs.getTabAt(2).getText());
    }

    @Test
    public void anAppLockOpensThePatternScreenAtOnce() {
        // The lock flag is saved before the splash screen is built, so it is there when the screen
        // is created. No looper time passes before the check, so the intent was started without
        // the two-second wait.
        PrefsHelper.putBoolean(Host.start(), PrefKeys.setAppLockKey, true);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(PatternLoakActivity.class.getName(), next.getComponent().getClassName());
        // The extra tells the pattern screen where to go once it is unlocked; SecurityTest checks
        // that this value leads to the drawer.
        assertEquals("SplashActivity", next.getStringExtra("Activity"));
    }

    @Test
    public void permissionResults() {
        // Host.start is not called, so nothing is granted and the splash screen requests both
        // permissions as it is created, with request code 1.
        Application app = RuntimeEnvironment.getApplication();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(1, shadowOf(splash).getLastRequestedPermission().requestCode);
        assertArrayEquals(STORAGE, shadowOf(splash).getLastRequestedPermission().requestedPermissions);

        // an interrupted request changes nothing
        splash.onRequestPermissionsResult(1, STORAGE, new int[0]);
        // Two seconds match the launch's wait, so anything the empty result posted would have run
        // by now.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // one denial, after "don't ask again": the snackbar alone
        splash.onRequestPermissionsResult(1, STORAGE, new int[]{G, D});
        // The idle lets the snackbar reach the window, so its text is among the decor view's
        // visible TextViews.
        Host.idle();
        assertTrue(Host.texts(splash.getWindow().getDecorView()).contains("Permission Denied, You cannot access data and camera."));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // a denial while a rationale is allowed: the dialog, whose OK asks again
        for (String permission : STORAGE) {
            // The package manager's shadow now answers true for each permission; the step above
            // ran with this left unset.
            shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(permission, true);
        }
        // Kept to show that OK makes a new request and does not leave the first one as the last.
        Object firstRequest = shadowOf(splash).getLastRequestedPermission();
        splash.onRequestPermissionsResult(1, STORAGE, new int[]{D, D});
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("You need to allow access to all the permissions", shadowOf(dialog).getMessage());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.idle();
        assertNotSame(firstRequest, shadowOf(splash).getLastRequestedPermission());
        assertArrayEquals(STORAGE, shadowOf(splash).getLastRequestedPermission().requestedPermissions);
        Intent started;
        // Drains every intent started so far, so the check after the grant sees only what the
        // grant starts.
        while ((started = shadowOf(splash).getNextStartedActivity()) != null) {
            assertNull(started.getComponent()); // the system's permission requests alone
        }

        // both granted: on to the drawer after two seconds
        splash.onRequestPermissionsResult(1, STORAGE, new int[]{G, G});
        // The drawer is started only after the same two seconds of main looper time as at launch.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(DrawerActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }
}
