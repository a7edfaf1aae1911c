/*
 * Builds the home screen: twelve sign tiles that each open a detail screen, shortcut rows that
 * swap in other fragments or share the app, and a container of horizontal video rows. onCreateView
 * wires every listener, refills the static nameList, registers the fragment on its own EventBus
 * instance and draws the video rows once from whatever is already cached. When the cache is empty
 * or stale it starts VideoListThread, which fetches on a background thread and posts
 * EVENT_CODE_LOAD_TILES through the same bus. onMessageEvent then redraws the rows on the main
 * thread. The analytics field is assigned partway through onCreateView and read later by click
 * handlers and setMenuVisibility.
 */
package welrozo.info.rashiphal;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.analytics.FirebaseAnalytics;

import welrozo.info.rashiphal.adapters.HorizontalVideoListAdapter;
import welrozo.info.rashiphal.model.VideoItem;
import welrozo.info.rashiphal.ui.activities.VideoListActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RashiphalFragment extends Fragment
{
    final int request=1;
    RelativeLayout btnrashiphala, btnrashiphalc,btnrashiphalt,btnrashiphalg,btnrashiphalcapri,btnrashiphalaqua,btnrashiphaleo,btnrashiphalv,btnrashiphallib,btnrashiphalscor,btnrashiphalsagi,btnrashiphalpis;
    LinearLayout calendarLL=null,knowSignLL=null,shareAppLL=null;
    HorizontalScrollView storySV=null;
    private EventBus eventBus=null;

    /**
     * Shared by VideoListThread, which posts it, and onMessageEvent, which acts on it; any other
     * code arriving on this bus is ignored.
     */
    private static final int EVENT_CODE_LOAD_TILES=1001;
    /**
     * Per-sign arrays of name syllables; each is added to nameList at its sign's index in
     * onCreateView.
     */
    private static final String[] ariesNames={"Am","Chu","Choo","Che","Cho","La","Lee","Li","Loo","Lu","Aa"};
    private static final String[] taurusNames={"Ei","U","Ae","Ao","Va","Vi","Voo","Vu","Vo","Ve"};
    private static final String[] cancerNames={"Hi","Hae","He","Hoo","Ho","Hu","Da","Di","Dee","Du","Doo","De","Dae","Do"};
    private static final String[] geminiNames={"Ka","Ca","Ki","Kee","Koo","Coo","Gh","Chh","Ke","Kae","Ko","Co","Ha"};
    private static final String[] leoNames={"Ma","Mee","Mi","Mo","Moo","Mu","Me","Mae","Ta","Ti","Too","Tae"};
    private static final String[] virgoNames={"To","Pa","Pi","Pee","Poo","Po","Pe","Pae","Sh","Tha"};
    private static final String[] libraNames={"Ra","Ri","Ree","Ru","Roo","Re","Rae","Ro","Ta","Tee","Tu","Too","Te","Tae"};
    private static final String[] scorpioNames={"Na","Ni","Nee","Nu","Noo","Ne","Nae","No","Ya","Yi","Yee","Yoo","Yu"};
    private static final String[] sagittariusNames={"Ye","Yo","Bha","Bhi","Bhee","Bhu","Bhoo","Dha","Pha","Dhan","Bhe"};
    private static final String[] piscesNames={"Di","Du","Tha","Jha","De","Do","Cha","Chi","Chee"};
    private static final String[] capricornNames={"Bho","Ja","Ji","Jee","Ju","Joo","Je","Jo","Kha","Khi","Khe","Kho","Ga","Gi","Gee"};
    private static final String[] aquariusNames={"Gu","Goo","Ge","Go","So","See","Si","Su","Soo","Se","Da"};
    /**
     * Static, so shared by every instance of this fragment. onCreateView clears and refills it
     * with 12 arrays in the order aries, taurus, gemini, cancer, leo, virgo, libra, scorpio,
     * sagittarius, capricorn, aquarius, pisces. That matches blockIDList, not the declaration
     * order above: index 2 is geminiNames and index 3 is cancerNames.
     */
    public static ArrayList<String[]> nameList=new ArrayList<String[]>();
    /**
     * Index i here pairs with index i of relativeLayouts and nameList, so all three must keep the
     * same 12-entry sign order.
     */
    int []blockIDList={R.id.relative_block_aries,R.id.relative_block_taurus,R.id.relative_block_gemini,R.id.relative_block_cancer,R.id.relative_block_leo,R.id.relative_block_virgo,R.id.relative_block_libra,R.id.relative_block_scorpio,R.id.relative_block_sagittarius,R.id.relative_block_capricorn,R.id.relative_block_aquarius,R.id.relative_block_pisces};
    /**
     * Filled from blockIDList in onCreateView. That loop runs over this array's length and indexes
     * blockIDList, so blockIDList must have at least 12 entries.
     */
    RelativeLayout []relativeLayouts=new RelativeLayout[12];
    /**
     * Null until onCreateView reaches its assignment, which comes after the share listener and the
     * first loadTiles call; setMenuVisibility checks for null.
     */
    private FirebaseAnalytics mFirebaseAnalytics;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.rashilayout,null);
        // Any exception during setup is logged and swallowed, so the view is still returned,
        // possibly with later listeners never attached.
        try
        {
            // The clear is needed because nameList is static; without it each newly created view
            // would append another 12 arrays.
            nameList.clear();
            nameList.add(ariesNames);nameList.add(taurusNames);nameList.add(geminiNames);nameList.add(cancerNames);nameList.add(leoNames);nameList.add(virgoNames);
            nameList.add(libraNames);nameList.add(scorpioNames);nameList.add(sagittariusNames);nameList.add(capricornNames);nameList.add(aquariusNames);nameList.add(piscesNames);
            for(int i=0;i<relativeLayouts.length;i++)
            {
                relativeLayouts[i]= view.findViewById(blockIDList[i]);
            }
            individualrashi(view);
            // A private bus rather than the default one, so only this fragment's VideoListThread
            // posts to it. register needs at least one @Subscribe method, here onMessageEvent.
            eventBus=new EventBus();
            eventBus.register(this);

            storySV= view.findViewById(R.id.story_layout);
            calendarLL= view.findViewById(R.id.calendar_ll);
            calendarLL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((HomeActivity)getActivity()).setFragmentPosition(2);
                    getFragmentManager().beginTransaction().replace(R.id.drawer_container,new HindiCalendarFragment()).commit();
                }
            });
            knowSignLL= view.findViewById(R.id.know_rashi_ll);
            knowSignLL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((HomeActivity)getActivity()).setFragmentPosition(1);
                    getFragmentManager().beginTransaction().replace(R.id.drawer_container,new KnowYourRashiFragment()).commit();
                }
            });
            shareAppLL= view.findViewById(R.id.share_rashi_ll);
            shareAppLL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The story strip is hidden only while shareInstallLink runs and is made
                    // visible again as soon as it returns.
                    storySV.setVisibility(View.GONE);
                    // Reads mFirebaseAnalytics at click time, after onCreateView has normally
                    // assigned it further down.
                    AnalyticsCommon.sendShareAppEvent(mFirebaseAnalytics,"home-inside");
                    Rashicommon.shareInstallLink(getActivity(),null);
                    storySV.setVisibility(View.VISIBLE);
                }
            });
            // The first draw uses only cached videos; the event posted after a background fetch
            // redraws the rows with fresh data.
            loadTiles(view);

            // Obtain the FirebaseAnalytics instance.
            mFirebaseAnalytics = FirebaseAnalytics.getInstance(getContext());
            // Locks this screen's host activity to portrait.
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            // Test builds show a toast, log a test_build event and paint the share row red so they
            // are easy to tell apart.
            if(RashiConstants.TEST_ENABLED) {
                Toast.makeText(getContext(),"TESTING Enabled",Toast.LENGTH_LONG).show();
                mFirebaseAnalytics.logEvent("test_build", null);
                shareAppLL.setBackgroundColor(getResources().getColor(R.color.red));
            }

            LinearLayout subscribeYTLL=view.findViewById(R.id.subscribe_yt);
            subscribeYTLL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://www.youtube.com/channel/EXAMPLE_CHANNEL_ID"));
                    startActivity(intent);
                }
            });
            // The cached list decides below whether a refresh is needed.
            List<VideoItem> videoItemList=Rashicommon.GetLatestVideos(getContext());
            new GetRashiContent(this,getActivity()).execute("background");
            // Refreshes when nothing is cached or the last refresh is more than 6 hours old. For
            // example, 7 hours starts the thread, while exactly 6 does not.
            if(videoItemList.size()==0||Rashicommon.getLastVideoRefreshTimeDifferenceInHours(getContext())>6)
            {
                (new VideoListThread()).start();
            }
            Rashicommon.GetLatestVideos(getContext());
        }
        catch (Exception e) { Rashicommon.LogException(getActivity(),e); }
        return view;
    }

    /**
     * Attaches one click listener per sign tile, each passing its lowercase sign key to
     * openRashifal. The loop index selects the case, so each of the twelve cases runs exactly
     * once.
     */
    public void individualrashi(View view)
    {
        Rashicommon.Log("setting on click listner for buttons");
        for(int i=0;i<12;i++)
        {
            switch(i) {
                case 0:
                {
                    view.findViewById(R.id.relative_block_aries).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            openRashifal("aries");
                        }
                    });
                    break;
                }
                case 1:
                {
                    view.findViewById(R.id.relative_block_taurus).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            openRashifal("taurus");
                        }
                    });
                    break;
                }
                case 2:
                {
                    view.findViewById(R.id.relative_block_gemini).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            openRashifal("gemini");
                        }
                    });
                    break;
                }
                case 3:
                {
                    view.findViewById(R.id.relative_block_cancer).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            openRashifal("cancer");
                        }
                    });
                    break;
                }
                case 4:
                {

                    view.findViewById(R.id.relative_block_leo).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            openRashifal("leo");
                        }
                    });
                    break;
                }
                case 5:
                {
                    view.findViewById(R.id.relative_block_virgo).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            openRashifal("virgo");
                        }
                    });
                    break;
                }
                case 6:
                {
                    view.findViewById(R.id.relative_block_libra).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            openRashifal("libra");
                        }
                    });
                    break;
                }
                case 7:
                {
                    view.findViewById(R.id.relative_block_scorpio).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            openRashifal("scorpio");
                        }
                    });
                    break;
                }
                case 8:
                {
                    view.findViewById(R.id.relative_block_sagittarius).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            openRashifal("sagittarius");
                        }
                    });
                    break;
                }
                case 9:
                {
                    view.findViewById(R.id.relative_block_capricorn).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            openRashifal("capricorn");
                        }
                    });
                    break;
                }
                case 10:
                {
                    view.findViewById(R.id.relative_block_aquarius).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            openRashifal("aquarius");
                        }
                    });
                    break;
                }
                case 11:
                {
                    view.findViewById(R.id.relative_block_pisces).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            openRashifal("pisces");
                        }
                    });
                    break;
                }
            }
        }
    }

    /**
     * Opens the detail screen for one sign key. HomeActivity.isSearchByName is cleared first, and
     * any failure to start is logged rather than thrown.
     */
    private void openRashifal(String rashiid)
    {
        HomeActivity.isSearchByName=false;
        Intent i=new Intent(getActivity(),ShowRashifalActivity.class);
        try
        {
            i.putExtra(RashiConstants.RASHI_ID,rashiid);
            // NEW_TASK with CLEAR_TOP means that if the detail activity is already on the task's
            // stack, the activities above it are cleared instead of another copy being stacked.
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
        }
        catch(Exception e)
        { Rashicommon.LogException(getActivity(),e); }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        // Serves as a visibility signal: the screen name is reported only when the fragment
        // becomes visible and only once analytics has been obtained.
        if(menuVisible) {
            if (mFirebaseAnalytics != null) {
                mFirebaseAnalytics.setCurrentScreen(getActivity(),"Rashifal-HomePage",null);
            }
        }
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
    }

    /**
     * MAIN thread mode delivers the post from VideoListThread on the UI thread, so loadTiles can
     * safely touch views there.
     */
    @Subscribe (threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event)
    {
        if(event!=null) {
            if (event.getEventCode() == EVENT_CODE_LOAD_TILES) {
                loadTiles(getView());
            }
        }
    }

    /**
     * Rebuilds the tile container from scratch; removeAllViews runs first so that repeated calls
     * from the event do not stack duplicate rows. The latest-videos row appears only when the
     * cache is non-empty, while the second row is always added, so the container ends up with one
     * or two rows.
     */
    private void loadTiles(View parentView)
    {
        LayoutInflater inflater=LayoutInflater.from(getContext());
        LinearLayout tileContainerLayout=parentView.findViewById(R.id.tile_container_ll);
        tileContainerLayout.removeAllViews();
        List<VideoItem> videoItemList=Rashicommon.GetLatestVideos(getContext());
        // Inflated without a parent and added to the container at the end of this block; the
        // adapter receives the cached list as returned.
        if(videoItemList.size()>0){
            LinearLayout videoLayout=(LinearLayout)inflater.inflate(R.layout.video_list_tile,null);
            RecyclerView recyclerView=videoLayout.findViewById(R.id.recycler_view_list);
            HorizontalVideoListAdapter horizontalVideoListAdapter = new HorizontalVideoListAdapter(videoItemList);
            LinearLayoutManager horizontalLayoutManager = new LinearLayoutManager(getActivity(),LinearLayoutManager.HORIZONTAL,false);
            recyclerView.setLayoutManager(horizontalLayoutManager);
            recyclerView.setAdapter(horizontalVideoListAdapter);
            TextView moreBtn=videoLayout.findViewById(R.id.btnMore);
            moreBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The More button on this row opens the channel's videos page through
                    // ACTION_VIEW, so any installed app or browser that handles the link can open
                    // it.
                    Intent intent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://www.youtube.com/c/ExampleChannel/videos"));
                    startActivity(intent);
                }
            });
            ((TextView)videoLayout.findViewById(R.id.itemTitle)).setText("नए खुशजीवन वीडियो");
            tileContainerLayout.addView(videoLayout);
        }
        // Reuses the variable for the second row's list, which comes from Rashicommon rather than
        // the cache. Its More button opens VideoListActivity inside the app instead of an external
        // link.
        videoItemList=Rashicommon.getRashinameVideoList();
        LinearLayout videoLayout=(LinearLayout)inflater.inflate(R.layout.video_list_tile,null);
        RecyclerView recyclerView=videoLayout.findViewById(R.id.recycler_view_list);
        HorizontalVideoListAdapter horizontalVideoListAdapter = new HorizontalVideoListAdapter(videoItemList);
        LinearLayoutManager horizontalLayoutManager = new LinearLayoutManager(getActivity(),LinearLayoutManager.HORIZONTAL,false);
        recyclerView.setLayoutManager(horizontalLayoutManager);
        recyclerView.setAdapter(horizontalVideoListAdapter);
        TextView moreBtn=videoLayout.findViewById(R.id.btnMore);
        moreBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), VideoListActivity.class);
                startActivity(intent);
            }
        });
        ((TextView)videoLayout.findViewById(R.id.itemTitle)).setText("राशि जानकारी वीडियो");
        tileContainerLayout.addView(videoLayout);
    }

    /**
     * An inner, non-static class, so it can reach the fragment's getContext and eventBus. The
     * fetch runs off the UI thread, and the post hands the redraw back to it.
     */
    public class VideoListThread extends Thread
    {
        @Override
        public void run() {
            super.run();
            Rashicommon.FetchVideoList(getContext());
            // Posted only after FetchVideoList returns, so the redraw reads the newly stored list.
            eventBus.post(new MessageEvent(EVENT_CODE_LOAD_TILES));
        }
    }
}
