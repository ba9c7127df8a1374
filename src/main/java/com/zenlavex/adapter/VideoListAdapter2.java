/*
 * Feeds a RecyclerView with video rows mixed with native ad rows, and runs the actions behind each
 * video row. onBindViewHolder wires each row: a tap passes the separate playlist to PlayerActivity
 * along with the video's index in it, a long press (only inside VideoListActivity) toggles the row
 * in MyApplication.selectedVideos, and the overflow button opens showItemMenu. The menu can share
 * the video, show its details, or start one of two AsyncTasks. Each task changes files on disk and
 * in MediaStore in the background, then on the main thread removes the row from videos, refreshes
 * the list and sends an empty message to FolderFragment.handler. The videos list is the caller's
 * own object and is changed in place, so removals also shrink the caller's list.
 */
package com.zenlavex.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.zenlavex.DrawerActivity;
import com.zenlavex.MyApplication;
import com.zenlavex.PlayerActivity;
import com.zenlavex.VideoListActivity;
import com.zenlavex.model.VideoItem;
import com.zenlavex.fragments.FolderFragment;
import com.zenlavex.utils.AdLoader;
import com.zenlavex.utils.PrefsHelper;

import hdvideo.mediaplayer.videoplayer.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

public class VideoListAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Activity activity;
    /**
     * Rows shown by this adapter, ad entries included; every position used here indexes into it,
     * and both tasks remove from it.
     */
    private ArrayList<VideoItem> videos;
    /**
     * List handed to the player on a tap; a row's play index is found in it with indexOf, so it
     * need not line up with row positions, and a video absent from it yields -1.
     */
    private ArrayList<VideoItem> playlist;

    public VideoListAdapter2(Activity activity, ArrayList<VideoItem> videos, ArrayList<VideoItem> playlist) {
        this.activity = activity;
        this.videos = videos;
        this.playlist = playlist;
    }

    // 1 is a video row, 2 an ad row
    @Override
    public int getItemViewType(int position) {
        // Any type other than 1 becomes an ad row, so getItemViewType only ever returns 1 or 2.
        if (videos.get(position).getType() == 1) {
            return 1;
        } else {
            return 2;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        if (viewType == 1) {
            // Both layouts are inflated with attachToRoot false, because RecyclerView attaches the
            // row itself.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_videolist, parent, false);
            return new VideoViewHolder(view);

        } else if (viewType == 2) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_ads, parent, false);
            // Creating an ad holder starts loading its ad at once; see AdsViewHolder.
            return new AdsViewHolder(view);

        } else {
            throw new RuntimeException("The type has to be ONE or TWO");
        }

    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        // Only video rows are bound here; an ad row keeps whatever its holder loaded when it was
        // created.
        if (holder.getItemViewType() == 1) {
            // Binding is posted to the queue of the thread that calls onBindViewHolder and runs
            // after this method returns, which is why holder and position are captured as finals
            // for the Runnable.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    ImageView videoThumb = holder.itemView.findViewById(R.id.videoThumb);
                    ImageView moreOption = holder.itemView.findViewById(R.id.videolistmoreOption);
                    TextView videoName = holder.itemView.findViewById(R.id.videoName);
                    TextView videoSize = holder.itemView.findViewById(R.id.videoSize);
                    TextView videoDuration = holder.itemView.findViewById(R.id.videoDuration);
                    RelativeLayout videoLayout = holder.itemView.findViewById(R.id.videoLayout);
                    RelativeLayout selectLayout = holder.itemView.findViewById(R.id.selectLayout);
                    LinearLayout lineView = holder.itemView.findViewById(R.id.lineView);
                    // The divider is hidden only under the last row.
                    if (videos.size() - 1 == position) {
                        lineView.setVisibility(View.GONE);
                    } else {
                        lineView.setVisibility(View.VISIBLE);
                    }
                    // Because the work is posted, the activity may have finished or the list may
                    // have shrunk by the time it runs; the row's text and listeners are then left
                    // unset.
                    if (videos == null || position >= videos.size() || activity == null || activity.isFinishing()) {
                        return;
                    } else {
                        // Glide loads the thumbnail straight from the file path, and
                        // DiskCacheStrategy.ALL caches both the source and the resized result.
                        Glide.with(activity).load(videos.get(position).getPath()).apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL)).into(videoThumb);
                    }
                    videoName.setText(videos.get(position).getName());
                    // getSize holds a byte count as text, parsed to long for formatSize; for
                    // example "1536" is shown as "1.50 kb".
                    videoSize.setText(formatSize(Long.parseLong(videos.get(position).getSize())));

                    // A missing or non-numeric duration only leaves the duration text unset; the
                    // listeners below are still attached.
                    try {
                        videoDuration.setText(formatDuration(Long.parseLong(videos.get(position).getDuration())));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    videoLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The player receives its list through a static setter, which must run
                            // before the activity starts; the intent carries only the index.
                            PlayerActivity.setPlaylist(playlist);
                            Intent i = new Intent(activity, PlayerActivity.class);
                            i.setAction("New");
                            i.putExtra("position", playlist.indexOf(videos.get(position)));
                            activity.startActivity(i);
                        }
                    });
                    // In a folder's list a long press toggles the row in the shared selection.
                    selectLayout.setVisibility(MyApplication.selectedVideos.contains(videos.get(position)) ? View.VISIBLE : View.GONE);
                    if (activity instanceof VideoListActivity) {
                        videoLayout.setOnLongClickListener(new View.OnLongClickListener() {
                            @Override
                            public boolean onLongClick(View view) {
                                // remove returns false when the video was not selected, so one
                                // call both detects and clears a selection; otherwise the video is
                                // added.
                                if (!MyApplication.selectedVideos.remove(videos.get(position))) {
                                    MyApplication.selectedVideos.add(videos.get(position));
                                }
                                // Rebinding this row updates its selectLayout overlay; the
                                // activity refreshes its buttons when its static handler receives
                                // an empty message.
                                notifyItemChanged(position);
                                VideoListActivity.updateButtonsHandler.sendMessage(new Message());
                                return true;
                            }
                        });
                    }
                    moreOption.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The popup is anchored to this row's overflow button, and the path
                            // and position from this bind are passed with it.
                            showItemMenu(videos.get(position).getPath(), position, moreOption);
                        }
                    });
                }
            });
        }


    }


    @Override
    public int getItemCount() {
        // Counts ad entries too, since they live in the same list.
        return videos.size();
    }

    /**
     * Splits milliseconds into hours, the minutes left within the hour and the seconds left within
     * the minute, each padded to two digits; for example 3725000 ms is 1 h, 62 - 60 = 2 min and
     * 3725 - 3720 = 5 s, giving "01:02:05". Hours are not capped, so 100 hours shows as
     * "100:00:00".
     */
    @SuppressLint("DefaultLocale")
    static String formatDuration(long duration) {
        return String.format("%02d:%02d:%02d", TimeUnit.MILLISECONDS.toHours(duration),
                TimeUnit.MILLISECONDS.toMinutes(duration) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(duration)),
                TimeUnit.MILLISECONDS.toSeconds(duration) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(duration)));
    }


    /**
     * Divides by 1024 at each step and picks the largest unit whose value is above 1, with two
     * decimals. For example, 1536 bytes gives Kb = 1.5 and so "1.50 kb", while exactly 1024 gives
     * Kb = 1.0, which is not above 1, so the result is "1024.00 b". The variable tb first holds
     * the byte count and is then overwritten with the terabyte value.
     */
    static String formatSize(long size) {
        double tb = size;
        double Kb = tb / 1024;
        double Mb = Kb / 1024;
        double Gb = Mb / 1024;
        tb = Gb / 1024;
        DecimalFormat dec = new DecimalFormat("0.00");
        return tb > 1 ? dec.format(tb).concat(" tb") : Gb > 1 ? dec.format(Gb).concat(" gb") : Mb > 1 ? dec.format(Mb).concat(" mb") : Kb > 1 ? dec.format(Kb).concat(" kb") : dec.format(size).concat(" b");
    }


    /**
     * Builds the row's overflow popup. Every item click returns true, so the click is always
     * consumed, including for ids not handled by the switch.
     */
    private void showItemMenu(final String path, final int position, ImageView moreOption) {
        PopupMenu popupMenu = new PopupMenu(activity, moreOption);
        // inflate menu
        popupMenu.getMenuInflater().inflate(R.menu.menu_listitem, popupMenu.getMenu());
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.shareVideo:
                        try {
                            String packageName = activity.getPackageName();
                            // Shares a content URI from the app's FileProvider, whose authority is
                            // the package name plus ".provider", rather than a file URI. If the
                            // file lies outside the provider's configured paths, getUriForFile
                            // throws and the toast is shown instead.
                            Uri videoUri = FileProvider.getUriForFile(
                                    activity,
                                    packageName + ".provider", new File(path));
                            Intent share = new Intent(Intent.ACTION_SEND);
                            share.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            share.putExtra(Intent.EXTRA_STREAM, videoUri);
                            share.setType("video/*");
                            activity.startActivity(Intent.createChooser(share, "Share with"));
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(activity, "Can't share this video", Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case R.id.videoDetail:
                        try {
                            final android.support.design.widget.BottomSheetDialog dialog = new android.support.design.widget.BottomSheetDialog(activity);
                            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            dialog.setContentView(R.layout.dialog_videodetail);
                            TextView name = dialog.findViewById(R.id.nameDetail);
                            // This local TextView named path hides the captured path parameter for
                            // the rest of this case, so the file path below is read from videos
                            // instead.
                            TextView path = dialog.findViewById(R.id.pathDetail);
                            TextView duration = dialog.findViewById(R.id.durationDetail);
                            TextView size = dialog.findViewById(R.id.sizeDetail);
                            TextView resolution = dialog.findViewById(R.id.resolutionDetail);
                            TextView date = dialog.findViewById(R.id.dateDetail);
                            name.setText("Name : " + videos.get(position).getName());
                            path.setText("Path : " + videos.get(position).getPath());
                            size.setText("Size : " + formatSize(Long.parseLong(videos.get(position).getSize())));
                            duration.setText("Duration : " + formatDuration(Long.parseLong(videos.get(position).getDuration())));

                            File file = new File(videos.get(position).getPath());
                            // Shows the file's last-modified time as abbreviated month, two-digit
                            // day, a comma and the year, in the default locale.
                            String lastModified = new SimpleDateFormat("MMM dd,yyyy").format(new Date(file.lastModified()));
                            date.setText("Date : " + lastModified);

                            // Width and height come from the file's own metadata. The retriever is
                            // released in finally even when parsing fails, and any exception here
                            // ends the case before dialog.show(), so no sheet appears.
                            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                            int width, height;
                            try {
                                retriever.setDataSource(videos.get(position).getPath());
                                width = Integer.valueOf(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)); //width
                                height = Integer.valueOf(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)); //height
                            } finally {
                                retriever.release();
                            }
                            resolution.setText("Resolution :" + width + "*" + height);
                            dialog.show();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case R.id.deleteVideo:
                        new AlertDialog.Builder(activity)
                                .setTitle("Confirmation")
                                .setMessage("Do you want to Delete this video?")
                                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        // Deletion starts only after the user confirms; position
                                        // is the row index from when the menu was opened.
                                        new DeleteVideoTask(path, position).execute();
                                    }
                                })
                                .setNegativeButton("Cancel", null)
                                .create()
                                .show();
                        break;
                    case R.id.hideVideo:
                        new AlertDialog.Builder(activity)
                                .setTitle("Confirmation")
                                .setMessage("Do you want to Hide this video?")
                                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        // Hiding reuses the shared selection as a one-item list:
                                        // it is cleared, this video is added, and that same list
                                        // object becomes the task's videosToHide.
                                        MyApplication.selectedVideos.clear();
                                        MyApplication.selectedVideos.add(videos.get(position));
                                        new HideVideosTask(MyApplication.selectedVideos, position, activity).execute();
                                    }
                                })
                                .setNegativeButton("Cancel", null)
                                .create()
                                .show();
                        break;
                }
                return true;
            }

        });
        popupMenu.show(); // showing popup menu

    }

    /**
     * Deletes one file and its MediaStore entry off the main thread, under a dialog that cannot be
     * cancelled, then removes the row at the stored position.
     */
    public class DeleteVideoTask extends AsyncTask<Void, Void, Void> {
        private String path;
        int position;
        private ProgressDialog progressDialog;

        public DeleteVideoTask(String path, int pos) {
            this.path = path;
            this.position = pos;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(activity);
            progressDialog.setCancelable(false);
            progressDialog.setMessage("Deleting...");
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... voids) {

            File fDeleteFile = new File(path);
            fDeleteFile.delete();
            Uri uri;
            // From Android N the URI passed to notifyChange comes from the provider; older
            // releases use a plain file URI.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                uri = FileProvider.getUriForFile(activity, "hdvideo.mediaplayer.videoplayer.provider", fDeleteFile);
            } else {
                uri = Uri.fromFile(fDeleteFile);
            }
            try {
                // Removes the MediaStore video entry whose DATA column equals the absolute path,
                // so media queries stop listing it; any exception from the resolver is ignored.
                activity.getContentResolver()
                        .delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, MediaStore.Video.Media.DATA + "=?", new String[]{fDeleteFile.getAbsolutePath()});
                activity.getContentResolver().notifyChange(uri, null);
            } catch (Exception e) {
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            try {
                progressDialog.dismiss();
                // Notifying a range change from this index rebinds the later rows, so their
                // listeners capture their new, shifted positions.
                videos.remove(position);
                notifyItemRemoved(position);
                notifyItemRangeChanged(position, videos.size());
                FolderFragment.handler.sendMessage(new Message());
            } catch (Exception e) {
            }
        }
    }


    @SuppressLint("StaticFieldLeak")
    public class HideVideosTask extends AsyncTask<Void, Integer, Void> {
        ProgressDialog progressDialog;
        Activity activity;
        int position;
        ArrayList<VideoItem> videosToHide = new ArrayList<>();

        public HideVideosTask(ArrayList<VideoItem> list, int pos, Activity activity) {
            this.videosToHide = list;
            this.activity = activity;
            this.position = pos;
            // The dialog is built and shown in the constructor, so the task must be constructed on
            // the main thread, and the dialog is already up before execute is called.
            progressDialog = new ProgressDialog(activity);
            progressDialog.setMessage("Hidding...");
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }


        // Copies each video into the hidden folder, deletes the original and remembers its folder
        @Override
        protected Void doInBackground(Void... voids) {

            // The folder is created, along with any missing parents, on first use.
            File file = new File(Environment.getExternalStorageDirectory() + "/.vidplayer");
            if (!file.exists()) {
                file.mkdirs();
            }

            // Declared outside the loop so that finally can reach them; each pass that gets as far
            // as the copy opens a new pair.
            FileChannel src = null;
            FileChannel dst = null;

            for (int i = 0; i < videosToHide.size(); i++) {
                // hiddenVideoFile is static and shared, and after the loop it holds the last
                // video's destination. It keeps the file's own name, the key of its entry in
                // the map.
                DrawerActivity.hiddenVideoFile = new File(file, new File(videosToHide.get(i).getPath()).getName());

                try {
                    // Reports the 1-based number of the video being handled, for example 1 for the
                    // first.
                    publishProgress(i + 1);
                    // A hidden video of the same file name is never overwritten: this one stays.
                    if (DrawerActivity.hiddenVideoFile.exists()) throw new IOException(DrawerActivity.hiddenVideoFile + " exists");
                    src = new FileInputStream(videosToHide.get(i).getPath()).getChannel();
                    dst = new FileOutputStream(DrawerActivity.hiddenVideoFile).getChannel();
                    // The original is deleted only after the whole file is copied without an
                    // exception. An IOException skips the delete and the map entry for that video.
                    for (long copied = 0; copied < src.size(); ) {
                        // transferFrom may copy fewer bytes than requested, so the loop continues
                        // from the running offset until all src.size() bytes are written.
                        copied += dst.transferFrom(src, copied, src.size() - copied);
                    }

                    File fDeleteFile = new File(videosToHide.get(i).getPath());
                    fDeleteFile.delete();
                    Uri uri;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        uri = FileProvider.getUriForFile(activity, "hdvideo.mediaplayer.videoplayer.provider", fDeleteFile);
                    } else {
                        uri = Uri.fromFile(fDeleteFile);
                    }
                    activity.getContentResolver()
                            .delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, MediaStore.Video.Media.DATA + "=?", new String[]{fDeleteFile.getAbsolutePath()});
                    activity.getContentResolver().notifyChange(uri, null);
                    // The value stored is the directory the video was moved out of, keyed by its
                    // bare file name.
                    String toPath = new File(videosToHide.get(i).getPath()).getParent();
                    Log.e("TAG", "doInBackground: " + toPath);
                    // The shared map is created on the first successful hide if it does not exist
                    // yet.
                    if (DrawerActivity.hiddenVideoFolders != null) {
                        DrawerActivity.hiddenVideoFolders.put(new File(videosToHide.get(i).getPath()).getName(), toPath);
                    } else {
                        DrawerActivity.hiddenVideoFolders = new HashMap<>();
                        DrawerActivity.hiddenVideoFolders.put(new File(videosToHide.get(i).getPath()).getName(), toPath);
                    }

                } catch (IOException e) {
                    Log.e("TAG", "IOException: " + e.getMessage());
                    e.printStackTrace();
                } finally {
                    {
                        if (src != null) try {
                            src.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        if (dst != null) try {
                            dst.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            if (progressDialog != null) {
                progressDialog.setProgress(values[0]);
                // The count appears in the message text, for example "Hiding Videos.. 2".
                progressDialog.setMessage("Hiding Videos.. " + values[0]);
            }
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // The whole map, including entries from earlier hides, is serialized with the shared
            // Gson and stored through PrefsHelper; a null or empty map is not written.
            if (DrawerActivity.hiddenVideoFolders != null && DrawerActivity.hiddenVideoFolders.size() > 0) {
                PrefsHelper.setPrefList(activity, DrawerActivity.gson.toJson(DrawerActivity.hiddenVideoFolders));
            }
            // From KitKat a scan-file broadcast is sent for the storage root; earlier releases get
            // a media-mounted broadcast for the same root.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                Uri contentUri = Uri.parse("file://" + Environment.getExternalStorageDirectory());
                mediaScanIntent.setData(contentUri);
                activity.sendBroadcast(mediaScanIntent);
            } else {
                activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED,
                        Uri.parse("file://" + Environment.getExternalStorageDirectory())));
            }
            Toast.makeText(activity, "Hide videos successfully.", Toast.LENGTH_SHORT).show();
            // videosChanged is set only when the selection was not already empty.
            if (MyApplication.selectedVideos.size() != 0) {
                MyApplication.selectedVideos.clear();
                MyApplication.videosChanged = true;
            }
            // Only the row at the stored position is removed, even though the task accepts a list.
            videos.remove(position);
            notifyItemRemoved(position);
            notifyItemRangeChanged(position, videos.size());
            FolderFragment.handler.sendMessage(new Message());

            try {
                progressDialog.dismiss();
            } catch (Exception e) {
                progressDialog.dismiss();
            }
        }
    }


    /**
     * Holds no view references; every bind looks up each view by id.
     */
    private class VideoViewHolder extends RecyclerView.ViewHolder {
        VideoViewHolder(View itemView) {
            super(itemView);
        }
    }

    private class AdsViewHolder extends RecyclerView.ViewHolder {
        AdsViewHolder(View view) {
            super(view);
            // The ad is requested in the constructor, so each ad holder loads once and keeps that
            // ad when it is recycled.
            RelativeLayout nativeListBannerAd = view.findViewById(R.id.layoutListAds);
            AdLoader.loadNativeBannerAd(activity, nativeListBannerAd);
        }
    }
}
