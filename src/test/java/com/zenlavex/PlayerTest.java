/*
 * Checks playing from the Video tab. A row opens the player at its own video, each completion
 * moves on to the next row's video, and the last played path is kept for the drawer's replay
 * button. Host.video makes two or three tiny videos, Host.launch reaches the drawer, and
 * Host.follow builds the player from the intent that the click started. The VideoView's shadow
 * gives the path the view was set to and the completion listener the test calls.
 */
package com.zenlavex;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.VideoView;

import com.zenlavex.utils.PrefKeys;
import com.zenlavex.utils.PrefsHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;

import hdvideo.mediaplayer.videoplayer.R;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PlayerTest {
    @Test
    public void aRowPlaysTheListFromItsPositionOnAndTheDrawerReplaysTheLastPlayed() throws Exception {
        Host.start();
        File first = Host.video("Movies/a.mp4", 10, 1_000);
        File second = Host.video("Movies/b.mp4", 10, 1_000);
        Host.video("Movies/c.mp4", 10, 1_000);
        Activity main = Host.launch();
        // Nothing has been played yet, so the replay button is hidden.
        assertEquals(View.GONE, main.findViewById(R.id.lastPlay).getVisibility());
        RecyclerView list = Host.tab(main, 0);
        list.getChildAt(0).findViewById(R.id.videoLayout).performClick();
        ShadowVideoView video = shadowOf((VideoView) Host.follow(main).findViewById(R.id.videoView));
        assertEquals(first.getAbsolutePath(), video.getVideoPath());
        // Calls the completion by hand, as the player would at the end of a video. The rows follow
        // the file names a, b and c, so the next video is b.mp4.
        video.getOnCompletionListener().onCompletion(null);
        assertEquals(second.getAbsolutePath(), video.getVideoPath());
        assertEquals(second.getAbsolutePath(), PrefsHelper.getString(main, PrefKeys.lastPlayedVideoKey));

        // A second launch reads the saved path, so the replay button now shows.
        Activity next = Host.launch();
        assertEquals(View.VISIBLE, next.findViewById(R.id.lastPlay).getVisibility());
        next.findViewById(R.id.lastPlay).performClick();
        assertEquals(second.getAbsolutePath(), shadowOf((VideoView) Host.follow(next).findViewById(R.id.videoView)).getVideoPath());
    }

    @Test
    public void theLastVideoOfTheListEndsThePlaying() throws Exception {
        Host.start();
        Host.video("Movies/a.mp4", 10, 1_000);
        File last = Host.video("Movies/b.mp4", 10, 1_000);
        Activity main = Host.launch();
        Host.tab(main, 0).getChildAt(1).findViewById(R.id.videoLayout).performClick();
        ShadowVideoView video = shadowOf((VideoView) Host.follow(main).findViewById(R.id.videoView));
        // Completing the last row's video leaves the player on that video and does not move past
        // the end of the list.
        video.getOnCompletionListener().onCompletion(null);
        assertEquals(last.getAbsolutePath(), video.getVideoPath());
    }
}
