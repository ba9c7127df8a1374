/*
 * Finds video files by walking the external storage directory tree, not by querying the
 * MediaStore, and lists those that sit directly inside hidden folders, sorted by name. ScanTask
 * runs scanDirectory on a background thread, and its onPostExecute installs the adapter. The
 * static handler starts a new ScanTask for each message.
 */
package com.zenlavex.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.zenlavex.adapter.VideoListAdapter2;
import com.zenlavex.model.VideoItem;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import hdvideo.mediaplayer.videoplayer.R;

@SuppressLint("ValidFragment")
public class ScanFragment extends Fragment {

    Activity activity;
    RecyclerView recyclerView;
    /**
     * Static and replaced by each onCreateView; MediaStoreFragment.onResume posts to it to start a
     * rescan.
     */
    public static android.os.Handler handler;
    /**
     * scanDirectory adds to this field rather than to a parameter, so it fills whichever list
     * doInBackground assigned last.
     */
    ArrayList<VideoItem> videos;
    LinearLayout emptyLayout;
    ProgressBar progressBar;

    public ScanFragment() {
    }

    public ScanFragment(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.activity = (Activity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_list, container, false);
        recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        emptyLayout = view.findViewById(R.id.noLayout);
        progressBar = view.findViewById(R.id.progressBar);

        new ScanTask().execute();

        // Bound to the creating thread; each message needs a new task because an AsyncTask runs
        // only once.
        handler = new android.os.Handler(new android.os.Handler.Callback() {
            @Override
            public boolean handleMessage(Message message) {
                new ScanTask().execute();
                return false;
            }
        });

        return view;
    }

    /**
     * No onPreExecute is defined, so a scan never makes the progress bar visible; onPostExecute
     * only hides it.
     */
    private class ScanTask extends AsyncTask<Void, Void, ArrayList<VideoItem>> {

        @Override
        protected ArrayList<VideoItem> doInBackground(Void... voids) {
            // Each scan gets a new list and hands it to its own onPostExecute, so that sorts and
            // shows only this scan's results, even while a later scan fills the next list.
            videos = new ArrayList<>();
            // Starts at the external storage root and recurses through every readable
            // subdirectory, so the time taken grows with the whole tree and not just with the
            // number of videos.
            scanDirectory(Environment.getExternalStorageDirectory());
            return videos;
        }

        /**
         * With no results, only the empty view is made visible, and the list's visibility and any
         * adapter from an earlier scan stay as they were. Sorting uses case-sensitive
         * String.compareTo on getName.
         */
        @Override
        protected void onPostExecute(ArrayList<VideoItem> videos) {
            super.onPostExecute(videos);
            progressBar.setVisibility(View.GONE);
            if (videos.size() > 0) {
                Collections.sort(videos, new Comparator<VideoItem>() {
                    @Override
                    public int compare(VideoItem o1, VideoItem o2) {
                        return compareNames(o1, o2);
                    }

                    public int compareNames(VideoItem s1, VideoItem s2) {
                        return s1.getName().compareTo(s2.getName());
                    }
                });
                // A separate copy in the same sorted order that holds the same items.
                ArrayList<VideoItem> playlist = new ArrayList<>(videos);
                emptyLayout.setVisibility(View.GONE);
                recyclerView.setAdapter(new VideoListAdapter2(activity, videos, playlist));
            } else {
                emptyLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Depth-first and recursive, so stack depth follows folder nesting depth.
     */
    private void scanDirectory(File directory) {
        File[] fileList = directory.listFiles();
        // Unreadable directories yield no file list
        if (fileList == null) {
            return;
        }
        for (File file : fileList) {
            // Directories recurse. A file is kept only if its parent directory is hidden (on
            // Android, a name starting with a dot), its path lacks ".vidplayer", and its path
            // contains one of the listed extensions anywhere, case-sensitively. So
            // "/sdcard/.priv/a.mp4" is kept, "/sdcard/.priv/sub/a.mp4" is not because "sub" is not
            // hidden, and "a.MP4" never matches.
            if (file.isDirectory()) {
                scanDirectory(file);
            }
            else if (file.getParentFile().isHidden() && !file.getAbsolutePath().contains(".vidplayer") && (file.getAbsolutePath().contains(".mp4") || file.getAbsolutePath().contains(".3gp") || file.getAbsolutePath().contains(".avi") || file.getAbsolutePath().contains(".rmvb")
                    || file.getAbsolutePath().contains(".wmv") || file.getAbsolutePath().contains(".webm") || file.getAbsolutePath().contains(".svi") || file.getAbsolutePath().contains(".m4v") || file.getAbsolutePath().contains(".mov") || file.getAbsolutePath().contains(".mkv"))) {
                VideoItem video = new VideoItem();

                video.setName(file.getName());
                video.setPath(file.getAbsolutePath());
                video.setSize(String.valueOf(file.length()));
                video.setType(1);

                // Checked again because the file can disappear between the listing and this point.
                if (file.exists()) {
                    String duration = "";
                    MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                    try {
                        Uri videoUri = FileProvider.getUriForFile(activity, "hdvideo.mediaplayer.videoplayer.provider", file);
                        retriever.setDataSource(activity, videoUri);
                        // Any failure to read the duration leaves an empty string, and the item is
                        // still added.
                        duration = String.valueOf(Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)));
                    } catch (Exception ex) {
                        duration = "";
                    }
                    try {
                        retriever.release();
                    } catch (Exception ex) {
                    }
                    video.setDuration(duration);
                    videos.add(video);
                }
            }
        }
    }
}
