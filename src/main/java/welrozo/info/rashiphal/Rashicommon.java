/*
 * Groups static helpers with no instance state; what they share lives in the settings
 * SharedPreferences and in the app's files and cache directories. GetRashiResult reads
 * rashi_result.json when it holds India's today, and otherwise fetches the result over HTTP from
 * Remote Config's base URL and overwrites the file. FetchVideoList stores the video list in
 * settings, and GetLatestVideos reads it back. Both notification paths go through
 * postNotification, which ensures the channel exists before posting. Other helpers log, check
 * connectivity, load ads, convert a clock time and share a screenshot of the app.
 */
package welrozo.info.rashiphal;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.view.View;

import androidx.core.app.NotificationCompat;
import androidx.core.content.FileProvider;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;

import welrozo.info.rashiphal.config.RemoteConfig;
import welrozo.info.rashiphal.model.RashiAttributes;
import welrozo.info.rashiphal.model.VideoItem;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

/**
 * Shared helpers: logging, the backend's daily result and video list (both kept on disk), the
 * notifications, ads and sharing the app.
 */
public class Rashicommon {
    /**
     * Paths appended to Remote Config's base URL by httpGet.
     */
    private static final String RASHI_RESULT_PATH = "rashiresult";
    private static final String LATEST_VIDEOS_PATH = "latestvideos";
    /**
     * The raw JSON of the last daily result lives in this file under getFilesDir; the video list
     * lives in settings under LATEST_VIDEOS instead.
     */
    private static final String RASHI_RESULT_FILE = "rashi_result.json";
    private static final String LATEST_VIDEOS = "latest_videos";
    private static final String NOTIFICATION_CHANNEL_ID = "rashifal";
    /**
     * A fixed id, so each daily reminder replaces the previous one rather than stacking.
     */
    private static final int DAILY_NOTIFICATION_ID = 1;
    private static final String INTERSTITIAL_AD_UNIT_ID = "ca-app-pub-0000000000000000/0000000000";
    /**
     * Dates and clock times use India's zone whatever the device's zone is, so the day changes at
     * Indian midnight.
     */
    private static final String INDIA_TIME_ZONE = "Asia/Calcutta";
    private static final long HOUR_MILLIS = 60 * 60 * 1000;

    public static void Log(String message) {
        android.util.Log.d(RashiConstants.TAG, message);
    }

    public static void LogException(Context context, Exception ex) {
        // String.valueOf turns a null message into the text "null", so an exception without a
        // message still logs with its stack trace.
        android.util.Log.e(RashiConstants.TAG, String.valueOf(ex.getMessage()), ex);
    }

