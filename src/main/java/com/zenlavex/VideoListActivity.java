/*
 * Reads every video from the MediaStore on a background task and keeps those whose bucket name
 * equals the "FolderName" extra. It sorts them by name and gives them to VideoListAdapter2. Two
 * static Handlers let other code drive the screen: updateButtonsHandler shows or hides the
 * select-all, hide and delete buttons according to whether MyApplication.selectedVideos is empty,
 * and refreshHandler resets those buttons and reruns LoadVideosTask. Delete passes refreshHandler
 * to DeleteFilesTask, and hide sends it a message when its task ends. Interstitials are offered at
 * random with 50% odds.
 */
package com.zenlavex;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenlavex.adapter.VideoListAdapter2;
import com.zenlavex.model.VideoItem;
import com.zenlavex.utils.AdLoader;
import com.zenlavex.utils.DeleteFilesTask;
import com.zenlavex.utils.InterstitialAdManager;

import hdvideo.mediaplayer.videoplayer.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Random;

/**
 * Lists the videos of the one folder named by the "FolderName" extra and lets the user hide or
 * delete a selection. The selection is held in MyApplication.selectedVideos, not in this activity.
 */
public class VideoListActivity extends AppCompatActivity {
    RecyclerView recyclerView;
    Activity activity;
    InterstitialAdManager adManager;
    TextView headerText;
    private String folderName;
    private LinearLayout noVideoLayout;
    ImageView selectAllButton, hideButton, deleteButton;
    /**
     * These handlers are static so other classes can post to them. Each onCreate replaces them, so
     * they always act on the views of the most recently created instance.
     */
    public static Handler updateButtonsHandler;
    public static Handler refreshHandler;
    /**
     * Set by the select-all button and reset to false by refreshHandler.
     */
    boolean selectAllToggled=false;
    /**
     * Replaced by the matched list in LoadVideosTask.onPostExecute. It stays empty until the first
     * load finishes, and a reload that finds nothing leaves the previous list in place.
     */
    ArrayList<VideoItem> folderVideos = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_list);

        RelativeLayout adLayout = findViewById(R.id.adViewLayout);
        AdLoader.loadBannerAd(this,adLayout);
        // nextInt(2) returns 0 or 1, so this interstitial is requested about half the time.
        boolean showAds = new Random().nextInt(2) == 0;
        if (showAds) {
            InterstitialAdManager.getInstance().showGoogleInterstitial(this);
        }

        activity=this;
        findViewById(R.id.backArrow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        
        adManager = InterstitialAdManager.getInstance();
        selectAllButton = findViewById(R.id.selectall);
        hideButton = findViewById(R.id.unhideSelectedVideo);
        deleteButton = findViewById(R.id.deleteSelectedVideo);
        headerText = findViewById(R.id.headerTxt);
        noVideoLayout = findViewById(R.id.privatenovideolayout);

        recyclerView = findViewById(R.id.privaterecyclerview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        folderName = getIntent().getStringExtra("FolderName");
        headerText.setText(folderName);

        updateButtonsHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message message) {
                // Any non-empty selection shows all three buttons. An empty one hides them and
                // puts back the unselected icon.
                if (MyApplication.selectedVideos.size() != 0) {
                    selectAllButton.setVisibility(View.VISIBLE);
                    hideButton.setVisibility(View.VISIBLE);
                    deleteButton.setVisibility(View.VISIBLE);
                }
                else{
                    selectAllButton.setVisibility(View.GONE);
                    hideButton.setVisibility(View.GONE);
                    deleteButton.setVisibility(View.GONE);
                    selectAllButton.setImageResource(R.drawable.ic_unselectall);
                }
                return false;
            }
        });

        refreshHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message message) {
                selectAllButton.setVisibility(View.GONE);
                hideButton.setVisibility(View.GONE);
                deleteButton.setVisibility(View.GONE);
                selectAllButton.setImageResource(R.drawable.ic_unselectall);
                selectAllToggled = false;
                // The reload clears MyApplication.selectedVideos in onPreExecute, so the new list
                // starts with nothing selected.
                new LoadVideosTask().execute();
                return false;
            }
        });

        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (MyApplication.selectedVideos.size() >0) {
                    new AlertDialog.Builder(VideoListActivity.this)
                            .setTitle("Confirmation")
                            .setMessage("Are you sure you want to delete video?")
                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    ArrayList<File> files=new ArrayList<>();
                                    // Turns each selected item's path into a File for
                                    // DeleteFilesTask, which also receives refreshHandler.
                                    for(int i=0;i<MyApplication.selectedVideos.size();i++)
                                    {
                                        files.add(new File(MyApplication.selectedVideos.get(i).getPath()));
                                    }
                                    new DeleteFilesTask(VideoListActivity.this,files,refreshHandler).execute();

                                }
                            })
                            .setNegativeButton("Cancel",null)
                            .create()
                            .show();
                } else {
                    Toast.makeText(activity, "Please select video", Toast.LENGTH_SHORT).show();
                }
            }
        });

        hideButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (MyApplication.selectedVideos.size()>0) {
                    new AlertDialog.Builder(VideoListActivity.this)
                            .setTitle("Confirmation")
                            .setMessage("Do you want to Hide the video?")
                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Moves the selection into the hidden folder, then reloads.
                                    VideoListAdapter2 adapter = (VideoListAdapter2) recyclerView.getAdapter();
                                    // indexOf compares using equals. Items added by select-all are
                                    // the same objects held in folderVideos, so they are found.
                                    // The overridden onPostExecute reloads the list once hiding is
                                    // done.
                                    adapter.new HideVideosTask(MyApplication.selectedVideos, folderVideos.indexOf(MyApplication.selectedVideos.get(0)), activity) {
                                        @Override
                                        protected void onPostExecute(Void aVoid) {
                                            super.onPostExecute(aVoid);
                                            refreshHandler.sendMessage(new Message());
                                        }
                                    }.execute();
                                }
                            })
                            .setNegativeButton("Cancel",null)
                            .create()
                            .show();
                } else {
                    Toast.makeText(activity, "Please select video", Toast.LENGTH_SHORT).show();
                }
            }
        });

        selectAllButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggles between every video of the folder selected and none.
                selectAllToggled = !selectAllToggled;
                // Clearing first means a press replaces any partial selection. Example: with 3 of
                // 10 selected, one press selects all 10 and the next press selects 0.
                MyApplication.selectedVideos.clear();
                if (selectAllToggled) MyApplication.selectedVideos.addAll(folderVideos);
                selectAllButton.setImageResource(selectAllToggled ? R.drawable.ic_selectall : R.drawable.ic_unselectall);
                // The adapter redraws every row so the checked state matches the new selection.
                recyclerView.getAdapter().notifyDataSetChanged();
                // The buttons are updated through the same handler other code uses, so there is
                // only one place that decides visibility.
                updateButtonsHandler.sendMessage(new Message());
            }
        });

        new LoadVideosTask().execute();

        // This is a second, independent 50% roll, made only while SplashActivity.splashShown is
        // false.
        if (!SplashActivity.splashShown) {
            if (new Random().nextInt(2) == 0) {
                adManager.showGoogleInterstitial(VideoListActivity.this);
            }
        }
    }

    /**
     * onPreExecute shows a blocking progress dialog on the UI thread. doInBackground queries and
     * filters off the main thread, and onPostExecute sorts the result and installs it.
     */
    @SuppressLint("StaticFieldLeak")
    class LoadVideosTask extends AsyncTask<Void, Void, Void> {
        ProgressDialog progressDialog;
        ArrayList<VideoItem> matchedVideos = new ArrayList<>();
        ArrayList<VideoItem> allVideos = new ArrayList<>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog is always created but shown only while the activity is alive.
            // onPostExecute dismisses it in either case.
            progressDialog = new ProgressDialog(activity);
            if (!activity.isFinishing()) {
                progressDialog.setCancelable(false);
                progressDialog.setMessage("Please wait !");
                progressDialog.show();
            }
            // A new list starts with nothing selected.
            MyApplication.selectedVideos.clear();
        }

        @Override
        protected Void doInBackground(Void... aVoid) {
            // This runs off the main thread because loadVideos queries the content resolver and
            // may open each file to read its duration.
            loadVideos(activity,allVideos);

            // keep only the videos of the opened folder
            for (int i = 0; i < allVideos.size(); i++) {
                // The comparison is an exact, case-sensitive match on the bucket name. Copies get
                // type 1 and only these fields; folder and resolution are not carried over.
                if (folderName != null && folderName.equals(allVideos.get(i).getFolderName())) {
                    VideoItem videoItem1 = new VideoItem();
                    videoItem1.setType(1);
                    videoItem1.setId(allVideos.get(i).getId());
                    videoItem1.setTitle(allVideos.get(i).getTitle());
                    videoItem1.setPath(allVideos.get(i).getPath());
                    videoItem1.setDateTaken(allVideos.get(i).getDateTaken());
                    videoItem1.setDuration(allVideos.get(i).getDuration());
                    videoItem1.setSize(allVideos.get(i).getSize());
                    matchedVideos.add(videoItem1);
                }
            }
            return null;
        }


        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            progressDialog.dismiss();

            // With no match, the empty-state layout replaces the list.
            if (matchedVideos.size() > 0) {
                Collections.sort(matchedVideos, new Comparator<VideoItem>() {

                    @Override
                    public int compare(final VideoItem object1, final VideoItem object2) {
                        return compareByName(object1, object2);
                    }

                    public int compareByName(final VideoItem videoItem1, final VideoItem videoItem2) {
                        // Ordering uses getName with its natural comparison.
                        return videoItem1.getName().compareTo(videoItem2.getName());
                    }
                });
                // The adapter gets the sorted list plus a separate copy in the same order.
                ArrayList<VideoItem> files = new ArrayList<>(matchedVideos);
                // folderVideos shares the list object given to the adapter, so select-all fills
                // the selection with the exact items the adapter shows.
                folderVideos = matchedVideos;
                noVideoLayout.setVisibility(View.GONE);
                recyclerView.setAdapter(new VideoListAdapter2(activity, matchedVideos, files));
            } else {
                noVideoLayout.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Queries every external video with no selection or sort order and appends one VideoItem per
     * row to the caller's list. Rows whose file no longer exists on disk are skipped.
     */
    public void loadVideos(Context context, ArrayList<VideoItem> videos) {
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
        Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);

        // A null cursor or a query with no rows adds nothing. The close below still runs when the
        // cursor is not null.
        if (cursor != null && cursor.moveToFirst()) {

            // All these columns are in the projection, so every index points at a real column.
            int idColumn = cursor.getColumnIndex(MediaStore.Video.Media._ID);
            int titleColumn = cursor.getColumnIndex(MediaStore.Video.Media.TITLE);
            int dataColumn = cursor.getColumnIndex(MediaStore.Video.Media.DATA);
            int folderColumn = cursor.getColumnIndex(MediaStore.Video.Media.BUCKET_DISPLAY_NAME);
            int takenColumn = cursor.getColumnIndex(MediaStore.Video.Media.DATE_TAKEN);
            int durationColumn = cursor.getColumnIndex(MediaStore.Video.Media.DURATION);
            int resolutionColumn = cursor.getColumnIndex(MediaStore.Video.Media.RESOLUTION);
            int sizeColumn = cursor.getColumnIndex(MediaStore.Video.Media.SIZE);

            do {
                String id = cursor.getString(idColumn);
                String name = cursor.getString(titleColumn);
                String data = cursor.getString(dataColumn);
                String folder = cursor.getString(folderColumn);
                String taken = cursor.getString(takenColumn);
                String duration = cursor.getString(durationColumn);
                String resolution = cursor.getString(resolutionColumn);
                String size = cursor.getString(sizeColumn);

                File file = new File(data);
                if (file.exists()) {
                    // no duration in the media store: read it from the file itself
                    if (duration == null) {
                        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                        try {
                            retriever.setDataSource(context,
                                    FileProvider.getUriForFile(context, "hdvideo.mediaplayer.videoplayer.provider", file));
                            duration = String.valueOf(Long.parseLong(retriever.
                                    extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)));
                        } catch (Exception e) {
                            duration = "000";
                        }
                        // Release sits in its own try so that a failure there cannot drop the row.
                        try {
                            retriever.release();
                        } catch (Exception e) {
                        }
                    }

                    // Argument order: id, title, path, folder, date taken, duration, resolution,
                    // size.
                    videos.add(new VideoItem(id, name, data, folder, taken, duration, resolution, size));
                }

            } while (cursor.moveToNext());
        }
        if (cursor != null) cursor.close();

    }

}
