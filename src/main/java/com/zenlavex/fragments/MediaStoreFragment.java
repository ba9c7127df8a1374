/*
 * Lists the videos in the MediaStore external table whose file exists, sorted by file name, in a
 * RecyclerView. LoadTask does the loading: onPreExecute shows the progress bar, doInBackground
 * runs loadVideos off the main thread, and onPostExecute sorts the result and installs the
 * adapter. A static handler created in onCreateView starts a new LoadTask for each message.
 * onResume posts to it and to the handlers of FolderFragment and ScanFragment to reload all three
 * lists.
 */
package com.zenlavex.fragments;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.zenlavex.MyApplication;
import com.zenlavex.adapter.VideoListAdapter2;
import com.zenlavex.model.VideoItem;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import hdvideo.mediaplayer.videoplayer.R;

@android.annotation.SuppressLint("ValidFragment")
public class MediaStoreFragment extends Fragment {

    Activity activity;
    RecyclerView recyclerView;
    /**
     * Static and replaced by each onCreateView; onResume posts to it along with the other two
     * fragments' handlers.
     */
    public static android.os.Handler handler;
    /**
     * Shared by every LoadTask: loadVideos points it at a new list when it starts, and
     * doInBackground returns whatever it holds once loading ends.
     */
    ArrayList<VideoItem> videos;
    LinearLayout emptyLayout;
    ProgressBar progressBar;

    public MediaStoreFragment() {
    }

    public MediaStoreFragment(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.activity = (Activity) context;
    }

    // Reloads all video lists once the application flag is set
    @Override
    public void onResume() {
        super.onResume();
        // The flag is cleared before sending, so a later resume reloads only if something sets it
        // again. Each handler queues its reload, so all three run after onResume returns, in the
        // order sent. FolderFragment and ScanFragment must already have run onCreateView for their
        // handlers to exist.
        if (MyApplication.videosChanged) {
            MyApplication.videosChanged = false;
            FolderFragment.handler.sendMessage(new Message());
            handler.sendMessage(new Message());
            ScanFragment.handler.sendMessage(new Message());
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_list, container, false);
        recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        emptyLayout = view.findViewById(R.id.noLayout);
        progressBar = view.findViewById(R.id.progressBar);

        // AsyncTask.execute runs tasks one at a time on a shared background thread, so a reload
        // from the handler starts only after the earlier load's doInBackground has finished.
        new LoadTask().execute();

        // Bound to the creating thread because no Looper is passed; each message builds a new
        // task, since an AsyncTask instance can run only once.
        handler = new android.os.Handler(new android.os.Handler.Callback() {
            @Override
            public boolean handleMessage(Message message) {
                new LoadTask().execute();
                return false;
            }
        });
        return view;
    }

    private class LoadTask extends AsyncTask<Void, Void, ArrayList<VideoItem>> {


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected ArrayList<VideoItem> doInBackground(Void... voids) {
            // This load's own list, which a later load does not replace.
            loadVideos();
            return videos;
        }

        /**
         * The videos parameter shadows the field, so this works on the list doInBackground
         * returned. Sorting by getName uses case-sensitive String.compareTo, so "Zoo.mp4" comes
         * before "apple.mp4".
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
                // Copied after sorting, so the adapter gets two separate lists in the same order
                // that hold the same VideoItem objects.
                ArrayList<VideoItem> playlist = new ArrayList<>(videos);
                emptyLayout.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                recyclerView.setAdapter(new VideoListAdapter2(activity, videos, playlist));
            } else {
                emptyLayout.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Runs on the background thread from doInBackground. It reads only the DATA column and takes
     * name, path and size from the file itself; size comes from File.length. A row is added only
     * if its file exists.
     */
    public void loadVideos() {
        // Each load gets a new list, which its task hands to onPostExecute once loading ends.
        videos = new ArrayList<>();
        String[] projection = {MediaStore.Video.Media._ID, MediaStore.Video.Media.TITLE, MediaStore.Video.Media.DATA, MediaStore.Video.Media.BUCKET_DISPLAY_NAME, MediaStore.Video.Media.DATE_TAKEN, MediaStore.Video.Media.DURATION, MediaStore.Video.Media.RESOLUTION, MediaStore.Video.Media.SIZE};
        Uri uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        Cursor cursor = activity.getContentResolver().query(uri, projection, null, null, null);

        if (cursor != null && cursor.moveToFirst()) {
            int pathCol = cursor.getColumnIndex(projection[2]);

            do {
                // Get the field values
                String path = cursor.getString(pathCol);
                File file = new File(path);

                VideoItem video = new VideoItem();
                video.setName(file.getName());
                video.setPath(file.getAbsolutePath());
                video.setSize(String.valueOf(file.length()));
                video.setType(1);

                // The duration is always read from the file here, whatever the provider holds. Any
                // failure, including a null metadata value that parseLong rejects, leaves an empty
                // string.
                if (file.exists()) {
                    String duration = "";
                    MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                    try {
                        Uri videoUri = FileProvider.getUriForFile(activity, "hdvideo.mediaplayer.videoplayer.provider", file);
                        retriever.setDataSource(activity, videoUri);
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

            } while (cursor.moveToNext());
        }
        // Closed after the loop, and also when the query returned no rows.
        if (cursor != null) cursor.close();
    }

}
