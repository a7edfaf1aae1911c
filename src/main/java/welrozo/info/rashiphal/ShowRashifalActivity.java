/*
 * Shows one rashi's daily reading, taken either from a string array in the launching Intent's
 * "rashidata" extra or, when that extra is absent, fetched on a background LoadRashiThread while a
 * progress dialog is shown. The thread stores what it fetched in rashiRD and posts a sticky
 * MessageEvent on this activity's own EventBus. onMessageEvent then runs on the main thread: it
 * dismisses the dialog, picks the text for rashiId or builds a fallback message, and passes both
 * to showrashidetail, which writes the date into the header and appends the text. Around this the
 * screen sets up banner and interstitial ads, a Hindi text-to-speech engine for the play menu
 * item, a share action and an in-app review prompt on back navigation. The bus is registered in
 * onCreate, registered again in onStart and unregistered in onStop, so a result posted while the
 * screen is hidden waits as a sticky event until the screen is visible again.
 */
package welrozo.info.rashiphal;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.speech.tts.Voice;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.play.core.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;

import welrozo.info.rashiphal.model.RashiAttributes;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Set;
import java.util.TimeZone;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Screen for a single rashi; its views, ads, speech engine and event bus are all created in
 * onCreate and used by the later callbacks.
 */
public class ShowRashifalActivity extends AppCompatActivity {

    /**
     * Receives the reading as appended HTML; readRashi speaks whatever text it currently holds.
     */
    private TextView resultTV = null;
    private AdView av = null;
    InterstitialAd mInterstitialAd = null;
    private LinearLayout whatsAppLL = null;
    private LinearLayout installHintLL = null;
    private LinearLayout mainContentLL = null;

    /**
     * Looked up from rashiId; supplies the Hindi name for the titles and the background resource
     * for the main layout.
     */
    private RashiAttributes rashiAttributes = null;
    /**
     * Written by LoadRashiThread on a worker thread and read in onMessageEvent on the main thread,
     * after the thread has posted its event.
     */
    private RashiResultData rashiRD = null;
    /**
     * Comes from listDetails[3] or the RASHI_ID extra, and is used as the drawable name, as the
     * analytics value and to choose which field of the result is shown.
     */
    private String rashiId = null;

    /**
     * A private EventBus instance rather than the shared default, so only LoadRashiThread in this
     * activity posts to it.
     */
    private EventBus eventBus = null;

    /**
     * Created only on the fetch path, and set back to null once onMessageEvent dismisses it.
     */
    protected ProgressDialog dialog = null;
    /**
     * onMessageEvent builds and shows a reading only for this code; an event with any other code
     * only dismisses the dialog.
     */
    private static final int EVENT_CODE_SHOW_RASHI = 1110;

    TextView rashiimgname = null;
    TextToSpeech ttObj = null;

    ReviewManager reviewManager = null;

