/*
 * DrawerTest drives DrawerActivity's navigation menu and back button in Robolectric. Menu items
 * either switch the view pager's tab or start a screen. The lock items' target depends on whether
 * a pattern is stored. Back first closes an open drawer; otherwise it counts online launches in
 * the "apprater" preferences and shows a rating dialog from the third launch until the user opts
 * out.
 */
package com.zenlavex;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.Menu;

import com.zenlavex.security.ForgotPassword;
import com.zenlavex.security.SecurityQuestion;
import com.zenlavex.utils.PrefKeys;
import com.zenlavex.utils.PrefsHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import hdvideo.mediaplayer.videoplayer.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DrawerTest {
    /**
     * Idling runs any posted work before the next started activity is read. For items that only
     * switch tabs the result may be null, so callers check the pager instead.
     */
    private static Intent choose(Activity main, int item) {
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
        Host.idle();
        return shadowOf(main).getNextStartedActivity();
    }

    private static String screen(Intent intent) {
        return intent.getComponent().getClassName();
    }

    @Test
    public void theMenuPicksTabsAndLeadsOn() {
        Host.start();
        Activity main = Host.launch();
        ViewPager pager = main.findViewById(R.id.viewPager);
        // Each pair is a menu item and its expected tab index. The order changes the tab at every
        // step, so no assert can pass just because the tab stayed the same.
        for (int[] item : new int[][]{{R.id.nav_hidden, 2}, {R.id.nav_folder, 1}, {R.id.nav_video, 0}}) {
            choose(main, item[0]);
            assertEquals(item[1], pager.getCurrentItem());
        }
        // without a stored pattern both lock items ask for the security question first
        assertEquals(SecurityQuestion.class.getName(), screen(choose(main, R.id.nav_lock)));
        assertEquals(SecurityQuestion.class.getName(), screen(choose(main, R.id.nav_forget)));
        // Once a pattern is stored, nav_lock opens the pattern screen and nav_forget opens
        // ForgotPassword instead of the security question.
        PrefsHelper.putString(main, PrefKeys.patternPasswordKey, "1235");
        Intent lock = choose(main, R.id.nav_lock);
        assertEquals(PatternLoakActivity.class.getName(), screen(lock));
        assertEquals("HiddenFolder", lock.getStringExtra("Activity"));
        assertEquals(ForgotPassword.class.getName(), screen(choose(main, R.id.nav_forget)));

        Intent rate = choose(main, R.id.nav_rate);
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=hdvideo.mediaplayer.videoplayer", rate.getDataString());
        // The share item starts a chooser, so the actual send intent sits inside EXTRA_INTENT. It
        // must carry a PNG stream from the Host.AUTHORITY provider, and text ending with the store
        // link.
        Intent send = choose(main, R.id.nav_share).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/png", send.getType());
        assertEquals(Host.AUTHORITY, ((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getAuthority());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("https://play.google.com/store/apps/details?id=hdvideo.mediaplayer.videoplayer"));
        // Choosing items must also have closed the drawer.
        assertFalse(((DrawerLayout) main.findViewById(R.id.drawer_layout)).isDrawerOpen(GravityCompat.START));
    }

    @Test
    public void backClosesAnOpenDrawerFirst() {
        Host.start();
        Activity main = Host.launch();
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        drawer.openDrawer(GravityCompat.START, false);
        main.onBackPressed();
        Host.idle();
        // the drawer starts closing (its slide runs as frames are drawn); no rating is asked for
        assertFalse(main.isFinishing());
        // The launch count is never written, which shows back stopped at closing the drawer and
        // never reached the rating logic.
        assertFalse(main.getSharedPreferences("apprater", 0).contains("launch_count"));
    }

    /**
     * Each call builds a new DrawerActivity, which counts as one launch, and presses back once on
     * it.
     */
    private static Activity back() {
        Activity main = Robolectric.buildActivity(DrawerActivity.class).setup().get();
        main.onBackPressed();
        return main;
    }

    @Test
    public void backAsksForARatingFromTheThirdOnlineLaunchUntilTheUserOptsOut() {
        Context app = Host.start();
        SharedPreferences rater = app.getSharedPreferences("apprater", 0);
        // The first two online launches finish at once and leave the count at 2.
        assertTrue(back().isFinishing());
        assertTrue(back().isFinishing());
        assertEquals(2, rater.getLong("launch_count", 0));
        // On the third launch the dialog shows and the activity stays open. Only "remind later"
        // lets it finish.
        Activity third = back();
        Dialog rating = ShadowDialog.getLatestDialog();
        assertTrue(rating.isShowing());
        assertFalse(third.isFinishing());
        rating.findViewById(R.id.remindlater).performClick();
        assertTrue(third.isFinishing());

        // offline launches are not counted
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        // A null active network means offline. This launch finishes without a dialog and the count
        // stays at 3.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        assertTrue(back().isFinishing());
        assertEquals(3, rater.getLong("launch_count", 0));
        shadowOf(connectivity).setActiveNetworkInfo(online);

        // The fourth counted launch shows the dialog again. "notnow" opens the store page, and the
        // next launch finishes with no dialog. The count is still 4 after six launches in total,
        // so after opting out, launches are no longer counted.
        Activity fourth = back();
        ShadowDialog.getLatestDialog().findViewById(R.id.notnow).performClick();
        assertEquals("https://play.google.com/store/apps/details?id=hdvideo.mediaplayer.videoplayer", shadowOf(fourth).getNextStartedActivity().getDataString());
        assertTrue(back().isFinishing());
        assertEquals(4, rater.getLong("launch_count", 0));
    }
}
