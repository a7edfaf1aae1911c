/*
 * Launches the home screen and checks that each of the twelve sign tiles is shown and clickable,
 * and that the static sign name list of RashiphalFragment also holds twelve entries.
 */
package welrozo.info.rashiphal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest extends AppTestSupport {

    @Test
    public void launcherIntentShowsTheTwelveSignTiles() throws Exception {
        HomeActivity home = launchHome();
        int[] tiles = {R.id.relative_block_aries, R.id.relative_block_taurus, R.id.relative_block_gemini,
                R.id.relative_block_cancer, R.id.relative_block_leo, R.id.relative_block_virgo,
                R.id.relative_block_libra, R.id.relative_block_scorpio, R.id.relative_block_sagittarius,
                R.id.relative_block_capricorn, R.id.relative_block_aquarius, R.id.relative_block_pisces};
        for (int tile : tiles) {
            View view = home.findViewById(tile);
            // isShown is false if the view or any ancestor is not visible, so this also checks the
            // tile sits in a shown part of the layout. A missing id would throw
            // NullPointerException here rather than fail the assert.
            assertTrue(view.isShown() && view.hasOnClickListeners());
        }
        assertEquals(12, RashiphalFragment.nameList.size());
    }
}
