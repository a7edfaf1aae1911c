/*
 * Checks the home screen's video tiles against a local backend serving two videos, the six-hour
 * rule for fetching them again, and the sign video list screen. Tiles are read by their title text
 * and adapter item count. Video age is set through the LAST_RASHI_VIDEO_TIME preference. The list
 * test registers a browser for the first video's web page, so a tap has somewhere to go.
 */
package welrozo.info.rashiphal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import welrozo.info.rashiphal.ui.activities.VideoListActivity;

/** The latest videos from the backend, the sign-information videos and playing one. */
@RunWith(RobolectricTestRunner.class)
public class VideoTest extends AppTestSupport {
    /**
     * The backend's video list: two entries, v1 and v2, each with an empty thumbnail string.
     */
    private static final String VIDEOS = "[{\"id\":\"v1\",\"name\":\"पहला वीडियो\",\"url\":\"https://videos.example/v1\",\"thumbnail\":\"\"},"
            + "{\"id\":\"v2\",\"name\":\"दूसरा वीडियो\",\"url\":\"https://videos.example/v2\",\"thumbnail\":\"\"}]";

    private static String title(ViewGroup tile) {
        return ((TextView) tile.findViewById(R.id.itemTitle)).getText().toString();
    }

    private static int videoCount(ViewGroup tile) {
        // Counts items through the adapter rather than child views, since a RecyclerView only
        // creates views for the rows it lays out.
        return ((RecyclerView) tile.findViewById(R.id.recycler_view_list)).getAdapter().getItemCount();
    }

    @Test
    public void homeShowsTheBackendsLatestVideosAfterTheFetch() throws Exception {
        startBackend(null, VIDEOS);
        HomeActivity home = launchHome();
        ViewGroup tiles = home.findViewById(R.id.tile_container_ll);
        // rebuilt on the event: the latest-videos tile comes first, nothing is added twice
        waitFor(() -> tiles.getChildCount() == 2);
        assertEquals("नए खुशजीवन वीडियो", title((ViewGroup) tiles.getChildAt(0)));
        assertEquals(2, videoCount((ViewGroup) tiles.getChildAt(0)));
        assertEquals("राशि जानकारी वीडियो", title((ViewGroup) tiles.getChildAt(1)));
        assertEquals(12, videoCount((ViewGroup) tiles.getChildAt(1)));
        // Zero hours since the last refresh shows that the fetch has just stamped its time.
        assertEquals(0, Rashicommon.getLastVideoRefreshTimeDifferenceInHours(context));
    }

    @Test
    public void videosAreFetchedOnlyWhenNoneAreSavedOrTheyAreOverSixHoursOld() throws Exception {
        startBackend(null, VIDEOS);
        String saved = "[{\"id\":\"old\",\"name\":\"पुराना\",\"url\":\"https://videos.example/old\",\"thumbnail\":\"\"}]";
        long hour = 60 * 60 * 1000;
        // Five hours old, which is under the six-hour limit, so the single saved video must
        // survive this launch.
        context.getSharedPreferences(RashiConstants.SETTINGS_SHARED_PREF, 0).edit().putString("latest_videos", saved)
                .putLong(RashiConstants.LAST_RASHI_VIDEO_TIME, System.currentTimeMillis() - 5 * hour).commit();
        launchHome();
        // The sleep and idle give any fetch time to finish before the saved list is checked.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("old", Rashicommon.GetLatestVideos(context).get(0).getId());

        context.getSharedPreferences(RashiConstants.SETTINGS_SHARED_PREF, 0).edit()
                .putLong(RashiConstants.LAST_RASHI_VIDEO_TIME, System.currentTimeMillis() - 7 * hour).commit();
        launchHome();
        waitFor(() -> Rashicommon.GetLatestVideos(context).size() == 2);
    }

    @Test
    public void videoListShowsTheSignVideosAndATapFallsBackToTheWebPage() throws Exception {
        VideoListActivity list = Robolectric.buildActivity(VideoListActivity.class).setup().get();
        RecyclerView videos = list.findViewById(R.id.recycler_view_list);
        assertEquals(12, videos.getAdapter().getItemCount());
        assertEquals("मेष राशि की जानकारी", ((TextView) videos.getChildAt(0).findViewById(R.id.textViewTitle)).getText().toString());

        // no app takes vnd.youtube: here; a browser takes the web page
        String webPage = Rashicommon.getRashinameVideoList().get(0).getUrl();
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser.example";
        browser.activityInfo.name = "Browser";
        shadowOf(context.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(webPage)), browser);
        // With checkActivities on, starting an intent that no activity resolves throws. The
        // vnd.youtube attempt therefore fails and the fallback to the registered web page is
        // exercised.
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).checkActivities(true);
        videos.getChildAt(0).performClick();
        assertEquals(webPage, nextStarted().getDataString());
        // Any FirebaseAnalytics log line equal to event video_played counts as the play being
        // logged.
        boolean logged = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FirebaseAnalytics")) {
            logged |= item.msg.equals("event video_played");
        }
        assertTrue(logged);
    }
}
