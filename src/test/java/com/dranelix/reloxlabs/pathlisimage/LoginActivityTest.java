/*
 * Drives LoginActivity against the local API. signIn builds a fresh activity, types an email and
 * password and clicks the login view; each test then checks the outcome. The cases are a good
 * sign-in (profile saved to MyPrefs, ReportListActivity started, login finished) and a wrong
 * password (API message shown, nothing saved). They also cover blank or NULL input caught by field
 * errors, no network, and an API that never answers. The progress bar is expected to end GONE.
 */
package com.dranelix.reloxlabs.pathlisimage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;

import com.dranelix.reloxlabs.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest extends LabApiTest {

    private LoginActivity signIn(String email, String password) {
        // setup() takes the activity to the resumed state, so its views exist before the fields
        // are filled.
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.login_activity_edittext_email)).setText(email);
        ((EditText) activity.findViewById(R.id.login_activity_edittext_password)).setText(password);
        activity.findViewById(R.id.activity_login_textview_login).performClick();
        return activity;
    }

    private static SharedPreferences prefs(LoginActivity activity) {
        return activity.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
    }

    @Test
    public void goodSignInSavesTheProfileAndOpensTheReports() throws Exception {
        // The spaces around the email expect the activity to trim it before sending.
        LoginActivity activity = signIn(" anita@centre11.test ", "secret11");
        // Volley delivers replies on the main looper, so the test idles it until a start request
        // is recorded.
        idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ReportListActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(activity.isFinishing());
        // The stored values come from the API's reply for this account: centre 11, user 101 and a
        // full name.
        assertEquals("11", prefs(activity).getString("centreid", null));
        assertEquals("101", prefs(activity).getString("user_id", null));
        assertEquals("Anita Rao", prefs(activity).getString("fullname", null));
        assertEquals(View.GONE, activity.findViewById(R.id.progressBar).getVisibility());
    }

    @Test
    public void wrongPasswordShowsTheApiErrorAndSavesNothing() throws Exception {
        LoginActivity activity = signIn("anita@centre11.test", "secret12");

        assertEquals("Invalid email or password", snackbar(activity));
        assertTrue(prefs(activity).getAll().isEmpty());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(View.GONE, activity.findViewById(R.id.progressBar).getVisibility());
    }

    @Test
    public void blankEmailOrNullPasswordIsRejectedBeforeSending() {
        // A whitespace-only email counts as empty and gets an error, while the valid password gets
        // none.
        LoginActivity activity = signIn("  ", "secret11");
        EditText email = activity.findViewById(R.id.login_activity_edittext_email);
        EditText password = activity.findViewById(R.id.login_activity_edittext_password);
        assertEquals("Invalid EmailId", email.getError().toString());
        assertNull(password.getError());

        email.setText("anita@centre11.test");
        // The literal text NULL, even with spaces around it, is refused like an empty password.
        password.setText(" NULL ");
        activity.findViewById(R.id.activity_login_textview_login).performClick();
        assertEquals("Invalid Password", password.getError().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.progressBar).getVisibility());
    }

    @Test
    public void offlineSignInSendsNothing() throws Exception {
        // With no active network, the activity is expected to show its own message without sending
        // a request.
        goOffline();
        LoginActivity activity = signIn("anita@centre11.test", "secret11");

        assertEquals("No InterNet Connection", snackbar(activity));
        assertEquals(View.GONE, activity.findViewById(R.id.progressBar).getVisibility());
    }

    @Test
    public void apiThatDoesNotAnswerShowsTheServerMessage() throws Exception {
        // apiDown points at a closed port, so the request fails and the general server message
        // appears.
        apiDown();
        LoginActivity activity = signIn("anita@centre11.test", "secret11");

        assertEquals(UNABLE, snackbar(activity));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
