package com.solrolin.customer.testing;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.alibaba.android.arouter.launcher.ARouter;
import com.android.interest.syslibs.custom.Configs;
import com.android.interest.syslibs.utils.ClickUtils;
import com.android.interest.syslibs.utils.MmkvUtilKt;
import com.solrolin.customer.LauncherApplication;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

/**
 * Base of the app's tests: each test class gets its own backend; each test starts logged out,
 * and the activities it opens are destroyed after it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected static BackendServer server;
    private final List<ActivityController<?>> controllers = new ArrayList<>();

    @BeforeClass
    public static void startServer() {
        server = BackendServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void resetApp() {
        // static state that outlives one test's application
        ARouter.openDebug();
        // a test class without this base leaves ARouter started on its own application
        ARouter.getInstance().destroy();
        ARouter.init(app());
        MmkvUtilKt.getMkvInstance().clearAll();
        Configs.LoginToken = "";
        Configs.App_Uid = "";
        Configs.Customer_Uid = null;
        // ClickUtils keeps the clock time of the last click, and each test's clock starts anew
        ReflectionHelpers.setStaticField(ClickUtils.class, "lastClickTime", 0L);
        ReflectionHelpers.setStaticField(ClickUtils.class, "lastMsgTime", 0L);
        server.reset();
    }

    @After
    public void closeActivities() {
        for (ActivityController<?> controller : controllers) {
            try {
                controller.pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // already finished and destroyed
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        ARouter.getInstance().destroy();
    }

    protected LauncherApplication app() {
        return (LauncherApplication) RuntimeEnvironment.getApplication();
    }

    /** Opens an activity as Android would for this intent, up to resumed and visible. */
    protected <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent);
        controllers.add(controller);
        return controller.setup().get();
    }

    protected <T extends Activity> T open(Class<T> type) {
        return open(type, new Intent(app(), type));
    }

    /** The activity the app asked Android to start next, opened; fails if it isn't of that type. */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> T openStarted(Class<T> type) {
        Intent intent = shadowOf(app()).getNextStartedActivity();
        assertNotNull("no activity was started", intent);
        if (!type.getName().equals(intent.getComponent().getClassName())) {
            fail("started " + intent.getComponent().getClassName() + ", not " + type.getName());
        }
        return open(type, intent);
    }

    /** Logs in with the seed account through the server and keeps the token as the app does. */
    protected void loginAs(String username, String password) {
        String token = server.login(username, password);
        MmkvUtilKt.getMkvInstance().encode("chat_token", token);
        MmkvUtilKt.getMkvInstance().encode("chat_app_id", "vibee");
        MmkvUtilKt.getMkvInstance().encode("chat_app_package_name", "com.loviq.soula");
    }

    /**
     * Runs the main looper until the condition holds, while network answers come in; its clock
     * moves on with real time, so delayed work and animations run too.
     */
    protected static void await(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) fail("timed out waiting for " + what);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
