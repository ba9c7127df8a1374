/*
 * Lets the user pick a security question from a resource array and set its answer, then sends them
 * on to draw a new pattern. The spinner listener writes the chosen question to preferences as soon
 * as it is selected, and stores null when the hint entry is chosen. submitAnswer later reads that
 * stored value back rather than the selectedQuestion field. A submit succeeds only when a question
 * is stored and the answer field is not empty; the answer and a question-set flag are then saved
 * and ChangePassword opens.
 */
package com.zenlavex.security;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.design.widget.TextInputEditText;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.zenlavex.utils.PrefKeys;
import com.zenlavex.utils.PrefsHelper;

import hdvideo.mediaplayer.videoplayer.R;

public class SecurityQuestion extends AppCompatActivity implements AdapterView.OnItemSelectedListener  {

    Spinner questionSpinner;
    TextView titleText;
    TextInputEditText answerField;
    Button submitButton, cancelButton;
    /**
     * Holds the last item the spinner reported; it is read only for the hint check in
     * onItemSelected.
     */
    String selectedQuestion;
    ImageView backButton;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_securityquestion);
        initViews();
    }

    private void initViews(){
        Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/Montserrat-Light.otf");
        questionSpinner = findViewById(R.id.spinner1);
        questionSpinner.setOnItemSelectedListener(this);
        titleText = findViewById(R.id.securitytxt_security_title);
        answerField = findViewById(R.id.edt_answer);
        answerField.setTypeface(typeface);
        answerField.setHint("Enter Your Answer");
        submitButton = findViewById(R.id.btn_submit);
        cancelButton = findViewById(R.id.btn_cancel);
        backButton = findViewById(R.id.securityback);
        loadQuestions();
        setupButtons();
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void setupButtons(){
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitAnswer();
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    public void loadQuestions(){
        // The adapter shows the entries of array_question in resource order; if the array contains
        // the hint entry, onItemSelected handles it.
        String[] array =getResources().getStringArray(R.array.array_question);
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(this,android.R.layout.simple_spinner_item,array);
        arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        questionSpinner.setAdapter(arrayAdapter);
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
        selectedQuestion = (String) adapterView.getItemAtPosition(position);

        // Choosing the hint entry clears the stored question to null, which is what submitAnswer
        // checks to reject a submit without a real question. The match ignores case.
        if(selectedQuestion.equalsIgnoreCase(getResources().getString(R.string.spinner_hint))){
            PrefsHelper.putString(getApplicationContext(),PrefKeys.securityQuestionKey,null);
        }else {
            // Writing only when the value changes avoids rewriting preferences when the same
            // question is selected again.
            if(!selectedQuestion.equals(PrefsHelper.getString(getApplicationContext(),PrefKeys.securityQuestionKey))){
                PrefsHelper.putString(getApplicationContext(),PrefKeys.securityQuestionKey,selectedQuestion);
            }

        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    public void submitAnswer() {
        if (PrefsHelper.getString(getApplicationContext(),PrefKeys.securityQuestionKey) != null) {
            // Length zero is the only rejected answer; whitespace-only text is accepted and stored
            // as typed.
            if (answerField.getText().length() > 0) {
                PrefsHelper.putString(getApplicationContext(),PrefKeys.securityAnswerKey,answerField.getText().toString());
                Toast.makeText(getApplicationContext(), "Successfully set Security Question", Toast.LENGTH_LONG).show();
                // The flag is set after the answer is stored, marking that both a question and an
                // answer now exist.
                PrefsHelper.putBoolean(getApplicationContext(),PrefKeys.questionSetKey,true);
                Intent intent = new Intent(getApplicationContext(), ChangePassword.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                finish();
            } else {
                Toast.makeText(getApplicationContext(), "Enter security answer", Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(getApplicationContext(), "Enter security answer", Toast.LENGTH_LONG).show();
        }
    }
}
