/*
 * Decides on each call whether to show a rate-the-app dialog, counting calls in the "apprater"
 * preferences. showRatingPrompt needs the device online, stops early once "dontshowagain" is set,
 * and shows the dialog from the third counted call. Every other path, including any exception,
 * finishes the activity. showRatingDialog receives the same preferences editor, so choosing to
 * rate writes "dontshowagain" and commits it alongside the updated count.
 */
package com.zenlavex.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import hdvideo.mediaplayer.videoplayer.R;

public class AppRater {

    public static void showRatingPrompt(final Activity activity) {
        try {
            // Offline calls neither count nor prompt.
            if (new NetworkChecker(activity).isOnline()) {
                try {


                    final SharedPreferences prefs = activity.getSharedPreferences(
                            "apprater", Context.MODE_PRIVATE);
                    if (prefs.getBoolean("dontshowagain", false)) {
                        activity.finish();
                        return;
                    }

                    final SharedPreferences.Editor editor = prefs.edit();
                    // Increment launch counter
                    long launch_count = prefs.getLong("launch_count", 0) + 1;
                    editor.putLong("launch_count", launch_count);
                    // Get date of first launch
                    Long date_firstLaunch = prefs.getLong(
                            "date_firstlaunch", 0);
                    // Zero means no first-launch time yet, so the current time is recorded once
                    // and kept on later calls.
                    if (date_firstLaunch == 0) {
                        date_firstLaunch = System.currentTimeMillis();
                        editor.putLong("date_firstlaunch", date_firstLaunch);
                    }


                    // Show the rating dialog from the third launch on
                    if (launch_count >= 3) {
                        showRatingDialog(editor, activity);
                    } else {
                        activity.finish();
                    }

                    // This runs right after the dialog is shown, since showing does not wait for a
                    // choice, so the count is saved whatever the user picks.
                    editor.apply();
                } catch (Exception e) {
                    activity.finish();
                }
            } else {
                activity.finish();
            }

        } catch (Exception e) {
            activity.finish();
        }
    }


    private static void showRatingDialog(final SharedPreferences.Editor editor, final Activity activity) {
        try {
            final Dialog dialog = new Dialog(activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            if (dialog.getWindow() != null)
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.rating_dialog);

            // The view with id notnow is the one that opens the store page; remindlater only
            // closes the dialog and finishes.
            TextView rateNow = dialog.findViewById(R.id.notnow);
            TextView remindLater = dialog.findViewById(R.id.remindlater);

            rateNow.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    // Once set, the flag stops every later call at the dontshowagain check, which
                    // then just finishes the activity.
                    if (editor != null) {
                        editor.putBoolean("dontshowagain", true);
                        editor.commit();
                    }


                    try {


                        // If no activity can handle the store intent, the exception is caught and
                        // this activity finishes instead.
                        Intent marketIntent = new Intent(
                                Intent.ACTION_VIEW, Uri
                                .parse("https://play.google.com/store/apps/details?id=hdvideo.mediaplayer.videoplayer"));
                        activity.startActivity(marketIntent);


                    } catch (Exception e) {
                        activity.finish();
                    }


                }
            });

            remindLater.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    activity.finish();
                }
            });


            // Showing a dialog on a finishing activity would fail, so it is skipped, and in that
            // case nothing here finishes the activity.
            if (!activity.isFinishing())
                dialog.show();
        } catch (Exception e) {
            activity.finish();
        }
    }


}
