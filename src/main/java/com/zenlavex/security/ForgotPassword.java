/*
 * Lets a user who has forgotten the unlock pattern reach the pattern-change screen by answering
 * the stored security question. initViews fills the question field from preferences and wires the
 * buttons. The submit listener compares the typed answer with the stored one, ignoring case, and
 * either opens ChangePassword and finishes or shows a toast. Cancel and back both just finish.
 */
package com.zenlavex.security;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.design.widget.TextInputEditText;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.zenlavex.utils.PrefKeys;
import com.zenlavex.utils.PrefsHelper;

import hdvideo.mediaplayer.videoplayer.R;

public class ForgotPassword extends AppCompatActivity{
    protected EditText questionText;
    protected TextInputEditText answerField;
    protected Button submitButton;
    Button cancelButton;
    ImageView backButton;
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_forgot_password);
        initViews();
    }

    private void initViews(){
        backButton = findViewById(R.id.back);

        //for setting typeface
        Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/Montserrat-Light.otf");
        questionText = findViewById(R.id.edt_question);
        questionText.setTypeface(typeface);
        // The question text is read from the same preference key that SecurityQuestion writes when
        // a question is picked.
        questionText.setText(PrefsHelper.getString(getApplicationContext(),PrefKeys.securityQuestionKey));

        answerField = findViewById(R.id.forgetedt_answer);
        answerField.setTypeface(typeface);
        submitButton = findViewById(R.id.forgatbtn_submit);

        cancelButton = findViewById(R.id.forgatbtn_cancel);
        setupSubmitListener();
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }



    private void setupSubmitListener(){
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // If no answer is stored and the lookup yields null, equalsIgnoreCase returns
                // false, so every attempt falls through to the toast.
                if(answerField.getText().toString().equalsIgnoreCase(PrefsHelper.getString(getApplicationContext(),PrefKeys.securityAnswerKey))){
                    Intent intent = new Intent(getApplicationContext(), ChangePassword.class);
                    // The intent is built on the application context and carries
                    // FLAG_ACTIVITY_NEW_TASK. The finish() call that follows removes this screen,
                    // so pressing back does not return to the question.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    finish();
                }else {
                    Toast.makeText(getApplicationContext(), "Enter correct answer", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

}
