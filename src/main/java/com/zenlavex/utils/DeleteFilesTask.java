/*
 * Deletes a list of files on a background thread while a non-cancelable progress dialog is shown,
 * then signals a Handler. AsyncTask calls onPreExecute on the UI thread to show the dialog and
 * runs deleteFiles off it. Each publishProgress is routed through updateProgress, and the task
 * ends in dismissDialogAndNotify. For each file it also deletes matching video rows from the media
 * store and notifies observers of the file's URI. An empty list still shows and dismisses the
 * dialog and sends the message.
 */
package com.zenlavex.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.util.ArrayList;

public class DeleteFilesTask extends AsyncTask<Void, Integer, Void> {

    private Activity activity;
    private ProgressDialog progressDialog;
    private Handler handler;
    private ArrayList<File> files;

    public DeleteFilesTask(Activity activity, ArrayList<File> files, Handler handler) {
        this.activity = activity;
        this.files = files;
        this.handler = handler;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        return deleteFiles(voids);
    }

    @Override
    protected void onPostExecute(Void result) {
        dismissDialogAndNotify(result);
    }

    @Override
    protected void onProgressUpdate(Integer... progress) {
        updateProgress(progress);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        progressDialog = new ProgressDialog(activity);

        if (!activity.isFinishing() && progressDialog != null) {
            progressDialog = new ProgressDialog(activity);
            progressDialog.setCancelable(false);
            progressDialog.setMessage("Deleting...");
            progressDialog.show();
        }
    }

    /*
        Deletes the files and removes their media store entries.
    */
    protected Void deleteFiles(Void... voids) {

        for (int i = 0; i < files.size(); i++) {
            // Rebuilt from the path string; the result of delete is not checked, so the
            // media-store step runs either way.
            File file = new File(files.get(i).toString());
            file.delete();
            Uri fileUri = null;
            // From Android N a content URI from the app's FileProvider is used for the change
            // notification; older versions use a plain file URI.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                fileUri = FileProvider.getUriForFile(activity,
                        "hdvideo.mediaplayer.videoplayer.provider",
                        file);

            } else {
                fileUri = Uri.fromFile(file);

            }
            try {

                // Removes video rows whose DATA column equals the file's path. Failures are
                // ignored for each file.
                activity.getContentResolver().delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                        MediaStore.Video.Media.DATA + "=?", new String[]{file.getAbsolutePath()});
                activity.getContentResolver().notifyChange(fileUri, null);
            } catch (Exception e) {
            }

            // Publish the index of the file just handled.
            // The dialog shows this zero-based index, so three files read 0, 1, 2.
            publishProgress(i);
        }
        return null;
    }

    protected void updateProgress(Integer... progress) {
        // Runs on the UI thread, replacing the message with the latest index.
        progressDialog.setMessage("Deleting... " + progress[0]);
        super.onProgressUpdate(progress);
    }

    protected void dismissDialogAndNotify(Void result) {
        super.onPostExecute(result);
        try {
            if (!activity.isFinishing() && progressDialog != null) {
                try{
                    progressDialog.dismiss();
                }catch (Exception ex){

                }

            }
            // An empty Message is sent even when the dialog could not be dismissed, so the
            // receiver learns the work finished; any exception here, such as a null handler, is
            // swallowed.
            handler.sendMessage(new Message());
        } catch (Exception e) {

        }
    }

}
