package com.zenlavex;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import hdvideo.mediaplayer.videoplayer.R;
import host.MediaStoreProvider;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part of a run, which a device would do: a media store, media files with their
 * metadata, storage permissions, and starting the activities the app asks for.
 */
class Host {
    static final String AUTHORITY = "hdvideo.mediaplayer.videoplayer.provider";

    /**
     * Registers the media store, runs each AsyncTask's work at once, grants the storage
     * permissions and forgets what earlier runs left in the app's static state.
     */
    static Application start() {
        Application app = RuntimeEnvironment.getApplication();
        Store.queries = 0;
        Store.forgotten.clear();
        Robolectric.setupContentProvider(Store.class, "media");
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MyApplication.selectedVideos.clear();
        MyApplication.videosChanged = false;
        // each run has its own external storage: FileProvider must not keep an earlier run's root
        try {
            Field roots = FileProvider.class.getDeclaredField("sCache");
            roots.setAccessible(true);
            ((Map<?, ?>) roots.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        return app;
    }

    /**
     * The media store, counting its queries and keeping the paths that the app asks it to forget.
     */
    static class Store extends MediaStoreProvider {
        static int queries;
        static final List<String> forgotten = new ArrayList<>();

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            queries++;
            return super.query(uri, projection, selection, selectionArgs, sortOrder);
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            forgotten.add(selectionArgs[0]);
            return super.delete(uri, selection, selectionArgs);
        }
    }

    /**
     * Writes a video file under external storage and registers its duration and a 1280x720
     * resolution under each source the app reads it by, here and in the hidden folder.
     */
    static File video(String relativePath, int bytes, long durationMillis) throws IOException {
        Application app = RuntimeEnvironment.getApplication();
        File file = new File(Environment.getExternalStorageDirectory(), relativePath);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[bytes]);
        }
        File hidden = new File(Environment.getExternalStorageDirectory(), ".vidplayer/" + file.getName());
        for (File place : new File[]{file, hidden}) {
            for (DataSource source : new DataSource[]{DataSource.toDataSource(place.getAbsolutePath()),
                    DataSource.toDataSource(app, Uri.fromFile(place)),
                    DataSource.toDataSource(app, FileProvider.getUriForFile(app, AUTHORITY, place))}) {
                ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(durationMillis));
                ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "1280");
                ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "720");
            }
        }
        return file;
    }

    /**
     * Starts SplashActivity as the launcher does and follows it to the screen it opens.
     */
    static Activity launch() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        return follow(splash);
    }

    /**
     * Starts the activity that the given one asked for last, as the system would.
     */
    static Activity follow(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        try {
            Class<? extends Activity> next = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(next, intent).setup().get();
            idle();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(intent.toString(), e);
        }
    }

    /**
     * Draws a pattern through the given dots (1 to 9, row by row) with one finger.
     */
    static void draw(View lockView, int... dots) {
        float cellWidth = lockView.getWidth() / 3f, cellHeight = lockView.getHeight() / 3f;
        for (int i = 0; i < dots.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            float x = ((dots[i] - 1) % 3 + 0.5f) * cellWidth, y = ((dots[i] - 1) / 3 + 0.5f) * cellHeight;
            lockView.dispatchTouchEvent(MotionEvent.obtain(0, i, action, x, y, 0));
            if (i == dots.length - 1) lockView.dispatchTouchEvent(MotionEvent.obtain(0, i, MotionEvent.ACTION_UP, x, y, 0));
        }
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The list of the main screen's tab 0 (Video), 1 (Folder) or 2 (Hidden).
     */
    static RecyclerView tab(Activity main, int index) {
        Fragment fragment = ((AppCompatActivity) main).getSupportFragmentManager().getFragments().get(index);
        return fragment.getView().findViewById(R.id.recyclerView);
    }

    /**
     * Each shown row of a list as the texts of its visible TextViews, joined by " | ".
     */
    static List<String> rows(RecyclerView list) {
        idle();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(String.join(" | ", texts(list.getChildAt(i))));
        }
        return rows;
    }

    /**
     * The texts of the visible TextViews under a view.
     */
    static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collectTexts(view, texts);
        return texts;
    }

    private static void collectTexts(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
