/*
 * HiddenVideosTest covers the hidden videos screen, which lists files in .vidplayer on external
 * storage. The first test enters it through the drawer lock item and the pattern screen, then
 * unhides everything back to the folders recorded in the preference list. The second test opens
 * the screen directly and checks that select-all toggles off.
 */
package com.zenlavex;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Environment;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zenlavex.utils.PrefKeys;
import com.zenlavex.utils.PrefsHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.concurrent.TimeUnit;

import hdvideo.mediaplayer.videoplayer.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class HiddenVideosTest {
    @Test
    public void lockAndPatternLeadToThePrivateVideosWhichUnhideBackToTheirFolders() throws Exception {
        // Each video is created in its folder and then moved into .vidplayer, and the preference
        // list maps each name to its original parent, so the unhide can restore both.
        Host.start();
        File hiddenFolder = new File(Environment.getExternalStorageDirectory(), ".vidplayer");
        File[] originals = {Host.video("Movies/a.mp4", 10, 1_000), Host.video("Download/b.mp4", 2048, 61_000)};
        hiddenFolder.mkdirs();
        for (File original : originals) {
            assertTrue(original.renameTo(new File(hiddenFolder, original.getName())));
        }
        PrefsHelper.setPrefList(RuntimeEnvironment.getApplication(), "{\"a.mp4\":\"" + originals[0].getParent()
                + "\",\"b.mp4\":\"" + originals[1].getParent() + "\"}");
        // The stored pattern "1235" matches drawing dots 1, 2, 3 and 5, that is, the top row and
        // then the centre.
        PrefsHelper.putString(RuntimeEnvironment.getApplication(), PrefKeys.patternPasswordKey, "1235");
        Activity main = Host.launch();
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_lock, 0);
        Activity lock = Host.follow(main);
        // The test expects the hidden list to have started within 200 ms of main-looper time after
        // the pattern is drawn.
        Host.draw(lock.findViewById(R.id.privatepattern_lock), 1, 2, 3, 5);
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        Activity hidden = Host.follow(lock);
        RecyclerView list = hidden.findViewById(R.id.privaterecyclerview);
        assertEquals(2, Host.rows(list).size());
        assertTrue(Host.rows(list).contains("b.mp4 | 2.00 kb | 00:01:01"));

        // A plain tap selects the row, because VideoListAdapter toggles on click, and shows the
        // unhide button.
        list.getChildAt(0).performClick();
        Host.idle();
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.selectLayout).getVisibility());
        assertEquals(View.VISIBLE, hidden.findViewById(R.id.unhideSelectedVideo).getVisibility());
        hidden.findViewById(R.id.selectall).performClick();
        Host.idle();
        assertEquals(2, MyApplication.selectedVideos.size());
        hidden.findViewById(R.id.unhideSelectedVideo).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.idle();

        // After confirming, each file is back at its original path, .vidplayer is empty, the map
        // is "{}", the selection is cleared, and videosChanged is set so the other lists can
        // reload.
        for (File original : originals) {
            assertTrue(original.exists());
        }
        assertEquals(0, hiddenFolder.list().length);
        assertEquals("{}", PrefsHelper.getPrefList(hidden));
        assertTrue(MyApplication.selectedVideos.isEmpty());
        assertTrue(MyApplication.videosChanged);
        assertEquals(View.VISIBLE, hidden.findViewById(R.id.privatenovideolayout).getVisibility());
        assertEquals(View.GONE, hidden.findViewById(R.id.unhideSelectedVideo).getVisibility());
    }

    @Test
    public void selectAllTogglesBackToNone() throws Exception {
        Host.start();
        Host.video(".vidplayer/a.mp4", 10, 1_000);
        // a file without readable metadata is listed too, and the scan goes on past it
        new File(Environment.getExternalStorageDirectory(), ".vidplayer/b.mp4").createNewFile();
        Activity hidden = org.robolectric.Robolectric.buildActivity(HiddenVideoActivity.class).setup().get();
        Host.idle();
        RecyclerView list = hidden.findViewById(R.id.privaterecyclerview);
        assertEquals(2, Host.rows(list).size());
        // The tap and both select-all clicks happen before any idle, and the selection must still
        // end up empty, with row 0 unmarked and the selectall button hidden.
        list.getChildAt(0).performClick();
        hidden.findViewById(R.id.selectall).performClick();
        hidden.findViewById(R.id.selectall).performClick();
        Host.idle();
        assertTrue(MyApplication.selectedVideos.isEmpty());
        assertFalse(list.getChildAt(0).findViewById(R.id.selectLayout).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, hidden.findViewById(R.id.selectall).getVisibility());
    }
}
