/*
 * Tracks the app's activities through lifecycle callbacks that it registers on the Application
 * when constructed. Created activities are appended to a list, and they are removed when
 * destroyed. Resume and pause set and clear the focused activity, while start and stop move a
 * counter up and down. getTopActivity prefers the resumed activity and falls back to the most
 * recently created one still alive. finishAll and isInStack walk that same list.
 */
package com.android.interest.syslibs.base;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.android.interest.syslibs.utils.OrientationUtil;

import java.util.LinkedList;

public class ActivityCollector implements Application.ActivityLifecycleCallbacks {
    private final String TAG = "ActivityCollector";
    /**
     * Kept in creation order, and addActivity skips an instance already present, so each activity
     * appears at most once.
     */
    private final LinkedList<Activity> activities = new LinkedList<>();

    private Activity topActivity;   //当前获得焦点的activity

    private int lifeCount = 0; //已启动且未停止的activity数量

    public ActivityCollector(Application app) {
        // Only activities created after this registration are tracked, which is why
        // BaseApplication builds the collector in its onCreate.
        app.registerActivityLifecycleCallbacks(this);
    }

    public int size() {
        return activities.size();
    }

    private void addActivity(Activity activity) {
        if (!activities.contains(activity)) {
            activities.add(activity);
        }
    }

    private void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    public Activity getTopActivity() {
        if (topActivity != null)
            return topActivity;
        // Between a pause and the next resume topActivity is null, so the newest created activity
        // is returned instead; with an empty list the result is null.
        if (!activities.isEmpty()) {
            return activities.get(activities.size() - 1);
        }
        return null;
    }

    public void finishAll(Class<? extends AppCompatActivity> excludeActivity) {
        // Walks from newest to oldest by index. finish() does not remove entries here, because
        // removal waits for onActivityDestroyed, so the indices stay valid during the loop.
        for (int i = activities.size() - 1; i >= 0; i--) {
            Activity activity = activities.get(i);
            // The class is compared exactly, so subclasses of excludeActivity are still finished.
            // Activities already finishing are skipped.
            if (activity != null && !activity.getClass().equals(excludeActivity) && !activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    public boolean isInStack(Class<? extends AppCompatActivity> cls) {
        for (Activity ac : activities) {
            if (ac != null && ac.getClass().equals(cls)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
        // Every tracked activity is switched to portrait before it is recorded.
        OrientationUtil.setPortrait(activity);
        addActivity(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        lifeCount += 1;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        topActivity = activity;
    }

    @Override
    public void onActivityPaused(Activity activity) {
        topActivity = null;
    }

    @Override
    public void onActivityStopped(Activity activity) {
        lifeCount -= 1;
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        removeActivity(activity);
        // This runs when the last tracked activity has been destroyed.
        if (activities.size() <= 0) {
            registerCustomNotification(false);
        }
    }

    private void registerCustomNotification(boolean b) {
    }
}
