/*
 * Supplies the three pages of a ViewPager, each fragment built with the activity passed in.
 * getItem maps a position to a fragment class, while getCount and getPageTitle both read the same
 * title list, so adding a page means adding a title and a branch here.
 */
package com.zenlavex.adapter;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.zenlavex.fragments.FolderFragment;
import com.zenlavex.fragments.MediaStoreFragment;
import com.zenlavex.fragments.ScanFragment;

import java.util.Arrays;
import java.util.List;

/**
 * Three pages. The order of titles must match the positions handled in getItem(int): 0 Video, 1 Folder,
 * 2 Hidden.
 */
public class VideoPagerAdapter extends FragmentPagerAdapter {
    List<String> titles = Arrays.asList("Video", "Folder", "Hidden");
    Activity activity;

    public VideoPagerAdapter(FragmentManager fm, Activity activity) {
        super(fm);
        this.activity = activity;
    }


    @Override
    public Fragment getItem(int position) {
        // Any position other than 1 or 2, including 0, yields MediaStoreFragment.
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
