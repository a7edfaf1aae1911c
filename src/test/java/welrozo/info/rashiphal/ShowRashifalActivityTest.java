/*
 * Follows a sign's result from a home tile tap through the local backend to the result screen,
 * checking the header, text, picture, background colour and saved last sign. Other tests cover a
 * load that finishes while the screen is stopped, and the not-available text when today has no
 * text or no backend answers. They also cover a saved result file that is reused only for today's
 * date, and a result handed in by the know-your-rashi fragment, shown with no loading dialog.
 */
package welrozo.info.rashiphal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/** Today's rashifal for a sign: from the home screen's tile through the backend to the result screen. */
@RunWith(RobolectricTestRunner.class)
public class ShowRashifalActivityTest extends AppTestSupport {

    /**
     * Builds the header's expected date with Hindi month names in the Asia/Calcutta zone, so the
     * expected value does not depend on the test machine's time zone.
     */
    private static String hindiToday() {
        SimpleDateFormat df = new SimpleDateFormat("dd MMMM yyyy", new Locale("hi"));
        df.setTimeZone(TimeZone.getTimeZone("Asia/Calcutta"));
        return df.format(new Date());
    }

    private ShowRashifalActivity tapTileAndLoad(int tile) throws Exception {
        launchHome().findViewById(tile).performClick();
        ShowRashifalActivity result = startNext(ShowRashifalActivity.class).get();
        TextView header = result.findViewById(R.id.rashiimagename);
        // The header gains its parenthesised date only when the load is done, so an opening
        // bracket marks the result as ready.
        waitFor(() -> header.getText().toString().contains("("));
        return result;
    }

    @Test
    public void tappedTileShowsTodaysTextFromTheBackend() throws Exception {
        // The cancer tile must show the text under the cork key. The aries entry checks that
        // another sign's text is not shown instead.
        startBackend("{\"aries\": \"मेष का पाठ\", \"cork\": \"कर्क का आज का पाठ\"}", null);
        ShowRashifalActivity result = tapTileAndLoad(R.id.relative_block_cancer);

        assertEquals("कर्क राशि (" + hindiToday() + ")", ((TextView) result.findViewById(R.id.rashiimagename)).getText().toString());
        assertEquals("कर्क का आज का पाठ", ((TextView) result.findViewById(R.id.showrashidetail)).getText().toString().trim());
        ImageView picture = result.findViewById(R.id.imgaries);
        // getCreatedFromResId tells which drawable resource the picture was made from.
        assertEquals(R.drawable.cancer, shadowOf(picture.getDrawable()).getCreatedFromResId());
        assertEquals(context.getColor(R.color.cancer_background),
                ((ColorDrawable) result.findViewById(R.id.main_content).getBackground()).getColor());
        assertEquals("cancer", context.getSharedPreferences(RashiConstants.SETTINGS_SHARED_PREF, 0).getString(RashiConstants.LAST_RASHI, null));
    }

    @Test
    public void resultLoadedWhileTheUserIsAwayIsShownOnReturn() throws Exception {
        startBackend("{\"leo\": \"सिंह का पाठ\"}", null);
        launchHome().findViewById(R.id.relative_block_leo).performClick();
        ActivityController<ShowRashifalActivity> away = Robolectric.buildActivity(ShowRashifalActivity.class, nextStarted())
                .create().start().resume().pause().stop();
        // Joins each live LoadRashiThread found among all threads, so the load has finished before
        // the screen is brought back.
        for (Thread loader : Thread.getAllStackTraces().keySet()) {
            if (loader instanceof ShowRashifalActivity.LoadRashiThread) {
                loader.join();
            }
        }
        ShowRashifalActivity result = away.restart().start().resume().visible().get();
        // Polls until the loading dialog field is cleared. The text shown then must be the
        // backend's.
        waitFor(() -> result.dialog == null);
        assertEquals("सिंह का पाठ", ((TextView) result.findViewById(R.id.showrashidetail)).getText().toString().trim());
    }

    @Test
    public void noTextForTodayOrNoBackendShowsNotAvailable() throws Exception {
        startBackend(null, null);
        String expected = "आज की कोई राशि उपलब्ध नहीं है";
        // With no texts for today, the screen must still date the header today and show the
        // not-available text.
        ShowRashifalActivity result = tapTileAndLoad(R.id.relative_block_leo);
        assertTrue(((TextView) result.findViewById(R.id.showrashidetail)).getText().toString().startsWith(expected));
        assertEquals("सिंह राशि (" + hindiToday() + ")", ((TextView) result.findViewById(R.id.rashiimagename)).getText().toString());

        stopBackend();
        // Second case: no backend at all. The saved result file is deleted too, so no earlier copy
        // can answer.
        noOutsideBackend();
        new File(context.getFilesDir(), "rashi_result.json").delete();
        result = tapTileAndLoad(R.id.relative_block_virgo);
        assertTrue(((TextView) result.findViewById(R.id.showrashidetail)).getText().toString().startsWith(expected));
    }

    @Test
    public void savedResultIsUsedOnlyWhileItIsToday() throws Exception {
        startBackend("{\"leo\": \"सिंह का पाठ\"}", null);
        // The first call fetches from the backend. The next call, made with the backend stopped,
        // shows that the result was saved and is read back.
        assertEquals("सिंह का पाठ", Rashicommon.GetRashiResult(context).RashiList[0].leo);
        stopBackend();
        noOutsideBackend();
        assertEquals("सिंह का पाठ", Rashicommon.GetRashiResult(context).RashiList[0].leo);

        File saved = new File(context.getFilesDir(), "rashi_result.json");
        // Overwrites the saved copy with one dated in the past, which must never count as today's.
        Files.write(saved.toPath(), "{\"RashiList\":[{\"date\":\"2020-01-01\",\"leo\":\"पुराना\"}]}".getBytes(StandardCharsets.UTF_8));
        try {
            Rashicommon.GetRashiResult(context);
            throw new AssertionError("an old result was served");
        } catch (java.io.IOException expected) {
            // yesterday's copy is not served, and the backend is down
        }
    }

    @Test
    public void resultHandedInByKnowYourRashiIsShownWithoutLoading() throws Exception {
        HomeActivity home = launchHome();
        home.findViewById(R.id.know_rashi_ll).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Fragment fragment = home.getSupportFragmentManager().findFragmentById(R.id.drawer_container);
        // The flag is static, so it is reset here in case another test left it set.
        HomeActivity.isSearchByName = false;
        ((KnowYourRashiFragment) fragment).CallShowActivity(new String[]{"2026-01-05", "सिंह का दिया पाठ", null, "leo"}, 0);

        ShowRashifalActivity result = startNext(ShowRashifalActivity.class).get();
        // The header's date comes from the first entry of the handed-in array, formatted the same
        // way as hindiToday, not from today's date.
        assertEquals("सिंह राशि (05 जनवरी 2026)", ((TextView) result.findViewById(R.id.rashiimagename)).getText().toString());
        assertEquals("सिंह का दिया पाठ", ((TextView) result.findViewById(R.id.showrashidetail)).getText().toString().trim());
        // No loading dialog exists, because the text came in with the intent.
        assertNull(result.dialog);
        assertFalse(result.isFinishing());
    }

    static Intent resultIntent(String rashiId, String text) {
        Intent intent = new Intent(android.content.Intent.ACTION_MAIN);
        // The rashidata array holds the date, the text, a null third entry and the sign id, in the
        // same order CallShowActivity is given above.
        intent.putExtra("rashidata", new String[]{"2026-01-05", text, null, rashiId});
        return intent;
    }
}
