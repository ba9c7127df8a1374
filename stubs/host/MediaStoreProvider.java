package host;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for Android's media store, the host's part: Robolectric has none. The start and the
 * tests register it for the authority "media"; the app's manifest does not. Its video table
 * answers from the video files under external storage as they are at each query, hidden folders
 * left out as the real index does, and a delete by DATA removes that video.
 */
public class MediaStoreProvider extends ContentProvider {
    private static final List<String> VIDEO_EXTENSIONS = Arrays.asList(
            "mp4", "3gp", "avi", "rmvb", "wmv", "webm", "svi", "m4v", "mov", "mkv");

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(projection);
        List<File> videos = videos();
        for (int i = 0; i < videos.size(); i++) {
            File file = videos.get(i);
            String name = file.getName();
            String duration = null, width = null, height = null;
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                retriever.setDataSource(file.getAbsolutePath());
                duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                width = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
                height = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
                retriever.release();
            } catch (Exception unreadable) {
                // indexed without its metadata
            }
            MatrixCursor.RowBuilder row = cursor.newRow();
            row.add(MediaStore.Video.Media._ID, i + 1);
            row.add(MediaStore.Video.Media.TITLE, name.substring(0, name.lastIndexOf('.')));
            row.add(MediaStore.Video.Media.DATA, file.getAbsolutePath());
            row.add(MediaStore.Video.Media.BUCKET_DISPLAY_NAME, file.getParentFile().getName());
            row.add(MediaStore.Video.Media.DATE_TAKEN, file.lastModified());
            row.add(MediaStore.Video.Media.DURATION, duration);
            row.add(MediaStore.Video.Media.RESOLUTION, width == null || height == null ? null : width + "x" + height);
            row.add(MediaStore.Video.Media.SIZE, file.length());
        }
        return cursor;
    }

    /**
     * Deletes the videos whose DATA equals the argument of the selection "_data=?".
     */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int deleted = 0;
        for (File file : videos()) {
            if ((MediaStore.Video.Media.DATA + "=?").equals(selection)
                    && file.getAbsolutePath().equals(selectionArgs[0]) && file.delete()) {
                deleted++;
            }
        }
        return deleted;
    }

    /**
     * The video files under external storage, outside hidden folders, folder by folder in name
     * order.
     */
    private static List<File> videos() {
        List<File> videos = new ArrayList<>();
        collect(Environment.getExternalStorageDirectory(), videos);
        return videos;
    }

    private static void collect(File directory, List<File> videos) {
        File[] files = directory.listFiles();
        if (files == null) return;
        Arrays.sort(files);
        for (File file : files) {
            String name = file.getName();
            if (name.startsWith(".")) continue;
            if (file.isDirectory()) {
                collect(file, videos);
            } else if (VIDEO_EXTENSIONS.contains(name.substring(name.lastIndexOf('.') + 1).toLowerCase())) {
                videos.add(file);
            }
        }
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
