package welrozo.info.rashiphal;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import backend.BackendServer;

import org.junit.After;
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
        System.setProperty("remoteconfig.api_base_url", "http://127.0.0.1:" + backend.getAddress().getPort() + "/api/");
    }

    @After
    public void stopBackend() {
        System.clearProperty("remoteconfig.api_base_url");
        System.clearProperty("remoteconfig.calendar_data");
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

    /** HomeActivity started through the manifest's launcher intent. */
    protected HomeActivity launchHome() throws Exception {
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<?> launcher = Class.forName(launch.getComponent().getClassName());
        return (HomeActivity) Robolectric.buildActivity(launcher.asSubclass(HomeActivity.class), launch).setup().get();
    }

    /** Starts the activity that the last startActivity call asked for. */
    protected <T extends android.app.Activity> ActivityController<T> startNext(Class<T> type) {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity(type, next).setup();
    }
}
