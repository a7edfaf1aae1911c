/*
 * Builds the result screen for taurus from a ready result intent and drives its options menu, the
 * up and back actions, and the home screen's share row, checking the intents each one starts.
 * Sharing is checked end to end: the chooser wraps an ACTION_SEND whose stream URI comes from the
 * app's FileProvider and points at a PNG written under the cache folder. A static FileProvider
 * cache is cleared before each test. The last test reads analytics events from the log.
 */
package welrozo.info.rashiphal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.core.content.FileProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Map;

/** The result screen's menu, up and back, sharing the app, and the ads and analytics on the way. */
@RunWith(RobolectricTestRunner.class)
public class ResultMenuTest extends AppTestSupport {

    /** FileProvider keeps the first test's cache folder in a static map; each test has its own. */
    @Before
    public void forgetFileProviderRoots() throws Exception {
        // sCache is private and static, so it is reached by reflection, and get(null) reads it
        // without an instance.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    private ShowRashifalActivity showResult() {
        // Reuses the other test class's intent builder, so the screen gets its sign and text from
        // the intent and no backend is needed.
        return Robolectric.buildActivity(ShowRashifalActivity.class,
                ShowRashifalActivityTest.resultIntent("taurus", "वृषभ का पाठ")).setup().get();
    }

    /** Selects an item of the menu that the activity itself creates. */
    private static void select(ShowRashifalActivity activity, int itemId) {
        // A fresh MenuBuilder receives the activity's own inflated items, so findItem returns the
        // real item with its id.
        MenuBuilder menu = new MenuBuilder(activity);
        activity.onCreateOptionsMenu(menu);
        // The activity must report the item as handled.
        assertTrue(activity.onOptionsItemSelected(menu.findItem(itemId)));
    }

    /** Checks a started share chooser: the screen's picture and the Play Store link. */
    private Intent assertSharesPictureAndLink() throws Exception {
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("https://play.google.com/store/apps/details?id=HinKhoj.Rashiphal"));
        Uri picture = share.getParcelableExtra(Intent.EXTRA_STREAM);
        // The URI authority must be the app's FileProvider authority, so receivers get a content
        // URI for the picture.
        assertEquals("HinKhoj.Rashiphal.fileprovider", picture.getAuthority());
        assertTrue(picture.getPath().endsWith("/rashiphal.png"));
        byte[] png = Files.readAllBytes(new File(context.getCacheDir(), "share/rashiphal.png").toPath());
        // A PNG file starts with byte 0x89 followed by the ASCII letters PNG, so bytes 1 to 3 show
        // a real PNG was written.
        assertEquals("PNG", new String(png, 1, 3, "US-ASCII"));
        return share;
    }

    @Test
    public void shareSendsTheScreenPictureAndInstallLink() throws Exception {
        ShowRashifalActivity result = showResult();
        select(result, R.id.menu_share);
        assertSharesPictureAndLink();
        // After the share, the install hint must be hidden again and the WhatsApp share row and ad
        // visible.
        assertEquals(View.GONE, result.findViewById(R.id.install_hint).getVisibility());
        assertEquals(View.VISIBLE, result.findViewById(R.id.whatsapp_share).getVisibility());
        assertEquals(View.VISIBLE, result.findViewById(R.id.ad).getVisibility());
    }

    @Test
    public void homeShareRowSharesTheApp() throws Exception {
        HomeActivity home = launchHome();
        home.findViewById(R.id.share_rashi_ll).performClick();
        assertSharesPictureAndLink();
        assertEquals(View.VISIBLE, home.findViewById(R.id.story_layout).getVisibility());
    }

    @Test
    public void playSpeaksTheShownText() {
        ShowRashifalActivity result = showResult();
        select(result, R.id.menu_play);
        // The shadow keeps the last TextToSpeech instance created. Its last spoken text must equal
        // the whole shown detail, which includes the intent's text.
        ShadowTextToSpeech tts = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        assertEquals(((TextView) result.findViewById(R.id.showrashidetail)).getText().toString(), tts.getLastSpokenText());
        assertTrue(tts.getLastSpokenText().contains("वृषभ का पाठ"));
    }

    @Test
    public void disclaimerOpensTheDisclaimerText() {
        select(showResult(), R.id.menu_disclaimer);
        DisclaimerActivity disclaimer = startNext(DisclaimerActivity.class).get();
        assertEquals(context.getString(R.string.disclaimer),
                ((TextView) disclaimer.findViewById(R.id.disclaimer_text)).getText().toString());
    }

    @Test
    public void reviewOpensThePlayStorePage() {
        select(showResult(), R.id.menu_review);
        Intent review = nextStarted();
        assertEquals(Intent.ACTION_VIEW, review.getAction());
        // The market scheme asks the Play Store app to open the page for this package id.
        assertEquals("market://details?id=HinKhoj.Rashiphal", review.getDataString());
    }

    @Test
    public void backAsksForReviewOnceThenCloses() {
        ShowRashifalActivity first = showResult();
        // Clicking android.R.id.home through the shadow runs the activity's options item path for
        // up.
        shadowOf(first).clickMenuItem(android.R.id.home);
        // the review request fails (no Play Store) after the call returns; then the screen closes
        assertFalse(first.isFinishing());
        // The rating flag is already cleared at this point, so the review is asked for only once.
        // On the second screen, back then finishes at once.
        assertFalse(AppRater.needAppRating(context));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(first.isFinishing());

        ShowRashifalActivity second = showResult();
        second.onBackPressed();
        assertTrue(second.isFinishing());
    }

    @Test
    public void adsFailAndAnalyticsEventsAreLogged() {
        showResult();
        // Idling runs the callbacks posted while the screen loaded, so their events are in the log
        // before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        StringBuilder events = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FirebaseAnalytics")) {
            events.append(item.msg).append('\n');
        }
        // The collected log text is the assertion message, so a failure shows every event that was
        // logged.
        assertTrue(events.toString(), events.indexOf("event ads_failed") >= 0 && events.indexOf("banner-ads") >= 0);
        assertTrue(events.toString(), events.indexOf("interstitial-ads") >= 0);
        assertTrue(events.toString(), events.indexOf("event rashi_engage") >= 0 && events.indexOf("taurus") >= 0);
    }
}
