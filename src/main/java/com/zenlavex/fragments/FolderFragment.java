/*
 * Builds a list of video folders from the MediaStore external video table and shows it in a
 * RecyclerView, or an empty view when no folder is found. onCreateView binds the views, loads
 * once, then sets up the static handler so that each message sent to it reruns populateFolders on
 * the thread that created it. populateFolders gets its rows from queryVideos, which keeps only
 * rows whose file exists, and asks countVideos for each new folder's count. countVideos runs its
 * own full query on every call. All of this runs on the calling thread, with no background task.
 */
package com.zenlavex.fragments;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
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

import com.zenlavex.adapter.VideoFolderAdapter;
import com.zenlavex.model.VideoItem;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import hdvideo.mediaplayer.videoplayer.R;

/**
 * The suppression covers the Activity-taking constructor below; when the system recreates the
 * fragment it uses the empty constructor, so activity then comes only from onAttach.
 */
@android.annotation.SuppressLint("ValidFragment")
public class FolderFragment extends Fragment {

    Activity activity;
    RecyclerView recyclerView;
    /**
     * Static so that MediaStoreFragment can post to it without holding this fragment; it is null
     * until onCreateView has run and is replaced by each new view.
     */
    public static android.os.Handler handler;
    LinearLayout emptyLayout;
    ProgressBar progressBar;

    public FolderFragment() {
    }

    public FolderFragment(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Overwrites any activity given to the constructor, so the host actually attached is the
        // one used; the cast throws if the context is not an Activity.
        this.activity = (Activity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_list, container, false);
        recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        emptyLayout = view.findViewById(R.id.noLayout);
        progressBar = view.findViewById(R.id.progressBar);

        // The first load runs synchronously before the handler exists, so the list is filled
        // before the view is returned.
        populateFolders();

        // No Looper is passed, so the handler is bound to the thread running onCreateView and
        // populateFolders touches the views on that thread; returning false lets the Handler's own
        // handleMessage run as well.
        handler = new android.os.Handler(new android.os.Handler.Callback() {
            @Override
            public boolean handleMessage(Message message) {
                populateFolders();
                return false;
            }
        });

        return view;
    }


    private void populateFolders() {
        progressBar.setVisibility(View.VISIBLE);
        ArrayList<VideoItem> videoList = new ArrayList<>();
        ArrayList<VideoItem> videoFolders = new ArrayList<>();
        queryVideos(videoList);

        for (int i = 0; i < videoList.size(); i++) {
            int j = 0;
            // Linear search: j stops at the first entry whose getFolderName equals this video's
            // getFolder, or reaches the list size when none does, and only then is a new entry
            // added.
            for (; j < videoFolders.size() && !videoFolders.get(j).getFolderName().equals(videoList.get(i).getFolder()); j++) ;
            if (j == videoFolders.size()) {
                VideoItem v = new VideoItem();
                v.setFolder(videoList.get(i).getFolder());
                // countVideos queries the provider again, so F distinct folders cost F + 1 full
                // queries; for rows in folders A, A, B, countVideos("A") returns 2, stored as the
                // string "2".
                v.setCount(countVideos(videoList.get(i).getFolder()) + "");
                v.setType(1);
                videoFolders.add(v);
            }
        }
        if (videoFolders.size() > 0) {
            // String.compareTo is case-sensitive, so "Zoo" sorts before "anime" because uppercase
            // letters have lower code values.
            Collections.sort(videoFolders, new Comparator<VideoItem>() {
                @Override
                public int compare(VideoItem o1, VideoItem o2) {
                    return compareFolders(o1, o2);
                }

                public int compareFolders(VideoItem albumOne, VideoItem albumTwo) {
                    return albumOne.getFolderName().compareTo(albumTwo.getFolderName());
                }
            });

            emptyLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            // A new adapter is made on every load and replaces the one from the previous call.
            recyclerView.setAdapter(new VideoFolderAdapter(activity, videoFolders));
        } else {
            // The earlier adapter, if any, stays set on the hidden list.
            emptyLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
        progressBar.setVisibility(View.GONE);
    }

    /**
     * Counts the rows whose folder value equals this one exactly; a null folder returns 0 through
     * the null check without any comparison.
     */
    private int countVideos(String folder) {
        ArrayList<VideoItem> videoList = new ArrayList<>();
        queryVideos(videoList);
        int count = 0;
        for (int i = 0; i < videoList.size(); i++) {
            if (folder != null && folder.equals(videoList.get(i).getFolder())) {
                count++;
            }
        }
        return count;
    }

    /**
     * Appends to the given list rather than returning a new one; both callers pass a fresh list.
     * No selection or sort order is given, so rows come in the provider's default order.
     */
    public void queryVideos(ArrayList<VideoItem> videoList) {
        String[] projection = {
                MediaStore.Video.Media._ID,
                MediaStore.Video.Media.TITLE,
                MediaStore.Video.Media.DATA,
                MediaStore.Video.Media.BUCKET_DISPLAY_NAME,
                MediaStore.Video.Media.DATE_TAKEN,
                MediaStore.Video.Media.DURATION,
                MediaStore.Video.Media.RESOLUTION,
                MediaStore.Video.Media.SIZE
        };
        Uri uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        Cursor cursor = activity.getContentResolver().query(uri, projection, null, null, null);


        if (cursor != null && cursor.moveToFirst()) {
            // Indexes are looked up once before the loop; _ID by its constant, the rest by
            // projection position, which name the same columns.
            int idCol = cursor.getColumnIndex(MediaStore.Video.Media._ID);
            int titleCol = cursor.getColumnIndex(projection[1]);
            int pathCol = cursor.getColumnIndex(projection[2]);
            int folderCol = cursor.getColumnIndex(projection[3]);
            int dateCol = cursor.getColumnIndex(projection[4]);
            int durationCol = cursor.getColumnIndex(projection[5]);
            int resolutionCol = cursor.getColumnIndex(projection[6]);
            int sizeCol = cursor.getColumnIndex(projection[7]);

            do {
                // Get the field values
                String id = cursor.getString(idCol);
                String title = cursor.getString(titleCol);
                String path = cursor.getString(pathCol);
                String bucket = cursor.getString(folderCol);
                String date = cursor.getString(dateCol);
                String duration = cursor.getString(durationCol);
                String resolution = cursor.getString(resolutionCol);
                String size = cursor.getString(sizeCol);

                // Rows whose file no longer exists are skipped, so this can return fewer items
                // than the provider lists.
                File file = new File(path);
                if (file.exists()) {

                    // The provider's duration is used as it is; the file is opened only when that
                    // column is null.
                    if (duration == null) {
                        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                        try {
                            Uri videoUri = FileProvider.getUriForFile(activity, "hdvideo.mediaplayer.videoplayer.provider", file);
                            retriever.setDataSource(activity, videoUri);
                            // parseLong rejects a null or non-numeric value, and FileProvider
                            // throws for a file outside its configured roots; any such failure
                            // gives "000".
                            duration = String.valueOf(Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)));
                        } catch (Exception ex) {
                            duration = "000";
                        }
                        // Release failures are ignored so that one bad file does not stop the
                        // loop.
                        try {
                            retriever.release();
                        } catch (Exception ex) {
                        }
                    }
                    videoList.add(new VideoItem(id, title, path, bucket, date, duration, resolution, size));
                }

            } while (cursor.moveToNext());
        }
        // Closed after the loop, and also when the query returned no rows.
        if (cursor != null) cursor.close();
    }
}
