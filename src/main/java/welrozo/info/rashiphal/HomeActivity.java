/*
 * Builds the drawer from the drawer_items array, swaps a new fragment into drawer_container when
 * an entry is picked, and wires the action bar's home button to open and close the drawer. Each
 * creation starts Remote Config and registers the daily notification worker. Only the first
 * creation shows entry 0; a recreated activity keeps the fragment that the FragmentManager
 * restores.
 */
package welrozo.info.rashiphal;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import welrozo.info.rashiphal.config.RemoteConfig;
import welrozo.info.rashiphal.workers.DailyRashiWorker;

import java.util.concurrent.TimeUnit;

/**
 * The launcher screen: a drawer with the home screen (0), know your rashi by name (1) and the
 * Hindi calendar (2), shown in drawer_container. Starts Remote Config and the daily notification.
 */
public class HomeActivity extends AppCompatActivity {
    /**
     * Set by the screen that opens ShowRashifalActivity: true when the sign was found from a name.
     */
    public static boolean isSearchByName = false;
    private static final String DAILY_WORK_NAME = "daily_rashi_notification";

    private DrawerLayout drawerLayout;
    private ListView drawerList;
    private ActionBarDrawerToggle drawerToggle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        drawerLayout = findViewById(R.id.drawer_layout);
        drawerList = findViewById(R.id.drawer_list);
        drawerList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_activated_1,
                getResources().getStringArray(R.array.drawer_items)));
        drawerList.setOnItemClickListener((parent, view, position, id) -> {
            showFragment(position);
            drawerLayout.closeDrawers();
        });
        // The toggle listens to the drawer so its icon follows opening and closing, and syncState
        // then matches the icon to the drawer's current state.
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, R.string.drawer_open, R.string.drawer_close);
        drawerLayout.addDrawerListener(drawerToggle);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        drawerToggle.syncState();

        RemoteConfig.initialize(this);
        try {
            // Unique work under one name with KEEP leaves an already scheduled job untouched, so
            // each launch does not restart the 24-hour period. A failure is only logged, and the
            // screen still opens.
            PeriodicWorkRequest dailyWork = new PeriodicWorkRequest.Builder(DailyRashiWorker.class, 24, TimeUnit.HOURS).build();
            WorkManager.getInstance(this).enqueueUniquePeriodicWork(DAILY_WORK_NAME, ExistingPeriodicWorkPolicy.KEEP, dailyWork);
        } catch (Exception e) {
            Rashicommon.LogException(this, e);
        }
        if (savedInstanceState == null) {
            showFragment(0);
        }
    }

    private void showFragment(int position) {
        // Any position other than 1 or 2 falls back to the home screen.
        Fragment fragment = position == 1 ? new KnowYourRashiFragment()
                : position == 2 ? new HindiCalendarFragment() : new RashiphalFragment();
        setFragmentPosition(position);
        getSupportFragmentManager().beginTransaction().replace(R.id.drawer_container, fragment).commit();
    }

    /**
     * Records the screen shown and marks its drawer entry.
     */
    public void setFragmentPosition(int position) {
        drawerList.setItemChecked(position, true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toggle consumes the home button press to open or close the drawer; other items get
        // the default handling.
        return drawerToggle.onOptionsItemSelected(item) || super.onOptionsItemSelected(item);
    }
}
