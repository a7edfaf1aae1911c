/*
 * Reads two string settings from Firebase Remote Config, the API base URL and the calendar data,
 * and falls back to built-in defaults when a value is empty or reading throws. initialize starts a
 * background fetch and activates the results, so the getters see remote values only after a fetch
 * has been activated.
 */
package welrozo.info.rashiphal.config;

import android.content.Context;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import welrozo.info.rashiphal.Rashicommon;

public class RemoteConfig {
    private static final String API_URL_BASE_KEY = "api_base_url";
    private static final String CALENDAR_DATA_KEY = "calendar_data";

    public static String getAPIBaseUrl(Context activity) {
            String DEFAULT_URL_BASE = "https://backend.example/api/";
            try
            {
            FirebaseRemoteConfig config = FirebaseRemoteConfig.getInstance();
            String base_url = config.getString(API_URL_BASE_KEY);
            // Remote Config returns an empty string for a key with no active or default value, so
            // empty means unset and the built-in URL is used.
            if (base_url.equals(""))
                return DEFAULT_URL_BASE;
            return base_url;
            }
            catch (Exception ex)
            {
                // Any failure, including in getInstance, is logged and still yields the default,
                // so callers always get a non-null URL.
                Rashicommon.LogException(activity, ex);
                return DEFAULT_URL_BASE;
            }
    }

    public static String getCalendarData(Context activity) {
        // Fallback list of comma-separated entries, each a name, a colon, then a day/month/year
        // date.
        String DEFAULT_CALENDAR_DATA = "\u0932\u094b\u0939\u095c\u0940:13/01/2021,\u092e\u0915\u0930 \u0938\u0915\u094d\u0930\u093e\u0902\u0924\u093f:14/01/2021,\u0935\u0938\u0902\u0924 \u092a\u0902\u091a\u092e\u0940:16/02/2021,\u092e\u0939\u093e\u0936\u093f\u0935\u0930\u093e\u0924\u094d\u0930\u093f:11/03/2021,\u0939\u094b\u0932\u0940:29/03/2021,\u0917\u0941\u0921\u093c\u0940 \u092a\u0921\u093c\u0935\u093e:13/04/2021,\u092c\u0948\u0936\u093e\u0916\u0940:14/04/2021,\u0930\u093e\u092e \u0928\u0935\u092e\u0940:21/04/2021,\u092e\u0939\u093e\u0935\u0940\u0930 \u091c\u092f\u0902\u0924\u0940:24/04/2021,\u092c\u0941\u0926\u094d\u0927 \u092a\u0942\u0930\u094d\u0923\u093f\u092e\u093e:26/05/2021,\u091c\u0928\u092e\u093e\u0937\u094d\u091f\u092e\u0940:30/08/2021,\u0930\u093e\u0916\u0940:22/08/2021,\u0917\u0923\u0947\u0936 \u091a\u0924\u0941\u0930\u094d\u0925\u0940:10/09/2021,\u092e\u0939\u093e\u0928\u0935\u092e\u0940:14/10/2021,\u0926\u0936\u0939\u0930\u093e:15/10/2021,\u0915\u0930\u0935\u093e\u0902 \u091a\u094c\u0925:04/11/2020,\u0927\u0928\u0924\u0947\u0930\u0938:13/11/2020,\u0926\u093f\u0935\u093e\u0932\u0940:14/11/2020,\u0917\u094c\u0935\u0930\u094d\u0927\u0928 \u092a\u0942\u091c\u093e:15/11/2020,\u091b\u0920:20/11/2020,\u092d\u093e\u0908\u0926\u0942\u091c:16/11/2020,\u0939\u0928\u0941\u092e\u093e\u0928 \u091c\u092f\u0902\u0924\u0940:27/04/2021,\u0905\u0915\u094d\u0937\u092f \u0924\u0943\u0924\u0940\u092f\u093e:14/05/2021,\u0938\u093e\u0935\u093f\u0924\u094d\u0930\u0940 \u092a\u0942\u091c\u093e:10/06/2021,\u0917\u0941\u0930\u0941 \u092a\u0942\u0930\u094d\u0923\u093f\u092e\u093e:24/07/2021,\u0928\u093e\u0917 \u092a\u0901\u091a\u092e\u0940:13/08/2021,\u0936\u0930\u0926 \u092a\u0942\u0930\u094d\u0923\u093f\u092e\u093e:19/10/2021,\u0927\u0928\u0924\u0947\u0930\u0938:2/11/2021,\u0915\u0930\u0935\u093e\u0902 \u091a\u094c\u0925:24/10/2021,\u0926\u093f\u0935\u093e\u0932\u0940:04/11/2021,\u0917\u094c\u0935\u0930\u094d\u0927\u0928 \u092a\u0942\u091c\u093e:05/11/2021,\u091b\u0920:11/11/2021,\u092d\u093e\u0908\u0926\u0942\u091c:06/11/2021,\u0915\u093e\u0930\u094d\u0924\u093f\u0915 \u092a\u0942\u0930\u094d\u0923\u093f\u092e\u093e:19/11/2021,\u0917\u0940\u0924\u093e \u091c\u092f\u0902\u0924\u0940:14/12/2021,\u0927\u0928\u0941 \u0938\u0915\u094d\u0930\u093e\u0902\u0924\u093f:12/12/2021";
        try{
            FirebaseRemoteConfig config = FirebaseRemoteConfig.getInstance();
            String calendar_data = config.getString(CALENDAR_DATA_KEY);
            if (calendar_data.equals(""))
                return DEFAULT_CALENDAR_DATA;
            return calendar_data;
        }
        catch (Exception ex)
        {
            Rashicommon.LogException(activity, ex);
            return DEFAULT_CALENDAR_DATA;
        }
    }

    public static void initialize(Context context) {
        // Runs on a new thread so the caller is not blocked; only exceptions thrown while starting
        // the fetch reach the catch, and a fetch that fails later just skips the listener.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final FirebaseRemoteConfig config = FirebaseRemoteConfig.getInstance();
                    // fetch(100) asks for new values unless the cached ones are under 100 seconds
                    // old; on success the listener activates them so later getter calls return
                    // them.
                    config.fetch(100).addOnSuccessListener(new OnSuccessListener<Void>() {
                        @Override
                        public void onSuccess(Void unused) {
                            config.activate();
                        }
                    });
                    // Runs at once, before the fetch completes, making active any values fetched
                    // earlier but not yet activated.
                    config.activate();
                } catch (Exception ex) {
                    Rashicommon.LogException(context, ex);
                }
            }
        }).start();
    }
}
