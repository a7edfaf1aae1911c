/*
 * Runs once at process start: keeps the application context in a static field for callers without
 * a Context of their own, then starts the Mobile Ads SDK, logging any failure.
 */
package welrozo.info.rashiphal.application;

import android.app.Application;
import android.content.Context;

import com.google.android.gms.ads.MobileAds;

import welrozo.info.rashiphal.Rashicommon;

public class RashiApp extends Application {
    private static Context mContext;

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = getApplicationContext();
        initializeApp();
    }

    private void initializeApp() {
        try {
            MobileAds.initialize(this,"ca-app-pub-0000000000000000~0000000000");
        } catch (Exception ex) {
            Rashicommon.LogException(this, ex);
        }
    }

    public static Context getAppContext() {
        // Null until onCreate has run.
        return mContext;
    }
}