    private FirebaseAnalytics mFirebaseAnalytics;
    public static final String BACKGROUND_COLOR_INTENT_KEY = "backColor_intent_key";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // All setup runs in one try block; if any step throws, the steps after it are skipped and
        // a toast is shown instead.
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.showrashiphal);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle("हिंदी राशिफल");
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(
                    getResources().getColor(R.color.dark_red)));
            resultTV = findViewById(R.id.showrashidetail);
            Bundle extras = getIntent().getExtras();
            // Index 0 holds the date, index 1 the reading text and index 3 the rashi id, as read
            // here and in showrashidetail.
            String[] listDetails = extras.getStringArray("rashidata");
            eventBus = new EventBus();
            eventBus.register(this);

            // With a result handed in, no dialog or thread is created; otherwise the reading
            // arrives later through onMessageEvent.
            if (listDetails != null) {
                rashiId = listDetails[3];
                rashiAttributes = RashiAttributes.getRashiAttributes(rashiId);
            } else {
                rashiId = getIntent().getStringExtra(RashiConstants.RASHI_ID);
                rashiAttributes = RashiAttributes.getRashiAttributes(rashiId);

                // The dialog can be cancelled, but that only hides it; the thread keeps running,
                // and the handler checks isShowing before dismissing.
                dialog = new ProgressDialog(ShowRashifalActivity.this);
                dialog.setTitle("कृपया प्रतीक्षा करें।  राशि डाउनलोड हो रही है। ");
                dialog.setCancelable(true);
                dialog.show();

                Thread th = new LoadRashiThread(rashiId);
                th.start();
            }

            // remember last rashi
            Rashicommon.SetLastRashifal(this, rashiId);

            // Adjust current activity's title
            getSupportActionBar().setTitle(rashiAttributes.getHindiName() + " राशि");

            // Addmob ads start
            mInterstitialAd = new InterstitialAd(this);
            av = findViewById(R.id.ad);
            // Locks the screen to portrait, so rotation does not recreate the activity and start a
            // second load.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            // Addmob ads end

            // WhatsApp share
            whatsAppLL = findViewById(R.id.whatsapp_share);
            installHintLL = findViewById(R.id.install_hint);

            // mFirebaseAnalytics is assigned a few steps later, but the listener reads it only
            // when the view is clicked, after onCreate has returned.
            whatsAppLL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AnalyticsCommon.sendShareAppEvent(mFirebaseAnalytics, "show-rashi-inside");
                    shareWithWhatsAp();
                }
            });
            // WhatsApp End

            mainContentLL = findViewById(R.id.main_content);
            // Obtain the FirebaseAnalytics instance.
            mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

            // Set image here, image name should be same as rashiId
            int resId = ShowRashifalActivity.this.getResources().getIdentifier(rashiId, "drawable", RashiConstants.APP_PNAME);
            // The drawable is looked up by name in the package given by RashiConstants.APP_PNAME,
            // so a drawable named exactly like rashiId, for example "aries", must exist.
            ImageView logoImg = findViewById(R.id.imgaries);
            logoImg.setImageResource(resId);


            // set rashi header text
            rashiimgname = findViewById(R.id.rashiimagename);
            rashiimgname.setText(rashiAttributes.getHindiName() + " राशि");
            // A result handed in is shown once the header and text views are found.
            if (listDetails != null) {
                showrashidetail(listDetails);
            }

            // set background color of the rashi
            mainContentLL.setBackgroundResource(rashiAttributes.getBackgroundColorId());

            // Text to speech engine
            ttObj = new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {
                @Override
                public void onInit(int status) {
                    if (status != TextToSpeech.ERROR) {
                        try {
                            ttObj.setLanguage(new Locale("hi"));
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                Set<Voice> voicelist = ttObj.getVoices();
                                // Every voice whose language contains "hi" is set in turn, so the
                                // last match in the set's iteration order is the one kept.
                                for (Voice vo : voicelist) {
                                    if (vo != null) {
                                        Locale loc = vo.getLocale();
                                        if (loc.getLanguage().contains("hi")) {
                                            ttObj.setVoice(vo);
                                            if (vo.getName().contains("local")) {
                                                ttObj.setVoice(vo);
                                                if (vo.getName().contains("male")) {
                                                    ttObj.setVoice(vo);
                                                }
                                            }
                                        }
                                    }
                                }
                            }

                        } catch (Exception e) {
                            Rashicommon.LogException(ShowRashifalActivity.this, e);
                        }
                    }
                }
            });

            // The banner and interstitial listeners only log the failure code and report it to
            // analytics; neither one retries the load.
            AdListener adListener = new AdListener() {
                @Override
                public void onAdFailedToLoad(int i) {
                    Rashicommon.Log("Banner Ads failed to load due to " + i);
                    AnalyticsCommon.SendAdsFailedEvent(mFirebaseAnalytics, getApplicationContext(),
                            "banner-ads", i);
                }
            };
            AdListener adInterstitialListener = new AdListener() {
                @Override
                public void onAdFailedToLoad(int i) {
                    Rashicommon.Log("Interstitial Ads failed to load due to " + i);
                    AnalyticsCommon.SendAdsFailedEvent(mFirebaseAnalytics, getApplicationContext(),
                            "interstitial-ads", i);
                }
            };
            av.setAdListener(adListener);
            mInterstitialAd.setAdListener(adInterstitialListener);
            // The banner refresh and the interstitial request are both delegated to Rashicommon;
            // onBackPressed shows the interstitial only if it has finished loading by then.
            RefreshAd();
            requestNewInterstitial();

            // Initiate Android In App Review
            reviewManager = ReviewManagerFactory.create(getApplicationContext());

            // send analytics
            AnalyticsCommon.sendRashiEngageEvent(mFirebaseAnalytics, getApplicationContext(), rashiId);
        }
        catch (Exception e) {
            Toast.makeText(getApplicationContext(), "Error loading Rashifal.", Toast.LENGTH_LONG).show();
            Rashicommon.LogException(ShowRashifalActivity.this, e);
        }
    }

    /**
     * Speaks the current text of resultTV and clears anything already queued; empty text is not
     * spoken, but the play event is still logged.
     */
    private void readRashi() {
        try {
            String cont = resultTV.getText().toString();
            if(cont.length() > 0) {
                ttObj.speak(cont, TextToSpeech.QUEUE_FLUSH, null);
            }
            mFirebaseAnalytics.logEvent("play_rashi", null);
        }
        catch (Exception e) {
            Toast.makeText(ShowRashifalActivity.this, "Error playing " + e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Loads into the single mInterstitialAd instance created in onCreate, so there is at most one
     * interstitial ready at a time.
     */
    private void requestNewInterstitial() {
        Rashicommon.LoadInterstitialAds(this.getApplicationContext(), mInterstitialAd);
    }

    /**
     * An inner class, not a static one, so run can write the activity's rashiRD and post on its
     * eventBus.
     */
    public class LoadRashiThread extends Thread {

        String rashiId;

        public LoadRashiThread(String rashiId) {
            this.rashiId = rashiId;
        }

        @Override
        public void run() {
            try {
                // GetRashiResult receives only the activity context; the rashi is chosen from the
                // result afterwards, in onMessageEvent.
                rashiRD = Rashicommon.GetRashiResult(ShowRashifalActivity.this);
            }
            catch (Exception e) {
                Rashicommon.LogException(ShowRashifalActivity.this, e);
            }
            // The event is posted even when loading failed. This lets the handler dismiss the
            // dialog and show the fallback text, with rashiRD still null. It is sticky, so a
            // screen that is stopped now gets it when onStart registers again.
            eventBus.postSticky(new MessageEvent(EVENT_CODE_SHOW_RASHI));
        }
    }

    /**
     * Expects the date in yyyy-MM-dd at index 0 and the reading at index 1; it is called from
     * onCreate for a passed-in array and from onMessageEvent for fetched or fallback data.
     */
    public void showrashidetail(String[] resultList) {
        TextView searchTV = null;
        try {
            // Add searched name
            if (HomeActivity.isSearchByName) {
                searchTV = findViewById(R.id.name_rashiphal);
                searchTV.setText(KnowYourRashiFragment.getSearchName() + " आपका आज का राशिफल है ");
            }

            if (searchTV != null) {

                if (KnowYourRashiFragment.getSearchName().trim().isEmpty()) {
                    // Hide TextView
                    searchTV.setVisibility(View.GONE);
                    searchTV.setHeight(0);
                }
            }

            // change date format
            String date = resultList[0];
            // If the date does not parse, the exception is logged and the raw string is shown
            // unchanged in the header.
            try {
                SimpleDateFormat simpl = new SimpleDateFormat("yyyy-MM-dd");
                Date stDate = simpl.parse(date);
                // Reformats the date as day, full month name and year, using Hindi month names.
                SimpleDateFormat simpl2 = new SimpleDateFormat("dd MMMM yyyy", new Locale("hi"));
                date = simpl2.format(stDate);
            } catch (Exception ex) {
                Rashicommon.LogException(getApplicationContext(), ex);
            }

            rashiimgname.setText(rashiAttributes.getHindiName() + " राशि" + " (" + date + ")");
            String currentRashi = resultList[1];

            // The reading is wrapped in strong tags with a line break and appended rather than
            // set, so each call adds another block below the earlier text.
            String outputStr = "<strong>" + currentRashi + "<strong><br/>";
            resultTV.append(Html.fromHtml(outputStr));

            // Set focus to first line
            resultTV.setFocusable(true);

        } catch (Exception ex) {
            Toast.makeText(ShowRashifalActivity.this, "Unable to show rashifal.Please try later on.", Toast.LENGTH_LONG).show();
            Rashicommon.LogException(getApplicationContext(), ex);
        }
    }

    /**
     * Delegates the banner ad load for av to Rashicommon.
     */
    private void RefreshAd() {
        Rashicommon.RefreshAd(this.getApplicationContext(), av);
    }

    /**
     * When the device is online and AppRater reports a rating is due, the review request runs
     * asynchronously and the review date is saved at once; otherwise the interstitial, if loaded,
     * is shown and the screen closes.
     */
    @Override
    public void onBackPressed() {

        // in app review
        if (Rashicommon.IsConnected(getApplicationContext())
                && AppRater.needAppRating(getApplicationContext())) {
            Task<ReviewInfo> request = reviewManager.requestReviewFlow();
            request.addOnCompleteListener(task -> {
                // On success the review flow is launched and an analytics event is sent, but this
                // branch does not call super.onBackPressed or finish, so the screen stays open.
                if (task.isSuccessful()) {
                    // We can get the ReviewInfo object
                    ReviewInfo reviewInfo = task.getResult();
                    Task<Void> flow = reviewManager.launchReviewFlow(this, reviewInfo);
                    flow.addOnCompleteListener(task2 -> {
                        // The flow has finished. The API does not indicate whether the user
                        // reviewed or not, or even whether the review dialog was shown. Thus, no
                        // matter the result, we continue our app flow.
                        AnalyticsCommon.sendAppReviewEvent(mFirebaseAnalytics, getApplicationContext());

                    });
                } else {
                    // There was some problem, continue regardless of the result.
                    if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
                        mInterstitialAd.show();
                    }
                    super.onBackPressed();
                    finish();
                }
            });

            // Update app review date
            AppRater.setReviewDate(getApplicationContext());
        }
        else {
            // Show ad then back
            if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
                mInterstitialAd.show();
            }
            super.onBackPressed();
            finish();
        }
    }

    /**
     * onStop unregisters the bus, so it is registered again here; the isRegistered check covers
     * the first start, when onCreate has already registered, because registering twice throws in
     * EventBus.
     */
    @Override
    public void onStart() {
        super.onStart();
        try {
            if (!eventBus.isRegistered(this)) {
                eventBus.register(this);
            }
            // Hide install hint
            if (installHintLL != null) {
                // Resets the install hint, which shareWithWhatsAp makes visible, whenever the
                // screen becomes visible again.
                installHintLL.setVisibility(View.GONE);
            }

        } catch (Exception ex) {
            Rashicommon.LogException(this, ex);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // The sticky result event posted while the activity is stopped is delivered on the next
        // onStart.
        eventBus.unregister(this);
    }

    /**
     * Releases the speech engine; any exception, such as ttObj still being null after onCreate
     * failed early, is ignored so that super.onDestroy still runs.
     */
    @Override
    public void onDestroy() {
        try {
            ttObj.shutdown();
        }catch(Exception e) {

        }
        super.onDestroy();
    }

    /**
     * Runs on the main thread, so it can touch views and the dialog; because it is sticky,
     * registering in onStart also delivers an event posted while the screen was stopped.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onMessageEvent(MessageEvent event) {

        if (event != null) {
            // Handled once: a later onStart does not show the result again.
            eventBus.removeStickyEvent(event);

            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
                dialog = null;
            }

            if (event.getEventCode() == EVENT_CODE_SHOW_RASHI) {
                // Only index 0 and index 1 are filled, which are the only entries showrashidetail
                // reads.
                String[] listDetails = new String[5];
                if (rashiRD != null) {
                    try {
                        // Only the first element of RashiList is used; for example "cancer" reads
                        // the cork field. An id that matches no branch leaves both entries null.
                        if (rashiRD.RashiList != null) {
                            if (rashiId.equalsIgnoreCase("aries")) {
                                listDetails[0] = rashiRD.RashiList[0].date;
                                listDetails[1] = rashiRD.RashiList[0].aries;
                            } else if (rashiId.equalsIgnoreCase("taurus")) {
                                listDetails[0] = rashiRD.RashiList[0].date;
                                listDetails[1] = rashiRD.RashiList[0].taurus;
                            } else if (rashiId.equalsIgnoreCase("gemini")) {
                                listDetails[0] = rashiRD.RashiList[0].date;
                                listDetails[1] = rashiRD.RashiList[0].gemini;
                            } else if (rashiId.equalsIgnoreCase("cancer")) {
                                listDetails[0] = rashiRD.RashiList[0].date;
                                listDetails[1] = rashiRD.RashiList[0].cork;
                            } else if (rashiId.equalsIgnoreCase("leo")) {
                                listDetails[0] = rashiRD.RashiList[0].date;
                                listDetails[1] = rashiRD.RashiList[0].leo;
                            } else if (rashiId.equalsIgnoreCase("virgo")) {
                                listDetails[0] = rashiRD.RashiList[0].date;
                                listDetails[1] = rashiRD.RashiList[0].virgo;
                            } else if (rashiId.equalsIgnoreCase("libra")) {
                                listDetails[0] = rashiRD.RashiList[0].date;
                                listDetails[1] = rashiRD.RashiList[0].libra;
                            } else if (rashiId.equalsIgnoreCase("scorpio")) {
                                listDetails[0] = rashiRD.RashiList[0].date;
                                listDetails[1] = rashiRD.RashiList[0].scorpio;
                            } else if (rashiId.equalsIgnoreCase("sagittarius")) {
                                listDetails[0] = rashiRD.RashiList[0].date;
                                listDetails[1] = rashiRD.RashiList[0].sagittarius;
                            } else if (rashiId.equalsIgnoreCase("capricorn")) {
                                listDetails[0] = rashiRD.RashiList[0].date;
                                listDetails[1] = rashiRD.RashiList[0].capricorn;
                            } else if (rashiId.equalsIgnoreCase("aquarius")) {
                                listDetails[0] = rashiRD.RashiList[0].date;
                                listDetails[1] = rashiRD.RashiList[0].aquarius;
                            } else if (rashiId.equalsIgnoreCase("pisces")) {
                                listDetails[0] = rashiRD.RashiList[0].date;
                                listDetails[1] = rashiRD.RashiList[0].pisces;
                            }
                        } else {
                            // The fallback date is today's date in the Asia/Calcutta zone, in the
                            // yyyy-MM-dd form that showrashidetail parses, and it is paired with a
                            // fixed Hindi message.
                            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
                            df.setTimeZone(TimeZone.getTimeZone("Asia/Calcutta"));
                            listDetails[0] = df.format(new Date());
                            listDetails[1] = "आज की कोई राशि उपलब्ध नहीं है।  कृपया अपना इंटरनेट कनेक्शन जाँचें और एप्प को फिर से खोलें।  अधिक सहायता के लिए care@support.example को ईमेल करें। ";

                            mFirebaseAnalytics.logEvent("rashi_not_available", null);
                        }
                        showrashidetail(listDetails);
                    } catch (Exception ex) {
                        Toast.makeText(getApplicationContext(), "There is some problem while getting rashi data." +
                                "Please try again or report this issue to care@support.example.", Toast.LENGTH_LONG).show();
                    }
                } else {
                    // rashiRD is null when GetRashiResult threw or returned nothing; the same
                    // dated fallback message is shown and the not-available event is logged.
                    try {
                        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
                        df.setTimeZone(TimeZone.getTimeZone("Asia/Calcutta"));
                        listDetails[0] = df.format(new Date());
                        listDetails[1] = "आज की कोई राशि उपलब्ध नहीं है।  कृपया अपना इंटरनेट कनेक्शन जाँचें और एप्प को फिर से खोलें।  अधिक सहायता के लिए care@support.example को ईमेल करें। ";
                        showrashidetail(listDetails);
                        mFirebaseAnalytics.logEvent("rashi_not_available", null);
                    } catch (Exception ex) {
                        Toast.makeText(getApplicationContext(), "There is some problem while getting rashi data." +
                                "Please try again or report this issue to care@support.example.", Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
    }

    /* Menu changes - start ----------------------------------*/
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.rashi_content, menu);

        // Returning true shows the inflated menu.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Share and play reuse the same helpers as the on-screen share button; the home arrow goes
        // through onBackPressed, so the review and ad logic applies to it too.
        switch (item.getItemId()) {
            case R.id.menu_share:
                AnalyticsCommon.sendShareAppEvent(mFirebaseAnalytics, "show-rashi-menu");
                shareWithWhatsAp();
                return true;
            case R.id.menu_play:
                readRashi();
                return true;
            case R.id.menu_disclaimer:
                Intent i_disc = new Intent(this, DisclaimerActivity.class);
                startActivity(i_disc);
                return true;
            case R.id.menu_review:
                // Opens the store listing through a market URI, leaving it to the device to pick
                // an app that handles the link.
                Intent i_review = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=HinKhoj.Rashiphal"));
                startActivity(i_review);

                return true;
            case android.R.id.home:
                onBackPressed();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /* Menu changes - end ----------------------------------*/

    // Share rashi content by WhatsApp
    private void shareWithWhatsAp() {

        if (installHintLL != null) {
            installHintLL.setVisibility(View.VISIBLE);
        }
        // Hide some visual elements
        if (av != null) {
            av.setVisibility(View.GONE);
        }
        if (whatsAppLL != null) {
            whatsAppLL.setVisibility(View.GONE);
        }

        Rashicommon.shareInstallLink(ShowRashifalActivity.this, null);

        // Show some visual elements after sharing is done
        if (av != null) {
            av.setVisibility(View.VISIBLE);
        }
        if (whatsAppLL != null) {
            whatsAppLL.setVisibility(View.VISIBLE);
        }
        if (installHintLL != null) {
            installHintLL.setVisibility(View.GONE);
        }
    }
}
