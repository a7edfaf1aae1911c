/*
 * Drives the name search of the know-your-rashi screen. Each test opens the screen through the
 * drawer and types a name. It then reads the sign id in the intent the home activity asks to
 * start, the latest toast, or the names saved in default shared preferences. The search button and
 * the keyboard's search action are both checked to start a result.
 */
package welrozo.info.rashiphal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Know your rashi by name: opened from the drawer, a name searched opens its sign's result. */
@RunWith(RobolectricTestRunner.class)
public class KnowYourRashiFragmentTest extends AppTestSupport {

    private HomeActivity home;

    private HomeActivity openFromDrawer() throws Exception {
        home = launchHome();
        android.widget.ListView drawer = home.findViewById(R.id.drawer_list);
        // Clicks position 1 of the drawer list, with id 1 and no view. Idling the main looper then
        // runs what the click posted before the search field is looked up.
        drawer.performItemClick(null, 1, 1);
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    private void searchWithButton(String name) {
        ((EditText) home.findViewById(R.id.search_field)).setText(name);
        home.findViewById(R.id.search_button).performClick();
    }

    @Test
    public void nameSearchedOpensItsSignsResultWithTheName() throws Exception {
        openFromDrawer();
        // The sign list is checked before any search: the pisces line must contain this exact
        // text.
        assertTrue(((TextView) home.findViewById(R.id.piscessign)).getText().toString().contains("दी,दू,थ,झ,दे,दो,चा,ची"));

        searchWithButton("Ram");
        Intent started = nextStarted();
        assertEquals("libra", started.getStringExtra(RashiConstants.RASHI_ID));
        // The result activity is built from the intent the search asked to start, so it shows the
        // name that intent carries.
        ShowRashifalActivity result = Robolectric.buildActivity(ShowRashifalActivity.class, started).setup().get();
        TextView nameLine = result.findViewById(R.id.name_rashiphal);
        // The name line is filled only after setup returns, so the test polls until it has text
        // instead of reading it at once.
        waitFor(() -> nameLine.getText().length() > 0);
        assertEquals("Ram आपका आज का राशिफल है ", nameLine.getText().toString());
        assertTrue(((TextView) result.findViewById(R.id.rashiimagename)).getText().toString().startsWith("तुला राशि"));

        EditText field = home.findViewById(R.id.search_field);
        field.setText("mohan");
        // IME_ACTION_SEARCH is the keyboard's search key. It must start a result just as the
        // button does, here for a lowercase name.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("leo", nextStarted().getStringExtra(RashiConstants.RASHI_ID));
    }

    @Test
    public void emptyCommaAndUnknownNamesEachGiveTheirToast() throws Exception {
        openFromDrawer();
        // Each search replaces the latest toast, so each message is read right after its search.
        // None of the three bad names may start a screen, which the final assertNull checks.
        searchWithButton("  ");
        assertEquals("Name must not be empty", ShadowToast.getTextOfLatestToast());
        searchWithButton("Ram,Sita");
        assertEquals("Name must not contain any special symbol", ShadowToast.getTextOfLatestToast());
        searchWithButton("Zara");
        assertEquals("No Rashi Found for this Name", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted());
    }

    @Test
    public void nameSearchedAgainIsSavedOnce() throws Exception {
        openFromDrawer();
        searchWithButton("Ram");
        searchWithButton("Sita");
        searchWithButton("Ram");
        // a new screen reads the names saved before
        openFromDrawer();
        searchWithButton("Sita");
        // Ram, searched twice, is kept once. Names are stored in first-search order in name_key,
        // each followed by a comma, and searching Sita again from the new screen adds nothing.
        assertEquals("Ram,Sita,", PreferenceManager.getDefaultSharedPreferences(context).getString("name_key", null));
    }
}
