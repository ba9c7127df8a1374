/*
 * Checks the menu of the first row of the Video tab: share, details, delete and hide. Before each
 * test two videos are made, clip.mp4 of three megabytes and 95 seconds, which sorts ahead of
 * other.mp4, and the drawer is launched. choose opens the row's popup and passes it the menu item,
 * and confirm presses OK on the newest alert dialog. The results are checked where they land: the
 * chooser intent, the details dialog's texts, the files on storage, the paths the media store
 * forgets, the saved hidden list and the rows left.
 */
package com.zenlavex;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.widget.PopupMenu;

import com.zenlavex.utils.PrefsHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;

import hdvideo.mediaplayer.videoplayer.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RowMenuTest {
    private File video;
    private Activity main;

    @Before
    public void launch() throws Exception {
        Host.start();
        // 3 * 1024 * 1024 bytes shows as 3.00 mb and 95_000 ms as 00:01:35 in the details.
        video = Host.video("Movies/clip.mp4", 3 * 1024 * 1024, 95_000);
        Host.video("Movies/other.mp4", 10, 1_000);
        main = Host.launch();
    }

    private void choose(int item) {
        Host.tab(main, 0).getChildAt(0).findViewById(R.id.videolistmoreOption).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // Passes the item to the listener as the popup would on a tap; findItem takes the item
        // with that id from the shown menu.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(item));
        // Lets posted work, such as showing a dialog, run before the test looks at the result.
        Host.idle();
    }

    private void confirm() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.idle();
    }

    @Test
    public void shareSendsTheVideoThroughTheFileProvider() throws Exception {
        choose(R.id.shareVideo);
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("video/*", send.getType());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The URI holds the root name external, followed by the file's path under external
        // storage.
        assertEquals("content://" + Host.AUTHORITY + "/external/Movies/clip.mp4", stream.toString());

        // A folder and a file name with spaces, to show that both reach the URI path unchanged
        // once getPath decodes it.
        Host.video("My Movies/a clip.mp4", 10, 1_000);
        // Relaunches so the list holds the new video; a clip.mp4 sorts ahead of clip.mp4 and
        // becomes the first row.
        main = Host.launch();
        choose(R.id.shareVideo);
        send = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("/external/My Movies/a clip.mp4", ((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
    }

    @Test
    public void detailsShowNamePathSizeDurationDateAndResolution() {
        choose(R.id.videoDetail);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The date comes from the file's own modification time, formatted in the default locale,
        // so the check holds on any day the test runs.
        assertEquals(Arrays.asList("Name : clip.mp4", "Path : " + video.getAbsolutePath(), "Size : 3.00 mb",
                "Duration : 00:01:35", "Date : " + new SimpleDateFormat("MMM dd,yyyy").format(new Date(video.lastModified())),
                "Resolution :1280*720"), Host.texts(dialog.getWindow().getDecorView()));
    }

    @Test
    public void deleteRemovesTheFileAndItsRowOnceConfirmed() {
        choose(R.id.deleteVideo);
        assertTrue(video.exists());
        confirm();
        assertFalse(video.exists());
        // The media store's delete receives the file's absolute path as its first selection
        // argument.
        assertEquals(Collections.singletonList(video.getAbsolutePath()), Host.Store.forgotten);
        // The list reloads by itself after the delete; other.mp4 has 10 bytes and lasts 1000 ms.
        assertEquals(Collections.singletonList("other.mp4 | 10.00 b | 00:00:01"), Host.rows(Host.tab(main, 0)));
    }

    @Test
    public void hideMovesTheFileIntoTheHiddenFolderAndRemembersItsFolder() throws Exception {
        choose(R.id.hideVideo);
        confirm();
        assertFalse(video.exists());
        assertTrue(new File(Environment.getExternalStorageDirectory(), ".vidplayer/clip.mp4").exists());
        // The hidden list is JSON that maps each file name to the folder it came from.
        assertEquals("{\"clip.mp4\":\"" + video.getParent() + "\"}", PrefsHelper.getPrefList(main));
        assertEquals(Collections.singletonList(video.getAbsolutePath()), Host.Store.forgotten);
        assertEquals(Collections.singletonList("other.mp4 | 10.00 b | 00:00:01"), Host.rows(Host.tab(main, 0)));

        // a video of the same name from another folder leaves the hidden one alone and stays
        File namesake = Host.video("Download/clip.mp4", 10, 1_000);
        // Relaunches so the first row is the namesake, now the only clip.mp4 in the list.
        main = Host.launch();
        choose(R.id.hideVideo);
        confirm();
        assertTrue(namesake.exists());
        // The hidden file still holds the first clip's three megabytes, so it was not overwritten.
        assertEquals(3 * 1024 * 1024, new File(Environment.getExternalStorageDirectory(), ".vidplayer/clip.mp4").length());
        assertEquals("{\"clip.mp4\":\"" + video.getParent() + "\"}", PrefsHelper.getPrefList(main));
    }
}
