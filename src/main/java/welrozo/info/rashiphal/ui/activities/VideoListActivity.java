/*
 * Lists the videos supplied by Rashicommon in a vertical RecyclerView, loads a banner ad, and
 * opens a YouTube channel page when the subscribe row is tapped. All setup runs once in onCreate
 * inside one try block, so a failure at any step shows a toast, logs the exception and leaves the
 * later steps undone. The up arrow in the action bar acts as the back button.
 */
package welrozo.info.rashiphal.ui.activities;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdView;
import com.google.firebase.analytics.FirebaseAnalytics;

import welrozo.info.rashiphal.R;
import welrozo.info.rashiphal.Rashicommon;
import welrozo.info.rashiphal.adapters.VerticalVideoListAdapter;
import welrozo.info.rashiphal.model.VideoItem;

import java.util.List;

/*
 * Handles all the functionality for User Video list vertical List View.
 */
public class VideoListActivity extends AppCompatActivity {

    private FirebaseAnalytics mFirebaseAnalytics;
    private AdView av = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_video_list);
            ActionBar actionBar = getSupportActionBar();
            // getSupportActionBar returns null when the theme has no action bar; that would throw
            // here, land in the catch and skip the rest of setup.
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle("राशिफल वीडियो");
            actionBar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.dark_red)));

            RecyclerView videoListRV = findViewById(R.id.recycler_view_list);
            List<VideoItem> videoItemList = Rashicommon.getRashinameVideoList();

            RecyclerView.Adapter mAdapter = new VerticalVideoListAdapter(videoItemList);
            LinearLayoutManager llManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
            videoListRV.setLayoutManager(llManager);
            videoListRV.setAdapter(mAdapter);
            mAdapter.notifyDataSetChanged();

            // The ad view must be looked up before RefreshAd, which hands this field to
            // Rashicommon.
            av = findViewById(R.id.ad);
            RefreshAd();

            mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
            final LinearLayout subscribe_yt = findViewById(R.id.subscribe_yt);
            subscribe_yt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    // ACTION_VIEW with an https URI lets the system choose an installed app or a
                    // browser to open the channel.
                    i.setData(Uri.parse("https://www.youtube.com/channel/UC0000000000000000000000"));
                    startActivity(i);
                }
            });


        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), "Error loading Rashifal Video List.", Toast.LENGTH_LONG).show();
            Rashicommon.LogException(this, e);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // android.R.id.home is the id of the up arrow enabled in onCreate; returning true marks
        // the tap as handled.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void RefreshAd() {
        Rashicommon.RefreshAd(getApplicationContext(), av);
    }
}
