/*
 * Collects a new unlock pattern by asking the user to draw it twice and saving it only when both
 * drawings match. The first detected pattern is held in savedPattern, and each later detection is
 * compared with it. On a match, the pattern string is written to preferences under the pattern
 * key, the drawer screen opens and this screen finishes. A mismatch marks the drawing as wrong and
 * wipes it after half a second, leaving savedPattern in place so the user retries just the second
 * drawing.
 */
package com.zenlavex.security;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlavex.DrawerActivity;
import com.zenlavex.utils.MaterialLockView;
import com.zenlavex.utils.PrefKeys;
import com.zenlavex.utils.PrefsHelper;

import hdvideo.mediaplayer.videoplayer.R;

import java.util.List;

public class ChangePassword extends AppCompatActivity {

    TextView messageText, subtitleText, titleText;
    MaterialLockView lockView;
    /**
     * Null means the first drawing is still awaited; once set, it stays until a successful save
     * finishes the screen or onDestroy clears it.
     */
    String savedPattern = null;
    ImageView backButton;
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        initViews();
        setupPatternListener();
    }

    private void initViews(){
        messageText = findViewById(R.id.txt);
        subtitleText = findViewById(R.id.txt_subtitle);
        lockView = findViewById(R.id.changepattern_lock);
        backButton = findViewById(R.id.passwordback);
        titleText = findViewById(R.id.txt_title);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    private void setupPatternListener(){
        lockView.setOnPatternListener(new MaterialLockView.OnPatternListener() {
            @Override
            public void onPatternStart() {
                super.onPatternStart();
                titleText.setText("Pattern Recognizing..");
            }

            @Override
            public void onPatternDetected(List<MaterialLockView.Cell> pattern, String simplePattern) {
                // The first drawing is remembered; the second must match it before it is saved.
                if (savedPattern == null) {
                    lockView.setDisplayMode(MaterialLockView.DisplayMode.Correct);
                    messageText.setText("Redraw Your Pattern");
                    // Clearing the grid right after storing the first drawing gives the user an
                    // empty board for the confirming drawing.
                    savedPattern = simplePattern;
                    lockView.clearPattern();
                } else if (savedPattern != null) {
                    // The comparison ignores case, so two pattern strings that differ only in
                    // letter case count as the same pattern.
                    if (savedPattern.equalsIgnoreCase(simplePattern)) {
                        lockView.setDisplayMode(MaterialLockView.DisplayMode.Correct);
                        PrefsHelper.putString(getApplicationContext(), PrefKeys.patternPasswordKey, simplePattern);
                        startActivity(new Intent(ChangePassword.this,DrawerActivity.class));
                        finish();
                    } else {
                        lockView.setDisplayMode(MaterialLockView.DisplayMode.Wrong);
                        // The 500 ms delay keeps the wrong-state drawing visible briefly before
                        // the grid is emptied for another try.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                lockView.clearPattern();
                            }
                        }, 500);
                    }
                }
                super.onPatternDetected(pattern, simplePattern);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        savedPattern = null;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
