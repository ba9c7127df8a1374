/*
 * Hosts the app's main tabbed screen, with a navigation drawer, a banner ad and a button to replay
 * the last played video. On creation it loads the saved map of hidden file names to their original
 * folders into a static field that HiddenVideoActivity reads and updates when unhiding. Drawer
 * items either switch the ViewPager page, open the pattern lock or security screens depending on
 * whether a pattern is saved, open the store page, or share the app icon with a store link.
 */
package com.zenlavex;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.content.FileProvider;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenlavex.adapter.VideoPagerAdapter;
import com.zenlavex.model.VideoItem;
import com.zenlavex.security.ForgotPassword;
import com.zenlavex.security.SecurityQuestion;
import com.zenlavex.utils.AdLoader;
import com.zenlavex.utils.AppRater;
import com.zenlavex.utils.PrefKeys;
import com.zenlavex.utils.PrefsHelper;

import hdvideo.mediaplayer.videoplayer.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

public class DrawerActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
    /**
     * Shared Gson instance, also used by HiddenVideoActivity to write the folder map back to
     * preferences as JSON.
     */
    public static Gson gson = new Gson();
    public static File hiddenVideoFile;
    /**
     * Maps a hidden video's file name to the folder it is moved back to on unhide, so two hidden
     * files with the same name share one entry.
     */
    public static HashMap<String, String> hiddenVideoFolders = new HashMap<>();
    TabLayout tabLayout;
    ViewPager viewPager;
    DrawerLayout drawerLayout;
    ImageView lastPlayView;
    /**
     * Runtime generic type needed so Gson builds a HashMap<String, String> rather than a map of
     * untyped values.
     */
    Type mapType = new TypeToken<HashMap<String, String>>() {
    }.getType();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drawer);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        RelativeLayout relativeLayout = findViewById(R.id.adViewLayout);
        AdLoader.loadBannerAd(this, relativeLayout);

        tabLayout = findViewById(R.id.tabLayout);
        viewPager = findViewById(R.id.viewPager);
        drawerLayout = findViewById(R.id.drawer_layout);
        NavigationView navigationView = findViewById(R.id.nav_view);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.addDrawerListener(toggle);
        toggle.syncState();
        navigationView.setNavigationItemSelectedListener(this);
        // Keeps pages within three of the current one alive, so switching between the three
        // drawer-selected pages (0 to 2) does not rebuild their fragments.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setAdapter(new VideoPagerAdapter(getSupportFragmentManager(), this));
        tabLayout.setupWithViewPager(viewPager);
        // Replaces the static map with the JSON saved under the pref list, so the map reflects
        // stored state each time this screen is created.
        hiddenVideoFolders = gson.fromJson(PrefsHelper.getPrefList(this), mapType);
        lastPlayView = findViewById(R.id.lastPlay);
        lastPlayView.setVisibility(View.GONE);
        // The replay button is shown only when a non-empty last played path is stored.
        if (PrefsHelper.getString(this, PrefKeys.lastPlayedVideoKey) != null && !PrefsHelper.getString(this, PrefKeys.lastPlayedVideoKey).equals(""))
            lastPlayView.setVisibility(View.VISIBLE);

        lastPlayView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds a one-item playlist from the stored path and sets it on PlayerActivity
                // before starting it, so position 0 in the intent refers to that single item.
                ArrayList<VideoItem> videoItemArrayList = new ArrayList<>();
                VideoItem videoItem = new VideoItem();
                videoItem.setPath(PrefsHelper.getString(DrawerActivity.this, PrefKeys.lastPlayedVideoKey));
                videoItemArrayList.add(videoItem);
                PlayerActivity.setPlaylist(videoItemArrayList);
                Intent intent = new Intent(DrawerActivity.this, PlayerActivity.class);
                intent.setAction("New");
                intent.putExtra("position", 0);
                DrawerActivity.this.startActivity(intent);

            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer; otherwise it shows the rating prompt and does not call
        // super, so this method never finishes the activity itself.
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else {
            AppRater.showRatingPrompt(this);
        }
    }

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();
        if (id == R.id.nav_video) {
            viewPager.setCurrentItem(0);
        } else if (id == R.id.nav_folder) {
            viewPager.setCurrentItem(1);
        } else if (id == R.id.nav_hidden) {
            viewPager.setCurrentItem(2);
        } else if (id == R.id.nav_lock) {
            // With a saved pattern the lock screen is opened with the HiddenFolder extra, which
            // sends a correct pattern on to HiddenVideoActivity; without one the security question
            // screen is opened instead.
            if (PrefsHelper.getString(this, PrefKeys.patternPasswordKey) != null) {
                Intent intent = new Intent(this, PatternLoakActivity.class);
                intent.putExtra("Activity", "HiddenFolder");
                startActivity(intent);
            } else {
                startActivity(new Intent(this, SecurityQuestion.class));
            }
        } else if (id == R.id.nav_forget) {
            if (PrefsHelper.getString(this, PrefKeys.patternPasswordKey) != null) {
                startActivity(new Intent(this, ForgotPassword.class));
            } else {
                startActivity(new Intent(this, SecurityQuestion.class));
            }
        } else if (id == R.id.nav_rate) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName()));
            startActivity(intent);
        } else if (id == R.id.nav_share) {
            Bitmap image = BitmapFactory.decodeResource(getResources(), R.drawable.appicon);
            // The app icon is written once as a PNG under the external files Share folder and
            // reused on later shares while the file exists.
            File cachePath = new File(getExternalFilesDir("Share"), "Share.png");
            if (!new File(cachePath.getParent()).exists()) {
                new File(cachePath.getParent()).mkdirs();
            }
            if (!cachePath.exists()) {
                try {
                    OutputStream stream = new FileOutputStream(cachePath);
                    image.compress(Bitmap.CompressFormat.PNG, 100, stream);
                    stream.flush();
                    stream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // The authority must match a FileProvider declared as the package name plus
            // ".provider", or getUriForFile throws.
            Uri bmpUri = FileProvider.getUriForFile(this, getPackageName() + ".provider", cachePath);
            Intent sendIntent = new Intent(Intent.ACTION_SEND);
            sendIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            sendIntent.putExtra(Intent.EXTRA_STREAM, bmpUri);
            sendIntent.putExtra(Intent.EXTRA_TEXT, "Hey please check this application \nhttps://play.google.com/store/apps/details?id=" + getPackageName());
            sendIntent.setType("image/png");
            startActivity(Intent.createChooser(sendIntent, "Share with"));
        }

        // Every handled item closes the drawer, and returning true marks the item as selected.
        drawerLayout.closeDrawer(GravityCompat.START);
        return true;
    }


}
