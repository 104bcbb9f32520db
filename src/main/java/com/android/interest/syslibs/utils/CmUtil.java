/*
 * Opens the store listing for this package through the market scheme. When no app handles that
 * scheme, it falls back to the web listing in a browser.
 */
package com.android.interest.syslibs.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

/**
 * Sends the user to this app's store page to leave a review.
 */
public class CmUtil {

    public static void showGoogleCm(Activity activity) {
        Uri uri = Uri.parse("market://details?id=" + activity.getPackageName());
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } catch (ActivityNotFoundException e) {
            // Both routes use the same package name, so they show one listing.
            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + activity.getPackageName())));
        }
    }
}
