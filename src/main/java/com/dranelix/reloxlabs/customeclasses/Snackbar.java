/*
 * Wraps Material's Snackbar in a small builder: with() makes an instance, text() stores the
 * message, and show() displays it for a long duration on the activity's content view.
 */
package com.dranelix.reloxlabs.customeclasses;

import android.app.Activity;
import android.content.Context;

/**
 * Shows a message at the bottom of an activity, through Material's Snackbar.
 */
public class Snackbar {

    private String mText = "";

    public static Snackbar with(Context context) {
        return new Snackbar();
    }

    public Snackbar text(String text) {
        mText = text;
        return this;
    }

    public void show(Activity activity) {
        com.google.android.material.snackbar.Snackbar.make(activity.findViewById(android.R.id.content), mText,
                com.google.android.material.snackbar.Snackbar.LENGTH_LONG).show();
    }
}
