/*
 * Sets the calendar setting through a system property and lets RemoteConfig.initialize pick it up.
 * It then opens the calendar through the home screen's row and checks the rows the adapter holds.
 */
package welrozo.info.rashiphal;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ListAdapter;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import welrozo.info.rashiphal.config.RemoteConfig;

/** The Hindi calendar from Remote Config, and Remote Config's fallbacks. */
@RunWith(RobolectricTestRunner.class)
public class HindiCalendarFragmentTest extends AppTestSupport {

    private ListAdapter openCalendarFromHomeRow() throws Exception {
        HomeActivity home = launchHome();
        home.findViewById(R.id.calendar_ll).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The row is expected to mark drawer entry 2 as well as show the calendar.
        assertEquals(2, ((ListView) home.findViewById(R.id.drawer_list)).getCheckedItemPosition());
        return ((ListView) home.findViewById(R.id.calendar_list)).getAdapter();
    }

    @Test
    public void calendarShowsTheSettingsFestivalsInDateOrder() throws Exception {
        // The third entry has no colon, so the fragment skips it, which leaves three rows sorted
        // from March to August.
        System.setProperty("remoteconfig.calendar_data", "राखी:09/08/2025,होली:14/03/2025,बिना तारीख,गंगा दशहरा:05/06/2025");
        // as HomeActivity starts it: fetched and activated on its own thread
        RemoteConfig.initialize(context);
        // Opening the calendar before the new value is active would show the earlier list.
        waitFor(() -> RemoteConfig.getCalendarData(context).startsWith("राखी"));

        ListAdapter rows = openCalendarFromHomeRow();
        assertEquals(3, rows.getCount());
        assertEquals("होली : 14 मार्च 2025", rows.getItem(0));
        assertEquals("गंगा दशहरा : 05 जून 2025", rows.getItem(1));
        assertEquals("राखी : 09 अगस्त 2025", rows.getItem(2));
    }

    @Test
    public void withoutSettingsTheBuiltInListAndBaseUrlAreUsed() throws Exception {
        System.clearProperty("remoteconfig.api_base_url");
        RemoteConfig.initialize(context);
        waitFor(() -> RemoteConfig.getAPIBaseUrl(context).equals("https://backend.example/api/"));

        ListAdapter rows = openCalendarFromHomeRow();
        // With no setting, the built-in list yields 36 parsed rows, earliest first and latest
        // last.
        assertEquals(36, rows.getCount());
        assertEquals("करवां चौथ : 04 नवंबर 2020", rows.getItem(0));
        assertEquals("गीता जयंती : 14 दिसंबर 2021", rows.getItem(35));
    }
}
