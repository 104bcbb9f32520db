/*
 * Sets up and tears down what every app test shares: one backend per test class in a static field,
 * a reset of the app's static settings and stored values before each test, and after each test the
 * destruction of every activity it opened, then waits until timers, HTTP threads and queued
 * answers are gone. Subclasses start screens with open, sign in through the server with loginAs,
 * and drive the main looper with await until a condition holds.
 */
package com.solrolin.customer.testing;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.alibaba.android.arouter.launcher.ARouter;
import com.android.interest.syslibs.custom.Configs;
import com.android.interest.syslibs.http.api.HttpFactory;
import com.android.interest.syslibs.utils.ClickUtils;
import com.android.interest.syslibs.utils.CountDownManager;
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

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import backend.BackendServer;
import io.rong.imkit.RongIM;
import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

/**
 * Base of the app's tests: each test class gets its own backend; each test starts logged out,
 * and the activities it opens are destroyed after it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected static BackendServer server;
    /**
     * Every controller open() made during the current test, for closeActivities to destroy.
     */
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
        // init runs after destroy, so routes are built for this test's application.
        ARouter.init(app());
        // allowed on an earlier start, so that my chats don't ask again when the home screen opens
        shadowOf(app()).grantPermissions(Manifest.permission.READ_MEDIA_AUDIO);
        // Clearing stored values removes the token loginAs stores, so each test starts logged out.
        MmkvUtilKt.getMkvInstance().clearAll();
        Configs.LoginToken = "";
        Configs.App_Uid = "";
        Configs.Customer_Uid = null;
        // ClickUtils keeps the clock time of the last click, and each test's clock starts anew
        ReflectionHelpers.setStaticField(ClickUtils.class, "lastClickTime", 0L);
        ReflectionHelpers.setStaticField(ClickUtils.class, "lastMsgTime", 0L);
        server.reset();
    }

    /**
     * Ends what the test started: its activities (and with them their heartbeat timers and event
     * streams), the IM connection and the countdowns; then waits for the requests still running
     * on other threads and takes in their answers, so that none reaches the next test.
     */
    @After
    public void closeActivities() {
        for (ActivityController<?> controller : controllers) {
            try {
                controller.pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // already finished and destroyed
            }
        }
        RongIM.getInstance().logout();
        CountDownManager.INSTANCE.cancelAllCountDown();
        // timers and streams first, as they make requests
        await("the app's background work to end", () -> Thread.getAllStackTraces().keySet().stream()
                .noneMatch(thread -> thread.getName().startsWith("Timer-") || thread.getName().startsWith("OkHttp http")));
        // Runs after the thread wait, so requests the timers made before they stopped are drained
        // too; ARouter is destroyed last.
        awaitRequestsDone();
        ARouter.getInstance().destroy();
    }

    /** Waits until the app's HTTP client has no request left and their answers are taken in. */
    protected static void awaitRequestsDone() {
        Dispatcher requests = appHttpClient().dispatcher();
        await("the app's requests to end", () -> {
            // The counts are checked before and after idling the main looper, because an answer
            // handled there can queue a new request; the wait ends only when none is left after
            // the answers have run.
            if (requests.runningCallsCount() + requests.queuedCallsCount() > 0) return false;
            // the answers are on the main looper; they may ask for more
            shadowOf(Looper.getMainLooper()).idle();
            return requests.runningCallsCount() + requests.queuedCallsCount() == 0;
        });
    }

    /** The client behind HttpFactory's Retrofit interface, which runs each request on its own thread. */
    private static OkHttpClient appHttpClient() {
        // httpApi() is a dynamic proxy; its Retrofit is found among the invocation handler's
        // fields by type, so the field's name doesn't matter, and its call factory is the client.
        Object handler = Proxy.getInvocationHandler(HttpFactory.httpApi());
        for (Field field : handler.getClass().getDeclaredFields()) {
            if (field.getType() == Retrofit.class) {
                Retrofit retrofit = ReflectionHelpers.getField(handler, field.getName());
                return (OkHttpClient) retrofit.callFactory();
            }
        }
        throw new IllegalStateException("no Retrofit behind " + handler);
    }

    protected LauncherApplication app() {
        return (LauncherApplication) RuntimeEnvironment.getApplication();
    }

    /** Opens an activity as Android would for this intent, up to resumed and visible. */
    protected <T extends Activity> T open(Class<T> type, Intent intent) {
        // Recorded before setup, so the activity is still torn down after the test if setup
        // throws.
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
        // Consumes the next started intent, so a second call reads the one after it.
        Intent intent = shadowOf(app()).getNextStartedActivity();
        assertNotNull("no activity was started", intent);
        if (!type.getName().equals(intent.getComponent().getClassName())) {
            fail("started " + intent.getComponent().getClassName() + ", not " + type.getName());
        }
        return open(type, intent);
    }

    /** Logs in with the seed account through the server and keeps the token as the app does. */
    protected void loginAs(String username, String password) {
        // Only stored values mark the login, so tests call this before opening a screen.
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
        await(what, Duration.ofSeconds(15), condition);
    }

    /** await with a time limit of its own, for what is meant to take long. */
    protected static void await(String what, Duration limit, BooleanSupplier condition) {
        // The limit counts real time, not the looper's clock.
        long end = System.currentTimeMillis() + limit.toMillis();
        while (true) {
            // Each pass advances the paused main looper by 10 ms and runs what is due, checks the
            // condition, then sleeps 10 ms so answers on other threads can arrive; a condition
            // already true still costs one pass.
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
