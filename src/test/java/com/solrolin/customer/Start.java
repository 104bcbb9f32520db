/*
 * Launches the app's entry activity under Robolectric the same way the system would. It resolves
 * the launcher intent through the package manager, loads that class by name and drives it to
 * resumed. It then drains the main looper so work posted at startup is done before the screen is
 * captured. The backend lives in a static field because it is started in a class-level hook and
 * stopped at the end of the single test.
 */
package com.solrolin.customer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import com.solrolin.customer.testing.Screen;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import backend.BackendServer;

/**
 * The start command (see README): starts the stand-in backend, then the app as Android would,
 * and shows its first screen as a view list and as target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    /**
     * This is set once per class by startBackend, before start runs, and start reads its url and
     * stops it.
     */
    private static BackendServer server;

    @BeforeClass
    public static void startBackend() {
        server = BackendServer.start();
    }

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The intent is limited to the app's own package, so only this app's MAIN/LAUNCHER
        // activity can match. If none matches, resolveActivity returns null and the next line
        // throws.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        ResolveInfo launcher = app.getPackageManager().resolveActivity(launch, 0);
        // The resolved class name is set on the intent, so the activity receives the same explicit
        // intent a launcher tap would give it.
        launch.setClassName(app, launcher.activityInfo.name);
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(launcher.activityInfo.name);
        // Robolectric's setup() takes the activity through create, start, resume and becoming
        // visible.
        Activity activity = Robolectric.buildActivity(type, launch).setup().get();
        // Idling runs tasks that were queued during startup, so the dump and the picture show the
        // screen after them.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("backend: " + server.url());
        System.out.println("screen: " + activity.getClass().getName());
        System.out.print(Screen.dump(activity.getWindow().getDecorView()));
        File png = new File("target/screen.png");
        Screen.png(activity, png);
        System.out.println("picture: " + png.getAbsolutePath());
        server.stop();
    }
}
