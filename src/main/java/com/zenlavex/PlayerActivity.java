/*
 * PlayerActivity keeps the playlist in a static field that setPlaylist fills before launch, and
 * reads it by index. onCreate first sets up the completion listener and then plays the intent's
 * index. Each play call stores its index in position, which the listener reads to advance, so play
 * must run before any completion fires. Playback stops after the last item because nothing wraps
 * around.
 */
package com.zenlavex;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.MediaController;
import android.widget.VideoView;

import com.zenlavex.model.VideoItem;
import com.zenlavex.utils.PrefKeys;
import com.zenlavex.utils.PrefsHelper;

import hdvideo.mediaplayer.videoplayer.R;

import java.util.ArrayList;

/**
 * Plays the list handed over through setPlaylist, from the intent's "position" on: when one video
 * ends the next one starts. The playing path is stored as the last played video.
 */
public class PlayerActivity extends AppCompatActivity {
    /**
     * This list is shared by every instance and replaced, not copied, by setPlaylist. If it was
     * never set, it is empty and the first play call throws IndexOutOfBoundsException.
     */
    private static ArrayList<VideoItem> playlist = new ArrayList<>();
    private VideoView videoView;
    private int position;

    public static void setPlaylist(ArrayList<VideoItem> videos) {
        playlist = videos;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player);
        videoView = findViewById(R.id.videoView);
        videoView.setMediaController(new MediaController(this));
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                // For a list of 3 that is playing index 2, the check is 3 < 3, which is false, so
                // the last video ends without a restart.
                if (position + 1 < playlist.size()) play(position + 1);
            }
        });
        // Without the extra, playback starts at index 0. An index past the list's end makes
        // playlist.get throw.
        play(getIntent().getIntExtra("position", 0));
    }

    private void play(int position) {
        this.position = position;
        String path = playlist.get(position).getPath();
        // The path is saved before setVideoPath, so it counts as last played even if the view then
        // fails to open it.
        PrefsHelper.putString(this, PrefKeys.lastPlayedVideoKey, path);
        videoView.setVideoPath(path);
        videoView.start();
    }
}
