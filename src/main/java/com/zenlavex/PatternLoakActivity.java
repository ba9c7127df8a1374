/*
 * Checks a drawn unlock pattern against the one saved in preferences and, on a match, opens the
 * screen chosen by the "Activity" intent extra. "HiddenFolder" leads to HiddenVideoActivity and
 * "SplashActivity" leads to DrawerActivity, and this screen finishes in both cases. A wrong
 * pattern is shown as wrong and cleared, and with no saved pattern the user is asked to set one. A
 * button leads to the forgot password screen instead.
 */
package com.zenlavex;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.zenlavex.security.ForgotPassword;
import com.zenlavex.utils.InterstitialAdManager;
import com.zenlavex.utils.MaterialLockView;
import com.zenlavex.utils.PrefKeys;
import com.zenlavex.utils.PrefsHelper;

import hdvideo.mediaplayer.videoplayer.R;

import java.util.List;

public class PatternLoakActivity extends AppCompatActivity {

    private MaterialLockView patternLockView;
    TextView titleText;
    Button forgotPasswordButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pattern_loak);
        titleText = findViewById(R.id.private_title);
        patternLockView = findViewById(R.id.privatepattern_lock);
        forgotPasswordButton = findViewById(R.id.btn_forgotpassword);
        // Opens the forgot password screen in a new task and finishes, so back does not return to
        // this lock screen.
        forgotPasswordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(PatternLoakActivity.this, ForgotPassword.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                finish();
            }
        });
        patternLockView.setOnPatternListener(new MaterialLockView.OnPatternListener() {
            @Override
            public void onPatternStart() {
                super.onPatternStart();
                titleText.setText("Pattern Recognizing..");
            }

            @Override
            public void onPatternDetected(List<MaterialLockView.Cell> pattern, String simplePattern) {

                try {
                    String password = PrefsHelper.getString(PatternLoakActivity.this, PrefKeys.patternPasswordKey);
                    Log.e("Constraints", "onPatternDetected");
                    if (password != null) {
                        // The saved string and the detected pattern string are compared ignoring
                        // case; any difference shows the wrong state and clears the drawing for
                        // another try.
                        if (!password.equalsIgnoreCase(simplePattern)) {  // check for equality (case insensitive)
                            titleText.setText("Enter Correct Pattern");
                            patternLockView.setDisplayMode(MaterialLockView.DisplayMode.Wrong);
                            patternLockView.clearPattern();
                        } else {
                            patternLockView.setDisplayMode(MaterialLockView.DisplayMode.Correct);
                            // The correct state stays on screen for 200 ms before the next screen
                            // opens.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // An extra other than the two known values opens nothing and
                                    // leaves this screen open.
                                    if (getIntent().getStringExtra("Activity").equals("HiddenFolder")) {
                                        startActivity(new Intent(PatternLoakActivity.this, HiddenVideoActivity.class));
                                        finish();
                                    } else if (getIntent().getStringExtra("Activity").equals("SplashActivity")) {
                                        startActivity(new Intent(PatternLoakActivity.this, DrawerActivity.class));
                                        finish();
                                    }
                                    // The interstitial is shown only when
                                    // SplashActivity.splashShown is false.
                                    if (!SplashActivity.splashShown) {
                                        InterstitialAdManager.getInstance().showInterstitial(PatternLoakActivity.this);
                                    }
                                }
                            }, 200);
                        }
                    } else {
                        // With no saved pattern any drawing is cleared and the user is told to set
                        // one first.
                        patternLockView.clearPattern();
                        Toast.makeText(PatternLoakActivity.this, "Please Set Pattern First!", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception ex) {

                    // Any exception while checking just clears the drawing.
                    patternLockView.clearPattern();
                }

                // The superclass listener is called after every outcome, including errors.
                super.onPatternDetected(pattern, simplePattern);
            }
        });
    }
}
