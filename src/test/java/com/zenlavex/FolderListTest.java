/*
 * FolderListTest places three videos, two in Movies and one in Download, opens the Movies folder
 * from the folder tab, and then tests VideoListActivity. It covers the sorted list, loading in the
 * background, deleting, hiding through select-all, and select-all toggling off. Rows are compared
 * as their texts joined by " | ".
 */
package com.zenlavex;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.zenlavex.utils.PrefsHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import hdvideo.mediaplayer.videoplayer.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class FolderListTest {
    private File a, b;
    private Activity folder;
    private RecyclerView list;

    /**
     * Because of Download, Movies is row 1 of the folder tab, and its count must be 2. Clicking it
     * opens the folder's list screen, which follow returns.
     */
    @Before
    public void openTheMoviesFolder() throws Exception {
        Host.start();
        b = Host.video("Movies/b.mp4", 2048, 61_000);
        a = Host.video("Movies/a.mp4", 1024, 42_000);
        Host.video("Download/c.3gp", 10, 1_000);
        Activity main = Host.launch();
        RecyclerView folders = Host.tab(main, 1);
        assertEquals("Movies | 2 Videos", Host.rows(folders).get(1));
        folders.getChildAt(1).performClick();
        folder = Host.follow(main);
        list = folder.findViewById(R.id.privaterecyclerview);
    }

    /**
     * A long click on the row's videoLayout starts or extends the selection, and idling lets the
     * screen's posted updates run.
     */
    private void select(int row) {
        list.getChildAt(row).findViewById(R.id.videoLayout).performLongClick();
        Host.idle();
    }

    private void click(int button) {
        folder.findViewById(button).performClick();
        Host.idle();
    }

    private void confirm() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.idle();
    }

    @Test
    public void theFolderListsItsVideosByName() {
        assertEquals("Movies", ((TextView) folder.findViewById(R.id.headerTxt)).getText());
        // a was added after b but is listed first, so rows are sorted by name. 1024 bytes show as
        // "1024.00 b", 2048 bytes as "2.00 kb", and 42000 as 00:00:42.
        assertEquals(Arrays.asList("a | 1024.00 b | 00:00:42", "b | 2.00 kb | 00:01:01"), Host.rows(list));

        // the media store is read in the task's background part, not on the way in
        List<Runnable> background = new ArrayList<>();
        // Background runnables are collected instead of run. Host.Store.queries stays the same
        // through setup, which shows the media store is read only in the background part. Running
        // the collected work then fills the list.
        ShadowPausedAsyncTask.overrideExecutor(background::add);
        int queries = Host.Store.queries;
        folder = Robolectric.buildActivity(VideoListActivity.class, folder.getIntent()).setup().get();
        assertEquals(queries, Host.Store.queries);
        background.forEach(Runnable::run);
        assertEquals(2, Host.rows(folder.findViewById(R.id.privaterecyclerview)).size());
    }

    @Test
    public void selectedVideosAreDeleted() {
        // With nothing selected, delete only shows a toast.
        click(R.id.deleteSelectedVideo);
        assertEquals("Please select video", ShadowToast.getTextOfLatestToast());
        select(0);
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.selectLayout).getVisibility());
        assertEquals(View.VISIBLE, folder.findViewById(R.id.deleteSelectedVideo).getVisibility());
        click(R.id.deleteSelectedVideo);
        confirm();
        // Only the selected file (a) is deleted. Its path is the only one the store is told to
        // forget, and the list and button update without a reload.
        assertFalse(a.exists());
        assertTrue(b.exists());
        assertEquals(Collections.singletonList(a.getAbsolutePath()), Host.Store.forgotten);
        assertEquals(Collections.singletonList("b | 2.00 kb | 00:01:01"), Host.rows(list));
        assertEquals(View.GONE, folder.findViewById(R.id.deleteSelectedVideo).getVisibility());
    }

    @Test
    public void selectAllHidesTheWholeFolder() {
        // One long click turns on selection mode, so the selectall button is there to click.
        select(1);
        click(R.id.selectall);
        assertEquals(2, MyApplication.selectedVideos.size());
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.selectLayout).getVisibility());
        // Here unhideSelectedVideo moves the files into .vidplayer and records each name with its
        // original folder in the preference list as JSON, for example "a.mp4":"<parent>". The
        // folder then shows its empty layout.
        click(R.id.unhideSelectedVideo);
        confirm();
        File hidden = new File(Environment.getExternalStorageDirectory(), ".vidplayer");
        String[] hiddenFiles = hidden.list();
        Arrays.sort(hiddenFiles);
        assertEquals(Arrays.asList("a.mp4", "b.mp4"), Arrays.asList(hiddenFiles));
        assertFalse(a.exists() || b.exists());
        assertTrue(PrefsHelper.getPrefList(folder).contains("\"a.mp4\":\"" + a.getParent() + "\""));
        assertEquals(View.VISIBLE, folder.findViewById(R.id.privatenovideolayout).getVisibility());
    }

    @Test
    public void selectAllTogglesBackToNone() {
        // A second select-all clears everything the first one selected and hides the selectall
        // button.
        select(0);
        click(R.id.selectall);
        click(R.id.selectall);
        assertTrue(MyApplication.selectedVideos.isEmpty());
        assertEquals(View.GONE, folder.findViewById(R.id.selectall).getVisibility());
    }
}
