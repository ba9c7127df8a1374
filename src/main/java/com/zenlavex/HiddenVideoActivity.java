/*
 * Lists the videos stored in the hidden folder on external storage and lets the user select some
 * of them and move them back to where they came from. Videos are scanned on a background AsyncTask
 * that fills videoList and then shows either the list or an empty view. Two static handlers
 * connect this screen to other code: selectionHandler updates the select all and unhide buttons
 * from the shared MyApplication.selectedVideos list, and reloadHandler resets the selection UI and
 * rescans. Unhiding uses DrawerActivity.hiddenVideoFolders to find each file's original folder and
 * saves the updated map to preferences.
 */
package com.zenlavex;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zenlavex.adapter.VideoListAdapter;
import com.zenlavex.model.VideoItem;
import com.zenlavex.utils.InterstitialAdManager;
import com.zenlavex.utils.PrefsHelper;

import hdvideo.mediaplayer.videoplayer.R;

import java.io.File;
import java.util.ArrayList;

public class HiddenVideoActivity extends AppCompatActivity {

    /**
     * Static so other classes can post to this screen; each onCreate replaces both handlers with
     * ones bound to the new instance.
     */
    public static Handler selectionHandler, reloadHandler;
    RecyclerView recyclerView;
    VideoListAdapter adapter;
    ArrayList<VideoItem> videoList;
    ImageView unhideButton, selectAllButton;
    /**
     * Tracks the select all toggle; both handlers reset it to false whenever the selection is
     * cleared or the list is reloaded.
     */
    boolean allSelected = false;
    private LinearLayout emptyLayout;
    private ProgressDialog progressDialog;
    /**
     * Every file directly in this folder is treated as a hidden video by LoadVideosTask.
     */
    private String hiddenFolderPath = Environment.getExternalStorageDirectory() + "/.vidplayer/";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hidden_video);
        findViewById(R.id.backArrow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // The interstitial is shown only when SplashActivity.splashShown is false.
        if (!SplashActivity.splashShown) {
            InterstitialAdManager.getInstance().showInterstitial(this);
        }
        // The callback refers to selectAllButton and unhideButton, which are assigned just below;
        // messages are handled later on the main looper, so the views are set by then.
        reloadHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                selectAllButton.setVisibility(View.GONE);
                unhideButton.setVisibility(View.GONE);
                selectAllButton.setImageResource(R.drawable.ic_unselectall);
                allSelected = false;
                new LoadVideosTask().execute();
                return false;
            }
        });
        selectAllButton = findViewById(R.id.selectall);
        unhideButton = findViewById(R.id.unhideSelectedVideo);
        emptyLayout = findViewById(R.id.privatenovideolayout);
        recyclerView = findViewById(R.id.privaterecyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        new LoadVideosTask().execute();

        // Shows both action buttons while anything is selected; an empty selection hides them and
        // resets the select all icon and flag.
        selectionHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                if (MyApplication.selectedVideos.size() != 0) {
                    selectAllButton.setVisibility(View.VISIBLE);
                    unhideButton.setVisibility(View.VISIBLE);
                } else {
                    selectAllButton.setVisibility(View.GONE);
                    unhideButton.setVisibility(View.GONE);
                    selectAllButton.setImageResource(R.drawable.ic_unselectall);
                    allSelected = false;
                }
                return false;
            }
        });
        unhideButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new AlertDialog.Builder(HiddenVideoActivity.this)
                        .setTitle("Confirmation")
                        .setMessage("Do you want to Unhide the video?")
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                // Each video goes back to the folder recorded for its file name
                                // when it was hidden, and leaves the saved map.
                                for (VideoItem video : MyApplication.selectedVideos) {
                                    // Example: a selected "clip.mp4" recorded with folder
                                    // "/sdcard/Movies" is moved to "/sdcard/Movies/clip.mp4"; a
                                    // name with no recorded folder is left where it is.
                                    String folder = DrawerActivity.hiddenVideoFolders.get(video.getName());
                                    if (folder == null) continue;
                                    new File(folder).mkdirs();
                                    if (new File(video.getPath()).renameTo(new File(folder, video.getName()))) {
                                        // The entry is dropped only after a successful rename, so
                                        // a failed move keeps its folder mapping for a later
                                        // attempt.
                                        DrawerActivity.hiddenVideoFolders.remove(video.getName());
                                    }
                                }
                                // The whole map is saved after the loop, including entries for any
                                // files that failed to move.
                                PrefsHelper.setPrefList(HiddenVideoActivity.this, DrawerActivity.gson.toJson(DrawerActivity.hiddenVideoFolders));
                                MyApplication.selectedVideos.clear();
                                // Flags other screens that the set of videos on disk has changed.
                                MyApplication.videosChanged = true;
                                reloadHandler.sendMessage(new Message());
                            }
                        })
                        .setNegativeButton("Cancel", null)
                        .create()
                        .show();
            }
        });
        selectAllButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Selecting all sends a message with what = 100 to the adapter's handler; clearing
                // sends an empty message, whose what is 0.
                if (!allSelected) {
                    selectAllButton.setImageResource(R.drawable.ic_selectall);
                    allSelected = true;
                    Message message = new Message();
                    message.what = 100;
                    VideoListAdapter.selectAllHandler.sendMessage(message);
                } else {
                    selectAllButton.setImageResource(R.drawable.ic_unselectall);
                    allSelected = false;
                    VideoListAdapter.selectAllHandler.sendMessage(new Message());
                }
            }
        });

    }

    /**
     * Runs the scan off the main thread and posts the result back through onPostExecute; each run
     * replaces videoList and the adapter.
     */
    private class LoadVideosTask extends AsyncTask<String, String, String> {


        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            progressDialog = new ProgressDialog(HiddenVideoActivity.this);
            progressDialog.setMessage("Loading...");
            progressDialog.setCancelable(false);
            // The dialog is shown only while the activity is not finishing.
            if (!isFinishing()) {
                if (progressDialog != null)
                    progressDialog.show();
            }
        }

        @Override
        protected String doInBackground(String... params) {
            videoList = new ArrayList<>();
            try {
                File directory = new File(hiddenFolderPath);
                // listFiles returns null when the folder is missing or unreadable; the resulting
                // exception is caught below, leaving videoList empty so the empty view is shown.
                File[] files = directory.listFiles();
                if (files.length > 0) {
                    for (File file : files) {
                        if (file.exists()) {
                            // Every file is read as a video. One without readable duration
                            // metadata is listed with a duration of "000".
                            MediaMetadataRetriever media = new MediaMetadataRetriever();
                            String duration = "000";
                            try {
                                media.setDataSource(HiddenVideoActivity.this, Uri.fromFile(file));
                                // Parsing validates that the duration metadata, in milliseconds,
                                // is numeric; for a 93.5 second video it is "93500", while a
                                // missing value makes parseLong throw and keeps "000".
                                duration = String.valueOf(Long.parseLong(media.extractMetadata(
                                        MediaMetadataRetriever.METADATA_KEY_DURATION)));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            media.release();
                            VideoItem videoItem = new VideoItem();
                            videoItem.setName(file.getName());
                            videoItem.setPath(file.getAbsolutePath());
                            // Size is stored as the file's byte count in text form.
                            videoItem.setSize(String.valueOf(file.length()));
                            videoItem.setDuration(duration);
                            // Marks each listed item as hidden for the adapter.
                            videoItem.setHidden(1);
                            videoList.add(videoItem);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String records) {
            onVideosLoaded(records);
        }

        protected void onVideosLoaded(String records) {

            // Dismissing is skipped while the activity is finishing.
            if (progressDialog != null && !isFinishing()) {
                if (progressDialog.isShowing())
                    progressDialog.dismiss();
            }

            if (videoList.size() > 0) {
                emptyLayout.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                // A new adapter is built on each load, and the empty layout is passed to it as
                // well.
                adapter = new VideoListAdapter(HiddenVideoActivity.this, videoList, emptyLayout);
                recyclerView.setAdapter(adapter);
            } else {
                emptyLayout.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            }
        }
    }
}
