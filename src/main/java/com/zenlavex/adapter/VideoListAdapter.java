/*
 * The selection lives in the static MyApplication.selectedVideos, not in the adapter, so it
 * outlives the adapter and is shared with HiddenVideoActivity. Binding marks a row when its item
 * is in that list. A tap or a select-all message changes the list, refreshes the rows and then
 * posts an empty Message to HiddenVideoActivity.selectionHandler. That handler must therefore
 * exist before the first tap or select-all message.
 */
package com.zenlavex.adapter;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenlavex.HiddenVideoActivity;
import com.zenlavex.MyApplication;
import com.zenlavex.model.VideoItem;

import hdvideo.mediaplayer.videoplayer.R;

import java.util.ArrayList;

/**
 * The hidden videos' list. A tap toggles a row in MyApplication.selectedVideos and tells
 * HiddenVideoActivity.selectionHandler.
 */
public class VideoListAdapter extends RecyclerView.Adapter<VideoListAdapter.HiddenViewHolder> {
    /**
     * Static, and replaced by each new adapter. What 100 selects every row; any other message
     * clears the selection.
     */
    public static Handler selectAllHandler;
    private ArrayList<VideoItem> videos;

    public VideoListAdapter(Activity activity, ArrayList<VideoItem> videos, LinearLayout emptyLayout) {
        this.videos = videos;
        // Handler(Callback) binds to the looper of the thread that runs the constructor, so the
        // adapter must be built on a thread with a looper, such as the main thread.
        selectAllHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message message) {
                // Clearing first keeps select-all from adding duplicates. With one row already
                // selected out of two, select-all clears and then adds both, for a size of 2.
                MyApplication.selectedVideos.clear();
                if (message.what == 100) {
                    MyApplication.selectedVideos.addAll(VideoListAdapter.this.videos);
                }
                notifyDataSetChanged();
                HiddenVideoActivity.selectionHandler.sendMessage(new Message());
                return false;
            }
        });
    }

    @Override
    public HiddenViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new HiddenViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_videolist, parent, false));
    }

    @Override
    public void onBindViewHolder(final HiddenViewHolder holder, int position) {
        final VideoItem video = videos.get(position);
        holder.videoName.setText(video.getName());
        // Size and duration are stored as strings and must hold decimal numbers here, because
        // Long.parseLong throws NumberFormatException on null or other text.
        holder.videoSize.setText(VideoListAdapter2.formatSize(Long.parseLong(video.getSize())));
        holder.videoDuration.setText(VideoListAdapter2.formatDuration(Long.parseLong(video.getDuration())));
        // VideoItem does not override equals, so contains and remove match the exact instances in
        // videos. Select-all adds those same instances, which is why a match is found.
        holder.selectLayout.setVisibility(MyApplication.selectedVideos.contains(video) ? View.VISIBLE : View.GONE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // remove returns true when the item was selected, so one call both checks and
                // unselects; only an unselected item reaches add.
                if (!MyApplication.selectedVideos.remove(video)) {
                    MyApplication.selectedVideos.add(video);
                }
                // getAdapterPosition gives the row's current position, whereas the bind-time
                // position captured in the listener can be out of date by the time of the tap.
                notifyItemChanged(holder.getAdapterPosition());
                HiddenVideoActivity.selectionHandler.sendMessage(new Message());
            }
        });
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    static class HiddenViewHolder extends RecyclerView.ViewHolder {
        TextView videoName, videoSize, videoDuration;
        View selectLayout;

        HiddenViewHolder(View itemView) {
            super(itemView);
            videoName = itemView.findViewById(R.id.videoName);
            videoSize = itemView.findViewById(R.id.videoSize);
            videoDuration = itemView.findViewById(R.id.videoDuration);
            selectLayout = itemView.findViewById(R.id.selectLayout);
            // This list has no per-row menu, so the shared row layout's more-options button is
            // hidden.
            itemView.findViewById(R.id.videolistmoreOption).setVisibility(View.GONE);
        }
    }
}
