package welrozo.info.rashiphal;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import androidx.work.testing.WorkManagerTestInitHelper;

import com.sun.net.httpserver.HttpServer;

import backend.BackendServer;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.function.BooleanSupplier;

/** Shared by the tests: the app's context, the backend stand-in with the test's data, waiting. */
public abstract class AppTestSupport {
    protected final Context context = RuntimeEnvironment.getApplication();
    private HttpServer backend;

    /** Starts the backend stand-in on this machine with the given texts for today and videos, and points Remote Config at it. */
    protected void startBackend(String todaysTexts, String videos) throws Exception {
        File data = Files.createTempDirectory("backend").toFile();
        if (todaysTexts != null) {
            String today = LocalDate.now(ZoneId.of("Asia/Calcutta")).toString();
            Files.write(new File(data, today + ".json").toPath(), todaysTexts.getBytes(StandardCharsets.UTF_8));
        }
        if (videos != null) {
            Files.write(new File(data, "videos.json").toPath(), videos.getBytes(StandardCharsets.UTF_8));
        }
        backend = BackendServer.start(0, data);
        applySetting("remoteconfig.api_base_url", "http://127.0.0.1:" + backend.getAddress().getPort() + "/api/");
    }

    /** Sets a Remote Config setting and fetches and activates it, as RemoteConfig.initialize does. */
    protected static void applySetting(String name, String value) {
        System.setProperty(name, value);
        FirebaseRemoteConfig.getInstance().fetch(0);
        FirebaseRemoteConfig.getInstance().activate();
    }

    /** No test reaches outside this machine: without a backend, the base URL is a closed local port. */
    @Before
    public void noOutsideBackend() {
        System.clearProperty("remoteconfig.calendar_data");
        applySetting("remoteconfig.api_base_url", "http://127.0.0.1:9/api/");
    }

    @After
    public void stopBackend() {
        System.clearProperty("remoteconfig.api_base_url");
        System.clearProperty("remoteconfig.calendar_data");
        FirebaseRemoteConfig.getInstance().fetch(0);
        FirebaseRemoteConfig.getInstance().activate();
        if (backend != null) {
            backend.stop(0);
        }
    }

    /** Runs the main looper until the condition holds, as background threads post their results. */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** HomeActivity started through the manifest's launcher intent, with WorkManager's test set-up. */
    protected HomeActivity launchHome() throws Exception {
        WorkManagerTestInitHelper.initializeTestWorkManager(context);
        return launchFromLauncher(context);
    }

    static HomeActivity launchFromLauncher(Context context) throws Exception {
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<?> launcher = Class.forName(launch.getComponent().getClassName());
        return (HomeActivity) Robolectric.buildActivity(launcher.asSubclass(HomeActivity.class), launch).setup().get();
    }

    /** The intent of the next activity that the app asked to start. */
    protected static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Starts the activity that the last startActivity call asked for. */
    protected <T extends android.app.Activity> ActivityController<T> startNext(Class<T> type) {
        return Robolectric.buildActivity(type, nextStarted()).setup();
    }
}
