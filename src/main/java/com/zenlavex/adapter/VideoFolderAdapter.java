/*
 * Each VideoItem in the list stands for one folder: getFolderName supplies the title and getCount
 * the number shown. The adapter keeps the caller's list and never copies it, so the caller must
 * call a notify method after changing it. Tapping a row starts VideoListActivity with the folder
 * name in the "FolderName" extra.
 */
package com.zenlavex.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenlavex.VideoListActivity;
import com.zenlavex.model.VideoItem;

import hdvideo.mediaplayer.videoplayer.R;

import java.util.ArrayList;

/**
 * One row per folder with its video count; a tap opens the folder's videos.
 */
public class VideoFolderAdapter extends RecyclerView.Adapter<VideoFolderAdapter.FolderViewHolder> {
    private Activity activity;
    private ArrayList<VideoItem> folders;

    public VideoFolderAdapter(Activity activity, ArrayList<VideoItem> folders) {
        this.activity = activity;
        this.folders = folders;
    }

    @Override
    public FolderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FolderViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_folder, parent, false));
    }

    @Override
    public void onBindViewHolder(FolderViewHolder holder, int position) {
        // The item is final so the click listener can capture it. The listener is set again on
        // every bind, so a recycled row always opens the folder it currently shows.
        final VideoItem folder = folders.get(position);
        holder.folderName.setText(folder.getFolderName());
        // The count is stored as text, so "2" shows as "2 Videos", which FolderListTest reads as
        // "Movies | 2 Videos". A count that was never set shows as "null Videos".
        holder.videoCount.setText(folder.getCount() + " Videos");
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activity.startActivity(new Intent(activity, VideoListActivity.class).putExtra("FolderName", folder.getFolderName()));
            }
        });
    }

    @Override
    public int getItemCount() {
        return folders.size();
    }

    /**
     * The row's text views are looked up once, when the row is inflated, instead of on every bind.
     */
    static class FolderViewHolder extends RecyclerView.ViewHolder {
        TextView folderName, videoCount;

        FolderViewHolder(View itemView) {
            super(itemView);
            folderName = itemView.findViewById(R.id.folderName);
            videoCount = itemView.findViewById(R.id.videoCount);
        }
    }
}
