/*
 * Checks the pattern lock screens: setting a security question and an answer, drawing and
 * redrawing a pattern to save it, unlocking with that pattern, and recovering a forgotten pattern
 * through the stored answer. Each test begins with Host.start, builds its screen with Robolectric
 * and reads the preferences through PrefsHelper. Host.draw traces each pattern with one finger
 * over a 3x3 grid of dots numbered 1 to 9 row by row, and the pattern is saved as its digits in
 * drawing order.
 */
package com.zenlavex;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.zenlavex.security.ChangePassword;
import com.zenlavex.security.ForgotPassword;
import com.zenlavex.security.SecurityQuestion;
import com.zenlavex.utils.PrefKeys;
import com.zenlavex.utils.PrefsHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import hdvideo.mediaplayer.videoplayer.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SecurityTest {
    /**
     * The application returned by Host.start, used as the context for every preference read and
     * write.
     */
    private Context app;

    @Before
    public void start() {
        app = Host.start();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * The Activity extra names the screen to open once the pattern matches; these tests pass
     * SplashActivity or HiddenFolder.
     */
    private static Activity unlock(String extra) {
        return Robolectric.buildActivity(PatternLoakActivity.class, new Intent().putExtra("Activity", extra)).setup().get();
    }

    private static void draw(Activity activity, int lockId, int... dots) {
        Host.draw(activity.findViewById(lockId), dots);
        // Half a second of main looper time lets any work the lock screen posts with a delay run
        // before the test checks.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
    }

    @Test
    public void aQuestionAndAnswerThenTheSamePatternTwiceSetTheLock() {
        SecurityQuestion question = Robolectric.buildActivity(SecurityQuestion.class).setup().get();
        ((Spinner) question.findViewById(R.id.spinner1)).setSelection(1);
        // The idle delivers the selection to the spinner's listener; the question saved below is
        // the one at index 2 of array_question.
        Host.idle();
        ((Spinner) question.findViewById(R.id.spinner1)).setSelection(2);
        Host.idle();
        ((EditText) question.findViewById(R.id.edt_answer)).setText("Rex");
        question.findViewById(R.id.btn_submit).performClick();
        // The saved question is the text of the chosen array item, not its index.
        assertEquals(app.getResources().getStringArray(R.array.array_question)[2], PrefsHelper.getString(app, PrefKeys.securityQuestionKey));
        assertEquals("Rex", PrefsHelper.getString(app, PrefKeys.securityAnswerKey));

        Activity change = Host.follow(question);
        assertEquals(ChangePassword.class, change.getClass());
        // The first drawing of 1-2-3-5 only asks for a redraw; nothing is saved yet.
        draw(change, R.id.changepattern_lock, 1, 2, 3, 5);
        assertEquals("Redraw Your Pattern", text(change, R.id.txt));
        draw(change, R.id.changepattern_lock, 1, 2, 3, 5);
        assertEquals("1235", PrefsHelper.getString(app, PrefKeys.patternPasswordKey));
        // Once the lock is set, the change screen goes on to the drawer.
        assertEquals(DrawerActivity.class.getName(), shadowOf(change).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theQuestionAndTheAnswerAreBothNeeded() {
        SecurityQuestion question = Robolectric.buildActivity(SecurityQuestion.class).setup().get();
        // No spinner selection is made, so an answer given alone is refused with the same toast as
        // a missing answer.
        Host.idle();
        ((EditText) question.findViewById(R.id.edt_answer)).setText("Rex");
        question.findViewById(R.id.btn_submit).performClick();
        assertEquals("Enter security answer", ShadowToast.getTextOfLatestToast());
        ((Spinner) question.findViewById(R.id.spinner1)).setSelection(1);
        Host.idle();
        ((EditText) question.findViewById(R.id.edt_answer)).setText("");
        question.findViewById(R.id.btn_submit).performClick();
        assertEquals("Enter security answer", ShadowToast.getTextOfLatestToast());
        // Neither refusal saved an answer or started a screen.
        assertNull(PrefsHelper.getString(app, PrefKeys.securityAnswerKey));
        assertNull(shadowOf(question).getNextStartedActivity());
    }

    @Test
    public void aDifferentRedrawIsWrongAndCleared() {
        Activity change = Robolectric.buildActivity(ChangePassword.class).setup().get();
        // The first drawing is kept for comparison; the redraw 4-5-6 differs from it, so nothing
        // is saved.
        draw(change, R.id.changepattern_lock, 1, 2, 3);
        draw(change, R.id.changepattern_lock, 4, 5, 6);
        assertNull(PrefsHelper.getString(app, PrefKeys.patternPasswordKey));
        assertNull(shadowOf(change).getNextStartedActivity());
        // The first pattern is still held after the mismatch, so drawing it again completes the
        // pair and saves it.
        draw(change, R.id.changepattern_lock, 1, 2, 3);
        assertEquals("123", PrefsHelper.getString(app, PrefKeys.patternPasswordKey));
    }

    @Test
    public void theRightPatternOpensTheScreenNamedByTheExtra() {
        Activity lock = unlock("SplashActivity");
        // With no pattern saved, any drawing gives this toast and no comparison is made.
        draw(lock, R.id.privatepattern_lock, 1, 2);
        assertEquals("Please Set Pattern First!", ShadowToast.getTextOfLatestToast());
        PrefsHelper.putString(app, PrefKeys.patternPasswordKey, "1235");
        // A two-dot drawing against the saved 1235 shows the error title and opens nothing.
        draw(lock, R.id.privatepattern_lock, 1, 2);
        assertEquals("Enter Correct Pattern", text(lock, R.id.private_title));
        assertNull(shadowOf(lock).getNextStartedActivity());
        // The matching drawing opens the screen that the extra names, the drawer for
        // SplashActivity.
        draw(lock, R.id.privatepattern_lock, 1, 2, 3, 5);
        assertEquals(DrawerActivity.class.getName(), shadowOf(lock).getNextStartedActivity().getComponent().getClassName());

        // The preference still holds 1235, so a new lock screen with HiddenFolder opens the hidden
        // videos.
        Activity hiddenLock = unlock("HiddenFolder");
        draw(hiddenLock, R.id.privatepattern_lock, 1, 2, 3, 5);
        assertEquals(HiddenVideoActivity.class.getName(), shadowOf(hiddenLock).getNextStartedActivity().getComponent().getClassName());

        Activity forgot = unlock("HiddenFolder");
        // The forgot button leads on without any drawing.
        forgot.findViewById(R.id.btn_forgotpassword).performClick();
        assertEquals(ForgotPassword.class.getName(), shadowOf(forgot).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void forgotPasswordTakesTheStoredAnswerInAnyCase() {
        // The question is shown as it was saved, and the answer is compared without regard to
        // case: rEX matches Rex.
        PrefsHelper.putString(app, PrefKeys.securityQuestionKey, "What is your pet's name?");
        PrefsHelper.putString(app, PrefKeys.securityAnswerKey, "Rex");
        Activity forgot = Robolectric.buildActivity(ForgotPassword.class).setup().get();
        assertEquals("What is your pet's name?", text(forgot, R.id.edt_question));
        ((EditText) forgot.findViewById(R.id.forgetedt_answer)).setText("Max");
        forgot.findViewById(R.id.forgatbtn_submit).performClick();
        assertEquals("Enter correct answer", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(forgot).getNextStartedActivity());
        ((EditText) forgot.findViewById(R.id.forgetedt_answer)).setText("rEX");
        forgot.findViewById(R.id.forgatbtn_submit).performClick();
        assertEquals(ChangePassword.class.getName(), shadowOf(forgot).getNextStartedActivity().getComponent().getClassName());
        // The forgot screen finishes itself once it hands over to ChangePassword.
        assertTrue(forgot.isFinishing());
    }
}