    public static boolean IsConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when no network is active, and that counts as not
        // connected.
        NetworkInfo network = cm.getActiveNetworkInfo();
        return network != null && network.isConnected();
    }

    private static SharedPreferences settings(Context context) {
        return context.getSharedPreferences(RashiConstants.SETTINGS_SHARED_PREF, Context.MODE_PRIVATE);
    }

    /** Hours since the time saved under key; never saved counts as the hours since 1970. */
    private static long hoursSince(Context context, String key) {
        // Integer division rounds down: a time saved 90 minutes ago gives 1.
        return (System.currentTimeMillis() - settings(context).getLong(key, 0)) / HOUR_MILLIS;
    }

    private static String today() {
        // Formatted as yyyy-MM-dd, the form compared with the date of the result's first entry.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        df.setTimeZone(TimeZone.getTimeZone(INDIA_TIME_ZONE));
        return df.format(new Date());
    }

    private static String httpGet(Context context, String path) throws Exception {
        // Blocks for up to 15 seconds to connect and 15 between reads, so callers run it off the
        // main thread, as GetRashiContent does. An HTTP error status makes getInputStream throw,
        // and that exception reaches the caller.
        HttpURLConnection connection = (HttpURLConnection) new URL(RemoteConfig.getAPIBaseUrl(context) + path).openConnection();
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(15000);
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            // Collects the whole body in memory before decoding it as UTF-8 in one go, so
            // multibyte characters split across reads stay intact.
            for (int n; (n = in.read(buffer)) > 0; ) {
                body.write(buffer, 0, n);
            }
            return body.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }

    /**
     * Today's result (India's date): the copy on disk when it is today's, else fetched from the
     * backend and saved. Throws when it can be neither read nor fetched.
     */
    public static synchronized RashiResultData GetRashiResult(Context context) throws Exception {
        // Because the method is synchronized, concurrent callers take turns, so a second caller
        // finds the file the first one wrote instead of fetching again.
        Gson gson = new Gson();
        File saved = new File(context.getFilesDir(), RASHI_RESULT_FILE);
        if (saved.isFile()) {
            RashiResultData result = gson.fromJson(new String(Files.readAllBytes(saved.toPath()), StandardCharsets.UTF_8), RashiResultData.class);
            // Only a non-empty list whose first entry carries today's date counts as fresh. A file
            // whose first entry is dated yesterday, read after India's midnight, falls through to
            // a new fetch, and so does a result without RashiList.
            if (result != null && result.RashiList != null && result.RashiList.length > 0
                    && today().equals(result.RashiList[0].date)) {
                return result;
            }
        }
        String json = httpGet(context, RASHI_RESULT_PATH);
        RashiResultData result = gson.fromJson(json, RashiResultData.class);
        // The body is written only after Gson has parsed it, so malformed JSON throws before the
        // file is touched. A write failure also throws, even though the result was fetched.
        Files.write(saved.toPath(), json.getBytes(StandardCharsets.UTF_8));
        return result;
    }

    public static void SetLastRashifal(Context context, String rashiId) {
        // Stores the sign and the time together: getLastRashifalTimeDifferenceInHours reads the
        // time, and the daily notification reads the sign.
        settings(context).edit().putString(RashiConstants.LAST_RASHI, rashiId)
                .putLong(RashiConstants.LAST_RASHI_TIME, System.currentTimeMillis()).apply();
    }

    /**
     * Hours since the last rashifal was seen.
     */
    public static long getLastRashifalTimeDifferenceInHours(Context context) {
        return hoursSince(context, RashiConstants.LAST_RASHI_TIME);
    }

    /**
     * Epoch milliseconds of the given "HH:mm" today, India's time.
     */
    public static long GetMillisecondsTime(String time) {
        String[] parts = time.split(":");
        // Starts from now in India's zone and overwrites the clock fields, so the date stays
        // today's there; e.g. "07:30" gives today at 07:30:00.000 India time. Input without a
        // colon or with non-digits throws.
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone(INDIA_TIME_ZONE));
        calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(parts[0]));
        calendar.set(Calendar.MINUTE, Integer.parseInt(parts[1]));
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    private static void postNotification(Context context, int id, String title, String text, Intent intent) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from Android 8.0. Creating one that already exists leaves it in
        // place, so doing it on every post is enough to ensure it exists.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(NOTIFICATION_CHANNEL_ID,
                    context.getString(R.string.notification_channel), NotificationManager.IMPORTANCE_DEFAULT));
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The notification id doubles as the request code, so pending intents with different ids
        // stay distinct, and FLAG_UPDATE_CURRENT replaces the extras of an earlier one with the
        // same id.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, id, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        manager.notify(id, new NotificationCompat.Builder(context, NOTIFICATION_CHANNEL_ID)
                .setSmallIcon(android.R.drawable.ic_popup_reminder)
                .setContentTitle(title)
                .setContentText(text)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true)
                .build());
    }

    /**
     * The daily reminder for the last sign viewed; it opens that sign's result, or the home
     * screen when no sign was viewed yet.
     */
    public static void ShowTodayRashifalNotification(Context context) {
        SharedPreferences settings = settings(context);
        String lastRashi = settings.getString(RashiConstants.LAST_RASHI, null);
        RashiAttributes attributes = RashiAttributes.getRashiAttributes(lastRashi);
        Intent intent;
        String title;
        // attributes is null when no sign was saved or when the saved id is not a known sign.
        if (attributes != null) {
            intent = new Intent(context, ShowRashifalActivity.class);
            intent.putExtra(RashiConstants.RASHI_ID, lastRashi);
            title = attributes.getHindiName() + " राशि का आज का राशिफल";
        } else {
            intent = new Intent(context, HomeActivity.class);
            title = "आज का राशिफल";
        }
        intent.putExtra(RashiConstants.NOTIFICATION_SOURCE, RashiConstants.DAILY_NOTIFICATION);
        postNotification(context, DAILY_NOTIFICATION_ID, title, "अपना आज का राशिफल पढ़ें", intent);
        settings.edit().putLong(RashiConstants.LAST_ALARM_NOTIFICATION, System.currentTimeMillis())
                .putBoolean(RashiConstants.LAST_ALARM_NOTIFICATION_STATUS, true).apply();
    }

    /**
     * Posts a push message; a tap opens the data's target_url when given, else the home screen.
     */
    public static void DisplayNotification(Context context, RemoteMessage.Notification notification, Map<String, String> data) {
        // Missing data, a missing key or an empty value all fall back to the home screen.
        String targetUrl = data == null ? null : data.get(RashiConstants.NOTIFICATION_KEY_TARGET_URL);
        Intent intent = targetUrl != null && !targetUrl.isEmpty()
                ? new Intent(Intent.ACTION_VIEW, Uri.parse(targetUrl))
                : new Intent(context, HomeActivity.class);
        intent.putExtra(RashiConstants.NOTIFICATION_SOURCE, RashiConstants.FCM_NOTIFICATION);
        // The clock cut to an int gives each push a fresh id, so later pushes normally stack
        // rather than replace earlier ones.
        postNotification(context, (int) System.currentTimeMillis(), notification.getTitle(), notification.getBody(), intent);
    }

    public static void RefreshAd(Context context, AdView adView) {
        adView.loadAd(new AdRequest.Builder().build());
    }

    public static void LoadInterstitialAds(Context context, InterstitialAd interstitialAd) {
        interstitialAd.setAdUnitId(INTERSTITIAL_AD_UNIT_ID);
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Shares the app's Play Store link with a picture of the activity's screen as it is now; text,
     * when not null, is sent instead of the default message.
     */
    public static void shareInstallLink(Activity activity, String text) {
        try {
            // Draws the window's root view into a bitmap of the same size. A view not yet laid out
            // has zero size, so createBitmap throws and the catch logs it.
            View screen = activity.getWindow().getDecorView().getRootView();
            Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(bitmap));
            File dir = new File(activity.getCacheDir(), "share");
            dir.mkdirs();
            // The same file name is reused, so each share overwrites the previous picture.
            File picture = new File(dir, "rashiphal.png");
            try (OutputStream out = new FileOutputStream(picture)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            // The authority must match a FileProvider declared for the package; the read grant
            // below lets the chosen app open the picture.
            Uri pictureUri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", picture);
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("image/png");
            share.putExtra(Intent.EXTRA_STREAM, pictureUri);
            // Operator precedence makes a non-null text replace the whole default message, link
            // included.
            share.putExtra(Intent.EXTRA_TEXT, text != null ? text : activity.getString(R.string.share_text)
                    + " https://play.google.com/store/apps/details?id=" + RashiConstants.APP_PNAME);
            share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            activity.startActivity(Intent.createChooser(share, activity.getString(R.string.share_title)));
        } catch (Exception e) {
            LogException(activity, e);
        }
    }

    /**
     * The video list saved by FetchVideoList; empty when none is saved.
     */
    public static List<VideoItem> GetLatestVideos(Context context) {
        // A missing key, or JSON that parses to null, gives an empty modifiable list.
        String json = settings(context).getString(LATEST_VIDEOS, null);
        VideoItem[] videos = json == null ? null : new Gson().fromJson(json, VideoItem[].class);
        return videos == null ? new ArrayList<VideoItem>() : new ArrayList<>(Arrays.asList(videos));
    }

    public static void FetchVideoList(Context context) {
        try {
            String json = httpGet(context, LATEST_VIDEOS_PATH);
            // Parses only as a check: invalid JSON throws here, so neither the list nor its
            // refresh time is saved.
            new Gson().fromJson(json, VideoItem[].class);
            settings(context).edit().putString(LATEST_VIDEOS, json)
                    .putLong(RashiConstants.LAST_RASHI_VIDEO_TIME, System.currentTimeMillis()).commit();
        } catch (Exception e) {
            LogException(context, e);
        }
    }

    public static long getLastVideoRefreshTimeDifferenceInHours(Context context) {
        // Counts from the last successful FetchVideoList; if no fetch has ever succeeded, it gives
        // the hours since 1970.
        return hoursSince(context, RashiConstants.LAST_RASHI_VIDEO_TIME);
    }

    /**
     * The built-in sign-information videos, one per sign; each shows its sign's picture.
     */
    public static List<VideoItem> getRashinameVideoList() {
        String[] signs = {RashiConstants.RASHI_ARIES, RashiConstants.RASHI_TAURUS, RashiConstants.RASHI_GEMINI,
                RashiConstants.RASHI_CANCER, RashiConstants.RASHI_LEO, RashiConstants.RASHI_VIRGO,
                RashiConstants.RASHI_LIBRA, RashiConstants.RASHI_SCORPIO, RashiConstants.RASHI_SAGITTARIUS,
                RashiConstants.RASHI_CAPRICORN, RashiConstants.RASHI_AQUARIUS, RashiConstants.RASHI_PISCES};
        List<VideoItem> videos = new ArrayList<>();
        for (String sign : signs) {
            // Ids are the upper-cased sign id with a prefix. The thumbnail is a drawable resource
            // URI named after the sign id, so a drawable of exactly that name has to exist for
            // each sign.
            String id = "EXAMPLE_" + sign.toUpperCase();
            // All twelve ids are known to getRashiAttributes, so getHindiName is never called on
            // null here.
            videos.add(new VideoItem(id, RashiAttributes.getRashiAttributes(sign).getHindiName() + " राशि की जानकारी",
                    "https://www.youtube.com/watch?v=" + id,
                    "android.resource://" + RashiConstants.APP_PNAME + "/drawable/" + sign));
        }
        return videos;
    }
}
