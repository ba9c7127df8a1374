/*
 * Checks the drawer's three lists: the Video tab of all videos, the Folder tab of folders with
 * their counts, and the Hidden tab of videos inside dot folders, together with their empty state
 * and their reloads. A reload is an empty message sent to each fragment's static handler, and it
 * queues background work on AsyncTask's executor. Host.start runs that work at once, and the last
 * test swaps in a collecting executor so it can run the work step by step. Rows are read as the
 * joined visible texts of each list child.
 */
package com.zenlavex;

import android.app.Activity;
import android.os.Environment;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.zenlavex.fragments.FolderFragment;
import com.zenlavex.fragments.MediaStoreFragment;
import com.zenlavex.fragments.ScanFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import hdvideo.mediaplayer.videoplayer.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TabsTest {
    @Test
    public void eachTabListsItsVideos() throws Exception {
        Host.start();
        Host.video("Movies/b.mp4", 2048, 95_000);
        Host.video("Movies/A.mkv", 1_572_864, 3_725_000);
        Host.video("Download/c.3gp", 1024, 42_000);
        Host.video(".secret/d.mp4", 10, 1_000);
        // A file that is not a video, inside a hidden folder, which the Hidden tab must leave out.
        Host.video(".secret/notes.txt", 10, 1_000);
        // The app's own hidden folder, the one that hide moves files into.
        Host.video(".vidplayer/e.mp4", 10, 1_000);
        Activity main = Host.launch();
        // by file name, case first; sizes in binary units above 1; durations as HH:MM:SS
        assertEquals(Arrays.asList("A.mkv | 1.50 mb | 01:02:05", "b.mp4 | 2.00 kb | 00:01:35", "c.3gp | 1024.00 b | 00:00:42"),
                Host.rows(Host.tab(main, 0)));
        // Folders are sorted by name, each with the count of videos it holds; the dot folders are
        // not listed.
        assertEquals(Arrays.asList("Download | 1 Videos", "Movies | 2 Videos"), Host.rows(Host.tab(main, 1)));
        // only videos in hidden folders, the app's own hidden folder left out
        assertEquals(Collections.singletonList("d.mp4 | 10.00 b | 00:00:01"), Host.rows(Host.tab(main, 2)));
    }

    private static void reload() {
        // The message carries nothing; it only makes each fragment reload.
        MediaStoreFragment.handler.sendMessage(new Message());
        FolderFragment.handler.sendMessage(new Message());
        ScanFragment.handler.sendMessage(new Message());
    }

    @Test
    public void withoutVideosEachTabShowsTheNoVideoLayoutUntilAReloadFindsSome() throws Exception {
        Host.start();
        // Movies exists but is empty, so every tab starts with no rows.
        new File(Environment.getExternalStorageDirectory(), "Movies").mkdirs();
        Activity main = Host.launch();
        for (int tab = 0; tab < 3; tab++) {
            // The no-video layout is a sibling of the list under the same page view.
            View page = (View) Host.tab(main, tab).getParent();
            assertEquals(View.VISIBLE, page.findViewById(R.id.noLayout).getVisibility());
        }
        // One video sits in a dot folder inside Movies and one directly in Movies, so each tab
        // finds exactly one row.
        Host.video("Movies/.secret/a.mp4", 10, 1_000);
        Host.video("Movies/b.mp4", 10, 1_000);
        reload();
        for (int tab = 0; tab < 3; tab++) {
            assertEquals(1, Host.rows(Host.tab(main, tab)).size());
            assertEquals(View.VISIBLE, Host.tab(main, tab).getVisibility());
            assertEquals(View.GONE, ((View) Host.tab(main, tab).getParent()).findViewById(R.id.noLayout).getVisibility());
        }
    }

    @Test
    public void eachReloadShowsTheVideosItFoundWhileTheNextOneRuns() throws Exception {
        Host.start();
        File[] videos = {Host.video("Movies/b.mp4", 10, 1_000), Host.video(".secret/a.mp4", 10, 1_000)};
        Activity main = Host.launch();
        List<Runnable> background = new ArrayList<>();
        // From here on, AsyncTask work is collected in order and not run, so the test decides when
        // each part runs.
        ShadowPausedAsyncTask.overrideExecutor(background::add);
        reload();
        reload();
        // The idle delivers both reloads' messages, which queue their background work.
        Host.idle();
        // In queue order, the first two runnables belong to the first reload, and both files still
        // exist when they run.
        background.get(0).run();
        background.get(1).run();
        for (File video : videos) {
            // With both files deleted, the second reload's work finds nothing.
            assertTrue(video.delete());
        }
        background.get(2).run();
        background.get(3).run();
        // the first reload's results, shown before the second's
        shadowOf(Looper.getMainLooper()).runOneTask();
        // Each runOneTask delivers one posted result, so only the first reload's results are on
        // screen and the second reload's stay queued.
        shadowOf(Looper.getMainLooper()).runOneTask();
        // On tabs 0 and 2 the first reload's results keep the no-video layout hidden, although the
        // files are gone by now.
        for (int tab : new int[]{0, 2}) {
            assertEquals(View.GONE, ((View) Host.tab(main, tab).getParent()).findViewById(R.id.noLayout).getVisibility());
        }
    }
}
