/*
 * Implements ActivityUtil's KitOptions by forwarding each call to the activity collector held by
 * the LauncherApplication singleton. The library can then read the top activity, the stack size
 * and class membership, and finish activities, without knowing the app class.
 */
package com.solrolin.customer.custom;

import android.app.Activity;

import androidx.appcompat.app.AppCompatActivity;

import com.android.interest.syslibs.utils.ActivityUtil;
import com.solrolin.customer.LauncherApplication;

public class MKitOptions implements ActivityUtil.KitOptions {
    @Override
    public Activity getTopActivity() {
        return LauncherApplication.getInstance().getActivityCollector().getTopActivity();
    }

    @Override
    public void finishAll(Class<? extends AppCompatActivity> exclude) {
        // The excluded class is passed through unchanged; the collector decides which activities
        // survive.
        LauncherApplication.getInstance().getActivityCollector().finishAll(exclude);
    }

    @Override
    public boolean isInStack(Class<? extends AppCompatActivity> cls) {
        return LauncherApplication.getInstance().getActivityCollector().isInStack(cls);
    }

    @Override
    public int size() {
        return LauncherApplication.getInstance().getActivityCollector().size();
    }
}
