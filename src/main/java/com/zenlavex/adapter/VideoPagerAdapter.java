package com.zenlavex.adapter;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.j;
import android.support.v4.app.m;

import com.zenlavex.fragments.FolderFragment;
import com.zenlavex.fragments.MediaStoreFragment;
import com.zenlavex.fragments.ScanFragment;

import java.util.Arrays;
import java.util.List;

/**
 * Three pages. The order of titles must match the positions handled in a(int): 0 Video, 1 Folder,
 * 2 Hidden.
 */
public class VideoPagerAdapter extends m {
    List<String> titles = Arrays.asList("Video", "Folder", "Hidden");
    Activity activity;

    public VideoPagerAdapter(j fm, Activity activity) {
        super(fm);
        this.activity = activity;
    }


    @Override
    public Fragment a(int position) {
        // Any position other than 1 or 2, including 0, gets MediaStoreFragment.
        if (position == 1) {
            return new FolderFragment(activity);
        }
        else if (position == 2) {
            return new ScanFragment(activity);
        } else {
            return new MediaStoreFragment(activity);
        }
    }


    @Override
    public int getCount() {
        return titles.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
