/*
 * Checks under Robolectric that the package's launcher intent opens LoginActivity and that the app
 * object is the ApplicationController instance. It also checks that the sign-in form shows the
 * expected hints and button text.
 */
package com.dranelix.reloxlabs.pathlisimage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.dranelix.reloxlabs.R;
import com.dranelix.reloxlabs.customeclasses.ApplicationController;
import com.google.android.material.textfield.TextInputLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void launcherShowsTheSignInScreen() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.dranelix.reloxlabs");
        // Builds whatever class the launcher intent names, so the test follows the manifest
        // instead of assuming LoginActivity. setup() runs the activity through create, start and
        // resume.
        Activity activity = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();

        assertSame(LoginActivity.class, activity.getClass());
        // Holds only if ApplicationController.onCreate ran and set the static instance.
        assertSame(ApplicationController.getInstance(), activity.getApplication());
        assertEquals("Email", ((TextInputLayout) activity.findViewById(R.id.textinput_login_username)).getHint().toString());
        assertEquals("Password", ((TextInputLayout) activity.findViewById(R.id.textinput_login_pwd)).getHint().toString());
        assertEquals("Login", ((TextView) activity.findViewById(R.id.activity_login_textview_login)).getText().toString());
    }
}
